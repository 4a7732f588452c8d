/*
 * Shows the paged comment list for one news item and posts new comments to it, taking the item id
 * from the host activity. Each page is fetched on a fresh DiscussThread worker thread. The result
 * is posted back to the handler so the shared list changes only on the UI thread. Numeric handler
 * messages then switch the status text, the submit dialog and the pull-to-refresh state. A
 * successful CommonThread post reloads page 1 through the same fetch path.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.BaoliaoDiscussBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.member.activity.FriendDetailActivity;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.LoadingDialog;
import com.seltavio.android.views.MyPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaoliaoDisscussListFragment extends Fragment {
	private View fragmentView = null;
	private TextView tv;
	private ListView mListView;
	DisplayImageOptions options;
	ArrayList<BaoliaoDiscussBean> list = new ArrayList<BaoliaoDiscussBean>();
	private DissCussBaseAdapte mAdapte;
	private PullToRefreshListView mPullToRefreshListView;
	private int mPageSize = 10;
	/**
	 * One-based page number shared by every fetch; pull-up raises it and a page that comes back
	 * null lowers it again.
	 */
	private int mPageIndex = 1;
	private MyPopupWindow popupWindow;
	private String headid = "0";
	private String userid = "0";
	private OpensFragmentActivity mActivity;
	private String newsID;
	private EditText et;

	/**
	 * Handles the popup's two buttons: btn1 closes the popup and asks the host activity to add a
	 * reply to headid, and btn2 opens the friend page for userid.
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
				Intent intent = new Intent(getActivity(),
						FriendDetailActivity.class);
				intent.putExtra("userid", userid );
				startActivity(intent);
			}
				break;

			default:
				break;
			}
		}
	};
	// -1 无数据，0 加载中，1 刷新列表，2/3 显示/关闭提交对话框，4 结束刷新
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				tv.setVisibility(View.VISIBLE);
				// With a network, an empty list means there are no comments; without one, the
				// fetch failed and the text asks the user to pull down again.
				if (Shanxi_Application.getApplication().checkNetwork())
					tv.setText("暂无评论");
				else
					tv.setText("评论获取失败，下拉重新获取");
				// Chains to 4 so the refresh indicator and any submit dialog are closed as well.
				handler.sendEmptyMessage(4);
				break;
			case 0:
				tv.setVisibility(View.VISIBLE);
				tv.setText("数据正在加载中");
				break;
			case 1:
				mAdapte.notifyDataSetChanged();
				tv.setVisibility(View.GONE);
				handler.sendEmptyMessage(4);
				break;
			case 2:
				Dialog.show();
				Dialog.setShowMsg("提交中..");
				break;
			case 3:
				Dialog.dismiss();
				break;
			case 4:
				// After a successful submit nothing sends 3, so the refetch that follows ends here
				// and this closes the dialog.
				if(Dialog.isShowing()){
					Dialog.dismiss();
				}
				mPullToRefreshListView.onRefreshComplete();
			// Falls through into default, which only breaks.
			default:
				break;
			}
		}
	};
	private LoadingDialog Dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same placeholder while loading, for an empty URI and on failure, caches in
		// memory and on disk, and rounds corners with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic_d)
				.showImageForEmptyUri(R.drawable.list_pic_d)
				.showImageOnFail(R.drawable.list_pic_d).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();

		// The cast requires the host to be an OpensFragmentActivity.
		newsID = ((OpensFragmentActivity) getActivity()).mNewsId;
		Dialog = new LoadingDialog(getActivity(),R.style.moreDialogNoAnimation);
		// The first page is requested before the view exists; its result comes back later through
		// the handler.
		new DiscussThread().start();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs before super and relies on fragmentView, which onCreateView sets earlier in the
		// lifecycle.
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (OpensFragmentActivity) activity;
	}

	public void start() {
		// Does nothing until initView has built the list.
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setRefreshing();
		}
	}

	private View findViewById(int id) {
		return this.fragmentView.findViewById(id);
	}

	// 初始化控件
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.new_fragment_list);
		// BOTH enables pull-down and pull-up, which map to the two methods of onrefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new onrefreshListener());
		mListView = mPullToRefreshListView.getRefreshableView();
		// A colour of 0 is fully transparent, so tapped rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(new OnDisscusListener());
		mAdapte = new DissCussBaseAdapte();
		mListView.setAdapter(mAdapte);
		tv = (TextView) findViewById(R.id.loading_text_);
		Button btn = (Button) findViewById(R.id.et_submit);
		et = (EditText) findViewById(R.id.content_bottom_edit_text);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; whitespace is still submitted. The
				// thread keeps its own copy of the text, so the field can be cleared right away.
				if (et.getText().toString().equals("")) {
					Shanxi_Application.getApplication().ShowToast("当输入内容为空");
				} else {
					new CommonThread(et.getText().toString()).start();
					et.setText("");
				}
			};
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		this.fragmentView = inflater.inflate(R.layout.discuss_layout,
				container, false);
		return this.fragmentView;
	}

	// 下拉刷新、上拉加载更多
	private class onrefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Resetting to page 1 makes the posted runnable replace the list instead of appending
			// to it.
			mPageIndex = 1;
			new DiscussThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPageIndex++;
			new DiscussThread().start();
		}

	}

	// 获取评论
	private class DiscussThread extends Thread {
		public void run() {
			// The loading text appears only when nothing is listed yet, so refreshes keep the
			// current rows visible.
			if (list.size() == 0)
				handler.sendEmptyMessage(0);
			// Network access and parsing run on this worker thread; beans is null when the request
			// or parse yields nothing.
			final ArrayList<BaoliaoDiscussBean> beans = Parse
					.ParseBaoLiaoDiscuss(HttpTookit.doGet(
							UrlAddr.getBaoliaoList(newsID, mPageIndex,
									mPageSize), true));
			// The list is changed on the UI thread, where the adapter reads it.
			handler.post(new Runnable() {
			public void run() {
			// Example: on page 1 the list is cleared and refilled. If page 3 returns null, the
			// index drops back to 2, so the next pull-up asks for page 3 again.
			if (mPageIndex == 1) {
				list.clear();
				if (beans != null) {
					list.addAll(beans);
				}
			} else {
				if (beans != null) {
					list.addAll(beans);
				}else{
					mPageIndex--;
				}
			}

			// Either outcome ends in message 4, which stops the refresh animation.
			if (list.size() != 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(-1);
			}
			}
			});
		}
	}

	// 适配器

	private class DissCussBaseAdapte extends BaseAdapter {
		/**
		 * Initialised when the adapter is built in initView, after the fragment is attached to its
		 * activity.
		 */
		private LayoutInflater inflater = getActivity().getLayoutInflater();

		public int getCount() {
			return list.size();
		}

		public BaoliaoDiscussBean getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final BaoliaoDiscussBean bean = getItem(position);
			// Child views are looked up only when a row is inflated and are kept in the tag for
			// recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.discuss_list_layout,
						null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.second_layout);
				holder.title_tag = (TextView) convertView
						.findViewById(R.id.title_tag);
				holder.title = (TextView) convertView
						.findViewById(R.id.title_text);
				holder.content = (TextView) convertView
						.findViewById(R.id.content_text);
				holder.member_logo = (ImageView) convertView
						.findViewById(R.id.discuss_logo);
				holder.number = (TextView) convertView
						.findViewById(R.id.discuss_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row shows the same header text and hides second_layout, set on each bind
			// because rows are reused.
			holder.title_tag.setVisibility(View.VISIBLE);
			holder.title_tag.setText("全部评论");
			holder.layout.setVisibility(View.GONE);
			// The loader is picked from the application's network-type flag, and the listener
			// fades in each image URI the first time it loads.
			Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork()).displayImage(bean.portrait,
					holder.member_logo, options, new AnimateFirstDisplayListener());
			holder.title.setText(bean.replyusername);
			holder.content.setText(bean.replycontent);
			holder.number.setText(bean.replytime);
			// A new listener is set on each bind so a recycled row opens the user of its current
			// bean.
			holder.member_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							FriendDetailActivity.class);
					intent.putExtra("userid", bean.userid);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView member_logo;
		TextView title, content, number;
		LinearLayout layout;
		TextView title_tag;
	}

	// listView的点击事件
	private class OnDisscusListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(
				AdapterView<?> parent, View view,
				int position, long id) {
			// getItemAtPosition goes through the ListView's own adapter, which lets positions line
			// up with rows when the pull-to-refresh view has added header rows.
			BaoliaoDiscussBean item = (BaoliaoDiscussBean) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(),
					FriendDetailActivity.class);
			intent.putExtra("userid", item.userid);
			startActivity(intent);
		}

	}

	public boolean isShow() {
		// Reports false when no popup has been created.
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

	// 提交
	private class CommonThread extends Thread {
		private String comment;
		/**
		 * Guest values are sent unless a logged-in user is found; this field is separate from the
		 * fragment's userid.
		 */
		private String userid = "0";
		private String username = "游客";

		public CommonThread(String comment) {
			this.comment = comment;
		}

		public void run() {
			// The dialog is shown through the handler because this runs off the UI thread.
			handler.sendEmptyMessage(2);
			if (Shanxi_Application.getApplication().getmLoginBean() != null) {
				userid = Shanxi_Application.getApplication().getmLoginBean()
						.getUserid();
				username = Shanxi_Application.getApplication().getmLoginBean()
						.getUserName();
			}
			// 报料的评论和列表一样走 set.source.reply / get.source.reply
			String address = UrlAddr.setBaolistDiscuss(newsID, userid, username, comment);
			MsgBean mb = Parse.ParseRegister(HttpTookit.doGet(address, true));
			if (mb != null) {
				// A state of 1 counts as success; any other state shows the server's message.
				if (mb.getState() == 1) {
					Shanxi_Application.getApplication().ShowToast(
							"评论提交成功,刷新数据");
					// On success the dialog stays open; the page-1 refetch closes it through
					// message 4.
					mPageIndex = 1;
					new DiscussThread().start();
				} else{
					Shanxi_Application.getApplication().ShowToast(mb.getMsg());
					// Failure paths close the dialog directly because no refetch follows.
					handler.sendEmptyMessage(3);
				}
			} else {
				Shanxi_Application.getApplication().ShowToast("评论提交失败");
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the shared URI list makes images fade in again the next time the fragment is
		// shown.
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the list is shared by every instance and is safe when load
		 * callbacks add to it from different threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and records the
				// URI. Later loads of that URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
