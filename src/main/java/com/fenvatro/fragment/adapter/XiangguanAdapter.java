/*
 * Shows one title per row for a list of XiangguanBean, reusing rows by keeping the single TextView
 * as the row's tag.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.XiangguanBean;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * 文章页底部的相关新闻列表：每行一条标题。
 */
public class XiangguanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Caller-owned list; changes appear after notifyDataSetChanged.
	 */
	private ArrayList<XiangguanBean> list;

	public XiangguanAdapter(Context context, ArrayList<XiangguanBean> list) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public XiangguanBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xiangguan_item, null);
			title = (TextView) convertView.findViewById(R.id.xiangguan_title);
			// With only one child view, the TextView itself is the tag instead of a holder object.
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		// The row shows getComputerTitle.
		title.setText(getItem(position).getComputerTitle());
		return convertView;
	}
}
