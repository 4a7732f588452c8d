/*
 * Feeds one page of emoji drawables to a GridView as image cells, reusing a recycled ImageView
 * when one is passed in.
 */
package com.fenvatro.shanxi.live.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 表情面板一页的宫格（EditTextDialog 内部类的独立版本，由 ChatActivity 使用）。
 * 最后一页数组末尾的空位（null）不算格子，免得点到空格时越界。
 */
public class GridAdapter extends BaseAdapter {

	private Drawable[] drawables;
	private Context context;
	private int count;

	public GridAdapter(Drawable[] drawables, Context context) {
		this.drawables = drawables;
		this.context = context;
		count = 0;
		// Counting stops at the first null. For example, 21 slots holding 7 drawables give 7
		// cells, and anything after a null is ignored even if it is not null.
		while (count < drawables.length && drawables[count] != null) {
			count++;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the grid, so they stay below count and never reach the null slots.
		return drawables[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(context);
			// Padding is set only on new views, since reused ones already have it.
			iv.setPadding(4, 6, 4, 6);
		} else {
			iv = (ImageView) convertView;
		}
		iv.setImageDrawable(drawables[position]);
		return iv;
	}

}
