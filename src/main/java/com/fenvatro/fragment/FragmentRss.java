/*
 * Shows the subscription list under a titled top bar, with a footer row that opens a chooser.
 * MyAsyTask runs on every resume and reads the stored subscriptions from DBManager. When nothing
 * is stored, it downloads the list, and onPostExecute writes it to the database before refilling
 * the list that RssAdapter draws. The fragment's own view v is built in onCreateView, but
 * onCreateView returns the base class's view; v is placed into it later by setBaseContent in
 * onActivityCreated. Tapping a row opens its link in WebActivity.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.SubscriptionInfo;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.liveservice.Activity_Rss_Choose;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import java.util.ArrayList;

/**
 * 订阅
 */
public class FragmentRss extends WithTopFragment implements AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private TextView mLoadingText;
	private BaseAdapter mAdapter;
	private View v;
	/**
	 * RssAdapter reads this list directly, so it is refilled in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<SubscriptionInfo> list = new ArrayList<SubscriptionInfo>();
	private int mPageIndex = 1;
	int mNum;
	private int[] drawable = { R.drawable.p1, R.drawable.p2, R.drawable.p3,
			R.drawable.p4, R.drawable.p5 };
	private ArrayList<SubscriptionInfo> list2;
	/**
	 * Set on the background thread and read in onPostExecute; true means the result was downloaded
	 * and must be saved.
	 */
	private boolean isneedAdd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.new_fragment_layout, container, false);

		mLoadingText = (TextView) v.findViewById(R.id.loading_text_);
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.new_fragment_list);
		listView = mPullRefreshListView.getRefreshableView();

		// Pull-to-refresh is off, so reloads happen only in onResume.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		TextView tv = new TextView(getActivity());
		tv.setText("订阅更多精彩内容");
		tv.setTextColor(Color.parseColor("#666666"));
		// The 35-pixel left padding offsets the plus icon drawn to the left of the text.
		tv.setPadding(35, 15, 0, 15);
		tv.setGravity(Gravity.CENTER);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.subnav_plus_icon,
				0, 0, 0);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Activity_Rss_Choose.class);
				// Request code 16 has no handler here; the onResume reload picks up whatever
				// changed in the chooser.
				startActivityForResult(intent, 16);
			}
		});
		ImageView iv = new ImageView(getActivity());
		iv.setBackgroundResource(R.drawable.list_line);
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(iv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mAdapter = new RssAdapter();
		listView.setFooterDividersEnabled(true);
		// The footer is added as not selectable, so the list does not pass it to onItemClick; the
		// TextView handles its own click. It is added before setAdapter, which older Android
		// versions require.
		listView.addFooterView(ll, null, false);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		ShanxiFragmentActivity.setisInGallery(false);
		// The view returned is the base class's, not v; v must therefore already exist when
		// onActivityCreated hands it to setBaseContent.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setBaseContent(v);
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		new MyAsyTask().execute();
	}

	private class MyAsyTask extends
			AsyncTask<Void, Integer, ArrayList<SubscriptionInfo>> {

		@Override
		protected ArrayList<SubscriptionInfo> doInBackground(Void... params) {
			list2 = DBManager.getAllListRss();
			// This local list hides the field and is returned unless the network branch replaces
			// it.
			ArrayList<SubscriptionInfo> list = DBManager.getListRss(true);
			if (list2 == null || list2.size() < 1) {
				isneedAdd = true;
				list = Parse
						.ParseSubscriptionInfoList(HttpTookit
								.doGet(UrlAddr.get_subscription_list(), true));
			} else {
				isneedAdd = false;
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<SubscriptionInfo> result) {
			if (result == null || result.isEmpty()) { // 没有数据更新了
				// When subscriptions are stored, an empty result does not show the "no data" text
				// and instead falls through to the normal path.
				if (list2.size() > 0) {
					// 不做处理
				} else {
					if (mPageIndex == 1) {
						if (list.size() == 0) {

							// "No data" is shown only when nothing is stored, the result is empty
							// and the list is empty on page 1.
							mLoadingText.setVisibility(View.VISIBLE);
							mLoadingText.setText("暂无数据..");
						}
					}
					if (mPageIndex != 1) {
						Shanxi_Application.getApplication().ShowToast(
								"当前已经是最后一页");
					}
					// An empty load on page 1 keeps mPageIndex at 1.
					if (mPageIndex > 1) {
						mPageIndex--;
					}
					mPullRefreshListView.onRefreshComplete();
					return;
				}
			}
			if (isneedAdd) {
				// The downloaded result is saved so that the next resume reads it from the
				// database instead of fetching it again.
				DBManager.insertRss(result);
			}
			// With mPageIndex still 1, each load replaces the list, so 4 results leave exactly 4
			// rows.
			if (mPageIndex == 1) {
				list.clear();
			}
			list.addAll(result);
			mLoadingText.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			// The loading text appears only while the list is empty on page 1, so later resumes
			// keep the current rows visible.
			if (list.size() == 0) {
				if (mPageIndex == 1) {
					mLoadingText.setVisibility(View.VISIBLE);
					mLoadingText.setText("数据加载中");
				}
			}
		}

	}

	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 makes the list redraw; every other code is ignored.
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the list's wrapped adapter, and because the footer is not
		// selectable, the position here maps to a SubscriptionInfo row.
		SubscriptionInfo info = (SubscriptionInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("url", info.link);
		startActivity(intent);
	}

	private class RssAdapter extends BaseAdapter {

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
			ViewHolder holder = null;
			// Inflated rows keep their lookups in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_book_layout, null);
				holder.image = (ImageView) convertView.findViewById(R.id.logo);
				holder.tv = (TextView) convertView.findViewById(R.id.grid_text);
				holder.tv2 = (TextView) convertView
						.findViewById(R.id.grid_text_next);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Options that cache in memory and on disk are built on every call, and the icon loads
			// asynchronously into the row's ImageView.
			ImageLoader.getInstance().displayImage(
					getItem(position).icon,
					holder.image,
					new DisplayImageOptions.Builder().cacheInMemory()
							.cacheOnDisc().build());
			holder.tv.setText(getItem(position).name);
			holder.tv2.setText(getItem(position).notes);
			// The row layout's checkbox is hidden because this list offers no selection.
			holder.cb.setVisibility(View.GONE);
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView image;
		TextView tv;
		TextView tv2;
		CheckBox cb;
	}

	@Override
	protected boolean isInHome() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return false;
	}

	@Override
	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected String getTitleString() {
		return "订阅";
	}

}
