/*
 * Adapts the caller's list of OpenActivityBean items into rows, each showing the file name with
 * its icon and a button that removes that row. The adapter keeps the caller's list reference, so a
 * removal changes the caller's list too. After a removal it notifies itself and resizes the
 * ListView to fit its remaining children.
 */
package com.fenvatro.shanxi.open.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.OpenActivityBean;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.ListHeightUtils;

import java.util.ArrayList;

public class OpenAcitivityAdapter extends BaseAdapter {

	private ArrayList<OpenActivityBean> arr;
	private LayoutInflater inflater;
	/**
	 * The ListView is kept only so its height can be recomputed after a row is removed.
	 */
	private ListView listView;
	
	public OpenAcitivityAdapter(Context context,ArrayList<OpenActivityBean> arr, ListView listView) {
		this.arr = arr;
		this.listView=listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public OpenActivityBean getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = inflater.inflate(R.layout.open_activity_list_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.left_text);
			holder.btn = (Button) convertView.findViewById(R.id.right_button);
			// Each newly inflated row gets its own listener, which reads the row position from the
			// button tag at click time.
			holder.btn.setOnClickListener(new OnClickListener());
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// 复用的行也要更新位置，删除按钮才对应当前条目
		holder.btn.setTag(position);
		OpenActivityBean item = arr.get(position);
		holder.tv.setText(item.getFileName());
		// The item's drawable resource goes to the left of the text; 0 leaves the other three
		// sides without a drawable.
		holder.tv.setCompoundDrawablesWithIntrinsicBounds(item.getDrawAble(),0, 0, 0);
		return convertView;
	}
	
	private class Viewholder {
		TextView tv;
		Button btn;
	}

	private class OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			 // The tag holds the row position; it is unboxed to an int, so remove(int) deletes by
			 // index. For example, tapping the button on the third row removes index 2.
			 int index=Integer.valueOf(v.getTag().toString());
		     arr.remove(index);
		     OpenAcitivityAdapter.this.notifyDataSetChanged();
		     // The ListView height is recomputed from its children after the change, so it shrinks
		     // by the removed row.
		     ListHeightUtils.setListViewHeightBasedOnChildren(listView);
		}
	}
}
