/*
 * Shows ten fixed rows built in memory, binding element 0 of a string pair to the text view and
 * element 1 to the time view, under a header view that gets the same text on every row.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class PushListActivityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Filled by initdata from the no-argument constructor, which every constructor runs.
	 */
	private ArrayList<String[]> list = null;

	public PushListActivityAdapter() {
		initdata();
	}

	/**
	 * Only this constructor sets the inflater that getView needs.
	 */
	public PushListActivityAdapter(Context context) {
		this();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.push_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.push_text);
			holder.intro = (TextView) convertView.findViewById(R.id.push_time);
			holder.top_title = (TextView) convertView.findViewById(R.id.push_list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 2 makes the header visible; no other position changes its visibility here.
		if (position == 2) {
			holder.top_title.setVisibility(View.VISIBLE);
		}
		holder.top_title.setText("我是大标题，小混蛋");
		holder.title.setText(list.get(position)[0]);
		holder.intro.setText(list.get(position)[1]);
		return convertView;
	}

	private void initdata() {
		list = new ArrayList<String[]>();
		// The same array object is added ten times, so changing one of its elements changes every
		// row.
		String[] a = new String[] { "好大一个坑。", "等着我来跳" };
		for (int i = 0; i < 10; i++) {
			list.add(a);
		}
	}

	private class ViewHolder {
		TextView top_title;
		TextView title;
		TextView intro;
	}

}
