/*
 * Shows the live-broadcast labels stored under type group 9 as a swipeable tab strip, with one
 * LiveFragment page per label. onCreate recovers the saved tab tag and loads the labels from
 * DBManager, seeding them from resource arrays on first use. onActivityCreated builds the first
 * tabs straight from that list and restores the selected tab. After NewsAddLableActivity returns,
 * handler message 2 reloads the labels and rebuilds every tab, putting the site or city name into
 * label names. TabsAdapter keeps the TabHost and ViewPager in step both ways and recentres the tab
 * strip, and onResume and onPause report the page's start and end to MobclickAgent.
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
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fenvatro.bean.LabelType;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 直播间
 * 
 */
public class FragmentTabsPager_Live extends WithTopFragment implements
		View.OnClickListener {

	private View view;
	private ArrayList<LabelType> lists = null;
	/**
	 * Tag of the tab to reselect after a rebuild, read in onCreate from the "tab" entry of the
	 * saved state; null means the first tab is selected.
	 */
	private String mCurrentTab = null;

	/**
	 * On message 2, reloads group 9 from DBManager and rebuilds all tabs; the lists != null check
	 * skips the rebuild if initData has not run.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (lists != null) {
					// Adapter list and TabHost widgets are both emptied, so index i in mTabs
					// matches tab i in the host after the loop.
					mTabsAdapter.clear();
					// 清除tab中的控件
					mTabHost.clearAllTabs();
					lists = DBManager.getType(true,9);
					
					for (int i = 0; i < lists.size(); i++) {
						Bundle b = new Bundle();
						// Pages get the label id under "id", the key that getItemId and
						// getItemPosition read; below API 11, LiveFragment_api7 replaces
						// LiveFragment.
						b.putInt("id", lists.get(i).getTypeid());
						Class<?> cls = LiveFragment.class;
						if (Build.VERSION.SDK_INT < 11) {
							cls = LiveFragment_api7.class;
						}
						String typename = lists.get(i).getTypename();
						// Replaces "本地" in the label name with the site name, or with the
						// city_name string when no site info is set; names without it stay
						// unchanged.
						String cname = typename.replace("本地", Shanxi_Application.getApplication().getSiteInfo()==null?Shanxi_Application.getApplication().getString(R.string.city_name):Shanxi_Application.getApplication().getSiteInfo().name);
						mTabsAdapter.addTab(mTabHost.newTabSpec("simple" + i)
								.setIndicator(
										new TabButton(mActivity, cname)),
						cls,b);
					}
					// 恢复上次保存的标签
					if (mCurrentTab != null) {
						mTabHost.setCurrentTabByTag(mCurrentTab);
					} else {
						mTabHost.setCurrentTab(0);
					}
					// The restored index and the tab count then go to Tools.initSlidingMenu.
					int position = mTabHost.getCurrentTab();
					Tools.initSlidingMenu(position, mTabsAdapter.getCount());

				}
				break;

			default:
				break;
			}
		}

	};

	private String[] textOrdered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			mCurrentTab = savedInstanceState.getString("tab");
		initData();
	}

	/**
	 * 菜单关闭后按当前标签恢复滑动设置
	 */
	private void initTopView() {
		// The listener reads mTabHost and mTabsAdapter only when the menu closes, so it needs
		// onActivityCreated to have created them by then.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setBaseContent(view);
		
		initTopView();
		// The add button opens the label editor through onClick. Unlike later rebuilds, the first
		// tabs are built right here.
		view.findViewById(R.id.left_add).setOnClickListener(this);
		mTabHost = (TabHost)view.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		Bundle b = new Bundle();
		b.putInt("num", 1);
		HorizontalScrollView hsv = 	(HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
		// Initial tabs use the stored label names as they are; the tags "simple0", "simple1" and
		// so on match what onSaveInstanceState stores.
		for (int i = 0; i < lists.size(); i++) {
			b = new Bundle();
			b.putInt("id", lists.get(i).getTypeid());
			Class<?> cls = LiveFragment.class;
			if (Build.VERSION.SDK_INT < 11) {
				cls = LiveFragment_api7.class;
			}
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec("simple" + i);
			tabSpec.setIndicator(new TabButton(mActivity, lists.get(i).getTypename()));
			mTabsAdapter.addTab(tabSpec,cls, b);
		}
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set
																// the tab as
																// per the
																// saved state
		} else {
			mTabHost.setCurrentTab(0);
		}
		// Runs after the tabs exist, so the count handed to Tools.initSlidingMenu equals the
		// number of labels.
		int position = mTabHost.getCurrentTab();
		Tools.initSlidingMenu(position, mTabsAdapter.getCount());

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only keeps the inflated layout for onActivityCreated; the returned view comes from
		// super.onCreateView.
		view = inflater.inflate(R.layout.view_pager, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null && outState != null) {

			// The tag saved here is read back both in onCreate, into mCurrentTab, and from the
			// bundle in onActivityCreated.
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	/**
	 * Pager adapter that also listens to the TabHost and the ViewPager, so a tab tap moves the
	 * pager and a swipe selects the tab; mTabs index i stays matched to host tab i.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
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
		 * Every tab needs content, but pages are shown by the ViewPager, so each tab gets an empty
		 * zero-size view.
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
			// Page fragments live in this fragment's child FragmentManager.
			super(activity.getChildFragmentManager());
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
			// Host tab and TabInfo are appended at the same index, then the pager is told the
			// count changed.
			mTabHost.addTab(tabSpec);
			mTabs.add(info);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * Clears only the adapter's list; the handler clears the TabHost separately, and the next
		 * addTab notifies the pager.
		 */
		public void clear() {
			mTabs.clear();
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter names cached fragments by this id, so a label's page is reused
			// by label id even after its position changes.
			return getTabs(position).args.getInt("id");
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment
					.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public int getItemPosition(Object object) {
			// Finds the tab whose "id" equals the fragment's getNum(). For example, num 7 found at
			// index 1 returns 1, and a label removed in the editor yields POSITION_NONE, so the
			// pager drops that page.
			BaseFragment fragmentl = (BaseFragment) object;
			int number = fragmentl.getNum();
			int position = POSITION_NONE;
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i).args.getInt("id") == number) {
					position = i;
					break;
				}
			}
			return position;
		}

		@Override
		public void onTabChanged(String tabId) {
			// Tab to pager. The pager's onPageSelected sets the same tab back, which TabHost
			// ignores when it is already current, so the calls do not loop.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Unfortunately when TabHost changes the current tab, it kindly
			// also takes care of putting focus on it when not in touch mode.
			// The jiggery-pokery Briefly disable the TabWidget's focusability.
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Centres the selected tab in the strip: for left 500, strip width 600 and tab width
			// 120, 500 - 300 + 60 = 260 is the scroll x. setHorizontalScrollView must have run
			// first.
			int w = mHorizontalScrollView.getWidth();
			int l = mTabHost.getCurrentTabView().getLeft();
			int tab_w = mTabHost.getCurrentTabView().getWidth();
			int smoth_length = l - w / 2 + tab_w / 2;
			mHorizontalScrollView.smoothScrollTo(smoth_length,
					mHorizontalScrollView.getScrollY());
			Tools.initSlidingMenu(position, getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private void initData() {
		// If group 9 is empty, seeds it from the live_type names, with the site name (or the
		// city_name string when no site info exists) prefixed to the last name and paired with the
		// liv_typeId ids, then reads the labels back.
		lists = DBManager.getType(true,9);

		if (lists.size() == 0) {
			String[] tem = getResources().getStringArray(R.array.live_type);
			if (Shanxi_Application.getApplication().getSiteInfo() != null) {
				tem[tem.length - 1] = Shanxi_Application.getApplication()
						.getSiteInfo().name + tem[tem.length - 1];
			} else {
				String city = getActivity().getResources().getString(
						R.string.city_name);
				tem[tem.length - 1] = city + tem[tem.length - 1];
			}
			int[] ids = getResources().getIntArray(R.array.liv_typeId);
			DBManager.insertLabelTypeZhiBo(tem, ids, "直播", 9, true, false);
			lists = DBManager.getType(true,9);
		}

	}
	
	// 用于添加标签
	@Override
	public void onClick(View v) {
		// Acts only while tabs exist; superId 9 is the group this class reads, and request code 9
		// is the one onActivityResult answers.
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", 9);
			startActivityForResult(intent, 9);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!ShanxiFragmentActivity.isOpen()) {
			// Skipped while the sliding menu is open. With tabs present, the pager's current item
			// and the count go to Tools.initSlidingMenu; otherwise fixed modes are set.
			if (mViewPager != null && mTabsAdapter.getCount() != 0) {
				Tools.initSlidingMenu(mViewPager.getCurrentItem(),
						mTabsAdapter.getCount());
			} else {
				ShanxiFragmentActivity.setModel(2);
				ShanxiFragmentActivity
						.setTouchModle(2);
			}
		}
		// Paired with onPageEnd("Live") in onPause, so each visible period is reported under one
		// page name.
		MobclickAgent.onPageStart("Live"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!ShanxiFragmentActivity.isOpen()) {
			ShanxiFragmentActivity.setModel(2);
			ShanxiFragmentActivity.setTouchModle(1);
		}
		MobclickAgent.onPageEnd("Live");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9) {
			// Only queues the rebuild; the handler itself rereads group 9 from DBManager.
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected boolean isInHome() {
		return true;
	}

	@Override
	protected boolean isGetFragmentManager() {
		return true;
	}

	/**
	 * The header button is shown, and the title 直播间 is supplied through getTitleString.
	 */
	@Override
	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected String getTitleString() {
		return "直播间";
	}

}
