/*
 * Shows a row of category tabs over a ViewPager of child pages for one section, whose id comes
 * from the fragment arguments. onActivityCreated wires the views and the TabsAdapter, then starts
 * a background thread. That thread reconciles the categories stored in DBManager with the list
 * fetched from the server and leaves the result in arrayList. Message 2 on the handler then
 * rebuilds every tab from arrayList. TabsAdapter keeps tab clicks and page swipes in step, centres
 * the selected tab in the scroll strip and refreshes the sliding-menu gesture state through
 * Tools.initSlidingMenu.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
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

public class FragmentTabsPagerPicture extends WithTopFragment implements OnClickListener {

	/**
	 * Section id, set by onCreate from the "num" argument, which falls back to 2 when the key is
	 * absent. It drives the DB queries, the category URL and the request code used by
	 * addButtonOnclic.
	 */
	private int id = 1;
	/**
	 * Passed to DBManager.insertLabelType and cleared by the thread after its first non-empty
	 * load.
	 */
	private boolean isFirst = true;

	private Bundle args;

	HorizontalScrollView hsv;

	private String title;
	
	/**
	 * Each tab's index in TabHost equals its page position, because addTab appends to both at
	 * once; the listener methods rely on that to map tabs and pages to each other.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private HorizontalScrollView mHorizontalScrollView;

		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		private boolean isCanleft = false;
		private boolean isCanright = false;
		private int pageIndex = 0;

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
		 * Gives TabHost an empty zero-size view as tab content, since the visible content is the
		 * page fragment held by the ViewPager.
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
		 * Uses the fragment's child fragment manager, so the pages are children of that fragment;
		 * the adapter registers itself as the pager adapter and as both listeners.
		 */
		public TabsAdapter(Fragment activity, TabHost tabHost, ViewPager pager) {
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void setHorizontalScrollView(
				HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}


		/**
		 * The content factory must be set before mTabHost.addTab; notifyDataSetChanged lets the
		 * pager see the new count.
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
		 * Empties only the list; callers also clear the TabHost so that indexes stay aligned.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		/**
		 * FragmentPagerAdapter tags each page "android:switcher:<pagerId>:<itemId>", so returning
		 * the category id lets a page be found by category rather than position. For example,
		 * category 37 gets the tag ending ":37", which getFragment rebuilds.
		 */
		@Override
		public long getItemId(int position) {
			
			return getTabs(position).args.getInt("num");
		}

		
		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * 根据指定的参数来获取Fragment索引的位置。
		 */
	    @Override
	    public int getItemPosition(Object object) {
	        // The cast requires every page fragment to be a BaseFragment. The first tab whose
	        // "num" matches is returned; -2 is POSITION_NONE, which makes the pager drop the page.
	        // For example, tabs [5, 9] give 1 for a fragment numbered 9 and -2 for one numbered 7.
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
			// Called only when no fragment with this item's tag exists yet; the tab's Bundle
			// becomes the new fragment's arguments.
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		/**
		 * A tab click moves the pager to the same index.
		 */
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Focus on the tab widget's children is blocked while the tab changes, then restored.
		 * setCurrentTab fires onTabChanged, which sets the pager to the position it already shows.
		 */
		@Override
		public void onPageSelected(int position) {

			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Centres the tab: with w=480, left=600 and width 120, the scroll target is
			// 600-240+60=420, which puts the tab's middle at the strip's middle.
			// mHorizontalScrollView must already be set, which initPagerAdapter ensures.
			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());

			// 当滑动到最左边或最右边的时候，禁止菜单栏手势滑动，以便viewPager来响应手势滑动
			Tools.initSlidingMenu(position, getCount());

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	TabHost mTabHost;
	TabsAdapter mTabsAdapter;
	ViewPager mViewPager;

	private static int change = 1;
	private View view;
	private ImageView chengshiqiehuan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tab tag saved by onSaveInstanceState, reapplied after the next rebuild.
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		if (getArguments() != null) {
			id = getArguments().getInt("num", 2);
			title = getArguments().getString("title");
		}
	}
	
	private void initTopView(){
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		// view was inflated in onCreateView; setup() must run before any tab is added, and
		// initPagerAdapter needs both mTabHost and mViewPager.
		setBaseContent(view);
		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		view.findViewById(R.id.right_add).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, RightActivity.class);
				startActivity(intent);
				
			
				
			}
		});
		//换市
		chengshiqiehuan=(ImageView) view.findViewById(R.id.chengshiqiehuan);
		chengshiqiehuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						 LocationActivityModify.class);
				
				startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(UrlAddr.chengshitupian, chengshiqiehuan,  new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc().build());
		
		initPagerAdapter();

		view.findViewById(R.id.left_add).setOnClickListener(this);

		args = new Bundle();

		if (isFirst) {
			new thread().start();
			// When the instance still holds a list from an earlier load, the tabs are rebuilt at
			// once without waiting for the thread.
			if (arrayList != null && !arrayList.equals("")
					&& arrayList.size() != 0) {
				handler.sendEmptyMessage(2);
			}
		} else {
			new thread().start();
			if (arrayList != null && !arrayList.equals("")
					&& arrayList.size() != 0) {
				handler.sendEmptyMessage(2);
			}
		}

		super.onActivityCreated(savedInstanceState);

		// 监听侧滑menu的关闭事件，并初始化侧滑手势控制
		ShanxiFragmentActivity
				.setonCloseListener(new SlidingMenu.OnCloseListener() {
					@Override
					public void onClose() {
						int position = mTabHost.getCurrentTab();
						Tools.initSlidingMenu(position, mTabsAdapter.getCount());
					}
				});
	}

	/**
	 * Holds a tab tag, which is a category id written as a string.
	 */
	private String mCurrentTab = null;
	private int mCurrentPostion = 0;

	private void initPagerAdapter() {
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is kept in view and passed to setBaseContent later; the returned view is the
		// one the base class builds.
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null) {
			if (outState != null) {
				// Stored under "tab" and read back in onCreate and onActivityCreated.
				outState.putString("tab", mTabHost.getCurrentTabTag());
			}
		}

	}
	/**
	 * 添加标签按钮点击监听
	 */
	public void addButtonOnclic() {
		// Does nothing while there are no tabs. The request code is the section id, which
		// onActivityResult matches.
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			startActivityForResult(intent, id);
		}

	}

	private void initScroll() {
		int w = hsv.getWidth();
		if (mTabHost.getCurrentTabView() != null) {
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			// Uses the same centring arithmetic as onPageSelected, skipped when there is no
			// current tab view.
			int smoth_length = l - w / 2 + tab_w / 2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list is reloaded from the database whatever the resultCode, and tabs are rebuilt
		// only if it is non-empty.
		if (requestCode == id) {
			arrayList = DBManager.getTypeList(true, id);
			if (arrayList != null && !arrayList.equals("")
					&& arrayList.size() != 0) {
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Written by the background thread and read by the handler when it rebuilds.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	/**
	 * Created without a Looper, so messages run on the thread that constructed the fragment. Only
	 * case 2 does work.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Both the adapter list and the TabHost are emptied so that the new tabs start
				// again at index 0.
				mTabsAdapter.clear();
				mTabHost.clearAllTabs();
				for (int i = 0; i < arrayList.size(); i++) {
					Bundle b = new Bundle();
					// "num" carries the category id, which is also the tab tag and the page item
					// id. Categories whose oid is 459 get a WebViewFragment with their column URL;
					// all others get a ChoicenessFragment.
					b.putInt("num", arrayList.get(i).getCategoryid());
					b.putInt("oid", arrayList.get(i).getOid());
					b.putInt("lanmuoid", id);

					if (arrayList.get(i).getOid() == 459) {
						b.putString("url", arrayList.get(i).getMobilecolumnurl());
						mTabsAdapter.addTab(mTabHost.newTabSpec(arrayList.get(i).getCategoryid() + "")
								.setIndicator(new TabButton(mActivity, arrayList.get(i).getCategoryname())), WebViewFragment.class, b);
					} else {
						mTabsAdapter.addTab(mTabHost.newTabSpec("" + arrayList.get(i).getCategoryid())
								.setIndicator(new TabButton(mActivity, arrayList.get(i).getCategoryname())),
								Build.VERSION.SDK_INT < 11 ? ChoicenessFragment.class
										: ChoicenessFragment.class, b);
					}

				}

				// Falls back to the first tab when no tab tag was saved.
				if (mCurrentTab != null) {
					mTabHost.setCurrentTabByTag(mCurrentTab);

				} else {
					mTabHost.setCurrentTab(0);

				}
				int position = mTabHost.getCurrentTab();
				// 当滑动到最左边或最右边的时候，禁止菜单栏手势滑动，以便viewPager来响应手势滑动
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Steps: read the stored categories, fetch and parse the server list, reconcile the two, then
	 * post message 2 if the result is non-empty. Message 1 reaches the handler's default branch.
	 */
	private class thread extends Thread {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			ArrayList<CategoryBean> temp = null;
			temp = DBManager.getTypeList(id);
			String json = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""),
					true);

			ArrayList<CategoryBean> aList = Parse.ParseNextCategory(json);

			// When the server returns categories and Compare yields entries, those entries are
			// removed from temp. Each category still in temp is deleted from the database, each
			// entry from ac.remove() is inserted, and the list is reread.
			if (aList != null && aList.size() != 0) {
				ArrayListCompare ac = new ArrayListCompare(temp, aList);
				ArrayList<CategoryBean> tem_aList = ac.Compare(aList.get(0));

				if (tem_aList.size() != 0 || aList.size() == 0) {

					temp.removeAll(tem_aList);
					for (int i = 0; i < temp.size(); i++) {
						DBManager.deletelabelTypeByID(id, temp.get(i).getCategoryid());
					}
					tem_aList = ac.remove();
					for (int j = 0; j < tem_aList.size(); j++) {
						DBManager.insertSingelLabelType(tem_aList.get(j),
								CategoryEnum.get(id).value(), id, true, false,
								false);
					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);
					
				} else {
					// When Compare yields nothing, the whole server list is stored and used
					// directly.
					DBManager.insertLabelType(aList, CategoryEnum.get(id)
							.value(), id, true, true, isFirst);
					arrayList.clear();
					arrayList = aList;
					
				}

			} else {
				// When the server list is null or empty, the stored list is used.
				arrayList = DBManager.getTypeList(true, id);
				
			}
			if (temp != null) {
				temp.isEmpty();
			}
			if (arrayList != null && arrayList != null
					&& !arrayList.equals("") && arrayList.size() != 0) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The activity's mode values are reset only while its sliding menu is closed.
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
		// All tab fragments are removed in one transaction, and executePendingTransactions runs it
		// at once. Then the adapter and TabHost are emptied and the pager is notified.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) {
				ft.remove(getFragment(mTabsAdapter.mTabs.get(i)));
		}
		ft.commit();
		getChildFragmentManager().executePendingTransactions();
		mTabsAdapter.clear();
		mTabHost.clearAllTabs();
		mTabsAdapter.notifyDataSetChanged();
	}
	
	public Fragment getFragment(TabsAdapter.TabInfo tabs){
		// Looks up the child fragment by the pager's tag for this tab's item id; a fresh
		// CountingFragment is returned when none is found.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + tabs.args.getInt("num"));
    	if (f == null) {
    		f = new CountingFragment();
    	} 
    	return f;
	}
	/**
	 * Fixed answers to the WithTopFragment hooks: all three flags are true, and the title is a
	 * constant.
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
		return "图集";
	}


}
