/*
 * Supplies one image view per picture entry for a Gallery, each loading that entry's breviary
 * image URL. getView never reuses convertView: every call builds a new AsyncImageView at full
 * width that stretches its image, which is why the context is stored. The list is held by
 * reference, and its size sets the item count.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenvatro.bean.PictureListBean;
import com.seltavio.android.views.AsyncImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private ArrayList<PictureListBean> mPicList;
	private Context context;
	
	
	public GalleryAdapter() {
		super();
	}


	public GalleryAdapter(Context context, ArrayList<PictureListBean> mPicList,int width) {
		super();
		this.context = context;
		this.mPicList = mPicList;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.gallery_pic_d)
				.showImageForEmptyUri(R.drawable.gallery_pic_d)
				.showImageOnFail(R.drawable.gallery_pic_d)
				.cacheInMemory().cacheOnDisc().build();
	}


	@Override
	public int getCount() {

		return mPicList.size();
	}


	@Override
	public Object getItem(int position) {
		return mPicList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view per call means scrolling allocates views and starts a load on every bind.
		AsyncImageView iv = new AsyncImageView(context);
		Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(lp);
	
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setParams(R.drawable.gallery_pic_d, 1, 0, 0);
		iv.load(mPicList.get(position).getBreviaryimges(), false);
		return iv;
	}


}
