/*
 * Shows the comments of the article opened in the host ContentsFragmentActivity, fetching them on
 * a background DiscussThread and posting results to handler, which is the only place list and the
 * adapter change on the main thread. onActivityCreated, pull-down and start() reload page 1, while
 * pull-up raises mPageIndex and appends the next page. Tapping a comment block stores headid and
 * userid and shows the popup; its buttons pass headid to the activity's AddReply or open that
 * user's profile. tv is both the status text and a liveness flag: onDestroyView nulls it so late
 * messages are dropped.
 */
package com.fenvatro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.DiscussBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.member.activity.FriendDetailActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.MyPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 文章的评论页（ContentsFragmentActivity 的第二页）：get.discuss.list，第一页先取热门评论再取全部评论。
 * 评论的输入框在 ContentsFragmentActivity 底部；点评论弹出"回复/用户"，回复交给 activity.AddReply。
 */
public class DisscussListFragment extends Fragment {
	/**
	 * Filled in onCreateView; the private findViewById reads from it, so initView can only run
	 * after the view is inflated.
	 */
	private View fragmentView = null;
	private TextView tv;
	private ListView mListView;
	DisplayImageOptions options;
	/**
	 * Backing data of mAdapte; DiscussThread only reads its size, every change happens in handler.
	 */
	ArrayList<DiscussBean> list = new ArrayList<DiscussBean>();
	private DissCussBaseAdapte mAdapte;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Used for both the hot and the full request, so page 1 can hold up to 20 rows.
	 */
	private int mPageSize = 10;
	/**
	 * Page of the latest request: reset to 1 on every reload, raised on pull-up, and lowered again
	 * when a later page fails.
	 */
	private int mPageIndex = 1;
	private MyPopupWindow popupWindow;
	/**
	 * headid and userid are written by LayoutOnClickListener just before the popup shows and read
	 * by PopupWindowListenr; they stay "0" until a row is tapped.
	 */
	private String headid = "0";
	private String userid = "0";
	private ContentsFragmentActivity mActivity;
	private int newsID;

	/**
	 * Both buttons close the popup first, so it does not stay over the list while the reply input
	 * or the profile screen opens.
	 */
	private View.OnClickListener PopupWindowListenr = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn1:
				dissmis();
				mActivity.AddReply(headid);
				break;
			case R.id.btn2: {
				dissmis();
				Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
				intent.putExtra("userid", userid);
				startActivity(intent);
			}
				break;

			default:
				break;
			}
		}
	};
	// -1 无数据，0 加载中，1 刷新列表（obj 为新数据），4 结束刷新
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 页面已销毁
			if (tv == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				list.clear();
				mAdapte.notifyDataSetChanged();
				tv.setVisibility(View.VISIBLE);
				if (Shanxi_Application.getApplication().checkNetwork())
					tv.setText("暂无评论");
				else
					tv.setText("评论获取失败，下拉重新获取");
				// Message 4 is sent even when there is nothing to show, so the pull indicator
				// always stops; the network check only picks which text appears.
				handler.sendEmptyMessage(4);
				break;
			case 0:
				tv.setVisibility(View.VISIBLE);
				tv.setText("数据正在加载中");
				break;
			case 1: {
				// 列表只在主线程改动；arg1 为 1 表示第一页，替换原有数据
				@SuppressWarnings("unchecked")
				ArrayList<DiscussBean> result = (ArrayList<DiscussBean>) msg.obj;
				if (msg.arg1 == 1) {
					// A page-1 result replaces rows, so a reload after posting a comment never
					// shows duplicates.
					list.clear();
				}
				list.addAll(result);
				mAdapte.notifyDataSetChanged();
				tv.setVisibility(View.GONE);
				// Ends the refresh only after the rows are in, so the indicator hides once the new
				// data is visible.
				handler.sendEmptyMessage(4);
			}
				break;
			case 4:
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic_d)
				.showImageForEmptyUri(R.drawable.list_pic_d)
				.showImageOnFail(R.drawable.list_pic_d).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		// 非数字的文章号按 0 处理（同 DisscussListActivity）
		try {
			// mActivity is assigned in onAttach, which runs before onCreate, so it is set here.
			newsID = Integer.parseInt(mActivity.mNewsId);
		} catch (Exception e) {
			newsID = 0;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ContentsFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.fragmentView = inflater.inflate(R.layout.discuss_layout,
				container, false);
		return this.fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views and mAdapte must exist before the first DiscussThread starts, because every
		// handler message touches tv, mAdapte or mPullToRefreshListView.
		initView();
		super.onActivityCreated(savedInstanceState);
		mPageIndex = 1;
		new DiscussThread(mPageIndex).start();
	}

	/**
	 * 重新加载第一页（发表评论成功后由 ContentsFragmentActivity 调用）。
	 */
	public void start() {
		// 视图建好之前调用不做处理。不用 setRefreshing()：上拉过之后它会回调上拉加载，而不是重载第一页
		if (mPullToRefreshListView != null) {
			mPageIndex = 1;
			new DiscussThread(mPageIndex).start();
		}
	}

	private View findViewById(int id) {
		return this.fragmentView.findViewById(id);
	}

	// 初始化控件
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page) in onrefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new onrefreshListener());
		mListView = mPullToRefreshListView.getRefreshableView();
		// A transparent selector removes the row highlight; taps are handled by the blocks inside
		// each row instead.
		mListView.setSelector(new ColorDrawable(0));
		mAdapte = new DissCussBaseAdapte();
		mListView.setAdapter(mAdapte);
		tv = (TextView) findViewById(R.id.loading_text_);
		popupWindow = new MyPopupWindow(getActivity());
		popupWindow.setonClickListener(PopupWindowListenr);
	}

	// 下拉刷新、上拉加载更多
	private class onrefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPageIndex = 1;
			new DiscussThread(mPageIndex).start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The thread takes the raised value; if that page fails it lowers mPageIndex back, so
			// the next pull-up asks for the same page.
			mPageIndex++;
			new DiscussThread(mPageIndex).start();
		}

	}

	// 获取评论
	private class DiscussThread extends Thread {
		private int page;

		public DiscussThread(int page) {
			this.page = page;
		}

		/**
		 * 第一页：热门评论("1")在前，全部评论("0")在后，替换列表；以后各页只取全部评论并追加。
		 * 结果交给 handler 在主线程写入列表。
		 */
		public void run() {
			// The loading text only appears over an empty list, so a pull-up below existing rows
			// does not cover them.
			if (list.size() == 0)
				handler.sendEmptyMessage(0);
			// Example: page 1 with 3 hot and 10 ordinary comments yields 13 rows, hot ones first,
			// which the adapter's headers rely on.
			ArrayList<DiscussBean> result = new ArrayList<DiscussBean>();
			if (page == 1) {
				ArrayList<DiscussBean> listTop = Parse.ParseDiscuss(HttpTookit.doGet(
						UrlAddr.getDiscuss(newsID, "1", page, mPageSize), true));
				if (listTop != null)
					result.addAll(listTop);
			}
			ArrayList<DiscussBean> listAll = Parse.ParseDiscuss(HttpTookit.doGet(
					UrlAddr.getDiscuss(newsID, "0", page, mPageSize), true));
			if (listAll != null) {
				result.addAll(listAll);
			} else if (page != 1) {
				// 后续页失败，下次上拉重取这一页
				mPageIndex--;
			}

			// An empty page 1 goes to -1 and clears the list; an empty or failed later page still
			// goes through 1 with arg1 0, appending nothing but ending the refresh.
			if (page == 1 && result.size() == 0) {
				handler.sendEmptyMessage(-1);
			} else {
				handler.sendMessage(handler.obtainMessage(1, page == 1 ? 1 : 0, 0, result));
			}
		}
	}

	private class LayoutOnClickListener implements View.OnClickListener {
		private DiscussBean bean;

		public LayoutOnClickListener(DiscussBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 下方一块是本条回复
			case R.id.second_layout:
				headid = bean.getCommentid();
				userid = bean.getUserid();
				break;
			// 上方一块：普通评论是其本身，回复则是被引用的原评论
			case R.id.first_layout:
				if (bean.parentcomment == null) {
					headid = bean.getCommentid();
					userid = bean.getUserid();
				} else {
					headid = bean.parentcomment.getCommentid();
					userid = bean.parentcomment.getUserid();
				}
				break;
			}
			// The popup is centred on the tapped block and its bottom lands a third of the way
			// down it: for a 90 px block and a 60 px popup, yoff is -60 - 60 = -120, so the bottom
			// is at block bottom - 120 + 60 = block top + 30.
			popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getWidth() / 2,
					(-v.getHeight() * 2 / 3) - popupWindow.getHeight());
		}
	}

	// 适配器
	private class DissCussBaseAdapte extends BaseAdapter {
		/**
		 * Taken from the host activity when initView builds the adapter, while the fragment is
		 * attached.
		 */
		private LayoutInflater inflater = getActivity().getLayoutInflater();

		public int getCount() {
			return list.size();
		}

		public DiscussBean getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			DiscussBean bean = getItem(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.discuss_list_layout, null);
				holder.first_layout = convertView.findViewById(R.id.first_layout);
				holder.second_layout = convertView.findViewById(R.id.second_layout);
				holder.title_tag = (TextView) convertView.findViewById(R.id.title_tag);
				holder.title = (TextView) convertView.findViewById(R.id.title_text);
				holder.content = (TextView) convertView.findViewById(R.id.content_text);
				holder.member_logo = (ImageView) convertView.findViewById(R.id.discuss_logo);
				holder.number = (TextView) convertView.findViewById(R.id.discuss_number);
				holder.title2 = (TextView) convertView.findViewById(R.id.title_text1);
				holder.content2 = (TextView) convertView.findViewById(R.id.content_text1);
				holder.member_logo2 = (ImageView) convertView.findViewById(R.id.discuss_logo1);
				holder.number2 = (TextView) convertView.findViewById(R.id.discuss_number1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new listener on each bind, because recycled rows must answer for the comment now
			// shown, not the one they were created for.
			LayoutOnClickListener listener = new LayoutOnClickListener(bean);
			holder.first_layout.setOnClickListener(listener);
			holder.second_layout.setOnClickListener(listener);
			// 分组标题：第一行，以及热门/全部交界处
			boolean tag = bean.isIshot();
			// Header rows appear at position 0 and wherever isIshot changes: for hot, hot, all,
			// all they show at 0 ("热门评论") and at 2 ("全部评论").
			if (position == 0 || getItem(position - 1).isIshot() != tag) {
				holder.title_tag.setVisibility(View.VISIBLE);
				holder.title_tag.setText(tag ? "热门评论" : "全部评论");
			} else {
				holder.title_tag.setVisibility(View.GONE);
			}
			// 回复：上方显示被回复的原评论，下方显示回复本身
			if (bean.parentcomment == null) {
				holder.second_layout.setVisibility(View.GONE);
				setText(holder.member_logo, holder.title, holder.content, holder.number, bean);
			} else {
				holder.second_layout.setVisibility(View.VISIBLE);
				setText(holder.member_logo, holder.title, holder.content, holder.number, bean.parentcomment);
				setText(holder.member_logo2, holder.title2, holder.content2, holder.number2, bean);
			}
			return convertView;
		}
	}

	/**
	 * Fills one comment block; getView calls it once for a plain comment and twice for a reply
	 * (quoted parent above, reply below).
	 */
	private void setText(ImageView logo, TextView name, TextView content, TextView time,
			final DiscussBean bean) {
		Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(
				bean.getPortrait(), logo, options, new AnimateFirstDisplayListener());
		name.setText(bean.getUsername());
		content.setText(bean.getComment());
		time.setText(bean.getDiscusstime());
		// 点头像查看该用户
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
				intent.putExtra("userid", bean.getUserid());
				startActivity(intent);
			}
		});
	}

	private class ViewHolder {
		View first_layout, second_layout;
		TextView title_tag;
		ImageView member_logo, member_logo2;
		TextView title, content, number;
		TextView title2, content2, number2;
	}

	public boolean isShow() {
		if (popupWindow != null) {
			return popupWindow.isShow();
		}
		return false;
	}

	public void dissmis() {
		if (popupWindow != null) {
			popupWindow.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		// Closing the popup here keeps it from outliving the list it was anchored to; nulling tv
		// then makes handler ignore later messages.
		dissmis();
		tv = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The set is static, so clearing it lets the next instance fade images in again.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and shared by all listeners, wrapped in a synchronized list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first display of a URI fades in; scrolling back to a cached image shows
				// it without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
