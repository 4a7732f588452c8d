/*
 * Shows a strip of category tabs above a swipeable pager, with one video fragment per category of
 * the section given by the "num" argument. On first activity creation, a background thread merges
 * the stored category list with the server's list and writes the differences to the database. It
 * leaves the result in arrayList and posts message 2, and the main-thread handler then rebuilds
 * the tabs from that list. The nested TabsAdapter keeps tab host and pager in step both ways and
 * scrolls the strip to centre the chosen tab. The add button opens a label screen, and when it
 * returns the list is reloaded from the database and the tabs are rebuilt.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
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
 * 视频
 */
public class FragmentTabsPagerVideo extends WithTopFragment implements
		View.OnClickListener {
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	HorizontalScrollView hsv;
	private static int change = 1;
	private View view;
	/**
	 * Section id. It starts at 1 and is replaced by the "num" argument (2 if the bundle lacks it).
	 * It is also the request code for the label screen.
	 */
	private int id = 1;
	private Bundle args;
	/**
	 * Cleared after the first successful load, so a later onActivityCreated on this instance
	 * rebuilds tabs from arrayList instead of reloading.
	 */
	private boolean isFirst = true;
	private String mCurrentTab = null;
	private int mCurrentPostion = 0;
	/**
	 * Written by the loader thread and by onActivityResult; read by the handler on the main
	 * thread.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Tag of the tab that was selected before recreation; the handler reselects it by tag.
			mCurrentTab = savedInstanceState.getString("tab");
		}

		if (getArguments() != null) {
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
	}

	private void initTopView() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}

		// The layout inflated in onCreateView is handed to the base class here, not returned from
		// onCreateView.
		setBaseContent(view);
		initTopView();

		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any tab is added.
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// The adapter constructor registers itself on both the pager and the tab host, so both
		// must already be looked up.
		initPagerAdapter();
		view.findViewById(R.id.left_add).setOnClickListener(this);

		args = new Bundle();
		if (isFirst) {
			new CategoryLoadThread().start();
		} else {
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
		// When the sliding menu closes, its state is refreshed from the current tab position and
		// the tab count.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
	}

	// 加载自定义栏目列表
	private class CategoryLoadThread extends Thread {

		/**
		 * Reads stored categories, fetches the server's categories, reconciles the database, and
		 * leaves the final list in arrayList. Message 1 is sent first, but the handler acts only
		 * on 2.
		 */
		@Override
		public void run() {
			// 加载内容中
			handler.sendEmptyMessage(1);
			// 获取栏目列表
			ArrayList<CategoryBean> list = DBManager.getTypeList(id);
			// 启动与服务器的链接
			String json = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""),
					true);
			// 解析服务器数据
			ArrayList<CategoryBean> list1 = Parse.ParseNextCategory(json);
			// No server data means the subscribed list already stored in the database is used
			// unchanged.
			if (list1 == null || list1.size() == 0) {
				// 获取订阅列表
				arrayList = DBManager.getTypeList(true, id);
			} else {
				ArrayListCompare ac = new ArrayListCompare(list, list1);
				ArrayList<CategoryBean> tem = ac.Compare(list1.get(0));
				// An empty comparison result against the first server item stores the whole server
				// list and shows it directly.
				if (tem.size() == 0 && list1.size() != 0) {
					DBManager.insertLabelType(list1,
							CategoryEnum.get(id).value(), id, true, true,
							isFirst);
					arrayList.clear();
					arrayList = list1;
				} else {
					// Stored entries not in the comparison result are deleted by category id; the
					// entries from ac.remove() are then inserted one at a time before reloading
					// from the database.
					list.removeAll(tem);
					for (int i = 0; i < list.size(); i++) {
						DBManager.deletelabelTypeByID(id, list.get(i)
								.getCategoryid());
					}
					list1 = ac.remove();
					for (int i = 0; i < list1.size(); i++) {
						DBManager.insertSingelLabelType(list1.get(i),
								CategoryEnum.get(id).value(), id, true, false,
								false);
					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);
				}
			}

			// The UI is signalled only for a non-null list, so a failed read leaves isFirst true
			// and the next creation retries.
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}
		}
	}

	private void initPagerAdapter() {
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
	}

	/**
	 * Uses a TabHost only as a row of indicators; the pages live in the ViewPager and are created
	 * by the child fragment manager.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private boolean isCanleft = false;
		private boolean isCanright = false;
		private int i = 0;

		final static class TabInfo {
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
		 * TabHost requires content for each tab, so each tab gets an empty zero-size view.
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
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		private HorizontalScrollView mHorizontalScrollView;

		public void setHorizontalScrollView(HorizontalScrollView hsv) {
			mHorizontalScrollView = hsv;
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);
			mTabs.add(info);
			// Called after every single tab, so the pager count follows mTabs as tabs are added.
			notifyDataSetChanged();
		}

		public void clear() {
			// Clears only the adapter's list; callers must clear the TabHost themselves.
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the category id rather than the position, so FragmentPagerAdapter tags and
			// reuses fragments per category; getFragment rebuilds that same tag.
			return getTabs(position).args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// After a rebuild, a fragment keeps its page if its category's num is still present,
			// otherwise POSITION_NONE drops it.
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
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Descendant focus is blocked while the tab changes so the tab widget does not take
			// focus, then the old setting is restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			// Centres the tab in the strip, e.g. strip 720, tab left 900, width 120: 900 - 360 +
			// 60 = 600.
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());

			Tools.initSlidingMenu(position, getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_pager, container, false);
		// The inflated layout is kept in view for onActivityCreated; the base class supplies the
		// returned view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null && outState != null) {
			// Stored under "tab", the key onCreate and onActivityCreated read back.
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	/**
	 * 添加按钮
	 */
	public void addButtonOnclic() {
		// Does nothing until tabs exist; tab 0 is selected first, so its tag is what gets sent as
		// "subsectionId".
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			intent.putExtra("subsectionId", mTabHost.getCurrentTabTag());
			startActivityForResult(intent, id);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Rebuilds every tab from arrayList. Each tab is tagged and argued with its category
			// id and shows a VidioFragment.
			case 2:
				if (arrayList != null) {
					mTabsAdapter.clear();
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); i++) {
						Bundle b = new Bundle();
						b.putInt("num", arrayList.get(i).getCategoryid());
						Class<?> clas = VidioFragment.class;
						mTabsAdapter.addTab(
								mTabHost.newTabSpec(arrayList.get(i)
										.getCategoryid()
										+ "").setIndicator(
										new TabButton(mActivity, arrayList
												.get(i).getCategoryname())),
								clas, b);
					}

					// The saved tag is reselected if there is one; otherwise the first tab is
					// selected.
					if (mCurrentTab != null) {
						mTabHost.setCurrentTabByTag(mCurrentTab);
					} else
						mTabHost.setCurrentTab(0);
					int position = mTabHost.getCurrentTab();
					Tools.initSlidingMenu(position, mTabsAdapter.getCount());
				}
				break;
			}
		};
	};

	private void initScroll() {
		// Same centring arithmetic as onPageSelected, skipped while no tab is current.
		int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the label screen reloads the subscribed list from the database and
		// rebuilds the tabs, whatever the result code.
		if (requestCode == id) {
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!ShanxiFragmentActivity.isOpen()) {
			// With tabs present, the sliding-menu state follows the current page; otherwise mode
			// values are set directly.
			if (mViewPager != null && mTabsAdapter.getCount() != 0) {
				Tools.initSlidingMenu(mViewPager.getCurrentItem(),
						mTabsAdapter.getCount());
			} else {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity.setTouchModle(2);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The mode values are reset on leaving unless the sliding menu is open.
		if (!ShanxiFragmentActivity.isOpen()) {
			ShanxiFragmentActivity.setModel(2);
			ShanxiFragmentActivity.setTouchModle(1);
		}
	}

	@Override
	public void onClick(View v) {
		addButtonOnclic();
	}

	public void clearData() {
		// Removes every tab's fragment in one transaction and runs it at once, then empties the
		// tab list.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
			ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
		mTabsAdapter.clear();
	}

	public Fragment getFragment(TabsAdapter.TabInfo tabs) {
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + tabs.args.getInt("num"));
		if (f == null) {
			f = new CountingFragment();
		}
		return f;
	}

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
