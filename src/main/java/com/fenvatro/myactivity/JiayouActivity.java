/*
 * Reuses the DianyingActivity screen and changes only the search keyword to "加油站".
 */
package com.fenvatro.myactivity;

/**
 * 加油：搜索当前位置附近的加油站，列表与地图之间以 3D 翻转切换（同 DianyingActivity）。
 */
public class JiayouActivity extends DianyingActivity {

	@Override
	protected String getKeyWord() {
		return "加油站";
	}
}
