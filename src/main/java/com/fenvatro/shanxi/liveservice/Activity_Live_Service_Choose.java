/*
 * Lets the user choose which live services to show. The services are read once from DBManager into
 * a multiple-choice list, with the stored isshow flags applied as checked rows. Each tap flips
 * that item's isshow in memory and writes it to the database at once, so leaving the screen saves
 * nothing more. It then returns RESULT_OK to the caller. The adapter draws each row as a
 * CheckedTextView, and imageloadlistener loads the service icon into the row's left compound
 * drawable.
 */
package com.fenvatro.shanxi.liveservice;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.fenvatro.bean.PlugBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class Activity_Live_Service_Choose extends WithTopActivitys {
	private PullToRefreshListView mPullRefreshListView;
	private LayoutInflater mInflater;
	private ListView listView;
	private MyAdapter myadapter;
	/**
	 * Loaded once in onCreate and shared by the adapter and the click listener; list index i
	 * corresponds to list view position i + 1.
	 */
	private ArrayList<PlugBean> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		mInflater = getLayoutInflater();
		setTopTitle("添加");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		myadapter = new MyAdapter();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Refreshing is disabled, so this view serves only as a list container.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullRefreshListView.getRefreshableView();
		// In multiple-choice mode the list view itself tracks the checked state of each row.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		list = DBManager.getAllListLiveService();
		// The adapter is attached only when the database returned at least one service.
		if (list != null && list.size() > 0) {
			listView.setAdapter(myadapter);
		}
		// the pull-to-refresh header occupies position 0, so rows are offset by one
		for (int i = 0; i < list.size(); i++) {
			listView.setItemChecked(i + 1, list.get(i).isshow);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlugBean item = (PlugBean) parent.getItemAtPosition(position);
				// For example, tapping position 3 flips list index 2, while item, fetched through
				// the adapter view, is already that same entry.
				list.get(position - 1).isshow = !list.get(position - 1).isshow;
				// The new flag is persisted on every tap, keyed by the item's Plugid.
				DBManager.UpdateLiveService(item.Plugid, list.get(position - 1).isshow);
			}
		});
		myadapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	void onBack() {
		// RESULT_OK is returned whether or not any row changed.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Reads the shared list directly; an item's id is just its position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PlugBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_add_liveservice, null);
				holder = new ViewHolder();
				holder.tv = (CheckedTextView) convertView.findViewById(R.id.checktext);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PlugBean item = getItem(position);
			holder.tv.setText(item.Plugname);
			holder.tv.setChecked(item.isshow);
			// loadImage does not bind to a view, so the listener places the bitmap; a fresh
			// options object is built for each call.
			ImageLoader.getInstance().loadImage(item.Icon, new DisplayImageOptions.Builder().cacheInMemory()
					.cacheOnDisc().showStubImage(R.drawable.avtive_zhuanti_pic_d)
					.showImageOnFail(R.drawable.avtive_zhuanti_pic_d)
					.showImageForEmptyUri(R.drawable.avtive_zhuanti_pic_d).displayer(new RoundedBitmapDisplayer(5))
					.build(), new imageloadlistener(holder.tv));
			return convertView;
		}
	}

	private class ViewHolder {
		CheckedTextView tv;
	}

	/**
	 * Replaces only the left compound drawable and keeps index 2, the right-hand one, so the row's
	 * right-side image is preserved.
	 */
	private class imageloadlistener implements ImageLoadingListener {
		private int length = 0;
		private CheckedTextView tv;
		private Drawable drawable;

		public imageloadlistener(CheckedTextView tv) {
			this.tv = tv;
			drawable = getResources().getDrawable(R.drawable.list_pic_d);
			// Converts 58 dp to pixels; setCompoundDrawables draws with each drawable's existing
			// bounds, so the drawable must be sized first.
			length = Tools.dp2px(getApplicationContext(), 58);
			drawable.setBounds(0, 0, length, length);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// The placeholder is shown while loading, and again on failure, cancel or a null
			// bitmap.
			tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// The loaded bitmap gets the same square bounds as the placeholder, so the row
				// does not change size.
				Drawable drawabel = new BitmapDrawable(loadedImage);
				drawabel.setBounds(0, 0, length, length);
				tv.setCompoundDrawables(drawabel, null, tv.getCompoundDrawables()[2], null);
			} else {
				tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
		}

	}
}
