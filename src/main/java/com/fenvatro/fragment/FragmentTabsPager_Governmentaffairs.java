/*
 * Shows a row of category tabs tied to a ViewPager, one page fragment per category under the
 * parent id. On first creation a background thread fetches and parses the category list, replaces
 * that parent's rows in the "labeltype" table, and posts message 2 to the handler, which rebuilds
 * every tab. Returning from the add-label screen reloads the list from the database and rebuilds
 * the same way. The nested TabsAdapter keeps tab and page selection in step, centres the selected
 * tab in the scroll strip and updates the sliding menu through Tools.initSlidingMenu.
 */
package com.fenvatro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.communication.Activtiy_CommunicationSearch;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.fenvatro.shanxi.right.activity.LocationActivityModify;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class FragmentTabsPager_Governmentaffairs extends WithTopFragment implements View.OnClickListener {
	/**
	 * Parent category id: 1 by default, or the "num" argument (default 2) when arguments exist. It
	 * is the fetch key, the database key and the request code for the add-label screen.
	 */
	private int id = 1;
	private View view;
	/**
	 * Stays true until the fetch thread has posted its list; after that a recreated view rebuilds
	 * tabs from the list in memory instead of refetching.
	 */
	private boolean isFirst = true;
	/**
	 * Tag of the tab to reselect after a rebuild, restored from saved state; when null the handler
	 * selects the first tab.
	 */
	private String mCurrentTab = null;
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	private Bundle args;
	HorizontalScrollView hsv;
	private String title;
	private int mCurrentPostion = 0;
	private RefreshBrodcastRecever recever;
	/**
	 * Acts only when the UrlAddr.denglu flag is 1; it refetches and resets the flag to 0, so later
	 * broadcasts do nothing until the flag is set again.
	 */
	public class RefreshBrodcastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (UrlAddr.denglu ==1) {
				new thread().start();
				UrlAddr.denglu=0;
			}
		}
		
	}
	/**
	 * 重载父类下的 oncreat 方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		
		if(getArguments() !=null) {
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
		recever = new RefreshBrodcastRecever();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the fragment.
		mActivity.registerReceiver(recever, new IntentFilter("com.shanxi.news.login"));					// 注册登录广播
		
	}
	
	/** 
	 * 初始化 TopView  
	 */
	private void initTopView() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		// When the sliding menu closes, its state is rebuilt from the current tab and the tab
		// count; this assumes mTabHost and mTabsAdapter were already created below.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
		
		// The view inflated in onCreateView is handed to the base class before any child views are
		// looked up.
		setBaseContent(view);	
		initTopView();
		
		mTabHost = (TabHost)view.findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before tabs can be added to it.
		mTabHost.setup();
		mViewPager = (ViewPager)view.findViewById(R.id.pager);
		initPagerAdapter();
		
		View.OnClickListener onclickadd = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, RightActivity.class);
				startActivity(intent);
			}
		};
		View leftadd = view.findViewById(R.id.left_add);
		// The left button routes to this fragment's onClick and so to addButtonOnclic; the right
		// button opens RightActivity.
		leftadd.setOnClickListener(this);
		View rightadd = view.findViewById(R.id.right_add);
		rightadd.setOnClickListener(onclickadd);
			
		chengshiqiehuan = (ImageView) view.findViewById(R.id.chengshiqiehuan);								//设置城市切换TAB
		chengshiqiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, LocationActivityModify.class);
				startActivity(intent);
			}
		});
		// Loads the city image from UrlAddr.chengshitupian, cached in memory and on disc.
		ImageLoader.getInstance().displayImage(UrlAddr.chengshitupian, chengshiqiehuan,
				new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build());

		args = new Bundle();
		// The first time, the list comes from the network; afterwards message 2 rebuilds tabs from
		// the arrayList already held.
		if (isFirst) {
			new thread().start();
		} else {
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
		// Looked up only after super.onActivityCreated, then hidden at once.
		btn = (Button) getContentView().findViewById(R.id.more_button3);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, Activtiy_CommunicationSearch.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Static, so every instance shares it and each onActivityCreated overwrites it.
	 */
	private static Button btn = null;

	/**
	 * 城市切换的ImageView
	 */
	private ImageView chengshiqiehuan;

	/**
	 * 此函数为初始化PagerAdapter;</br> 并初始化设置监听等;
	 */
	private void initPagerAdapter() {
		// The adapter constructor wires the TabHost and ViewPager listeners; the scroll strip must
		// be set before any page is selected, since onPageSelected scrolls it.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Kept in view for onActivityCreated; the view actually returned comes from the
		// superclass.
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current tab tag, the category id as a string, so a recreated fragment can
		// select the same category.
		if (mTabHost != null && outState != null) {
			outState.putString("tab", mTabHost.getCurrentTabTag());	
		}
	}
	
	
	@Override
	public void onClick(View v) {
			addButtonOnclic();
	}
	/**
	 * 将新闻类别添加到 TabHost
	 */
	public void addButtonOnclic() {
		// Does nothing with no tabs. Otherwise it jumps to the first tab and opens the label
		// screen with request code id, which onActivityResult matches.
		if(mTabsAdapter.getCount() >0){
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			startActivityForResult(intent, id);
		}
	}
	
	private void initScroll() {
		// Centres the current tab. Example: strip width 480, tab left 600, tab width 120 gives 600
		// - 240 + 60 = 420, so the tab centre 660 sits at the strip's middle (420 + 240).
		final int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			final int l = mTabHost.getCurrentTabView().getLeft();
			final int tab_w = mTabHost.getCurrentTabView().getWidth();
			final int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code id reloads the categories from the database, whatever the
		// result code.
		if (requestCode == id) {
			/**
			 * 从数据库中重新取出 分类ID
			 */
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Only message 2 is handled; the 1 sent by the fetch thread falls through unused. Messages run
	 * on the handler's own thread, so tab changes made from the fetch thread arrive here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (arrayList != null) {
					// Both lists are emptied before re-adding, so a rebuild never doubles tabs.
					mTabsAdapter.clear();
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); i++) {
						Bundle b = new Bundle();
						b.putInt("num", arrayList.get(i).getCategoryid());			//ID
						b.putInt("oid", arrayList.get(i).getOid());					// 说明OID
						b.putBoolean("isNeedRefresh", true);						//是否刷新
						// Every tab gets the same fixed value 104.
						b.putInt("isfrist", 104);									//是否是一级页面
						Class<?> clas;
						// oid 104 selects the address book fragment; any other oid selects the
						// statistics fragment below API 11 and ChoicenessFragment otherwise.
						if (Build.VERSION.SDK_INT < 11) {
							if(arrayList.get(i).getOid()==104){
								clas =AddressBookFragmentApi7.class;  //通讯录
							}else{
								clas=CountingFragmentAPI72.class;     //查询统计
							}
						}else{
							if(arrayList.get(i).getOid()==104){
								clas =AddressBookFragment.class;
							}else{
								clas = ChoicenessFragment.class;
							}
						}
						// The tag is the category id as a string, the same form
						// onSaveInstanceState stores.
						mTabsAdapter.addTab(mTabHost.newTabSpec("" + arrayList.get(i).getCategoryid()).setIndicator(
								new TabButton(mActivity, arrayList.get(i).getCategoryname())),
								clas, b);
					}
					if (mCurrentTab != null) {
						mTabHost.setCurrentTabByTag(mCurrentTab);
					} else {
						mTabHost.setCurrentTab(0);
					}
					/**
					 * 二级侧滑菜单未显示时初始化侧滑菜单
					 */
					if (!ShanxiFragmentActivity.getsl().isSecondaryMenuShowing()) {
						int position = mTabHost.getCurrentTab();
						Tools.initSlidingMenu(position, mTabsAdapter.getCount());
					}
				}
			}
		}
	};
	/**
	 * Replaced by the fetch thread with the parsed list and by onActivityResult with the database
	 * list; the handler reads whichever was assigned last.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	/**
	 * 分线程,获取分类ID
	 */
	private class thread extends Thread {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			String url = UrlAddr.newsNextCategory(id + "", true);		// 通过super = id 获取分类ID
			String json = HttpTookit.doGet(url, true);
			arrayList = Parse.ParseCategory2(json);
			// A failed parse becomes an empty list, so the table is still cleared below and the
			// rebuild yields zero tabs.
			if (arrayList == null) {
				arrayList = new ArrayList<CategoryBean>();
			}
			// Clears this parent's stored labels, then stores each parsed category.
			DBManager.RefreshTable("labeltype", id + "");
			for (int i = 0; i < arrayList.size(); i++) {
				DBManager.insertSingelLabelType(arrayList.get(i), CategoryEnum.get(id).value(), id,true, false, false);
			}
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				// Cleared only after the rebuild message is posted.
				isFirst = false;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Recentres the selected tab on each resume; hsv must already be assigned.
		initScroll();
		if (!ShanxiFragmentActivity.isOpen()) { // 判断二级侧滑菜单是否打开
			// With tabs, the menu follows the ViewPager's current page; with none, mode and touch
			// mode are both set to 2.
			if (mViewPager != null && mTabsAdapter.getCount() != 0) {
				Tools.initSlidingMenu(mViewPager.getCurrentItem(), mTabsAdapter.getCount());
			} else {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(2);
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 一个自定义的adapter，这个适合于在Fragment内部的所有内容都是Tab内容。如果Tabs被用来做整个Activity内容的切换，
	 * 仍旧只是用FragmentTabHost更容易
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		// ---------- 选项卡宿主
		private final TabHost mTabHost;
		// ---------- 用于存所有选项卡的列表
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		// ---------- viewPager 实例
		private final ViewPager mViewPager;
		private HorizontalScrollView mHorizontalScrollView;
		/**
		 * TabHost needs content for each tab; an empty zero-sized view is returned because the
		 * real content lives in the ViewPager.
		 */
		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}
		/**
		 * TabInfo 用于把所有的选项卡信息存在一个用户定义的表中
		 */
		static final class TabInfo {
			private final Bundle args;
			private final Class<?> clss;
			private final String tag;
			/**
			 * 为选项卡创建实例接口
			 */
			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}
		/**
		 * 构造函数
		 */
		public TabsAdapter(Fragment activity, TabHost tabhost, ViewPager pager) {
			// Uses the host fragment's child fragment manager, so page fragments are nested under
			// it.
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabhost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}
		/**
		 * 设置水平滚动条
		 * @param mHorizontalScrollView
		 */
		public void setHorizontalScrollView(HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}
		/**
		 *添加tab
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			// Adding to the TabHost and to mTabs together keeps tab index equal to page position.
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);
			mTabs.add(info);
			notifyDataSetChanged();
		}
		/**
		 * 清空所有Tab
		 */
		public void clear() {
			// Empties only the list without notifying; the addTab calls that follow notify the
			// pager.
			mTabs.clear();
		}
		/**
		 * 获取指定位置的Tab
		 */
		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}
		
		private boolean isCanleft = false;
		private boolean isCanright = false;
		
		@Override
		public long getItemId(int position) {
			// The category id is the item id, so FragmentPagerAdapter keys page fragments by
			// category rather than by position.
			return getTabs(position).args.getInt("num");
		}
		@Override
		public int getCount() {
			return mTabs.size();
		}
		@Override
		public int getItemPosition(Object object) {
			// Returns the index of the tab whose "num" matches the fragment's num, or
			// POSITION_NONE if that category is gone. Example: after categories [5, 9] become [9],
			// fragment 9 moves to 0 and fragment 5 is dropped.
			BaseFragment f = (BaseFragment) object;
			int num = f.getNum();
			int position = POSITION_NONE;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i).args.getInt("num") == num) {
					position = i;
					break;
				}
			}
			return position;
		}
		
		private int i = 0;
		
		@Override
		public Fragment getItem(int position) {
			final TabInfo info = mTabs.get(position);
				// A new fragment of the tab's class, given that tab's argument bundle.
				return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Descendant focus is blocked while the tab switches, then restored, so the tab widget
			// does not take focus on a swipe.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// The same centring formula as initScroll; it needs setHorizontalScrollView to have
			// been called.
			final int w = mHorizontalScrollView.getWidth();
			final int l = mTabHost.getCurrentTabView().getLeft();
			final int tab_w = mTabHost.getCurrentTabView().getWidth();
			final int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length, mHorizontalScrollView.getScrollY());
			Tools.initSlidingMenu(position,getCount());
		}
		@Override
		public void onTabChanged(String tabId) {
			// Tab taps move the pager here; swipes move the tab in onPageSelected.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(recever);
	}
	/**
	 * Base-class hooks, all fixed to true.
	 */
	@Override
	protected boolean isInHome() {
		return true;
	}
	@Override
	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return true;
	}

	@Override
	protected String getTitleString() {
		// The "title" argument, null when the fragment was created without arguments.
		return title;
	}
}
