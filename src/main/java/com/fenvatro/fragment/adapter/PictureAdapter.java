/*
 * Backs a list of photo albums built from PictureBean items, each shown as a title, a
 * picture-count text and a cover image as wide as the screen. The constructor derives the cover
 * height from the placeholder drawable's proportions, and getView applies that size before handing
 * the cover URL to Universal Image Loader. notifyDataSetChanged(ArrayList) replaces the contents
 * with a de-duplicated copy and addAllItem appends. Close clears the shared record of covers
 * already faded in.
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

import com.fenvatro.bean.PictureBean;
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
public class PictureAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Cover size in pixels: the screen width, and the height that keeps the placeholder's
	 * proportions. A 1080-pixel screen and a 540x300 placeholder give radio 2.0 and a height of
	 * 600.
	 */
	private int width;
	private int height;
	/**
	 * Stays null with the Context-only constructor; getCount and getItem need one of the
	 * constructors that set it.
	 */
	private ArrayList<PictureBean> list = null;

	public PictureAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Drawable d = context.getResources().getDrawable(R.drawable.tuji_pic_d);
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float radio = (float) dm.widthPixels / (float) dw;
		width = dm.widthPixels;
		height = (int) (dh * radio);
	}

	public PictureAdapter(Context context, DisplayImageOptions options, ArrayList<PictureBean> pictures) {
		this(context);
		list = pictures;
		this.options = options;
	}

	// 去除重复相同Item
	public ArrayList<PictureBean> QuChong(ArrayList<PictureBean> InitData) {
		// LinkedHashSet keeps the first of each group of equal items, in their original order.
		// Equality is decided by PictureBean's equals and hashCode.
		LinkedHashSet<PictureBean> set = new LinkedHashSet<PictureBean>(InitData);
		ArrayList<PictureBean> result = new ArrayList<PictureBean>(set);
		return result;
	}

	public PictureAdapter(Context context, DisplayImageOptions options) {
		this(context);
		list = new ArrayList<PictureBean>();
		this.options = options;
	}

	public int getCount() {
		return list.size();
	}

	public PictureBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies data into the held list, then replaces that list with a new de-duplicated ArrayList,
	 * so afterwards the adapter owns a list separate from data.
	 */
	public void notifyDataSetChanged(ArrayList<PictureBean> data) {
		list.clear();
		list.addAll(data);
		list = QuChong(list);
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new listener on every bind is enough here, because its record of displayed URIs is
		// static.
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
		// The cast requires the ImageView's layout params to be LinearLayout.LayoutParams. When
		// none are set yet, new params with the cover size are created.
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
	 * Clears the static fade record, so every cover fades in again on its next load; this affects
	 * all instances of this adapter.
	 */
	public void Close() {
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * 新增加大数据
	 * 
	 * @param mPictureDate
	 */
	public void addAllItem(ArrayList<PictureBean> mPictureDate) {
		// Appends without running QuChong, so duplicates are kept.
		list.addAll(mPictureDate);
		notifyDataSetChanged();
	}

	/**
	 * Fades a loaded image in over 500 ms only the first time its URI completes. The URIs are
	 * tracked in a static synchronized list shared by every listener.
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
