/*
 * Shows the morning and evening paper list: a worker thread fetches pages of ten papers, stores
 * each page through DBManager, and for page 1 moves today's papers into the MNPTOP header while
 * the rest fill a pull-to-refresh list. Results reach the views only through the handler, which
 * alone changes list_top and list_bottom: message 1 with arg1 equal to 1 replaces both, and any
 * other page number appends to list_bottom. Pull-down reloads page 1, pull-up asks for the next
 * page, and mPageIndex is stepped back when a later page comes back empty. Tapping a row passes
 * its id to DBManager and opens its detail list.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.MNPTOP;
import com.seltavio.android.views.PullToRefreshView;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * Takes PullToRefreshView header and footer callbacks and also sets its own
 * ScrollViewRefreshListener on the PullToRefreshListView; every one of these paths starts a new
 * PaperThread.
 */
public class MorningNightPaperFragment extends WithTopFragment implements  PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private View view;

	private PullToRefreshListView mPullToRefreshListView;
	private MorningNightPaperFragmentAdapter mAdapter_Bottom;
	/**
	 * Both lists are created in onCreate, not onCreateView, so they keep their rows when the view
	 * is rebuilt; onActivityCreated relies on this to skip the network load.
	 */
	private ArrayList<MorningNightPaperBean> list_top;
	private ArrayList<MorningNightPaperBean> list_bottom;
	private ListView bottomListView;
	private TextView noDateloadTip;
	private MNPTOP mMNPTOP;
	/**
	 * The 1-based page the next PaperThread will request; the gesture callbacks change it on the
	 * UI thread, and a worker decrements it after an empty later page.
	 */
	private int mPageIndex = 1;

	@Override
	protected boolean isInHome() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list_top = new ArrayList<MorningNightPaperBean>();
		list_bottom = new ArrayList<MorningNightPaperBean>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.morningpaper_layout, container, false);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listbottom);
	    mPullToRefreshListView.setOnRefreshListener(new ScrollViewRefreshListener());
		noDateloadTip = (TextView) view.findViewById(R.id.loading_text_);
		mAdapter_Bottom = new MorningNightPaperFragmentAdapter(getActivity(),
				list_bottom);
		mMNPTOP = new MNPTOP(getActivity());
		// AbsListView.LayoutParams are needed because MNPTOP becomes a ListView header; it fills
		// the width and wraps its height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mMNPTOP.setLayoutParams(lp);
		bottomListView = mPullToRefreshListView.getRefreshableView();
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh of ScrollViewRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		bottomListView.setDividerHeight(0);
		bottomListView.addHeaderView(mMNPTOP);
		bottomListView.setAdapter(mAdapter_Bottom);
		// A transparent ColorDrawable as selector lets the per-row backgrounds chosen in getView
		// show on press.
		bottomListView.setSelector(new ColorDrawable(0));
		bottomListView.setOnItemClickListener(new ListViewOnClickListener());
		// The inflated layout is not returned here; onActivityCreated passes it to setBaseContent.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private class ListViewOnClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// getItemAtPosition resolves the position through the header wrapper, and a header
			// added with addHeaderView(View) has null data, so a tap on MNPTOP is skipped by the
			// null check.
			MorningNightPaperBean temp = (MorningNightPaperBean) parent
					.getItemAtPosition(position);
			if (temp != null) {
				DBManager.updatamorningnightpaper(temp.getTimenewsid());
				Intent it = new Intent(getActivity(),
						MorningNightListActivity.class);
				it.putExtra("timenewsid", String.valueOf(temp.getTimenewsid()));
				it.putExtra("title", temp.getTimenewslilte());
				startActivity(it);
			}
		}
	}

	@Override
	protected boolean isGetFragmentManager() {
		return false;
	}

	@Override
	protected boolean isShowHeadButton() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// On menu close, model 2 and touch mode 1 are set again, the same values onResume applies.
		ShanxiFragmentActivity
				.setonCloseListener(new SlidingMenu.OnCloseListener() {

					@Override
					public void onClose() {
						ShanxiFragmentActivity.setModel(2);
						ShanxiFragmentActivity.setTouchModle(1);

					}
				});
		setBaseContent(view);
		initTopView();
		if (list_bottom.size() == 0) {
			noDateloadTip.setVisibility(View.VISIBLE);
			noDateloadTip.setText("数据加载中。。");
			bottomListView.setVisibility(View.GONE);
			// With no cached rows, the list stays hidden behind the loading tip until the thread
			// posts 1 or -1. Otherwise the rows kept in the fields after the view is recreated are
			// shown at once, handed to message 1 as page 1 so the new header is filled too.
			new PaperThread().start();
		} else {
			// Copies are sent because message 1 clears list_top and list_bottom before adding;
			// passing the fields themselves would empty the source before addAll reads it.
			handler.sendMessage(handler.obtainMessage(1, 1, 0, new Object[] {
					new ArrayList<MorningNightPaperBean>(list_top),
					new ArrayList<MorningNightPaperBean>(list_bottom) }));
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initTopView() {
		setTopTitle("秦早晚报");
	}

	@Override
	public void onResume() {
		super.onResume();
		ShanxiFragmentActivity.setModel(2);
		ShanxiFragmentActivity.setTouchModle(1);
		// Rebinding on return makes getView query DBManager again, so a row opened from the detail
		// screen is shown with its new marker state.
		mAdapter_Bottom.notifyDataSetChanged();
	}

	/**
	 * Runs on the UI thread: 1 carries a page (arg1 is the page number, obj holds the header list
	 * and the row list), -1 means page 1 was empty, and -2 means a later page was empty; each ends
	 * the refresh spinner.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Object[] lists = (Object[]) msg.obj;
				// Only page 1 replaces the header and rows; for example, after page 1 with 8 rows,
				// page 2 with 10 rows leaves list_bottom with 18.
				if (msg.arg1 == 1) {
					list_top.clear();
					list_top.addAll((ArrayList<MorningNightPaperBean>) lists[0]);
					list_bottom.clear();
					mMNPTOP.removeAllView();
					mMNPTOP.setDataSource(list_top);
				}
				list_bottom.addAll((ArrayList<MorningNightPaperBean>) lists[1]);
				noDateloadTip.setVisibility(View.GONE);
				mAdapter_Bottom.notifyDataSetChanged(list_bottom);
				bottomListView.setVisibility(View.VISIBLE);
				mPullToRefreshListView.onRefreshComplete();
				break;

			case -1:
				// The list is shown with the empty tip, so rows already loaded stay visible.
				bottomListView.setVisibility(View.VISIBLE);
				noDateloadTip.setVisibility(View.VISIBLE);
				noDateloadTip.setText("暂无数据");
				mPullToRefreshListView.onRefreshComplete();
				break;
			case -2:
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * This adapter binds list_bottom by reference, so changes made by handler message 1 reach it only
	 * once notifyDataSetChanged runs.
	 */
	private class MorningNightPaperFragmentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<MorningNightPaperBean> list;

		public MorningNightPaperFragmentAdapter(Context ctx) {
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MorningNightPaperFragmentAdapter(Context ctx,
				ArrayList<MorningNightPaperBean> list) {
			this(ctx);
			this.list = list;
		}

		@Override
		public int getCount() {
			// The count is read from the bound list, which the handler passes back as list_bottom
			// itself.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when page 1 replaces the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Views are recycled: a new row looks up its children once and keeps them in a
			// ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.morningnightpaper_list_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.text_left);
				holder.icon = (TextView) convertView.findViewById(R.id.new_tip);
				holder.tv2 = (TextView) convertView.findViewById(R.id.text_right);
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.text_block);
				holder.ll_bottom = (LinearLayout) convertView
						.findViewById(R.id.morning_bottom);
				holder.title = (TextView) convertView
						.findViewById(R.id.live_classify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MorningNightPaperBean mMorningNightPaperBean = list.get(position);
			// Any exception while filling the text is printed, and the row still gets its
			// background below.
			try {
				if (position == 0) {
					list.get(position).getNewstime().equals(Tools.ToDayToString());
				}
				holder.tv.setText(mMorningNightPaperBean.getNewstime()
						+ mMorningNightPaperBean.getTimenewslilte());
				// When DBManager.getmorningnightpaper returns true, the left drawable is cleared;
				// otherwise member_news is drawn beside the row.
				if(DBManager.getmorningnightpaper(mMorningNightPaperBean.getTimenewsid())){
					holder.icon.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							0,
							0);
				}else{
					holder.icon.setCompoundDrawablesWithIntrinsicBounds(
						    R.drawable.member_news ,
							0,
							0,
							0);
				}
				// Type 0 is labelled 08:00 and every other type 18:00.
				if (mMorningNightPaperBean.getTimenewstype() == 0) {
					holder.tv2.setText("08:00");
				} else {
					holder.tv2.setText("18:00");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Background by position: a single row gets the center style; with 3 rows, row 0 gets
			// top, row 1 middle and row 2 bottom.
			if (getCount() == 1) {
				convertView
						.setBackgroundResource(R.drawable.choiceness_list_center_item_bg);
			} else if (position == 0) {
				convertView
						.setBackgroundResource(R.drawable.choiceness_list_top_with_line_item_bg);
			} else if (position == getCount() - 1) {
				convertView
						.setBackgroundResource(R.drawable.choiceness_list_bottom_with_line_item_bg);
			} else {
				convertView
						.setBackgroundResource(R.drawable.choiceness_list_middle_with_line_item_bg);
			}

			return convertView;
		}

		/**
		 * Rebinds the adapter to the given list before refreshing; the handler passes list_bottom,
		 * the list already bound.
		 */
		public void notifyDataSetChanged(ArrayList<MorningNightPaperBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tv, tv2,title,icon;
			LinearLayout ll, ll_bottom;
		}
	}

	/**
	 * Fetches one page of ten papers for mPageIndex on a worker thread and splits page 1 into the
	 * header (today's papers) and the list. Handler message 1 puts both into the shown lists on the
	 * UI thread.
	 */
	private class PaperThread extends Thread {
		public void run() {
			ArrayList<MorningNightPaperBean> tem_list = new ArrayList<MorningNightPaperBean>();
			ArrayList<MorningNightPaperBean> top = new ArrayList<MorningNightPaperBean>();
			// The page is read once, so the request and the arg1 sent back use the same number
			// even if a gesture changes mPageIndex meanwhile.
			int page = mPageIndex;

			// Asks for 10 papers of type "2" on the snapshot page.
			String ret = HttpTookit.doGet(UrlAddr.getMorningNightPaper("2", 10,
					page), true);
			tem_list = Parse.ParseMorningNight(ret);
			// A null or empty parse result goes to the failure branch.
			if (tem_list != null && tem_list.size() != 0) {
				// The whole page is stored before the split, header papers included.
				DBManager.insertmorningnightpaper(tem_list);
				// Only page 1 fills the header; the handler resets both lists for it, and later
				// pages are appended to list_bottom.
				if (page == 1) {
					handler.sendEmptyMessage(2);
					// Today's papers go to the top view, the rest to the list
					if (tem_list.size() >= 2) {
						// Split trace: for dates [today, today, yesterday], both today papers move
						// to top and one row stays; for [today, yesterday], only the first moves;
						// a single paper dated today moves alone, leaving no rows.
						String pastTime = tem_list.get(1).getNewstime();
						if (pastTime.equals(Tools.ToDayToString())) {
							top.add(tem_list.get(0));
							top.add(tem_list.get(1));
							tem_list.remove(0);
							tem_list.remove(0);
						} else {
							if (tem_list.size() >= 1) {
								pastTime = tem_list.get(0).getNewstime();
								if(pastTime.equals(Tools.ToDayToString())){
									top.add(tem_list.get(0));
									tem_list.remove(0);
								}
							}
						}
					}else{
						if (tem_list.size() >= 1) {
							String pastTime = tem_list.get(0).getNewstime();
							if(pastTime.equals(Tools.ToDayToString())){
								top.add(tem_list.get(0));
								tem_list.remove(0);
							}
						}
					}
				}
				// The page number goes in arg1 so the handler can choose between replacing and
				// appending.
				handler.sendMessage(handler.obtainMessage(1, page, 0,
						new Object[] { top, tem_list }));
			} else {
				// An empty page 1 shows the empty tip; an empty later page steps mPageIndex back,
				// so after page 3 fails it is 2 and the next pull-up asks for 3 again.
				if (mPageIndex == 1) {
					handler.sendEmptyMessage(-1);
				} else {
					mPageIndex--;
					handler.sendEmptyMessage(-2);
				}

			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer callback reloads from page 1.
		mPageIndex = 1;
		new PaperThread().start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header callback asks for the next page, but falls back to page 1 when there are no
		// rows yet.
		mPageIndex++;
		if(null == list_bottom || list_bottom.isEmpty() ){
			mPageIndex = 1;
		}
		new PaperThread().start();
	}
	private class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down always reloads page 1, which replaces the list, even after paging.
			mPageIndex = 1;
			new PaperThread().start();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The increment is undone by PaperThread if the page comes back empty.
			mPageIndex++;
			new PaperThread().start();
		}
		 
	}
}
