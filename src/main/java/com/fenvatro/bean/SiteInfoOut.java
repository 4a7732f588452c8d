/*
 * Groups SiteInfo entries under a name; toString returns only that name.
 */
package com.fenvatro.bean;

import java.util.List;

/**
 * 功能：站点分组-对象
 */
public class SiteInfoOut {

	public String name;
	public int groupid;
	public List<SiteInfo> siteInfos;

	@Override
	public String toString() {
		return name;
	}

}
