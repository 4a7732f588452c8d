/*
 * Feeds the member centre menu list. Each row shows the label at its position and uses the
 * drawable id at the same index in the second array as the icon background. Row views are recycled
 * through a Holder stored as the view tag. The first and last rows get top and bottom backgrounds,
 * and the rest get the middle one.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class UserCentreAdapter extends BaseAdapter {
	private Context mContext;
	private String[] array;
	/**
	 * Indexed with the same positions as array, so it must be at least as long.
	 */
	private int[] arrays;
	private Drawable mNewDrawable;
	private boolean isShow = false;

	public UserCentreAdapter(Context pContext, String[] pArray, int[] pArrays) {
		mContext = pContext;
		array = pArray;
		arrays = pArrays;
		mNewDrawable = mContext.getResources().getDrawable(
				R.drawable.member_news);
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		return array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_uercetre_item, null);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ivContent = (ImageView) convertView
					.findViewById(R.id.iv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvContent.setText(array[position]);
		holder.ivContent.setBackgroundResource(arrays[position]);

		// Position 0 is checked first, so a list with a single row gets the top background.
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.choiceness_list_top_item_bg);
		} else if (position == (array.length - 1)) {
			convertView
					.setBackgroundResource(R.drawable.choiceness_list_bottom_item_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.choiceness_list_item_bg);
		}

		return convertView;
	}

	public void isHasNew(boolean isHasNew) {
		isShow = isHasNew;
		// Calling notifyDataSetChanged makes the list redraw its rows.
		notifyDataSetChanged();
	}

	private class Holder {
		TextView tvContent;
		ImageView ivContent;
	}
}
