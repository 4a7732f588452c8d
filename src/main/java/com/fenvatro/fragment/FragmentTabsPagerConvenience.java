/*
 * Builds a swipeable page of category tabs: a TabHost strip inside a horizontal scroll view, kept
 * in step with a ViewPager by TabsAdapter. When the activity is created, the views and top-bar
 * buttons are wired up. On the first run a worker thread then reconciles the categories stored
 * through DBManager with the list fetched over HTTP and posts message 2. The handler for message 2
 * rebuilds every tab from arrayList, picking a fragment class from each category's oid and the API
 * level. arrayList is written by the worker thread or onActivityResult and read by the handler.
 * isFirst decides whether a later onActivityCreated fetches again or only rebuilds.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.communication.Activtiy_CommunicationSearch;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.fenvatro.shanxi.open.activity.OpenActivity;
import com.fenvatro.shanxi.right.activity.LocationActivityModify;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.ArrayListCompare;
import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

public class FragmentTabsPagerConvenience extends WithTopFragment implements
		OnClickListener {
	/**
	 * Inflated in onCreateView, but the base class's view is what gets returned; onActivityCreated
	 * passes this one to setBaseContent and looks up its children in it.
	 */
	private View view;
	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	/**
	 * Defaults to 1 and becomes the argument "num" (2 if missing) whenever arguments exist. It is
	 * the parent id for the DB queries and the fetch URL, and the request code in addButtonOnclic.
	 */
	private int id = 1;
	private Bundle args;
	private TextView left_add;

	private ImageView right_add;
	private TextView right_qiuzhu;
	HorizontalScrollView hsv;
	private boolean isFirst = true;
	private ImageView chengshiqiehuan;
	/**
	 * Static, so every instance shares it; it is reassigned each time onActivityCreated runs.
	 */
	private static Button btn = null;
	private String title;
	/**
	 * Tag of the tab to reselect after a rebuild. Tags are oid strings such as "129", saved in
	 * onSaveInstanceState.
	 */
	private String mCurrentTab = null;
	private int mCurrentPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		if (getArguments() != null) {
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
	}

	private void initTopView() {
		right();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}

		// The close listener reads mTabHost and mTabsAdapter, which are assigned below; it only
		// runs later, once the menu closes.
		ShanxiFragmentActivity
				.setonCloseListener(new com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener() {

					@Override
					public void onClose() {
						int position = mTabHost.getCurrentTab();
						Tools.initSlidingMenu(position,
								mTabsAdapter.getCount());
					}
				});
		setBaseContent(view);
		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);

		// A TabHost found with findViewById must be set up before tabs can be added to it.
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		// Must follow the two assignments above, because the TabsAdapter constructor registers
		// itself as a listener on both the TabHost and the pager.
		initPagerAdapter();
		right_add = (ImageView) view.findViewById(R.id.right_add);
		right_qiuzhu = (TextView) view.findViewById(R.id.right_qiuzhu);
		right_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, RightActivity.class);
				startActivity(intent);
			}
		});

		left_add = (TextView) view.findViewById(R.id.left_add);
		left_add.setOnClickListener(this);

		// 城市切换
		chengshiqiehuan = (ImageView) view.findViewById(R.id.chengshiqiehuan);
		chengshiqiehuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						LocationActivityModify.class);
				startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(UrlAddr.chengshitupian,
				chengshiqiehuan,
				new DisplayImageOptions.Builder().cacheInMemory()
						.cacheOnDisc().build());

		btn = (Button) getContentView().findViewById(R.id.more_button3);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						Activtiy_CommunicationSearch.class);
				intent.putExtra("isopen", true);
				startActivity(intent);
			}
		});
		args = new Bundle();

		// isFirst becomes false only after a load that yields a non-null list. Later calls skip
		// the network and just rebuild tabs from the arrayList already in memory.
		if (isFirst) {
			new thread().start();
		} else {
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void initPagerAdapter() {
		// pageSelected is initialised at its declaration, so it is already non-null when it is
		// passed here.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager,pageSelected);

		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);

		
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_pager, container, false);

		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null && outState != null) {
			// Stores the current tag, for example "129" if that tab is showing; onCreate and
			// onActivityCreated read it back.
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}

	}

	/**
	 * Does nothing when there are no tabs. The request code is id, which is why onActivityResult
	 * reloads only when requestCode equals id.
	 */
	public void addButtonOnclic() {
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			intent.putExtra("isnews", true);
			startActivityForResult(intent, id);
		}
	}

	/**
	 * Keeps two views in step: a tab change moves the pager to the same index, and a page
	 * selection sets the tab. mTabs holds tabs in the same order as the TabHost, so one index
	 * addresses both.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private HorizontalScrollView mHorizontalScrollView;
		private boolean isCanleft = false;
		private boolean isCanright = false;
		private int i = 0;
		private final PageSelected pageselectedlistener;

		/**
		 * Holds one page's tab tag, fragment class and arguments; the argument "num" doubles as
		 * the page's item id.
		 */
		static final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag,
					Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}

		}

		/**
		 * A TabHost requires content for each tab, but the real content lives in the ViewPager, so
		 * each tab gets an empty zero-size view.
		 */
		static class DummyTabFactory implements
				TabHost.TabContentFactory {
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

		public TabsAdapter(Fragment activity, TabHost tabHost,
				ViewPager pager,PageSelected pageselectedlistener) {
			// Uses the child fragment manager, so the pages are nested inside the owning fragment.
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
			this.pageselectedlistener=pageselectedlistener;
		}

		public void setHorizontalScrollView(
				HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}

		/**
		 * Adds to the TabHost and to mTabs together so their indexes stay aligned, and notifies
		 * the pager after every single addition.
		 */
		public void addTab(TabHost.TabSpec tabSpec,
				Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);
			mTabs.add(info);
			notifyDataSetChanged();
		}

		/**
		 * Clears only mTabs and does not notify the pager. Callers clear the TabHost themselves,
		 * as the handler does with clearAllTabs.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter builds each page's fragment tag from this id as
			// "android:switcher:<pagerId>:<id>". getFragment rebuilds that same tag, and tabs
			// sharing a "num" would share a tag.
			return getTabs(position).args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * -2 is PagerAdapter.POSITION_NONE. For example, with tab nums [5, 9], a fragment whose
		 * getNum is 9 maps to 1, while one with 7 gets -2 and the pager drops it.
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
			// Descendant focus is blocked while the tab is switched, so the tab widget does not
			// take focus from the pager; the old setting is then restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			// Centres the selected tab in the strip. For example, with w=480, l=600 and tab_w=120:
			// 600-240+60=420, so the tab's centre at 660 lands at 420+240, the middle of the view.
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());
			// The tag passed on is the category oid as a string, which pageSelected compares with
			// "132".
			pageselectedlistener.onPageSelected(getTabs(position).tag);
			Tools.initSlidingMenu(position, getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Runs off the UI thread because of the HTTP fetch and DB calls. Message 1 falls to the
	 * handler's default case and does nothing.
	 */
	private class thread extends Thread {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			ArrayList<CategoryBean> list1 = DBManager
					.getTypeListNoHot(id);
			String json = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""),
					true);
			ArrayList<CategoryBean> list2 = Parse
					.ParseNextCategory(json);
			// With a non-empty fetch, a non-empty tem causes stored rows outside tem to be
			// deleted, rows from ac.remove() to be inserted, and the list to be reloaded from the
			// DB. Otherwise the fetched list is bulk-inserted and used as is.
			if (list2 != null && list2.size() != 0) {
				ArrayListCompare ac = new ArrayListCompare(list1, list2);
				ArrayList<CategoryBean> tem = ac.Compare(list2.get(0));
				// 判断修改数据库里面的数据是否一致
				if (tem.size() != 0 || list2.size() == 0) {
					list1.removeAll(tem);
					for (int i = 0; i < list1.size(); i++)
						DBManager.deletelabelTypeByID(id, list1.get(i)
								.getCategoryid());
					list2 = ac.remove();
					for (int j = 0; j < list2.size(); j++)
						DBManager.insertSingelLabelType(list2.get(j),
								CategoryEnum.get(id).value(), id,
								true, false, false);
					arrayList.clear();
					arrayList = DBManager.getTypeList(
							true, id);
				} else {
					DBManager.insertLabelType(list2,
							CategoryEnum.get(id).value(), id,
							true, true, isFirst);
					if (arrayList != null) {
						arrayList.clear();
					}
					arrayList = list2;
				}
			} else {
				arrayList = DBManager.getTypeList(true, id);
			}
			// When arrayList is null no rebuild is posted and isFirst stays true, so the next
			// onActivityCreated tries again.
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}
		}
	}

	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper and
	 * handleMessage can touch views there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (arrayList != null) {
					// Both the adapter list and the TabHost are emptied, so the tabs are rebuilt
					// from scratch and their indexes stay aligned.
					mTabsAdapter.clear();
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); ++i) {
						Bundle b = new Bundle();
						b.putInt("num", arrayList.get(i).getCategoryid());
						b.putInt("oid", arrayList.get(i).getOid());
						b.putString("title", arrayList.get(i).getCategoryname());
						b.putInt("isfrist", 104);
						// Default page class. On API 11 and above, any unlisted oid keeps it;
						// below 11 the default case replaces it with CountingFragmentAPI72.
						Class<?> clasz = ChoicenessFragment.class;
						// 按栏目oid选择对应的Fragment
						if(Build.VERSION.SDK_INT<11){
							switch (arrayList.get(i).getOid()) {
							case 115:
								b.putBoolean("isopen", true);
								clasz = AddressBookFragmentApi7.class;
								break;
							case 132:
								// "num" is overwritten with 1 here. Both getItemId and
								// getItemPosition then see 1 for this tab.
								b.putInt("num", 1);
								clasz = BangBanFragmentAPI7.class;
								break;
							case 130:
								clasz = FragmentLiveService.class;
								break;
							case 129:
								clasz = FragmentLBSMain.class;
								break;
							default:
								clasz = CountingFragmentAPI72.class;
								break;
							}
						}else{
							switch (arrayList.get(i).getOid()) {
							case 115:
								b.putBoolean("isopen", true);
								clasz = AddressBookFragment.class;
								break;
							case 132:
								b.putInt("num", 1);
								clasz = BangBanFragment.class;
								break;
							case 130:
								clasz = FragmentLiveService.class;
								break;
							case 129:
								clasz = FragmentLBSMain.class;
								break;
							case 446:
								clasz = ReportFragment.class;
								break;
							default:
								break;
							}
						}
						// The tag is the oid string, which is what mCurrentTab restores and
						// pageSelected checks.
						mTabsAdapter.addTab(mTabHost.newTabSpec(""
								+ arrayList.get(i).getOid())
								.setIndicator(new TabButton(mActivity,
										arrayList.get(i).getCategoryname()))
								, clasz, b);
					}
					// Restores the saved tab by tag when there is one, otherwise selects the first
					// tab.
					if (mTabsAdapter.getCount() > 0) {
						if (mCurrentTab != null) {
							mTabHost.setCurrentTabByTag(mCurrentTab);
						} else {
							mTabHost.setCurrentTab(0);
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
	/**
	 * For tag "132", right_add is swapped for right_qiuzhu. A click goes to login with request
	 * code 1 when there is no login bean or its userid is empty, and otherwise opens OpenActivity.
	 * When id is 1, a login result matches id and reloads the tabs.
	 */
	PageSelected pageSelected=new PageSelected() {
		
		@Override
		public void onPageSelected(String number) {
			if(number.equals("132")){
				//帮办说
				right_add.setVisibility(View.GONE);
				right_qiuzhu.setVisibility(View.VISIBLE);
				// A new listener is attached on every selection of that tab and replaces the
				// previous one.
				right_qiuzhu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v){
							Intent intent = new Intent();
							if (Shanxi_Application
									.getApplication().getmLoginBean() == null
									|| Shanxi_Application.getApplication().getmLoginBean().getUserid().equals("")) {
								intent.setClass(mActivity, MemberLoginActivity.class);
								intent.putExtra("forLogin", true);
								startActivityForResult(intent, 1);
								return;
							}
							
							intent.setClass(mActivity,
									OpenActivity.class);
							intent.putExtra("title", "我要求助");
							intent.putExtra("provideway", 1);
							startActivity(intent);
						}
					});
			}else{
				right_add.setVisibility(View.VISIBLE);
				right_qiuzhu.setVisibility(View.GONE);
			}
		}
	};
	public interface PageSelected{
		void onPageSelected(String number);
	}
	void right() {
	
	}

	void help() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored; any result for request code id reloads the list from
		// the DB and rebuilds the tabs.
		if (requestCode == id) {
			arrayList = DBManager
					.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// hsv is assigned in onActivityCreated, which runs before onResume.
		initScroll();
	}

	@Override
	public void onClick(View v) {
		addButtonOnclic();
	}

	/* 清空数据 */
	public void clearData() {
		// Removes each page's fragment, then runs the transaction at once so the removals finish
		// before mTabs is emptied.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
			ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
		mTabsAdapter.clear();
	};

	/**
	 * 根据tag获取fragment
	 */
	public Fragment getFragment(TabsAdapter.TabInfo tabs) {
		// Rebuilds the tag that FragmentPagerAdapter gives a page from the pager id and getItemId.
		// When nothing matches, a new CountingFragment is returned instead.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":"
						+ tabs.args.getInt("num"));
		if (f == null) {
			f = new CountingFragment();
		}
		return f;
	}

	/**
	 * Uses the same centring formula as onPageSelected, skipped when no tab is current.
	 */
	private void initScroll() {
		int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			int l = mTabHost.getCurrentTabView().getLeft(); // 选中的索引再hscrollview中的位置
			int tab_w = mTabHost.getCurrentTabView().getWidth(); // 选中项的宽度
			int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}
	}

	/**
	 * Comes from the argument "title" and is null when the fragment has no arguments.
	 */
	@Override
	protected String getTitleString() {
		return title;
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
	protected boolean isInHome() {
		return true;
	}

}
