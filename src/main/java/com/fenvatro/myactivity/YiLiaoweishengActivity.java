/*
 * Reuses the DianyingActivity screen and changes only the search keyword to "医院".
 */
package com.fenvatro.myactivity;

/**
 * 医疗卫生：搜索当前位置附近的医院，列表与地图之间以 3D 翻转切换（同 DianyingActivity）。
 */
public class YiLiaoweishengActivity extends DianyingActivity {

	@Override
	protected String getKeyWord() {
		return "医院";
	}
}
