/*
 * Supplies item views that pair each label with the drawable at the same index in the image array.
 * getView reuses recycled views through the Holder kept in the view tag and rebinds both fields on
 * every call.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class UserIconDailogGVAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mStringArr;
	/**
	 * Read with the same positions as mStringArr, whose length sets the count, so it must be at
	 * least as long.
	 */
	private int[] mImgArr;

	public UserIconDailogGVAdapter(Context pContext, String[] pStringArr,
			int[] pImgArr) {
		mContext = pContext;
		mStringArr = pStringArr;
		mImgArr = pImgArr;
	}

	@Override
	public int getCount() {
		return mStringArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mStringArr[position];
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
					R.layout.layout_seticon_dialog_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_icon_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both fields are set every time because a recycled view still holds the previous row's
		// image and text.
		holder.img.setImageResource(mImgArr[position]);
		holder.tvContent.setText(mStringArr[position]);
		return convertView;
	}

	private class Holder {
		ImageView img;
		TextView tvContent;
	}
}
