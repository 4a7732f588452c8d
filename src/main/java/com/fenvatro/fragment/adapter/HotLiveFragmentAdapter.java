/*
 * Binds live-broadcast entries to rows showing a state icon, a time, a logo, a title and a type
 * label. When isShowType is set, a header with the state label appears above the first row and
 * above any row whose state differs from the row before it, so the list is expected to arrive
 * grouped by state. Rows recycle through a ViewHolder stored in the view's tag.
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

import com.fenvatro.Enum.HotLiveState;
import com.fenvatro.Enum.LiveType;
import com.fenvatro.bean.LiveBean;
import com.seltavio.android.views.AsyncImageView;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class HotLiveFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LiveBean> list;
	private boolean isShowType;

	
	/**
	 * This constructor leaves list unset, and getCount and getView read it, so the three-argument
	 * constructor is the one that supplies data.
	 */
	public HotLiveFragmentAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public HotLiveFragmentAdapter(Context context, ArrayList<LiveBean> list, boolean isShowType) {
		this(context);
		this.list = list;
		this.isShowType = isShowType;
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
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_list_item, null);
			holder.ll=(LinearLayout) convertView.findViewById(R.id.text_block);
			holder.live_state = (ImageView) convertView.findViewById(R.id.live_state);
			holder.live_state_text=(TextView) convertView.findViewById(R.id.live_state_text);
			holder.live_logo = (AsyncImageView) convertView.findViewById(R.id.live_item_logo);
			holder.live_title = (TextView) convertView.findViewById(R.id.live_item_title);
			holder.live_intr = (TextView) convertView.findViewById(R.id.live_item_intro);
			holder.live_classfy=(TextView) convertView.findViewById(R.id.live_classify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Header visibility is set on every bind because recycled views keep their earlier
		// visibility. For example, states "2","2","0" show headers on rows 0 and 2 only.
		if (isShowType) {
			String typeTag = list.get(position).getLiveState();
			if (position == 0) {
				holder.ll.setVisibility(View.VISIBLE);
				holder.live_classfy.setText(HotLiveState.getTypeString(typeTag));
			} else {
				String lastTypeTag = list.get(position - 1).getLiveState();
				if (typeTag.equals(lastTypeTag)) {
					holder.ll.setVisibility(View.GONE);
				} else {
					holder.ll.setVisibility(View.VISIBLE);
					holder.live_classfy.setText(HotLiveState.getTypeString(typeTag));
				}
			}
		}else {
			holder.ll.setVisibility(View.GONE);
		}

		String liveState =list.get(position).getLiveState();
		String liveTime = list.get(position).getLiveTime();
		if (liveState.equals("0")||liveState.equals("4")) {
			holder.live_state_text.setText(liveTime);
		}else{
			holder.live_state_text.setText(liveTime);
		}
		// State "2" gets its own icon; every other state, including an unknown one, gets the
		// default icon.
		if(liveState.equals("2"))
		{
			holder.live_state.setImageResource(R.drawable.livetime_icon_h);
		}else
		{
			holder.live_state.setImageResource(R.drawable.livetime_icon);
		}
		
		// The logo loads asynchronously, showing the given placeholder until the image arrives.
		holder.live_logo.setParams(R.drawable.list_pic_d, 2, 0, 0);
		holder.live_logo.load(list.get(position).getLiveimage(), false);
		holder.live_title.setText(list.get(position).getLiveName());
		// The intro line shows the live type's label from LiveType, not a description of the
		// broadcast.
		holder.live_intr.setText(LiveType.getTypeString(list.get(position).getLiveType()));
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll;
		ImageView live_state;
		TextView live_state_text;
		TextView live_intr;
		TextView live_classfy;
		TextView live_title;
		AsyncImageView live_logo;
	}
}
