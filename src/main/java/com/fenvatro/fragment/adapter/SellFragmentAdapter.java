/*
 * Fills a grid with NewsListBean items, showing each item's title, notes and thumbnail. Cells are
 * inflated once and reused through a holder kept in the view tag. Thumbnails load asynchronously
 * through an image loader that Tools picks from the application's get23GNetWork value, using the
 * shared options below.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.NewsListBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

/**
 * sell 中grid 适配器
 */
public class SellFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 布局填充器
	private ArrayList<NewsListBean> list = null;
	/**
	 * One placeholder drawable is shown while loading, for an empty URI and on failure. Images are
	 * cached in memory and on disc, and the stub keeps a recycled cell from showing its old
	 * picture while the new one loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.list_pic01_d)
			.showImageForEmptyUri(R.drawable.list_pic01_d)
			.showImageOnFail(R.drawable.list_pic01_d).cacheInMemory()
			.cacheOnDisc().build();

	public SellFragmentAdapter() {
	}

	public SellFragmentAdapter(Context context, ArrayList<NewsListBean> list) {
		this();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.list = list;
	}

	/*
	 * 返回list集合的长度
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	/**
	 * 返回指定位置的数据
	 */
	public NewsListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	/**
	 * 返回指定位置的id
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sell_griditem, null);
			holder.title = (TextView) convertView.findViewById(R.id.grid_text);
			holder.intro = (TextView) convertView
					.findViewById(R.id.grid_text_next);
			holder.image = (ImageView) convertView
					.findViewById(R.id.grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsListBean item = list.get(position);
		holder.title.setText(item.getTlilte());
		// Concatenating with an empty string turns the notes value into text, so a null shows as
		// "null" rather than being passed as null.
		holder.intro.setText(item.getNotes() + "");
		Tools.imageLoader(
				Shanxi_Application.getApplication().get23GNetWork())
				.displayImage(item.getBreviaryimges(), holder.image, options);
		return convertView;
	}

	private class ViewHolder {
		TextView  intro;
		private ImageView image;
		TextView title;
	}
}
