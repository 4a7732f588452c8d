/*
 * Feeds a ListView of picture albums from AtlasListBean items. Each row shows the album title, its
 * image-count text and a cover scaled to the full screen width. The constructor fixes the cover
 * height once by scaling the placeholder drawable to the screen width, and getView applies that
 * size before handing the cover URL to Universal Image Loader. notifyDataSetChanged(ArrayList)
 * swaps in a de-duplicated copy of new data, and Close resets which covers have already faded in.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.config.Shanxi_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 图集的Adapter
 */
public class PicturesFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Cover width is the screen width, and height scales the placeholder by the same factor. A
	 * 720-pixel screen and a 360x200 placeholder give radio 2.0 and a height of 400.
	 */
	private int width;
	private int height;
	/**
	 * Null when only the Context constructor ran; the other two constructors set it before
	 * getCount or getItem can be used.
	 */
	private ArrayList<AtlasListBean> list = null;

	public PicturesFragmentAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Drawable d = context.getResources().getDrawable(R.drawable.tuji_pic_d);
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float radio = (float) dm.widthPixels / (float) dw;
		width = dm.widthPixels;
		height = (int) (dh * radio);
	}

	public PicturesFragmentAdapter(Context context, DisplayImageOptions options, ArrayList<AtlasListBean> pictures) {
		this(context);
		list = pictures;
		this.options = options;
	}

	// 去除重复相同Item
	public ArrayList<AtlasListBean> QuChong(ArrayList<AtlasListBean> InitData) {
		// Keeps one item per equal group, the first in list order, using AtlasListBean's equals
		// and hashCode.
		LinkedHashSet<AtlasListBean> set = new LinkedHashSet<AtlasListBean>(InitData);
		ArrayList<AtlasListBean> result = new ArrayList<AtlasListBean>(set);
		return result;
	}

	public PicturesFragmentAdapter(Context context, DisplayImageOptions options) {
		this(context);
		list = new ArrayList<AtlasListBean>();
		this.options = options;
	}

	public int getCount() {
		return list.size();
	}

	public AtlasListBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears and refills the held list, then swaps it for the de-duplicated result of QuChong, so
	 * the adapter stops sharing a list with the caller.
	 */
	public void notifyDataSetChanged(ArrayList<AtlasListBean> data) {
		list.clear();
		list.addAll(data);
		list = QuChong(list);
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Every listener reads and writes the same static URI record, so creating one per bind
		// keeps the fade-once behaviour.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pictures_item_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.picture_title);
			holder.number = (TextView) convertView.findViewById(R.id.numbers_of_picture);
			holder.imageview = (ImageView) convertView.findViewById(R.id.pictures_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(getItem(position).getAlbumTitle());
		holder.number.setText(getItem(position).getImgcontent());
		// getLayoutParams must be LinearLayout.LayoutParams or the cast throws. If none are set
		// yet, new params with the fixed cover size are made; otherwise the existing ones are
		// resized.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageview.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		holder.imageview.setLayoutParams(params);
		Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(getItem(position).getCoverImageUrl(), holder.imageview, options, animateFirstListener);
		return convertView;
	}


	/**
	 * Empties the shared fade record for every instance of this adapter, so covers animate again
	 * the next time they load.
	 */
	public void Close() {
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * Animates a loaded cover over 500 ms only when its URI is not yet in the static synchronized
	 * list, then records it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private class ViewHolder {
		ImageView imageview;
		TextView title;
		TextView number;
	}
}
