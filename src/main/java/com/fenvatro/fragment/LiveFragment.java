/*
 * Shows a paged list of live items with a picture gallery header, in a pull-to-refresh list that
 * reacts to both pulling down and pulling up. Each pull starts LiveDataThread, which requests 20
 * items of category mNum for mCurrentPage and posts them to UIhandle on the UI thread. Pulling
 * down resets to page 1, whose result replaces the rows, while pulling up advances the page and
 * appends. When a later page fails, the handler lowers the page again. On success and failure
 * alike it ends the refresh indicator. Tapping a row opens LiveFragmentAcitivity for that item.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.LiveBean;
import com.fenvatro.bean.LivePictureBean;
import com.fenvatro.fragment.adapter.LiveFragmentAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;

public class LiveFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {
	/**
	 * Set from the "id" argument in onCreate, which newInstance writes; it is the category
	 * sent with each list request.
	 */
	private int mNum;
	private PullToRefreshListView mPullRefreshListView;
	private LiveFragmentAdapter mAdapter;
	private GalleryAdapter mGalleryAdapter;
	private TextPointGallery gallery;
	private ListView listView;
	/**
	 * Set by the refresh listeners, read by LiveDataThread, and lowered by the handler after a
	 * failed page.
	 */
	private int mCurrentPage = 1;// 当前页加载页
	private ArrayList<LiveBean> lists = null;
	/**
	 * Shared with GalleryAdapter as the same object, so it is only cleared in place.
	 */
	private ArrayList<LivePictureBean> pic_list = null;
	private TextView noDateloadTip;

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that creates the fragment.
	 */
	private UIhandle handler = new UIhandle();

	static LiveFragment newInstance(int num) {
		LiveFragment f = new LiveFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("id", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lists = new ArrayList<LiveBean>();
		pic_list = new ArrayList<LivePictureBean>();

		if (getArguments() != null) {
			mNum = getArguments().getInt("id");
		}
	}

	public int getNum() {
		return mNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the pull-to-refresh list layout.
		View v = inflater.inflate(R.layout.new_fragment_layout, container,
				false);
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.new_fragment_list);
		// BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
		// onPullUpToRefresh of the listener set below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		noDateloadTip = (TextView) v.findViewById(R.id.loading_text_);
		// The inner ListView gets the header, adapter and click listener, while the wrapper
		// handles the pull gestures.
		listView = mPullRefreshListView.getRefreshableView();
		gallery = new TextPointGallery(getActivity(),
				8);
		gallery.setGalleryOnItemSelectListener(this);
		mGalleryAdapter = new GalleryAdapter(pic_list);
		gallery.setGalleryAdapter(mGalleryAdapter);

		listView.setDividerHeight(0);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addHeaderView(gallery);
		mAdapter = new LiveFragmentAdapter(getActivity(),
				lists, mNum == 0);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new LiveRefreshListener());
		 // Only an empty list enters the refreshing state and shows the loading tip, so a view
		 // rebuilt over kept rows does neither.
		 if(lists.size() == 0){  
	     		mPullRefreshListView.setRefreshing(false);
	     		noDateloadTip.setVisibility(View.VISIBLE);
	     		noDateloadTip.setText("数据加载中...");
	     	}  
		return v;
	}
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the gallery header. getItemAtPosition returns null for a header added
		// without data, and the check skips it.
		LiveBean lb = (LiveBean) parent.getItemAtPosition(position);
		if (lb == null) {
			return;
		}

		Intent intent = new Intent(getActivity(), LiveFragmentAcitivity.class);
		intent.putExtra("title", lb.getLiveName());
		intent.putExtra("liveid", lb.getLiveID());
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		gallery.setText(pic_list.get(position).getNotes());
		gallery.RadioGroupCheck(position + 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private class LiveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Page 1 makes the handler clear both lists before adding the result.
			mCurrentPage = 1;
			new LiveDataThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page number goes up before the request; a failed fetch lowers it again, so the
			// next pull-up retries the same page.
			mCurrentPage++;
			new LiveDataThread().start();
		}

	}

	private class GalleryAdapter extends BaseAdapter {

		private ArrayList<LivePictureBean> lists;

		public GalleryAdapter(ArrayList<LivePictureBean> lists) {
			this.lists = lists;
		}

		public int getCount() {
			// Gives one item when any picture exists and zero otherwise; for example, 3 pictures
			// count as 1.
			return lists.size() > 0 ? 1 : lists.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			AsyncImageView iv = new AsyncImageView(getActivity());
			android.widget.Gallery.LayoutParams LP = new android.widget.Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(LP);
			iv.setParams(R.drawable.gallery_pic_d, 1,0,0);
			iv.load(lists.get(position).getBreviaryimges(),false);
			return iv;
		}
	}

	/**
	 * Loads 20 items for the current page and hands them to the UI thread.
	 */
	private class LiveDataThread extends Thread {
		@Override
		public void run() {
			String jsonString = HttpTookit.doGet(UrlAddr.LiveOnline(
					String.valueOf(mNum), 20, mCurrentPage), true);
			ArrayList<LiveBean> tem_list = Parse.ParseLiveList(jsonString);
			// Sent even when the fetch failed, so the loading tip is hidden and the refresh
			// spinner stopped either way; the list is changed there, on the UI thread.
			handler.obtainMessage(1, mCurrentPage, 0, tem_list).sendToTarget();
		}
	}

	private class UIhandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The decision is made from arg1, the page actually requested, not from the
					// field, which may have changed since.
					if (msg.arg1 == 1) {
						lists.clear();
						pic_list.clear();
					}
					lists.addAll((ArrayList<LiveBean>) msg.obj);
				} else if (msg.arg1 > 1 && msg.arg1 == mCurrentPage) {
					mCurrentPage--;
				}
				setTimes();
				// The loading tip is hidden after a failure too, and no error text is shown.
				noDateloadTip.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mGalleryAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:
				// Message 2 resets the gallery indicator when there are pictures, or drops the
				// gallery header when there are none.
				if (pic_list.size() > 0) {
					gallery.clear();
				} else {
					listView.removeHeaderView(gallery);
				}
				break;
			}
		}
	}
	
	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		// Returns the pull-to-refresh wrapper assigned in onCreateView; it is null before that
		// runs.
		return mPullRefreshListView;
	}

}
