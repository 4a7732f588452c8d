/*
 * Backs a grid of share targets from two parallel arrays, drawing each cell with the icon and
 * label at the same index. Cells are recycled through a holder kept in the view tag.
 */
package com.fenvatro.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class GridView_MY_Adapter extends BaseAdapter {
	private Context context;
	private int[] Share_icon;
	private String[] Share_Text;
	public GridView_MY_Adapter(Context context, int[]share_icon, String[] share_Text) {
		this.context = context;
		Share_icon = share_icon;
		Share_Text = share_Text;
	}
	@Override
	public int getCount() {
		// The count comes from the icon array, so the label array must be at least as long or
		// getView throws an index error.
		return Share_icon.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the icon's drawable resource id as a boxed Integer, not the label.
		return Share_icon[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler viewHandler;
		if (convertView == null) {
			viewHandler = new ViewHandler();
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item_layout, null);
			viewHandler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHandler.textView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHandler) convertView.getTag();
		}
		viewHandler.imageView.setImageResource(Share_icon[position]);
		viewHandler.textView.setText(Share_Text[position]);
		return convertView;
	}
	class ViewHandler {
		private ImageView imageView;
		private TextView textView;
	}
}
