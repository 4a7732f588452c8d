/*
 * Binds a list of VideoDetailBean to grid cells, each showing a title and a thumbnail loaded
 * through the shared image loader. The adapter keeps the list reference it is given, so changes
 * made by its owner show after notifyDataSetChanged.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.VideoDetailBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 视频栏目的宫格：每格一张缩略图（带播放标记）和标题。列表由 VidioFragment 持有并更新。
 */
public class VidioFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, not a copy; getCount and getItem read it on every call.
	 */
	private ArrayList<VideoDetailBean> list;
	private DisplayImageOptions options;

	public VidioFragmentAdapter(Context context, ArrayList<VideoDetailBean> list) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		// A placeholder is shown while loading, for an empty URL and on failure, and images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic_d)
				.showImageForEmptyUri(R.drawable.list_pic_d)
				.showImageOnFail(R.drawable.list_pic_d)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VideoDetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when there is no view to reuse; otherwise its ViewHolder
		// comes from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vidio_grid_item, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.vidio_item_pic);
			holder.title = (TextView) convertView.findViewById(R.id.vidio_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoDetailBean bean = getItem(position);
		holder.title.setText(bean.getTitle());
		// Called on every bind, so a reused cell is switched to the current bean's thumbnail.
		Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork())
				.displayImage(bean.getThumbnail(), holder.thumbnail, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView thumbnail;
		TextView title;
	}
}
