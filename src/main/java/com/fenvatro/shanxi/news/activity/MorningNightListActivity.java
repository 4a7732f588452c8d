/*
 * Downloads one paper issue, chosen by the timenewsid extra, and shows its articles in a
 * pull-to-refresh list under a single-image header gallery. The isNotice extra picks the feed: the
 * notice feed is parsed into bean2, the other feed into bean, and either way the columns of
 * articles are flattened into arrlist. onCreate builds the views and then starts MyAsyTask, and
 * each pull refresh starts another one. Its onPostExecute swaps the list contents and sets up the
 * header. Tapping a row or the header image opens a picture, live, video, web or content screen
 * chosen by article type.
 */
package com.fenvatro.shanxi.news.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.MorningNightListTitleBean;
import com.fenvatro.bean.MorningNightListbean;
import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.bean.ProjectBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.adapter.MorningActivityListAdapter;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.AsyncImageView;
import com.seltavio.android.views.TextPointGallery;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 晨晚报list
 */
public class MorningNightListActivity extends WithTopActivitys implements
		AdapterView.OnItemClickListener {
	/** 声明一个下拉刷新的listView控件 */
	private PullToRefreshListView mPullToRefreshListView;
	/** 创建一个ListView对象 */
	private ListView listView;
	/** 设置适配器 */
	private MorningActivityListAdapter mAdapter;

	// 新数据结构封装的集合对象
	private ArrayList<MorningNightListbean> arrlist = null;
	/**
	 * List header holding at most one image. The task fills it in, or removes it if nothing was
	 * loaded.
	 */
	private TextPointGallery gallery;
	private TextView loadingText;

	/**
	 * Set by MyAsyTask only when isNotice is false. Read later by the header click and selection
	 * code.
	 */
	private MorningNightPaperBean bean;
	/**
	 * Set by MyAsyTask only when isNotice is true.
	 */
	private ProjectBean bean2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.new_fragment_layout);

		arrlist = new ArrayList<MorningNightListbean>();

		initTopView();
		// initView must run before the task starts, because onPreExecute and onPostExecute use
		// loadingText, listView and gallery.
		initView();

		new MyAsyTask().execute(getIntent().getExtras().getString("timenewsid"));
	}

	/**
	 * 设置主标题以及两个按钮的监听
	 */
	private void initTopView() {
		setTopTitle(getIntent().getStringExtra("title"));
		/* 设置左边一个按钮 */
		initLeftButton(1);
		this.setOnLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 设置点击事情为返回退出
				Tools.onBack(MorningNightListActivity.this);
			}
		});

	}

	private void initView() {

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// Only pull-down from the top is enabled, so there is a refresh gesture but no load-more
		// gesture.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new onrefresh());
		listView = mPullToRefreshListView.getRefreshableView();

		gallery = new TextPointGallery(this);
		gallery.setGalleryOnItemSelectListener(new gallerOnItemSelectListener());

		/* 访问晚报信息的话将overtext隐藏 */
		if (getIntent().getBooleanExtra("isNotice", false)) {
			gallery.setOverTextVisable(View.GONE);
		}

		mAdapter = new MorningActivityListAdapter(this, arrlist);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		listView.addHeaderView(gallery);
		listView.setAdapter(mAdapter);
		listView.setDividerHeight(0);
		loadingText = (TextView) findViewById(R.id.loading_text_);
		listView.setOnItemClickListener(this);
		// The list stays hidden until the first onPostExecute shows it, so the loading text is all
		// the user sees at first.
		listView.setVisibility(View.GONE);
	}

	/**
	 * 顶部广告的点击事件
	 */
	private void addOnItemClick() {

		// Registered only from onPostExecute, after bean or bean2 has been loaded.
		gallery.setGalleryOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				gotoNewContent();
			}
		});
	}

	private void gotoNewContent(MorningNightListbean item) {
		int categoryId;

		categoryId = item.getArticletype();

		/************************ 根据栏目分辨做出不同跳转 ***********************************/
		Intent intent = new Intent();
		// Type 11 reopens this activity in notice mode with the item's newsid as timenewsid. That
		// branch exists only here, not in the row handler.
		switch (categoryId) {
		/* 图片列表页 */
		case 10:
			intent.setClass(MorningNightListActivity.this,
					PicturesContentActivity.class);
			// The picture screen gets the title under "id" here, while row taps pass connectid
			// under that key.
			intent.putExtra("id", item.getCellphonetlilte());
			intent.putExtra("newsid", item.getNewsid());
			startActivity(intent);
			break;

		/*************** 直播间列表页 ***********************/
		case 5:
			intent.setClass(MorningNightListActivity.this,
					LiveFragmentAcitivity.class);
			intent.putExtra("title", item.getCellphonetlilte());
			intent.putExtra("liveid", item.getNewsid());
			startActivity(intent);
			break;
		/* 晨晚报 */
		case 11:
			/* 通过晨报id查看晨报List数据 */
			intent.setClass(MorningNightListActivity.this,
					MorningNightListActivity.class);
			intent.putExtra("title", item.getCellphonetlilte());
			intent.putExtra("timenewsid", item.getNewsid());
			intent.putExtra("isNotice", true);
			startActivity(intent);
			break;
		/* 视频栏目详细信息 */
		case 9:
			intent.setClass(this, ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsid());
			intent.putExtra("Title", item.getCellphonetlilte());
			intent.putExtra("connectid", item.getConnectid());
			intent.putExtra("articletype", item.getArticletype());
			intent.putExtra("Video1", "video1");
			intent.putExtra("V", "video");
			intent.putExtra("id", item.getConnectid());
			intent.putExtra("pic", item.getBreviaryimges());
			startActivity(intent);
			break;
		/* 其他类型进入内容详情页 */
		default:
			intent.setClass(this, ContentsFragmentActivity.class);
			intent.putExtra("NewsId", item.getNewsid());
			intent.putExtra("Title", item.getCellphonetlilte());
			intent.putExtra("connectid", "0");
			intent.putExtra("articletype", item.getArticletype());
			intent.putExtra("pic", item.getBreviaryimges());
			startActivity(intent);
			break;
		}
		/************************ 根据栏目分辨做出不同跳转 ***********************************/
	}

	/**
	 * 顶部广告跳转 有的话跳入内容详情页
	 */
	public void gotoNewContent() {

		MorningNightListbean item = new MorningNightListbean();
		// When the header's target id is the string "0", nothing happens. This covers a header
		// image that has no linked article.
		if (getIntent().getBooleanExtra("isNotice", false)) {
			// 访问晚报顶部广告的链接
			if (!bean2.getImgtonewsid().equals("0")) {

				item.setArticletype(bean2.getImgtonewstype());
				item.setBreviaryimges(bean2.getProjectimage());// 缩略图地址
				item.setCellphonetlilte(bean2.getImgtonewstitle());// title
				item.setNewsid(bean2.getImgtonewsid());

				gotoNewContent(item);

			}
		} else {
			// 访问晨报顶部广告的链接
			if (!bean.getImgtonewsid().equals("0")) {

				item.setArticletype(bean.getImgtonewstype());
				item.setBreviaryimges(bean.getTimenewsimgurl());// 缩略图地址
				item.setCellphonetlilte(bean.getImgtonewstitle());// title
				item.setNewsid(bean.getImgtonewsid());

				gotoNewContent(item);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 counts the gallery header row. getItemAtPosition resolves it through the list's own
		// adapter, not mAdapter, so no offset needs subtracting.
		MorningNightListbean item = (MorningNightListbean) arg0
				.getItemAtPosition(arg2);
		// 阅读点击以后在数据库中标记为已读
		DBManager.upDateRead(Integer.parseInt(item.getNewsid()));

		gotoNewContentbyCagegryID(item);
		// Redraws the rows after the read mark has been written.
		mAdapter.notifyDataSetChanged();
	}

	private void gotoNewContentbyCagegryID(MorningNightListbean item) {

		int categoryId;

		categoryId = item.getArticletype();

		/************************ 根据栏目分辨做出不同跳转 ***********************************/
		Intent intent = new Intent();

		// 走跳转链接跳转
		if (item.getLinkurl()!=null&&!item.getLinkurl().equals("")) {
			intent.setClass(MorningNightListActivity.this, WebActivity.class);
			intent.putExtra("url", item.getLinkurl());
			startActivity(intent);
			return;
		} else {
			// 走普通跳转
			switch (categoryId) {
			/* 视频栏目详细信息 */
			case 9:
				intent.setClass(this, ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsid());
				intent.putExtra("Title", item.getCellphonetlilte());
				intent.putExtra("connectid", item.getConnectid());
				intent.putExtra("articletype", item.getArticletype());
				intent.putExtra("Video1", "video1");
				intent.putExtra("V", "video");
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("pic", item.getBreviaryimges());
				startActivity(intent);
				break;

			/*************** 直播间列表页 ***********************/
			case 5:
				intent.setClass(MorningNightListActivity.this,
						LiveFragmentAcitivity.class);
				intent.putExtra("title", item.getCellphonetlilte());
				// Unlike the header path, row taps always pass liveid "0".
				intent.putExtra("liveid", "0");
				startActivity(intent);
				break;
			/* 图片列表页 */
			case 10:
				intent.setClass(MorningNightListActivity.this,
						PicturesContentActivity.class);
				intent.putExtra("id", item.getConnectid());
				intent.putExtra("newsid", item.getNewsid());
				startActivity(intent);
				break;

			/* 其他类型进入内容详情页 */
			default:
				intent.setClass(MorningNightListActivity.this,
						ContentsFragmentActivity.class);
				intent.putExtra("NewsId", item.getNewsid());
				intent.putExtra("Title", item.getCellphonetlilte());
				intent.putExtra("connectid", "0");
				// The default branch sends articletype as a String and sends no pic extra, which
				// differs from the header path's default.
				intent.putExtra("articletype", item.getArticletype() + "");
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 下拉刷新类
	 */
	private class onrefresh implements
			PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A refresh reuses the same timenewsid, so it reloads the same issue rather than
			// paging.
			new MyAsyTask().execute(getIntent().getExtras().getString(
					"timenewsid"));
		}
	}

	/************************************************* 进度条 *****************************************************************/
	private class MyAsyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Created fresh for each execution. It collects rows away from arrlist, which the adapter
		 * is reading on the UI thread.
		 */
		private ArrayList<MorningNightListbean> loaded = new ArrayList<MorningNightListbean>();

		@Override
		protected void onPreExecute() {
			// The loading text appears only when nothing is listed yet. During a pull refresh the
			// old rows stay visible until onPostExecute replaces them.
			if (arrlist == null || arrlist.isEmpty()) {
				loadingText.setText("数据加载中。。");
				loadingText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			ArrayList<MorningNightListTitleBean> list = null;

			// 访问晚报list
			if (getIntent().getBooleanExtra("isNotice", false)) {
				// The notice URL is built from both timenewsid and the separate NewsId extra.
				bean2 = Parse.ParseProject(HttpTookit.doGet(UrlAddr
						.getNoticeList(arg0[0], getIntent().getExtras()
								.getString("NewsId")), true));
				if (bean2 != null && bean2.getColumn() != null) {
					list = bean2.getColumn();
				}
			// 访问晨报list
			} else {
				bean = Parse.ParseMorningNightList(HttpTookit.doGet(
						UrlAddr.getMorningNightList(arg0[0]), true));
				if (bean != null && bean.getColumn() != null) {
					list = bean.getColumn();
				}
			}

			// doInBackground runs off the UI thread, so rows are collected in a separate list and
			// copied into arrlist, the list the adapter holds, in onPostExecute.
			// A failed request or a reply without a column list leaves arrlist empty, so the
			// screen shows an empty list rather than the old rows.
			if (list != null) {
				// 将newslist中的columnid和columnname赋值到每个newslist中
				for (int i = 0; i < list.size(); i++) {
					// This local bean shadows the field bean. The field is not changed inside this
					// loop.
					MorningNightListTitleBean bean = list.get(i);
					ArrayList<MorningNightListbean> tem = bean.getNews();
					for (int j = 0; j < tem.size(); j++) {
						// Each article gets its column's id and name. For example, columns with 3
						// and 2 articles give 5 rows in loaded, kept in column order.
						tem.get(j).setColumnid(bean.getColumnid());
						tem.get(j).setColumnname(bean.getColumnname());
					}
					loaded.addAll(tem);
				}
				// Every downloaded id is recorded in the database before the rows are shown.
				DBManager.insertNewsIdClickS(loaded);
				// The String result is always null and onPostExecute does not read it.
				return null;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {

			loadingText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The list is cleared and refilled in place, because the adapter holds this same
			// instance and reassigning arrlist would leave the adapter showing the old list.
			arrlist.clear();
			arrlist.addAll(loaded);
			mAdapter.notifyDataSetChanged();
			// Ends the pull indicator, whether this run came from a refresh or from onCreate.
			mPullToRefreshListView.onRefreshComplete();

			if (getIntent().getBooleanExtra("isNotice", false) && bean2 != null) {
				gallery.setGalleryAdapter(new GalleryAdapter(bean2
						.getProjectimage()));
				// The tab prefix indents the notes shown under the image.
				gallery.setBelowText("\t" + bean2.getNotes());
				// 宣传语另外增加了说明文字 所以overtext隐藏
				gallery.setOverTextVisable(View.GONE);
				addOnItemClick();
			} else if (bean != null) {
				gallery.setGalleryAdapter(new GalleryAdapter(bean
						.getTimenewsimgurl()));
				addOnItemClick();
			} else {
				// In notice mode bean is never assigned, so a failed notice load also ends up
				// here. Once removed, the header is not added back by later refreshes.
				listView.removeHeaderView(gallery);
			}
		}
	}

	/**
	 * 捕捉滑动的监听
	 */
	private class gallerOnItemSelectListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Applies only to the first (and only) image in the non-notice feed.
			if (arg2 == 0 && !getIntent().getBooleanExtra("isNotice", false)) {
				try {
					gallery.setText(bean.getImgtonewstitle());
					// All digits are stripped from timenewslilte, so "Edition 12" becomes "Edition
					// ". The formatted newstime is then added on a second line.
					gallery.setDataText(bean
							.getTimenewslilte()
							.replaceAll("\\d", "")
							+ "\n"
							+ Tools.StrCalender(bean.getNewstime(), 0));
				} catch (Exception e) {
					// Any exception here, such as from a null field in bean, is printed and leaves
					// the gallery texts unchanged.
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	private class GalleryAdapter extends BaseAdapter {
		private String imageurl;

		public GalleryAdapter(String imageurl) {
			this.imageurl = imageurl;
		}

		/* 没有图片地址时不展示广告图 */
		@Override
		public int getCount() {
			// A null or empty URL gives a count of 0, so the header shows no image. Otherwise
			// exactly one image is shown.
			if (imageurl != null && !imageurl.equals("")) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return imageurl;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call and convertView is ignored. This is cheap because
			// the count is at most 1.
			AsyncImageView iv = new AsyncImageView(MorningNightListActivity.this);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(lp);

			// Shows the gallery_pic_d drawable as the image's default.
			iv.setParams(R.drawable.gallery_pic_d, 1,
					0, 0);
			iv.load(imageurl, false);
			return iv;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same exit path as the top-left button.
		Tools.onBack(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume to Umeng analytics. It is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
