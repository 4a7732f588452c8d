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
	private ArrayList<RightPicture> mingzi;

	public RightHorizontallListViewAdapter(Context context,
			ArrayList<RightString> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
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
		// Runs a blocking HTTP GET inside getView for every bind, so each scroll repeats the
		// request on the calling thread; the result also overwrites the shared mingzi field.
		mingzi = Parse
				.ParseRightPicture(HttpTookit.doGet(
						UrlAddr.RightPicture(
								data.get(position).getMobilecolumnid(),
								Shanxi_Application.getApplication().getString(
										R.string.city_id)), true));
		// When the fetch yields nothing, the recycled ImageView is left untouched and can still
		// show the previous cell's picture.
		if (mingzi != null && mingzi.size() > 0) {
			ImageLoader.getInstance().displayImage(
					mingzi.get(0).getThumbnailImg(),
					holeder.tupian,
					new DisplayImageOptions.Builder().cacheInMemory()
							.cacheOnDisc().build());
		}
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
