/*
 * Static fields shared process-wide between screens; each starts null or zero until other code
 * assigns it.
 */
package com.dorrilin.tongchuan;

import com.fenvatro.bean.CategoryBean;

import java.util.ArrayList;

public class FinalClass {
	public static ArrayList<CategoryBean> list= null;
	public static String shareUrl = null;
	public static String cityid = null;
	public static int guanggaoid = 0;// 广告id

}
