/*
 * Shows a horizontally scrolling strip of category tabs bound to a ViewPager of category pages,
 * for the parent category held in id. On the first activity creation a background thread merges
 * the local database list with the server list and posts message 2. A main-thread handler then
 * rebuilds every tab from arrayList; later creations post message 2 at once and reuse the stored
 * list. TabsAdapter keeps tab host and pager selection in step, centers the chosen tab and reports
 * its position and the tab count to Tools.initSlidingMenu. The add button opens a label editor
 * whose result reloads the list from the database.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.ArrayListCompare;
import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 特刊顶部菜单栏
 * 
 */
public class FragmentTabsPagerSpecial extends WithTopFragment implements View.OnClickListener {

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	private Bundle args;
	/**
	 * Parent category id; it keys database queries and the category URL, and doubles as the
	 * request code for the label editor.
	 */
	private int id = 1;
	/**
	 * Stays true until the background thread produces a non-null list, so only the first
	 * onActivityCreated goes to the network.
	 */
	private boolean isFirst = true;
	private View view;
	private String title;

	HorizontalScrollView hsv;
	TextView topCity;

	private static final String KEY_TAB = "tab";

	/**
	 * Tag of the selected tab restored from saved state; each handler rebuild selects it again
	 * instead of the first tab.
	 */
	private String mCurrentTab = null;

	/**
	 * Written by the background thread or onActivityResult and read by the handler, which rebuilds
	 * the tabs from it.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	private int mCurrentPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			mCurrentTab = savedInstanceState.getString(KEY_TAB);

		if (getArguments() != null) {
			// The fallback 2 applies only when arguments exist but lack "num"; with no arguments
			// id stays 1.
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}

	}

	private void initTopView() {
	}

	public void setTopCity(String text) {
		topCity.setText(text);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			mCurrentTab = savedInstanceState.getString(KEY_TAB);
		// When the sliding menu closes, the current tab index and the tab count are reported
		// again.
		ShanxiFragmentActivity
				.setonCloseListener(new com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener() {

					@Override
					public void onClose() {
						int position = mTabHost.getCurrentTab();
						Tools.initSlidingMenu(position, mTabsAdapter.getCount());
					}
				});
		// The layout inflated in onCreateView is handed to the base class before the tab host and
		// pager are looked up in it.
		setBaseContent(view);
		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// Must follow mTabHost.setup() and the pager lookup, because the TabsAdapter constructor
		// registers itself as listener and adapter on both.
		initPagerAdapter();
		view.findViewById(R.id.left_add).setOnClickListener(this);
		args = new Bundle();
		if (isFirst) {
			new thread().start();
		} else {
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initPagerAdapter() {
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved tag is read back in onCreate and onActivityCreated.
		if (mTabHost != null && outState != null)
			outState.putString(KEY_TAB, mTabHost.getCurrentTabTag());
	}

	/**
	 * 点击标签布局触发事件
	 */
	public void addButtonOnclic() {
		// Does nothing while no tabs exist; otherwise it returns to the first tab and uses id as
		// request code, so onActivityResult can match the reply.
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			intent.putExtra("isnews", false);
			startActivityForResult(intent, id);
		}
	}

	/**
	 * 选项卡导航栏滚动居中
	 */
	private void initScroll() {
		// Centers the current tab: with w=480, left=600 and tab_w=120, 600-240+60=420, so the
		// tab's center at 660 lands at the view's center, 420+240.
		int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			final int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored; any return with this request code rebuilds the
		// tabs from the database.
		if (requestCode == id) {// 直接从数据库拿数据
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initScroll();
		// With tabs present the sliding menu gets the pager position; with none it is set to mode
		// 2.
		if (!ShanxiFragmentActivity.isOpen()) {
			if (mViewPager != null && mTabsAdapter.getCount() != 0) {
				Tools.initSlidingMenu(mViewPager.getCurrentItem(), mTabsAdapter.getCount());
			}
			else {

				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, whatever its view id, opens the label editor.
		switch (v.getId()) {
		default:
			addButtonOnclic();
			break;
		}
	}

	/**
	 * 清空Fragment
	 */
	public void clearData() {
		// Removes each page fragment and runs the transaction immediately; mTabs is cleared only
		// afterwards, since getFragment reads the tab arguments.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
			ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
		mTabsAdapter.clear();
	}

	public Fragment getFragment(final TabsAdapter.TabInfo tabs) {
		// Builds the tag FragmentPagerAdapter gives its pages from getItemId, the category id;
		// when no page exists a fresh CountingFragment is returned.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + tabs.args.getInt("num"));
		if (f == null) {
			f = new CountingFragment();
		}
		return f;
	}

	/**
	 * This is a helper class that implements the management of tabs and all
	 * details of connecting a ViewPager with associated TabHost. It relies on a
	 * trick. Normally a tab host has a simple API for supplying a View or
	 * Intent that each tab will show. This is not sufficient for switching
	 * between pages. So instead we make the content part of the tab host 0dp
	 * high (it is not shown) and the TabsAdapter supplies its own dummy view to
	 * show as the tab content. It listens to changes in tabs, and takes care of
	 * switch to the correct paged in the ViewPager whenever the selected tab
	 * changes.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		/**
		 * List order is both the pager's page order and the tab host's index order.
		 */
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private int i = 0;
		private HorizontalScrollView mHorizontalScrollView;

		public void setHorizontalScrollView(HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}

		/**
		 * Supplies an empty view for each tab's content, since page content comes from the
		 * ViewPager.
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

		static final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		public TabsAdapter(Fragment activity, TabHost tabHost, ViewPager pager) {
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		/**
		 * Adds the tab to the host and to mTabs, then notifies so the pager sees the new count.
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);

			mTabs.add(info);
			notifyDataSetChanged();

		}

		/**
		 * Clears only the adapter list and sends no notification; the handler clears the tab host
		 * itself and re-adds tabs, which notifies.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Using the category id keeps fragment tags stable when tabs are reordered.
			return getTabs(position).args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Finds the page's category among the tabs: with nums [5, 9], num 9 gives 1, while num
			// 7 gives POSITION_NONE, so the pager drops that page.
			BaseFragment fragment = (BaseFragment) object;
			int number = fragment.getNum();
			int position = POSITION_NONE;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i).args.getInt("num") == number) {
					position = i;
					break;
				}
			}
			return position;
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Each call creates a new page of the tab's class with its argument bundle.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// Tab selection drives the pager; onPageSelected drives the tab back.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();

			// Descendant focus is blocked while switching tabs, so the tab widget does not take
			// focus; the old setting is then restored.
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

			// Same centering arithmetic as initScroll.
			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			final int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length, mHorizontalScrollView.getScrollY());
			Tools.initSlidingMenu(position, getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1, sent when loading starts, falls to default and is ignored.
			switch (msg.what) {
			case 2:
				if (arrayList != null) {
					mTabsAdapter.clear();
					// Tabs are tagged with the category id as a string, which setCurrentTabByTag
					// uses to match mCurrentTab.
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); i++) {
						Bundle b = new Bundle();
						b.putInt("num", arrayList.get(i).getCategoryid());
						// 低于API 11时使用SpecialFragmentAPI7
						Class<?> clasz = SpecialFragment.class;
						// Below API 11 (Honeycomb) pages use SpecialFragmentAPI7.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							clasz = SpecialFragmentAPI7.class;

						}

						mTabsAdapter.addTab(mTabHost.newTabSpec(arrayList.get(i).getCategoryid() + "").setIndicator(new TabButton(
								mActivity, arrayList.get(i).getCategoryname())), clasz, b);
						// Selection is applied after each added tab, so the saved tag takes effect
						// as soon as its tab exists.
						if (mTabsAdapter.getCount() > 0) {
							if (mCurrentTab != null) {
								mTabHost.setCurrentTabByTag(mCurrentTab);
							} else {
								mTabHost.setCurrentTab(0);
							}
						}
					}
					int position = mTabHost.getCurrentTab();
					Tools.initSlidingMenu(position, mTabsAdapter.getCount());

				}

				break;

			default:
				break;
			}
		}

	};

	private class thread extends Thread {

		public void run() {

			handler.sendEmptyMessage(1);
			// Reads the local list without hot entries, then fetches and parses the server's list.
			ArrayList<CategoryBean> list1 = DBManager.getTypeListNoHot(id);
			String json = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""), true);
			ArrayList<CategoryBean> list2 = Parse.ParseNextCategory(json);

			// When the server returns nothing, the stored list is used.
			if (list2 == null || list2.size() == 0)
				arrayList = DBManager.getTypeList(true, id);

			// 与数据库对比 一样的不插入 不一样的进行对比后 插入
			else {
				ArrayListCompare ac = new ArrayListCompare(list1, list2);
				ArrayList<CategoryBean> tem = ac.Compare(list2.get(0));

				// When the comparison returns entries, local categories not among them are
				// deleted, those from ac.remove() are inserted and the list is reloaded; otherwise
				// the whole server list is stored and shown directly.
				if (tem.size() != 0 || list2.size() == 0) {
					list1.removeAll(tem);
					for (int i = 0; i < list1.size(); i++) {
						DBManager.deletelabelTypeByID(id, list1.get(i).getCategoryid());
					}
					list2 = ac.remove();
					for (int j = 0; j < list2.size(); j++) {
						DBManager.insertSingelLabelType(list2.get(j), CategoryEnum.get(id).value(), id, true, false, false);
					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);

				} else {
					DBManager.insertLabelType(list2, CategoryEnum.get(id).value(), id, true, true, isFirst);
					if (arrayList != null)
						arrayList.clear();
					arrayList = list2;
				}
			}

			// Only a non-null list reaches the handler and ends the first-load state.
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}
		}

	}

	/**
	 * Fixed answers to base class hooks; the title comes from the arguments and is null without
	 * them.
	 */
	@Override
	protected boolean isInHome() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return true;
	}

	@Override
	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected String getTitleString() {
		return title;
	}

}
