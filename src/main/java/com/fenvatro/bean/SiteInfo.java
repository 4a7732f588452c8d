/*
 * Describes one site with int ids and a publish value, several text fields and a choice flag.
 * Every field is public and also has a getter and setter for that same field, so direct access and
 * accessor calls always see the same value.
 */
package com.fenvatro.bean;

/**
 * 功能：站点实体
 */
public class SiteInfo {
	public int siteid;
	public int ispublish;
	public String name;
	public int groupid;
	public String groupname;
	/**
	 * Defaults to false; isChoose and setChoose are its accessors, following the boolean pattern
	 * that drops the is prefix from the property name.
	 */
	public boolean isChoose;
	public String publicID;
	public String publicKey;
	public String CodeUrl;
	public String catalogue;

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	public int getIspublish() {
		return ispublish;
	}

	public void setIspublish(int ispublish) {
		this.ispublish = ispublish;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getPublicID() {
		return publicID;
	}

	public void setPublicID(String publicID) {
		this.publicID = publicID;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getCodeUrl() {
		return CodeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		CodeUrl = codeUrl;
	}

	public String getCatalogue() {
		return catalogue;
	}

	public void setCatalogue(String catalogue) {
		this.catalogue = catalogue;
	}

	@Override
	public String toString() {
		// Includes publicKey along with every other field, so printing or logging an instance
		// writes that value too.
		return "SiteInfo [siteid=" + siteid + ", ispublish=" + ispublish
				+ ", name=" + name + ", groupid=" + groupid + ", groupname="
				+ groupname + ", isChoose=" + isChoose + ", publicID="
				+ publicID + ", publicKey=" + publicKey + ", CodeUrl="
				+ CodeUrl + ", catalogue=" + catalogue + "]";
	}

}
