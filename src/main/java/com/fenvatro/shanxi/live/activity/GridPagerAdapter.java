/*
 * Serves a fixed list of prebuilt GridViews as pager pages. A page's view is added to the
 * container when the pager needs it and removed when the pager drops it.
 */
package com.fenvatro.shanxi.live.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 表情面板的分页：每页是一张已建好的 GridView（EditTextDialog 内部类的独立版本）。
 */
public class GridPagerAdapter extends PagerAdapter {

	private ArrayList<GridView> views;

	public GridPagerAdapter(ArrayList<GridView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key that instantiateItem returns is the view itself, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		// A GridView can have only one parent, so a page must be destroyed before it is
		// instantiated again.
		return views.get(position);
	}

}
