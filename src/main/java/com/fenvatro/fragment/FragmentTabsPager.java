/*
 * Shows the subcategories of one parent category as a row of tabs above a ViewPager, with one page
 * fragment per subcategory. On first creation, a background thread reconciles the locally stored
 * subcategory list with the one fetched from the server and stores the result in arrayList. It
 * then posts message 2, and the handler rebuilds every tab from that list. TabsAdapter keeps the
 * TabHost and the ViewPager in step in both directions and centers the selected tab in the
 * horizontal strip. When the add-label screen returns, the list is reloaded from the database and
 * the tabs are rebuilt the same way.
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

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.ArrayListCompare;
import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * Switches between the tabs of a TabHost through fragments, using a
 * horizontally scrolling ViewPager to display the tab contents.
 */
public class FragmentTabsPager extends WithTopFragment implements
		View.OnClickListener {
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	HorizontalScrollView hsv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved tab tag lets the handler reselect the same tab after it rebuilds the tabs.
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		if (getArguments() != null) {
			// "num" is the parent category id and falls back to 2 when the key is missing; without
			// any arguments the field keeps its initial 1.
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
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
		return false;
	}

	@Override
	protected String getTitleString() {
		return null;
	}

	private void initTopView() {
		
	}

	/**
	 * Parent category id. It keys every database read and write here and is also the request code
	 * for the add-label screen.
	 */
	private int id = 1;
	/**
	 * Stays true until a background load yields a list, so a later onActivityCreated turns the
	 * cached arrayList into tabs instead of loading again.
	 */
	private boolean isFirst = true;
	/**
	 * Tag of the tab to reselect after a rebuild; tab tags are category ids written as strings.
	 */
	private String mCurrentTab = null;
	private int mCurrentPostion = 0;
	/**
	 * Subcategories currently shown. The loader thread or onActivityResult writes it, and the
	 * handler reads it when rebuilding tabs.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();

	private String title;

	/**
	 * Layout inflated in onCreateView and filled in onActivityCreated.
	 */
	private View view;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		// Each time the sliding menu closes, Tools.initSlidingMenu gets the current tab index and
		// the tab count again.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
			
		setBaseContent(view);
		setTopTitle(title);
		initTopView();
		// TabHost.setup() must run before tabs are added to a host found in a layout, and before
		// initPagerAdapter, whose adapter registers listeners on the host and the pager.
		mTabHost = (TabHost) (view.findViewById(android.R.id.tabhost));
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		initPagerAdapter();
		view.findViewById(R.id.left_add).setOnClickListener(this);
		args = new Bundle();
		// Only the first creation loads from the database and the network; later creations rebuild
		// tabs from the list already held.
		if (isFirst) {
			new thread().start();
		} else {
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initPagerAdapter() {
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		// The strip is handed to the adapter so that onPageSelected can scroll the selected tab
		// into the middle.
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in view and passed to setBaseContent later; the view
		// returned here comes from the base class.
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null && outState != null) {
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	private Bundle args;

	public void addButtonOnclic() {	
		// Does nothing while there are no tabs. The result comes back in onActivityResult under
		// request code id.
		if (mTabsAdapter.getCount()>0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(getActivity(),NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			startActivityForResult(intent, id);
		}
	}

	private void initScroll() {
		final int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			final int l = mTabHost.getCurrentTabView().getLeft();
			final int tab_w = mTabHost.getCurrentTabView().getWidth();
			// Scroll offset that centers the current tab: for a strip 480 wide and a tab at left
			// 600 with width 120, it is 600 - 240 + 60 = 420.
			int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}
	
	/**
	 * Builds the subcategory list off the calling thread from the stored copy and the server copy,
	 * writes changes back to DBManager and leaves the result in arrayList.
	 */
	private class thread extends Thread {

		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			ArrayList<CategoryBean> nextList = DBManager.getTypeList(id);
			String str = HttpTookit.doGet(UrlAddr.newsNextCategory(""+id),
					true);
			ArrayList<CategoryBean> list = null;
			list = Parse.ParseNextCategory(str);
			// If the server response parses to nothing or to an empty list, the stored list is
			// used as it is.
			if (list == null || list.size() == 0) {
				arrayList = DBManager.getTypeList(true, id);
			} else {		
				// When Compare returns an empty list, the whole remote list is stored and shown
				// directly.
				ArrayListCompare ac = new ArrayListCompare(nextList, list);
				ArrayList<CategoryBean> akc = ac.Compare(list.get(0));
				if (akc.size() == 0 && list.size() != 0) {
					DBManager.insertLabelType(list, CategoryEnum.get(
							id).value(), id, true, true,
							isFirst);
					if (arrayList != null) {
						arrayList.clear();
					}
					arrayList = list;
				} else {
					// Otherwise, local entries missing from akc are deleted by category id, each
					// entry from ac.remove() is inserted, and the list is reread from the
					// database.
					nextList.removeAll(akc);
					for (int i = 0; i < nextList.size(); i++) {
						DBManager.deletelabelTypeByID(id,
								nextList.get(i).getCategoryid());
					}
					list = ac.remove();
					for (int i = 0; i < list.size(); i++) {
						DBManager
								.insertSingelLabelType(list.get(i), CategoryEnum
										.get(id).value(), id, true, false,
										false);
					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);
				}
			}

			// The tabs are rebuilt and isFirst is cleared only when a list exists, so a load that
			// yields none runs again on the next onActivityCreated.
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that created
	 * the fragment; message 2 rebuilds all tabs from arrayList.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				// Skips the rebuild once the fragment is detached or its view is gone, because the
				// tab buttons need the activity.
				if (getActivity() == null || getView() == null) {
					break;
				}
				// The adapter's list and the host's tabs are emptied together so that indexes in
				// mTabs and in the TabHost stay equal.
				mTabsAdapter.clear();
				mTabHost.clearAllTabs();
				for (int i = 0; i < arrayList.size(); i++) {
					Bundle b = new Bundle();
					// "num" holds the category id, which the adapter uses as the item id and to
					// match fragments in getItemPosition; only the first tab gets "isfrist" 104.
					b.putInt("num", arrayList.get(i).getCategoryid());
					if (i == 0) {
						b.putInt("isfrist", 104);
					} else {
						b.putInt("isfrist", 0);
					}

					// From Honeycomb on, the first tab uses ChoicenessFragment and the rest use
					// CountingFragment; older versions use CountingFragmentAPI7 for every tab.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						Class<?> clas;
						if (i == 0) {
							clas = ChoicenessFragment.class;
						} else {
							clas = CountingFragment.class;
						}
						mTabsAdapter
								.addTab(mTabHost.newTabSpec(arrayList.get(i)
										.getCategoryid()
										+ "").setIndicator(
										new TabButton(getActivity(), arrayList
												.get(i).getCategoryname())),
										clas, b);
					} else {
						mTabsAdapter.addTab(mTabHost.newTabSpec(
								arrayList.get(i).getCategoryid() + "")
								.setIndicator(
										new TabButton(getActivity(), arrayList
												.get(i).getCategoryname())),
								CountingFragmentAPI7.class, b);
					}
				}

				// Reselects the saved tab by its category tag, or the first tab when no tag was
				// saved.
				if (mCurrentTab != null) {
					mTabHost.setCurrentTabByTag(mCurrentTab);
				} else {
					mTabHost.setCurrentTab(0);
				}

				final int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
				break;
			}
		};
	};

	/**
	 * Pager adapter backed by mTabs. It also listens to tab changes and page changes, so selecting
	 * either one moves the other.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs;
		private HorizontalScrollView mHorizontalScrollView;

		public void setHorizontalScrollView(
				HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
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

		/**
		 * Each TabHost tab needs content; an empty zero-size view is enough because the ViewPager
		 * shows the real page.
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

		public TabsAdapter(Fragment activity, TabHost tabHost, ViewPager pager) {
			// Page fragments belong to the host fragment's child fragment manager; mContext is the
			// host's activity.
			super(activity.getChildFragmentManager());
			mTabs = new ArrayList<TabInfo>();
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);
			mTabs.add(info);

			// Every addTab notifies the pager, so the page count follows mTabs one tab at a time.
			notifyDataSetChanged();
		}

		/**
		 * Only mTabs is emptied here; the TabHost's tabs and the pager are left untouched.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		/**
		 * FragmentPagerAdapter tags each page by its item id, so returning the category id ties a
		 * page fragment to its category rather than to its position.
		 */
		@Override
		public long getItemId(int position) {
			TabInfo info = getTabs(position);
			return info.args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * Looks up the fragment's getNum() among the tabs' "num" values and returns the matching
		 * index; with no match it returns -2, POSITION_NONE, so the pager drops that fragment.
		 */
		@Override
		public int getItemPosition(Object object) {
			BaseFragment fragment = (BaseFragment) object;
			int number = fragment.getNum();
			int position = -2;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i).args.getInt("num") == number) {
					position = i;
					break;
				}
			}
			return position;
		}

		/**
		 * FragmentPagerAdapter calls this when no fragment exists under the item's tag; the tab's
		 * class is instantiated with its Bundle as arguments.
		 */
		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			final int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			final TabWidget widget = mTabHost.getTabWidget();
			final int oldFocusability = widget.getDescendantFocusability();
			// Blocks focus on the widget's children while the tab switches, so the switch does not
			// move focus onto the tab, then restores the earlier setting.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Centers the selected tab using the same formula as initScroll;
			// setHorizontalScrollView must have been called first.
			final int w = mHorizontalScrollView.getWidth();
			final int l = mTabHost.getCurrentTabView().getLeft();
			final int tab_w = mTabHost.getCurrentTabView().getWidth();
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());
			Tools.initSlidingMenu(position, getCount());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result under this request code, whatever its resultCode, reloads the list from the
		// database and rebuilds the tabs.
		if (requestCode == id) {
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initScroll();
		// The sliding menu settings change only while the menu is closed: with no tabs, fixed mode
		// values are set; otherwise they follow the current page.
		if (!ShanxiFragmentActivity.isOpen()) {
			if (mViewPager == null || mTabsAdapter.getCount() == 0) {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity
						.setTouchModle(2);
			} else {
				int position = mViewPager.getCurrentItem();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!ShanxiFragmentActivity.isOpen()) {
			ShanxiFragmentActivity.setModel(2);
			ShanxiFragmentActivity
					.setTouchModle(1);
		}
	}

	@Override
	public void onClick(View v) {
		addButtonOnclic();
	}
	
	/**
	 * Removes every page fragment in one transaction and runs it immediately, so removal is
	 * finished before mTabs, which getFragment reads, is emptied.
	 */
	public void clearData() {
		final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
			ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
		mTabsAdapter.clear();
	}

	/**
	 * Looks up the fragment by the pager's tag for this tab's item id. When none is found, a new
	 * CountingFragment is returned.
	 */
	public Fragment getFragment(final TabsAdapter.TabInfo tabs) {
		// Same tag FragmentPagerAdapter gives a page: "android:switcher:", the pager's view id,
		// then the item id, which here is "num".
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + tabs.args.getInt("num"));
		if (f == null) {
			f = new CountingFragment();
		}
		return f;
	}
}
