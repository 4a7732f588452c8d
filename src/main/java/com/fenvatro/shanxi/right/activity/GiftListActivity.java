/*
 * Shows the logged-in user's prize-winning records as a paged list that loads one page at a time.
 * A background myAsyTask fetches and parses one page. Its onPostExecute either replaces the list
 * (page 1) or appends to it (later pages), then refreshes the adapter. mCurrentPage is shared
 * state: the refresh listener sets it before starting a task, and the task rolls it back when a
 * later page comes back empty or fails. Pulling down reloads page 1, and pulling up asks for the
 * next page.
 */
package com.fenvatro.shanxi.right.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.GiftListBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 中奖结果
 */
public class GiftListActivity extends WithTopActivitys {
	/**
	 * After the first page loads successfully, onPostExecute switches this view to Mode.BOTH so
	 * that pull-up paging is enabled.
	 */
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listview;
	/**
	 * The adapter holds this same list instance, so changing it and then calling
	 * notifyDataSetChanged is how the screen gets updated.
	 */
	private ArrayList<GiftListBean> giftList = new ArrayList<GiftListBean>();
	private GiftListAdapter adapter;
	private TextView loadingText;
	/**
	 * One-based page number. It is read by the task in the background and again in onPostExecute,
	 * where the value 1 means "replace" rather than "append".
	 */
	private int mCurrentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);
		initLeftButton(1);
		setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTopTitle("中奖结果");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		mPullToRefreshListView.setOnRefreshListener(new OnrefreshListener());

		listview = mPullToRefreshListView.getRefreshableView();
		// The divider is fully transparent, so its 10-pixel height only adds space between the
		// cards.
		listview.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		listview.setDividerHeight(10);
		listview.setPadding(8, 8, 8, 8);
		loadingText = (TextView) findViewById(R.id.loading_text_);
		adapter = new GiftListAdapter(giftList);
		listview.setAdapter(adapter);

		init();
	}

	private void init() {
		new myAsyTask().execute();
	}

	class ViewHolder {
		TextView tv1, tv2, tv3, tv4;
	}

	/**
	 * Keeps the list reference it is given, so it reads giftList directly.
	 */
	class GiftListAdapter extends BaseAdapter {
		private ArrayList<GiftListBean> list = null;

		public GiftListAdapter(ArrayList<GiftListBean> list) {
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once, and their TextViews are cached in the view's tag.
			// Recycled rows reuse that holder instead of looking the views up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.gift_list_item, null);
				holder.tv1 = (TextView) convertView
						.findViewById(R.id.giftnumber);
				holder.tv2 = (TextView) convertView
						.findViewById(R.id.giftgrade);
				holder.tv3 = (TextView) convertView
						.findViewById(R.id.giftstate);
				holder.tv4 = (TextView) convertView.findViewById(R.id.gifttime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GiftListBean bean = list.get(position);
			String tvStr = getString(R.string.giftnumberformat);
			holder.tv1.setText(String.format(tvStr, bean.getWinnernumber()));
			holder.tv2.setText(bean.getLevel());
			// A winissue of 0 gets the first label and the darker color. Any other value gets the
			// second label and grey.
			holder.tv3.setText(bean.getWinissue() == 0 ? "未发奖" : "已发奖");
			holder.tv3
					.setTextColor(bean.getWinissue() == 0 ? Color
							.parseColor("#231815") : Color
							.parseColor("#666666"));
			holder.tv4.setText(bean.getWinningtime());
			return convertView;
		}

	}

	private class OnrefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			// Resetting to 1 makes onPostExecute clear the old rows before adding the fresh ones.
			mCurrentPage = 1;
			new myAsyTask().execute();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			mCurrentPage++;
			// With nothing loaded yet, the page just incremented (1 to 2) is set back to 1, so the
			// first page is not skipped.
			if (giftList.isEmpty()) {
				mCurrentPage = 1;
			}
			new myAsyTask().execute();

		}

	}

	private class myAsyTask extends
			AsyncTask<Void, Integer, ArrayList<GiftListBean>> {

		@Override
		protected ArrayList<GiftListBean> doInBackground(Void... params) {
			String json = HttpTookit
					.doGet(UrlAddr.GiftList(Shanxi_Application.getApplication()
							.getmLoginBean().getUserid(), mCurrentPage, 2),
							true);
			// The result may be null, which onPostExecute treats as a load failure, or empty.
			return Parse.ParseGiftList(json);
		}

		@Override
		protected void onPostExecute(ArrayList<GiftListBean> result) {
			super.onPostExecute(result);
			if (result == null) {

				// Failure on page 1 replaces the list with a message. On a later page the counter
				// is rolled back, so the next pull-up asks for the same page again. For example,
				// if page 3 fails, the counter goes back to 2 and the next pull-up requests 3.
				if (mCurrentPage == 1) {
					listview.setVisibility(View.GONE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("加载失败");
				} else {
					mCurrentPage--;
				}

			} else if (result.isEmpty()) {
				// An empty page 1 means the user has no wins. An empty later page means the end
				// was reached, so the counter is stepped back.
				if (mCurrentPage == 1) {
					listview.setVisibility(View.GONE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("你还未中奖，继续加油哦！");
				} else {
					mCurrentPage--;
				}

			} else {

				listview.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.GONE);

				if (mCurrentPage == 1) {
					giftList.clear();
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				giftList.addAll(result);
				adapter.notifyDataSetChanged();

			}

			// Runs on every branch so the refresh indicator always stops.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading message appears only for a first load with nothing on screen, not for
			// refreshes or paging.
			if (mCurrentPage == 1 && giftList.isEmpty()) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中");
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session is resumed here and paused in onPause, following this
		// activity's lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
