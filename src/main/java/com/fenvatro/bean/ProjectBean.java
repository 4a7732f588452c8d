/*
 * Groups one project's strings with a list of MorningNightListTitleBean columns and an int type,
 * with getter and setter pairs. The five-argument constructor sets the id, name, notes, image and
 * column list. imgtonewsid and imgtonewstitle stay null and imgtonewstype stays 0 until their
 * setters are called.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

public class ProjectBean {
	private String projectid;
	private String projectname;
	private String notes;
	private String projectimage;
	private String imgtonewsid;
	private String imgtonewstitle;
	private int imgtonewstype;
	/**
	 * Stored by reference: the constructor, setColumn and getColumn all pass the same ArrayList
	 * object, so a change made through any holder's reference is seen by every holder.
	 */
	private ArrayList<MorningNightListTitleBean> column;
	private String linkurl;

	public ProjectBean(String projectid, String projectname, String notes,
			String projectimage, ArrayList<MorningNightListTitleBean> column) {
		super();
		this.projectid = projectid;
		this.projectname = projectname;
		this.notes = notes;
		this.projectimage = projectimage;
		this.column = column;
	}

	public ProjectBean() {
		super();
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getProjectimage() {
		return projectimage;
	}

	public void setProjectimage(String projectimage) {
		this.projectimage = projectimage;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public ArrayList<MorningNightListTitleBean> getColumn() {
		return column;
	}

	public void setColumn(ArrayList<MorningNightListTitleBean> column) {
		this.column = column;
	}

	public String getImgtonewsid() {
		return imgtonewsid;
	}

	public void setImgtonewsid(String imgtonewsid) {
		this.imgtonewsid = imgtonewsid;
	}

	public int getImgtonewstype() {
		return imgtonewstype;
	}

	public void setImgtonewstype(int imgtonewstype) {
		this.imgtonewstype = imgtonewstype;
	}

	public String getImgtonewstitle() {
		return imgtonewstitle;
	}

	public void setImgtonewstitle(String imgtonewstitle) {
		this.imgtonewstitle = imgtonewstitle;
	}

}
