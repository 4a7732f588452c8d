/*
 * Renders the chat messages held in the list it is given, which ChatActivity also edits. Each
 * message's sender id is compared with the current user id to choose between two row layouts. A
 * row shows a time-line header only when its time-line text differs from the previous row's.
 * Message content is HTML-encoded, and each "[name]" face token is replaced with an image tag
 * before display. getfirsttime and getlasttime expose the first and last messages' times, which
 * the activity uses as fetch cursors.
 */
package com.fenvatro.shanxi.member.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.ChatListBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.FaceGetter;
import fenvatro.seltavio.tools.Tools;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	private Context context;
	private List<ChatListBean> list;
	private String userid;
	private LayoutInflater inflater;
	private DisplayImageOptions options = null;

	public ChatListAdapter(Context context, List<ChatListBean> list,
			String userid) {
		super();
		this.context = context;
		this.list = list;
		this.userid = userid;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.member_photo_boy)
				.showImageForEmptyUri(R.drawable.member_photo_boy)
				.showImageOnFail(R.drawable.member_photo_boy).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatListBean getItem(int position) {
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
			// Type 1 means the current user sent the message and uses chat_list_item_l; anything
			// else uses chat_list_item_r. Recycled views come back with the same type, so a reused
			// holder always matches its layout.
			if (getItemViewType(position) == 1) {
				convertView = inflater.inflate(R.layout.chat_list_item_l, null);
			} else {
				convertView = inflater.inflate(R.layout.chat_list_item_r, null);
			}
			holder.textcontent = (TextView) convertView
					.findViewById(R.id.chat_self);
			holder.texttime = (TextView) convertView
					.findViewById(R.id.bottom_time);
			holder.userimage = (ImageView) convertView
					.findViewById(R.id.chat_self_image);
			holder.timeLine = (TextView) convertView
					.findViewById(R.id.time_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatListBean bean = getItem(position);
		String top = Tools.Str2TimeLine(bean.getSpeaktime());
		// Row 0 always shows its header. Other rows hide it when Str2TimeLine gives the same text
		// for this message's time and the previous one's, so consecutive messages in the same
		// time-line bucket share one header.
		if (position == 0) {
			holder.timeLine.setVisibility(View.VISIBLE);
			holder.timeLine.setText(top);
		} else {
			String bottom = Tools.Str2TimeLine(getItem(position - 1)
					.getSpeaktime());
			if (bottom.equals(top)) {
				holder.timeLine.setVisibility(View.GONE);
			} else {
				holder.timeLine.setVisibility(View.VISIBLE);
				holder.timeLine.setText(top);
			}
		}
		// The "[name]" tokens have already been turned into img tags with drawable ids, and a
		// FaceGetter is passed as the image getter for those tags.
		holder.textcontent.setText(Html.fromHtml(replaceFace(bean.getContent()),
				new FaceGetter(context), null));
		Tools.imageLoader(
				Shanxi_Application.getApplication().get23GNetWork()).displayImage(bean.getSendimage(), holder.userimage, options);

		try {
			holder.texttime.setText(Tools.Str2yyyymmdd(bean.getSpeaktime(), 1));
		} catch (Exception e) {
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 or 2, both below the type count of 3 that the list view is given.
		return userid.equals(getItem(position).getSenduid()) ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	private String replaceFace(String str) {
		String[] text = context.getResources().getStringArray(R.array.face_text_);
		// Encoding first makes any markup in the message text show literally, so only the img tags
		// added below are parsed as HTML.
		str = TextUtils.htmlEncode(str);
		for (int i = 0; i < text.length; i++) {
			int id = getId(String.format("face%d", i));
			// Each face name is encoded the same way and matched between literal brackets; for
			// example, the token for face 3 becomes an img tag whose source is the id of drawable
			// "face3".
			str = str.replaceAll("([\\[])" + TextUtils.htmlEncode(text[i]) + "([\\]])", "<img src='" + id
					+ "'/>");
		}
		return str;
	}

	private int getId(String str) {
		return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
	}

	/**
	 * Both methods return an empty string when the list is empty, which ChatActivity treats as "no
	 * messages yet".
	 */
	public String getfirsttime() {
		return getCount() > 0 ? getItem(0).getSpeaktime() : "";
	}

	public String getlasttime() {
		return getCount() > 0 ? getItem(getCount() - 1).getSpeaktime() : "";
	}

	private class ViewHolder {
		ImageView userimage;
		TextView textcontent;
		TextView texttime;
		TextView timeLine;
	}

}
