/*
 * Lets the user choose which subscriptions to show. Subscriptions are read once from DBManager
 * into a multiple-choice list, with the stored isshow flags applied as checked rows. Each tap
 * flips the item's flag, saves it by subscription id and raises the application's Rss flag. Back
 * returns RESULT_OK. Each row is a new MyCheckView that shows the name, the notes and an icon
 * loaded straight into its image view.
 */
package com.fenvatro.shanxi.liveservice;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.fenvatro.bean.SubscriptionInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.MyCheckView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class Activity_Rss_Choose extends WithTopActivitys {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	/**
	 * Loaded once in onCreate and shared by the adapter and the click listener; list index i
	 * corresponds to list view position i + 1.
	 */
	private ArrayList<SubscriptionInfo> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		setTopTitle("添加");
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Refreshing is disabled, so this view serves only as a list container.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullRefreshListView.getRefreshableView();
		// In multiple-choice mode the list view itself tracks the checked state of each row.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list = DBManager.getAllListRss();
		// The adapter is attached only when at least one subscription exists.
		if (list != null && list.size() > 0) {
			listView.setAdapter(new MyAdapter());
		}
		// the pull-to-refresh header occupies position 0, so rows are offset by one
		for (int i = 0; i < list.size(); i++) {
			listView.setItemChecked(i + 1, list.get(i).isshow);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubscriptionInfo item = (SubscriptionInfo) parent.getItemAtPosition(position);
				// For example, tapping position 2 flips list index 1, the same entry that item
				// refers to.
				list.get(position - 1).isshow = !list.get(position - 1).isshow;
				// The numeric subscriptionid is joined with an empty string so it can be passed as
				// a String key.
				DBManager.UpdateRss(item.subscriptionid + "", list.get(position - 1).isshow);
				// The application-wide Rss flag is set to true on every tap, even one that flips a
				// row back, so it records only that something was touched.
				Shanxi_Application.getApplication().setRss(true);
			}
		});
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

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SubscriptionInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new MyCheckView is built on each call and convertView is never reused; the layout
			// params give the row full width and the height of its content.
			MyCheckView checkview = new MyCheckView(Activity_Rss_Choose.this);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			checkview.setLayoutParams(lp);
			// Both the subscription name and its notes are passed to the row's text.
			checkview.setText(getItem(position).name, getItem(position).notes);
			// displayImage binds to the row's image view, using one placeholder for the stub,
			// failure and empty-URI cases, corners rounded with radius 5, and caching in memory
			// and on disk.
			ImageLoader.getInstance().displayImage(getItem(position).icon, checkview.getImageView(),
					new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
							.showStubImage(R.drawable.avtive_zhuanti_pic_d)
							.showImageOnFail(R.drawable.avtive_zhuanti_pic_d)
							.showImageForEmptyUri(R.drawable.avtive_zhuanti_pic_d)
							.displayer(new RoundedBitmapDisplayer(5)).build());
			return checkview;
		}
	}

	private class ViewHolder {
		CheckedTextView tv;
	}

	private class imageloadlistener implements ImageLoadingListener {
		private int length = 0;
		private CheckedTextView tv;
		private Drawable drawable;

		public imageloadlistener(CheckedTextView tv) {
			this.tv = tv;
			drawable = getResources().getDrawable(R.drawable.list_pic_d);
			length = Tools.dp2px(getApplicationContext(), 58);
			drawable.setBounds(0, 0, length, length);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			tv.setCompoundDrawables(drawable, null, tv.getCompoundDrawables()[2], null);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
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
