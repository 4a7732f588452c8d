/* Stand-in for the Baidu search SDK's MKPoiInfo: one place found by MKSearch. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public String name;
	public String address;
	public String phoneNum;
	public GeoPoint pt;
}
