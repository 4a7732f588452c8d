/*
 * Shows a channel's sub-categories as a row of tabs above a swipeable pager, and scrolls the tab
 * strip so the selected tab stays centred. On activity creation the fragment wires up the tab
 * host, pager and TabsAdapter. A background thread then merges the stored categories with those
 * fetched from the server, writes the changes through DBManager and posts message 2. The
 * main-thread handler rebuilds every tab from arrayList, choosing a fragment class for each
 * category. TabsAdapter keeps the tab and the page in step both ways, and the current tab's tag
 * survives recreation through the "tab" state key.
 */
package com.fenvatro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.bean.SiteInfo;
import com.fenvatro.bean.SiteInfoOut;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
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

import fenvatro.seltavio.tools.ArrayListCompare;
import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class FragmentTabsPagerFirst extends WithTopFragment implements
		View.OnClickListener {
	TextView topCity;
	/**
	 * Parent channel id: 1 without arguments, 2 when arguments lack "num". It goes into the server
	 * and database queries, serves as the label editor's request code, and is passed to every tab
	 * as "lanmuoid".
	 */
	private int id = 1;
	public final static String KEY = "key";
	/**
	 * True until the first category load posts message 2; after that, onActivityCreated rebuilds
	 * the tabs from the cached arrayList instead of fetching again.
	 */
	private boolean isFirst = true;
	private Bundle args;
	/**
	 * Site list from the server, written off the main thread by RefreshTask or RefreshThread.
	 */
	private ArrayList<SiteInfoOut> list;
	private int siteid;
	private String title; // 标题

	/**
	 * Fetches and parses the site list in the background, then on the main thread posts 1 if sites
	 * came back and -1 otherwise; the handler acts only on message 2.
	 */
	class RefreshTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			list = Parse.ParseSiteInfos(HttpTookit.doGet(UrlAddr
					.get_site_list(), true));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (null != list && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).siteInfos.size(); j++) {
						SiteInfo si = list.get(i).siteInfos.get(j);

						// siteid ends as the application's selected site id when one is set,
						// otherwise as the city_id string resource parsed as an int, which throws
						// NumberFormatException if the text is not numeric.
						siteid = Integer.parseInt(Shanxi_Application.getApplication().getString(R.string.city_id));

						if (Shanxi_Application.getApplication().getSiteInfo() != null) {
							siteid = Shanxi_Application.getApplication().getSiteInfo().siteid;
						}
						if (si.siteid == siteid) {
							break;
						}
					}
				}
				handler.sendEmptyMessage(1);

			} else {

				handler.sendEmptyMessage(-1);

			}

		}

	}

	/**
	 * Same site-list work as RefreshTask, but run wholly on a plain thread; results reach the UI
	 * only through handler messages.
	 */
	class RefreshThread extends Thread {
		@Override
		public void run() {

			list = Parse.ParseSiteInfos(HttpTookit.doGet(UrlAddr
					.get_site_list(), true));

			if (null != list && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).siteInfos.size(); j++) {
						SiteInfo si = list.get(i).siteInfos.get(j);

						siteid = Integer.parseInt(getString(R.string.city_id));

						if (Shanxi_Application.getApplication().getSiteInfo() != null) {
							siteid = Shanxi_Application.getApplication().getSiteInfo().siteid;
						}
						if (si.siteid == siteid) {
							break;
						}
					}
				}
				handler.sendEmptyMessage(1);

			} else {

				handler.sendEmptyMessage(-1);

			}

		}

	}

	/**
	 * Bridges a TabHost and a ViewPager: each tab records a fragment class and argument bundle,
	 * the pager builds fragments from them, and selecting a tab or a page moves the other to the
	 * same index.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

		static final class TabInfo {
			private final String tag;

			private final Class<?> fragmentClass;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				fragmentClass = _class;
				args = _args;

			}

		}

		/**
		 * TabHost needs content for every tab, but the real page lives in the ViewPager, so each
		 * tab gets an empty view with zero minimum size.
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

		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private HorizontalScrollView mHorizontalScrollView;
		private int i = 0;

		/**
		 * Must be called before the first page is selected, because onPageSelected uses
		 * mHorizontalScrollView without a null check.
		 */
		public void setHorizontalScrollView(
				HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}

		/**
		 * Uses the hosting fragment's child fragment manager, so pages belong to that fragment.
		 * The adapter registers itself as tab listener, pager adapter and page listener, so addTab
		 * alone fills both views.
		 */
		public TabsAdapter(Fragment activity, TabHost tabHost, ViewPager pager) {
			super(activity.getChildFragmentManager());
			this.mContext = activity.getActivity();
			this.mTabHost = tabHost;
			this.mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);

		}

		/**
		 * The tab host and mTabs are appended in the same call, so tab index i always matches page
		 * index i; notifyDataSetChanged makes the pager pick up the new count.
		 */
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));

			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);

			mTabHost.addTab(tabSpec);
			mTabs.add(info);

			// 通知更新
			this.notifyDataSetChanged();
		}

		/**
		 * Empties only the page list and does not notify the pager; handler case 2 also clears the
		 * tab host and then re-adds tabs, and addTab notifies.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabsAdapter.TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		/**
		 * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>". Keying
		 * by category id lets a rebuilt tab list reuse the fragment for the same category even if
		 * its position moves, and getFragment looks fragments up by that same tag.
		 */
		@Override
		public long getItemId(int position) {
			// 这里若返回的是position的话就是显示position的内容，若返回的是id就显示id的内容
			return this.getTabs(position).args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * After notifyDataSetChanged, reports where an existing page now sits: the index whose
		 * "num" matches the fragment's getNum(), or -2 (PagerAdapter.POSITION_NONE) so the page is
		 * destroyed. With tabs numbered 7, 3, 9, num 9 gives 2 and num 5 gives -2. Every page must
		 * be a BaseFragment or the cast fails.
		 */
		@Override
		public int getItemPosition(Object object) {
			BaseFragment temp = (BaseFragment) object;

			int curId = temp.getNum();
			int position = -2;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i).args.getInt("num") == curId) {
					position = i;
					break;
				}
			}
			return position;
		}

		/**
		 * Called only when no fragment with this item's tag exists yet; the class and arguments
		 * come from addTab.
		 */
		@Override
		public Fragment getItem(int position) {

			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.fragmentClass.getName(),
					info.args);

		}

		/**
		 * Tab click to pager: moves the pager to the tab host's current index.
		 */
		@Override
		public void onTabChanged(String tabId) {

			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Swipe to tab: while the tab changes, focus is blocked for the tab widget's children so
		 * selecting a tab doesn't pull focus, then the previous setting is restored.
		 */
		@Override
		public void onPageSelected(int position) {

			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();

			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();

			// Puts the tab's centre at the strip's centre. For a 480 px strip and a 120 px tab at
			// left 600: 600 - 240 + 60 = 420, which places the tab at 600–720 within the visible
			// 420–900.
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());
			Tools.initSlidingMenu(position, getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private ImageView chengshiqiehuan;
	HorizontalScrollView hsv;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 恢复记住的选项卡
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		if (null != getArguments()) {
			// Defaults to 2 only when arguments exist without "num".
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
	}

	// 初始化顶部
	private void initTopView() {

	}

	// 设置当前选中的城市
	public void setTopCity(String cityName) {
		topCity.setText(cityName);

	}

	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		if (savedInstanceState != null)
			mCurrentTab = savedInstanceState.getString("tab");
		// Each time the sliding menu closes, it is re-initialised with the current tab position
		// and tab count.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});

		// The view inflated in onCreateView is installed first, because the lookups below depend
		// on it.
		setBaseContent(view);

		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() is required before tabs can be added to a TabHost that is found by id rather
		// than hosted by a TabActivity.
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		chengshiqiehuan = (ImageView) view.findViewById(R.id.chengshiqiehuan);
		chengshiqiehuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						LocationActivityModify.class);
				startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(UrlAddr.chengshitupian,
				chengshiqiehuan,
				new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
						.build());
		new RefreshTask().execute();
		getArguments().getString("city");
		// 对信息中心的按钮侦听
		view.findViewById(R.id.right_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 转到信息中心的界面
						Intent intent = new Intent();
						intent.setClass(mActivity, RightActivity.class);
						startActivity(intent);
					}
				});
		// The adapter must exist before the category thread or message 2 adds tabs.
		initPagerAdapter();
		view.findViewById(R.id.left_add).setOnClickListener(this);
		args = new Bundle();
		// On first creation, categories are fetched on a background thread; on a later view
		// recreation, the tabs are rebuilt at once from arrayList through the handler.
		if (isFirst)
			new thread().start();
		else
			handler.sendEmptyMessage(2);
		super.onActivityCreated(savedInstanceState);
	}

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

	private void initPagerAdapter() {
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);

	}

	/**
	 * Inflates the pager layout into view for onActivityCreated to install; the base class builds
	 * the view that is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private String mCurrentTab = null;

	/**
	 * Saves the current tab's tag, which is its category id as text, so onCreate and
	 * onActivityCreated can restore it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null && outState != null)
			outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	private int mCurrentPostion = 0;

	/**
	 * With at least one tab, switches to the first tab and opens the label editor. id is sent as
	 * "superId" and is also the request code that onActivityResult checks.
	 */
	public void addButtonOnclic() {

		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			intent.putExtra("isnews", true);
			this.startActivityForResult(intent, id);
		}
	}

	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	/**
	 * Created on the main thread, so messages posted from background threads run there and may
	 * touch views; only message 2 does any work.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg) {
			if (!isAdded())// 栏目在标签取回前已被切换掉
				return;
			switch (msg.what) {
			case 2:
				if (arrayList != null) {
					// The adapter's list and the tab host are both emptied, so indexes restart
					// from zero and stay paired.
					mTabsAdapter.clear();
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); i++) {
						Bundle arg = new Bundle();
						// The category id becomes the tab tag, the adapter's item id and the
						// number that getItemPosition matches.
						arg.putInt("num", arrayList.get(i).getCategoryid());
						arg.putInt("oid", arrayList.get(i).getOid());
						arg.putInt("lanmuoid", id);
						// A category whose name equals this literal gets isfrist 102; every other
						// category gets 104.
						if (arrayList.get(i).getCategoryname().equals("头条")) {
							arg.putInt("isfrist", 102);

						} else {
							arg.putInt("isfrist", 104);
						}
						// zgws_id 对应的栏目用网页显示，在arg中放入url
						if (arrayList.get(i).getOid() == Integer
								.parseInt(getResources().getString(
										R.string.zgws_id))) {
							arg.putString(
									"url",
									"http://www.zhongguowangshi.com/api/open/List.aspx?siteid=158id&wt=中国网事");
							mTabsAdapter.addTab(
									mTabHost.newTabSpec(
											arrayList.get(i).getCategoryid()
													+ "").setIndicator(
											new TabButton(mActivity,
													arrayList.get(i)
															.getCategoryname())),
									WebViewFragment.class, arg);
						} else {
							// Below API 11, the other categories use CountingFragmentAPI72. From
							// API 11, hot categories use SearchDetailListFragment, searching by
							// the category name as keyword, and the rest use ChoicenessFragment.
							if (Build.VERSION.SDK_INT < 11) {

								mTabsAdapter.addTab(
										mTabHost.newTabSpec(
												arrayList.get(i).getCategoryid()
														+ "").setIndicator(
												new TabButton(mActivity,
														arrayList.get(i)
																.getCategoryname())),
										CountingFragmentAPI72.class, arg);
							} else {
								Class clas ;
								if (arrayList.get(i).isIshot()) {
									clas = SearchDetailListFragment.class;
									if (Build.VERSION.SDK_INT < 11) {
										clas = SearchDetailListFragmentAPI7.class;
									}
									arg.putString("keyword", arrayList.get(i).getCategoryname());
								} else {
									clas = ChoicenessFragment.class;
								}

								mTabsAdapter.addTab(
										mTabHost.newTabSpec(
												arrayList.get(i).getCategoryid()
														+ "").setIndicator(
												new TabButton(mActivity,
														arrayList.get(i)
																.getCategoryname())),
										clas, arg);
							}

						}

					}

					// Restores the tab saved in onSaveInstanceState by its tag; otherwise selects
					// the first tab.
					if (mTabsAdapter.getCount() > 0) {
						if (mCurrentTab != null)
							mTabHost.setCurrentTabByTag(mCurrentTab);
						else
							mTabHost.setCurrentTab(0);
					}
					int position = mTabHost.getCurrentTab();
					Tools.initSlidingMenu(position, mTabsAdapter.getCount());
				}
				break;
			case 1:

			default:
				break;
			}

		}

	};

	/**
	 * Applies the same centring as onPageSelected, but is skipped when there is no current tab
	 * view, for example before any tabs exist.
	 */
	private void initScroll() {
		int w = hsv.getWidth();

		if (null != mTabHost.getCurrentTabView()) {
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}

	/**
	 * Reacts only to the label editor's request code, whatever the result code: it rereads
	 * categories from the database and rebuilds the tabs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == id) {
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Merges stored and remote categories for id into arrayList, then posts message 2 and clears
	 * isFirst.
	 */
	private class thread extends Thread {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);

			ArrayList<CategoryBean> listSql = DBManager
					.getTypeListNoHot(id);
			String text = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""),
					true);

			ArrayList<CategoryBean> listRemote = Parse
					.ParseNextCategory(text);
			// If the server returns nothing usable, the stored list is shown unchanged.
			if (listRemote == null || listRemote.size() == 0) {
				arrayList = DBManager.getTypeList(true, id);

			} else {
				ArrayListCompare compare = new ArrayListCompare(listSql, listRemote);

				ArrayList<CategoryBean> temp1 = compare.Compare(listRemote.get(0));

				// If Compare on the first remote entry returns nothing, the whole remote list is
				// written with insertLabelType and shown directly.
				if (temp1.size() == 0 && 0 != listRemote.size()) {

					DBManager.insertLabelType(listRemote, CategoryEnum.get(id)
							.value(), id, true, true, isFirst);
					if (arrayList != null) {
						arrayList.clear();

					}
					arrayList = listRemote;

				} else {

					// Otherwise, stored categories not in Compare's result are deleted, the
					// entries from compare.remove() are inserted one by one, and the list is
					// reread so the tabs match the database.
					listSql.removeAll(temp1);
					for (int i = 0; i < listSql.size(); i++) {

						DBManager.deletelabelTypeByID(id,
								listSql.get(i).getCategoryid());
					}
					listRemote = compare.remove();

					for (int i = 0; i < listRemote.size(); i++) {
						DBManager.insertSingelLabelType(listRemote.get(i),
								CategoryEnum.get(id).value(), id, true, false,
								false);
					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);

				}
			}
			// A null list posts nothing, so the tabs stay as they were and isFirst stays true, and
			// the next onActivityCreated fetches again.
			if (arrayList != null) {

				handler.sendEmptyMessage(2);
				isFirst = false;
			}

		}
	}

	@Override
	public void onResume() {

		super.onResume();
		initScroll();
	}

	/**
	 * Only left_add registers this listener, so any click here starts the label editor flow.
	 */
	@Override
	public void onClick(View v) {
		v.getId();
		addButtonOnclic();
	}

	/**
	 * Removes every page fragment in one transaction and runs it at once. mTabs is read to build
	 * the tags before the adapter list is emptied; clearing first would leave nothing to look up.
	 */
	public void clearData() {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
			ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();

		mTabsAdapter.clear();
	}

	public Fragment getFragment(TabsAdapter.TabInfo tabs) {
		// The lookup uses the pager's tag for this tab's item id. When nothing is found, a new
		// CountingFragment is returned, and removing a fragment that was never added has no
		// effect.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + tabs.args.getInt("num"));
		if (f == null)
			f = new CountingFragment();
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

	/**
	 * Null when the fragment was created without arguments or without "title".
	 */
	@Override
	protected String getTitleString() {
		return title;
	}
}
