/*
 * Lists the titles from a string array resource as rows whose background marks each one as the
 * top, middle or bottom of a grouped list.
 */
package com.fenvatro.shanxi.right.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class TextAdapter extends BaseAdapter {
	private String[] texts = null;
	private LayoutInflater inflater;

	public TextAdapter() {
	}

	/**
	 * The no-argument constructor leaves both fields null, so only this one gives a usable
	 * adapter.
	 */
	public TextAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		texts = context.getResources().getStringArray(R.array.lbs_title_list);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused.
		View view = inflater.inflate(R.layout.setting_list_item, null);

		TextView tv = (TextView) view.findViewById(R.id.text_title);
		tv.setText(texts[position]);
		// With three titles, row 0 gets the top background, row 1 the middle and row 2 the bottom.
		// A single title matches this first branch and gets the top one.
		if (position == 0) {
			view.setBackgroundResource(R.drawable.choiceness_list_top_item_bg);
		} else if (position == texts.length - 1) {
			view.setBackgroundResource(R.drawable.choiceness_list_bottom_item_bg);
		} else {
			view.setBackgroundResource(R.drawable.choiceness_list_item_bg);
		}

		return view;
	}
}
