/*
 * Binds a list of PushBean push messages to list rows. Each row shows the message's send time as
 * the intro line and its content, or one field of it, as the title, with the logo hidden. Rows are
 * inflated once and then reused through a holder kept in the view tag.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.push.PushBean;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class PushsAdapter extends BaseAdapter {

	private ArrayList<PushBean> list = null;
	private LayoutInflater inflater = null;

	public PushsAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PushsAdapter(Context context, ArrayList<PushBean> list) {
		this(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// three child views are looked up once; recycled rows take them from the tag instead.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = inflater.inflate(R.layout.open_list_item, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.open_list_item_top_title);
			holder.add_title = (TextView) convertView
					.findViewById(R.id.open_list_item_text_intro);
			holder.image = (AsyncImageView) convertView
					.findViewById(R.id.open_list_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		PushBean item = list.get(position);
		holder.add_title.setText(item.getSendtime());
		// The logo is hidden on every bind, so a recycled row never shows one.
		holder.image.setVisibility(View.GONE);
		// Content containing "|" is treated as delimited and the third field becomes the title,
		// e.g. "a|b|Hello" shows "Hello"; fewer than three fields shows the whole content.
		if (item.getContent().lastIndexOf("|") != -1) {
			String[] str = item.getContent().split("\\|");

			holder.tv_title.setText(str.length > 2 ? str[2] : item.getContent());
		} else {
			holder.tv_title.setText(item.getContent());
		}

		return convertView;
	}

	private class Viewholder {

		private TextView tv_title;
		private TextView add_title;
		private AsyncImageView image;

	}

}
