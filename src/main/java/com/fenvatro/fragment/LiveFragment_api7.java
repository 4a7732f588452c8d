/*
 * Shows a paged list of live items under a picture gallery header, using MyListView's own refresh
 * and load-more callbacks. LiveDataThread requests 20 items of category mNum for mCurrentPage and
 * posts them to UIhandle on the UI thread. The refresh listener resets the page to 1 and the
 * load-more listener advances it, each before starting the thread. The handler clears the lists
 * when mCurrentPage is 1 at handling time and appends otherwise. A second message builds one
 * indicator button per gallery picture, with ids offset by 4000 so that gallery selection can
 * check the matching button.
 */
package com.fenvatro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.bean.LiveBean;
import com.fenvatro.bean.LivePictureBean;
import com.fenvatro.fragment.adapter.LiveFragmentAdapter;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.MyListView;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class LiveFragment_api7 extends BaseFragment implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	/**
	 * Comes from the "id" argument, the key under which newInstance stores its value.
	 */
	private int mNum;
	private MyListView myListView;
	private LiveFragmentAdapter mAdapter;
	private GalleryAdapter mGalleryAdapter;
	private TextPointGallery gallery;
	/**
	 * Set by the two listeners and read both by LiveDataThread for the request and by the handler
	 * to choose between replacing and appending.
	 */
	private int mCurrentPage = 1;// 当前页加载页
	private ArrayList<LiveBean> lists = null;
	/**
	 * GalleryAdapter wraps this same object, so the handler changes it in place.
	 */
	private ArrayList<LivePictureBean> pic_list = null;
	private TextView noDateloadTip;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so results from
	 * LiveDataThread are applied there.
	 */
	private UIhandle handler = new UIhandle();

	static LiveFragment_api7 newInstance(int num) {
		LiveFragment_api7 f = new LiveFragment_api7();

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
		// Inflate the list layout.
		View v = inflater.inflate(R.layout.new_mylistview_fragment_layout,
				container, false);

		noDateloadTip = (TextView) v.findViewById(R.id.loading_text_);
		myListView = (MyListView) v.findViewById(R.id.new_fragment_list);

		gallery = new TextPointGallery(getActivity(),
				8);
		gallery.setGalleryOnItemSelectListener(this);
		mGalleryAdapter = new GalleryAdapter(pic_list);
		gallery.setGalleryAdapter(mGalleryAdapter);
        

		myListView.setDividerHeight(0);
		myListView.addHeaderView(gallery);
		myListView.setonRefreshListener(new liverefreshlisten());
		myListView.setOnLoadMoreListener(new onloadmorelisten());
		mAdapter = new LiveFragmentAdapter(getActivity(), lists,
				mNum == 0);
		myListView.setAdapter(mAdapter);
		myListView.reMoveFooterView();
		myListView.setOnItemClickListener(this);
		
		// Fetches only when no rows are held, so a view rebuilt over kept rows shows them without
		// a new request.
		if(lists.size() == 0){
			new LiveDataThread().start();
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
		// Header positions can yield no item; a null result makes the tap do nothing.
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
		// The 4000 offset matches the ids given to the indicator buttons in message 2, so
		// selecting position 2 checks the button with id 4002.
		gallery.RadioGroupCheck(position + 4000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private class GalleryAdapter extends BaseAdapter {

		private ArrayList<LivePictureBean> lists;

		public GalleryAdapter(ArrayList<LivePictureBean> lists) {
			this.lists = lists;
		}

		public int getCount() {
			// Counts every picture, so the gallery can page through all of them.
			return lists.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new image view is created on each call, and convertView is not reused.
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


	private class LiveDataThread extends Thread {
		@Override
		public void run() {
			String jsonString = HttpTookit.doGet(UrlAddr.LiveOnline(
					String.valueOf(mNum), 20, mCurrentPage),true);
			ArrayList<LiveBean> tem_list = Parse.ParseLiveList(jsonString);
			// Only the rows are sent. Which page they belong to is decided from mCurrentPage when
			// the handler runs.
			handler.sendMessage(handler.obtainMessage(1,tem_list));
		}
	}

	private class UIhandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<LiveBean> tem_list =(ArrayList<LiveBean>)msg.obj;
				if (tem_list != null) {
					// Uses the field at handling time, so a result that arrives after a refresh
					// set page 1 replaces the rows. A null list changes nothing, but the refresh
					// still ends below.
					if (mCurrentPage == 1) {
						lists.clear();
						pic_list.clear();
					}
					lists.addAll(tem_list);
				}
				// Runs whether or not data arrived, so the loading tip and the refresh indicator
				// end in both cases.
				noDateloadTip.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mGalleryAdapter.notifyDataSetChanged();
				myListView.onRefreshComplete();
				break;
			case 2:
				if (pic_list.size() > 0) {
					gallery.clear();
					// Makes one radio button per picture; for 3 pictures the ids are 4000, 4001
					// and 4002.
					for (int i = 0; i < pic_list.size(); i++) {
						// Inflated with a null parent, so the layout file's own layout params are
						// dropped and are set in code below.
						RadioButton rb = (RadioButton) getActivity()
								.getLayoutInflater().inflate(
										R.layout.gallery_radiobutton_layout,
										null);
						// 15 dp is converted to pixels for a square button, while the margins
						// below are given in raw pixels.
						int px = Tools.dp2px(getActivity(), 15.0F);
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
								px, px);
						lp.setMargins(4, 0, 4, 0);
						lp.gravity = Gravity.CENTER_VERTICAL;
						rb.setLayoutParams(lp);
						rb.setId(i + 4000);
						gallery.RadioGroupAddView(rb);
					}
				} else {
					// With no pictures, the whole gallery header is taken out of the list.
					myListView.removeHeaderView(gallery);
				}
				break;
			}
		}
	}

	private class liverefreshlisten implements MyListView.OnRefreshListener {
		
		@Override
		public void onRefresh() {
			// Page 1 makes the handler clear both lists before adding the new rows.
			mCurrentPage = 1;
			new LiveDataThread().start();
		}
		
	}

	private class onloadmorelisten implements MyListView.OnLoadMoreListener {
		@Override
		public void onLoadMoreListener() {
			// Incremented before the thread starts, so the request uses the new page, and the
			// handler appends because the page is no longer 1.
			mCurrentPage ++;
			new LiveDataThread().start();
		}
	}

	@Override
	public PullToRefreshAdapterViewBase getPullView() {
		// Returns null, since this fragment's list is a MyListView rather than a library
		// pull-to-refresh view.
		return null;
	}

}
