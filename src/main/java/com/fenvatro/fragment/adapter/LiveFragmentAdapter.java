/*
 * Lists live broadcasts, one row per LiveBean, each with a logo, title, introduction and status
 * line. When isShowType is set, a category header appears above the first row and above each row
 * whose live type differs from the row before it. Entries must therefore arrive grouped by type to
 * get one header per type. The status text is the live time when the state is "0", and the state
 * label otherwise.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.Enum.LiveState;
import com.fenvatro.Enum.LiveType;
import com.fenvatro.bean.LiveBean;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class LiveFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<LiveBean> list;

	/**
	 * Turns on the category headers. When false, every row hides its header.
	 */
	private boolean isShowType;

	@SuppressWarnings("deprecation")
	public LiveFragmentAdapter(Context context, ArrayList<LiveBean> list,
			boolean isShowType) {
		// Chains to the one-argument constructor, which only creates the inflater and leaves list
		// unset.
		this(context);
		this.list = list;
		this.isShowType = isShowType;

	}

	public LiveFragmentAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LiveBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_list_item, null);
			v.ll = (LinearLayout) convertView.findViewById(R.id.text_block);
			v.live_state = (ImageView) convertView
					.findViewById(R.id.live_state);
			v.live_state_text = (TextView) convertView
					.findViewById(R.id.live_state_text);
			v.live_logo = (AsyncImageView) convertView
					.findViewById(R.id.live_item_logo);
			v.live_title = (TextView) convertView
					.findViewById(R.id.live_item_title);
			v.live_intr = (TextView) convertView
					.findViewById(R.id.live_item_intro);
			v.live_classfy = (TextView) convertView
					.findViewById(R.id.live_classify);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		if (isShowType) {
			String typeTag = list.get(position).getLiveType();
			// Row 0 has no predecessor, so it always shows its header when headers are on.
			if (position == 0) {
				v.ll.setVisibility(View.VISIBLE);
				v.live_classfy.setText(LiveType.getTypeString(typeTag));
			} else {
				String lastTypeTag = list.get(position - 1).getLiveType();
				// Visibility is set on both branches because a recycled row keeps whatever value
				// it had last.
				if (typeTag.equals(lastTypeTag)) {
					v.ll.setVisibility(View.GONE);
				} else {
					v.ll.setVisibility(View.VISIBLE);
					v.live_classfy.setText(LiveType.getTypeString(typeTag));
				}
			}
		} else {
			v.ll.setVisibility(View.GONE);
		}
		String liveState = list.get(position).getLiveState();
		String liveTime = list.get(position).getLiveTime();
		if (liveState.equals("0")) {
			v.live_state_text.setText(liveTime);
		} else {
			v.live_state_text.setText(LiveState.getTypeString(liveState));
		}
		// State "2" gets the highlighted icon, and every other state uses the normal one.
		if (liveState.equals("2")) {
			v.live_state.setImageResource(R.drawable.livetime_icon_h);
		} else {
			v.live_state.setImageResource(R.drawable.livetime_icon);
		}
		v.live_logo.setParams(R.drawable.list_pic_d, 2, 0, 0);
		v.live_logo.load(list.get(position).getLiveimage(), false);
		v.live_title.setText(list.get(position).getLiveName());
		v.live_intr.setText(list.get(position).getLiveIntroduce());
		return convertView;
	}

	private class ViewHolder {
		AsyncImageView live_logo;
		TextView live_title, live_intr, live_classfy, live_state_text;
		ImageView live_state;
		LinearLayout ll;
	}
}
