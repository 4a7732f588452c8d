/*
 * Feeds a list view with CollectBean entries, one row each, showing a name, a time text and an
 * asynchronously loaded image. Rows are inflated once and then recycled. A holder kept in each
 * row's tag means later calls only rebind the text and the image.
 */
package com.fenvatro.shanxi.right.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.CollectBean;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
	ArrayList<CollectBean> beans;
	private LayoutInflater inflater;

	/**
	 * Leaves the list and the inflater null, so getCount and getView fail unless the two-argument
	 * constructor is used instead.
	 */
	public CollectionAdapter() {
	}

	public CollectionAdapter(Context context, ArrayList<CollectBean> beans) {
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.beans=beans;
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay with its item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A null convertView means there is no row to reuse; otherwise the holder in its tag skips
		// the findViewById lookups.
		if (convertView == null) {
			holder = new Viewholder();
			convertView = inflater.inflate(R.layout.open_list_item, null);
			holder.tv_title=(TextView)convertView.findViewById(R.id.open_list_item_top_title);
			holder.add_title=(TextView) convertView.findViewById(R.id.open_list_item_text_intro);
			holder.imageView = (AsyncImageView) convertView.findViewById(R.id.open_list_item_logo);
			holder.imageView.setParams(R.drawable.list_pic_d, 2, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// All three fields are rebound on every call because a recycled row still shows the
		// previous item's values.
		CollectBean item =  beans.get(position);
		holder.tv_title.setText(item.getConnectname());
		holder.add_title.setText(item.getAddtime());
		holder.imageView.load(item.getBreviaryimges(), false);
		
		return convertView;
	}
	private class Viewholder {
		private TextView tv_title,add_title;
		private AsyncImageView imageView;
	}
}
