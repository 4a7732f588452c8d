/*
 * Binds friend rows, each with nickname, avatar, new-message badge and message icon, from a list
 * it shares with its caller. Changes the caller makes to that list show after
 * notifyDataSetChanged. Tapping the message icon clears that row's new flag locally and opens
 * ChatActivity for that friend. Views are reused through a ViewHolder kept in each row's tag.
 */
package com.fenvatro.shanxi.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.FriendBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MemberFriendAdapter extends BaseAdapter {

	/**
	 * The constructor stores the caller's reference, so MemberFriendListActivity's datalist and
	 * this field are one list.
	 */
	private ArrayList<FriendBean> list;

	private LayoutInflater inflate;

	/**
	 * Must be an Activity, because the click listener casts it to start the chat screen.
	 */
	private Context context;

	private DisplayImageOptions options;

	public MemberFriendAdapter(Context context, ArrayList<FriendBean> list) {
		this.list = list;
		this.inflate = LayoutInflater.from(context);
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.member_photo_boy)
				.showImageForEmptyUri(R.drawable.member_photo_boy)
				.showImageOnFail(R.drawable.member_photo_boy)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id means nothing once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled row already has its holder in its tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflate.inflate(R.layout.friend_item, null);
			holder.memberIcon = (ImageView) convertView
					.findViewById(R.id.member_icon);
			holder.memberName = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.newsIcon = (ImageView) convertView
					.findViewById(R.id.member_message_new);
			holder.messageIcon = (ImageView) convertView
					.findViewById(R.id.member_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendBean bean = getItem(position);
		// Set on every bind because recycled rows move to new positions; the listener reads this
		// tag to find its row.
		holder.messageIcon.setTag(position);
		// The badge shows only when isnew is exactly 1.
		holder.newsIcon.setVisibility(bean.getIsnew() == 1 ? View.VISIBLE
				: View.GONE);
		holder.messageIcon.setOnClickListener(new messageOnClickListener());
		holder.memberName.setText(bean.getLocke());
		// Loads on every bind, so a recycled row's old avatar is replaced; a null or failed URL
		// shows the placeholder.
		Tools.imageLoader(
				Shanxi_Application.getApplication().get23GNetWork()
				).displayImage(bean.getPortrait(), holder.memberIcon, options);
		return convertView;
	}

	private class messageOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Only the local bean changes here, and the refresh hides the badge at once.
			if (list.get(position).getIsnew() == 1) {
				list.get(position).setIsnew(0);
				notifyDataSetChanged();
			}

			FriendBean bean = getItem(position);
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("friendid", bean.getUserid());
			// The chat gets the user name, while the row shows getLocke.
			intent.putExtra("friendname", bean.getUserName());
			((Activity) context).startActivity(intent);
		}

	}

	private class ViewHolder {
		ImageView memberIcon;
		TextView memberName;
		ImageView messageIcon;
		ImageView newsIcon;
	}

}
