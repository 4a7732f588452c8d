/*
 * Binds a list of BangBan entries to rows that each show a title and an icon, plus a close button
 * that can delete the entry from the backing list. Rows are recycled through a ViewHolder kept in
 * each view's tag. Icons load asynchronously through an image loader that the application's
 * network setting chooses. The final entry gets special treatment: it never receives a remote icon
 * or a close button. Calling setDeleteVisable rebinds every visible row.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.BangBan;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class BangBanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BangBan> list = null;
	private boolean isDeleteVisable = false;
	/**
	 * Shared by every row: the same placeholder shows while loading, for an empty URI and on
	 * failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.list_pic01_d)
			.showImageForEmptyUri(R.drawable.list_pic01_d)
			.showImageOnFail(R.drawable.list_pic01_d).cacheInMemory()
			.cacheOnDisc().build();

	public BangBanAdapter() {
	}

	public BangBanAdapter(Context context, ArrayList<BangBan> list) {
		this();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	public boolean isDeleteVisable() {
		return isDeleteVisable;
	}

	/**
	 * notifyDataSetChanged makes the visible rows rebind, so their close buttons appear or
	 * disappear at once instead of on the next scroll.
	 */
	public void setDeleteVisable(boolean isDeleteVisable) {
		this.isDeleteVisable = isDeleteVisable;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_living_services, null);
			holder.imagecontent = (ImageView) convertView
					.findViewById(R.id.content_img);
			// This captures the drawable the layout gave the image view at inflation, before any
			// load replaces it, so that the last position can restore it later.
			holder.layoutImage = holder.imagecontent.getDrawable();
			holder.imageclose = (ImageView) convertView
					.findViewById(R.id.dismiss);
			holder.title = (TextView) convertView
					.findViewById(R.id.content_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position loads no image; it gets back the image its row was inflated with.
		BangBan bangban = list.get(position);
		holder.title.setText(bangban.cname);
		if (position != list.size() - 1)
			Tools.imageLoader(
					Shanxi_Application.getApplication().get23GNetWork())
					.displayImage(bangban.icon, holder.imagecontent, options);
		else {
			// Cancelling first stops a load that began while this recycled view showed another
			// row, so it cannot overwrite the restored image later.
			Tools.imageLoader(
					Shanxi_Application.getApplication().get23GNetWork())
					.cancelDisplayTask(holder.imagecontent);
			holder.imagecontent.setImageDrawable(holder.layoutImage);
		}
		// The last position is excluded here too, so that entry can never be removed through this
		// adapter.
		if (isDeleteVisable && position != list.size() - 1) {
			holder.imageclose.setVisibility(View.VISIBLE);
			holder.imageclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The removal acts on the list reference passed to the constructor, so the
					// caller sees it too. The rebind that follows gives every row a listener with
					// its new position.
					list.remove(position);
					BangBanAdapter.this.notifyDataSetChanged();
				}
			});
		} else {
			holder.imageclose.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imagecontent;
		ImageView imageclose;
		TextView title;
		android.graphics.drawable.Drawable layoutImage;
	}

}
