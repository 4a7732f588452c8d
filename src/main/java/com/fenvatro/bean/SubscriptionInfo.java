/*
 * Public-field record for one subscription entry; isshow starts false, and every other field keeps
 * its Java default until assigned.
 */
package com.fenvatro.bean;

public class SubscriptionInfo {
	public String icon;
	public String name;
	public String title;
	public String notes;
	public String node;// 接口
	public boolean issubscription;
	public String sourceAdd;
	public String link;
	public String time;
	public String author;
	public int subscriptioncount;//订阅数量
	public int subscriptionid;
	public boolean isshow=false;//是否显示订阅点。
}
