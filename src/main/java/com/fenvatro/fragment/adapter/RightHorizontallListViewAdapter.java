package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.RightPicture;
import com.fenvatro.bean.RightString;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * Adapter over right-hand column entries; each cell shows the column name and the first thumbnail
 * fetched for that column.
 */
public class RightHorizontallListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<RightString> data;

	public RightHorizontallListViewAdapter(Context context,
			ArrayList<RightString> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A failed column fetch leaves no list; the strip is then empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holeder;
		if (convertView == null) {
			holeder = new ViewHolder();
			convertView = inflater.inflate(R.layout.horizontall_item, null);
			holeder.tupian = (ImageView) convertView
					.findViewById(R.id.img_baoliao);
			holeder.mingzi = (TextView) convertView
					.findViewById(R.id.text_baoliao);
			convertView.setTag(holeder);
		} else {
			holeder = (ViewHolder) convertView.getTag();
		}
		holeder.mingzi.setText(data.get(position).getMobilecolumnname());
		// getView runs on the UI thread, so the thumbnail is fetched on a worker thread for each
		// bind and shown back on the UI thread through the ImageView.
		final ImageView tupian = holeder.tupian;
		final String columnid = data.get(position).getMobilecolumnid();
		// A recycled view may be bound again before this fetch returns; its tag names the column
		// it shows now, so a late answer for an earlier column is not shown.
		tupian.setTag(columnid);
		new Thread() {
			@Override
			public void run() {
				final ArrayList<RightPicture> mingzi = Parse
						.ParseRightPicture(HttpTookit.doGet(
								UrlAddr.RightPicture(
										columnid,
										Shanxi_Application.getApplication().getString(
												R.string.city_id)), true));
				// When the fetch yields nothing, the recycled ImageView is left untouched and can
				// still show the previous cell's picture.
				if (mingzi != null && mingzi.size() > 0) {
					tupian.post(new Runnable() {
						@Override
						public void run() {
							if (columnid.equals(tupian.getTag()))
								ImageLoader.getInstance().displayImage(
										mingzi.get(0).getThumbnailImg(),
										tupian,
										new DisplayImageOptions.Builder().cacheInMemory()
												.cacheOnDisc().build());
						}
					});
				}
			}
		}.start();
		return convertView;
	}

	/**
	 * Caches the inflated child views in the row's tag so findViewById runs only once per recycled
	 * view.
	 */
	private class ViewHolder {
		ImageView tupian;
		TextView mingzi;
	}

}
