/*
 * Shows Baidu MKPoiInfo search results as numbered rows of name and address, reusing rows through
 * a ViewHolder.
 */
package com.fenvatro.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 周边搜索结果列表：每行显示地点名称和地址。
 */
public class LBSSearchActivityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Caller-owned list; new results appear after notifyDataSetChanged.
	 */
	private ArrayList<MKPoiInfo> list;

	public LBSSearchActivityAdapter(Context context, ArrayList<MKPoiInfo> list) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MKPoiInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not tied to the place.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lbs_search_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.lbs_item_name);
			holder.address = (TextView) convertView.findViewById(R.id.lbs_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MKPoiInfo info = getItem(position);
		// Numbers start at 1: position 0 shows as "1. " followed by the name.
		holder.name.setText((position + 1) + ". " + info.name);
		// The address is shown as given, without a prefix.
		holder.address.setText(info.address);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView address;
	}
}
