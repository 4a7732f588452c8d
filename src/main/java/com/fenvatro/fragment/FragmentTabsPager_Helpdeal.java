/*
 * Builds a swipeable tab strip from the labels stored under type group 19, and picks each tab's
 * page fragment by the label's type id. onCreate loads the labels from DBManager and seeds them
 * from resource arrays when none exist. onActivityCreated wires the TabHost, ViewPager and
 * TabsAdapter, then queues handler message 2, which rebuilds every tab from the field lists.
 * TabsAdapter keeps the TabHost and ViewPager in step in both directions and recentres the
 * scrolling strip on each page change. The add button opens NewsAddLableActivity; its result
 * reloads the labels and queues the same rebuild.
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
import android.widget.TextView;

import com.fenvatro.bean.LabelType;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.basefragment.WithTopFragment;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavio.android.views.BaseFragment;
import com.seltavio.android.views.TabButton;
import com.dorrilin.tongchuan.R;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;

import fenvatro.seltavio.tools.Tools;

import java.util.ArrayList;

/**
 * 便民
 *
 */
public class FragmentTabsPager_Helpdeal extends WithTopFragment implements View.OnClickListener{


	/**
	 * Label-editing button; it stays hidden until the handler has built the tabs, and onClick does
	 * nothing while no tab exists.
	 */
	private TextView add;
	private View view;
	 private int provideway=1;

	String[] arr = null;
	/**
	 * Labels for type group 19, loaded by initData and reloaded in onActivityResult; the handler
	 * builds one tab per entry, in list order.
	 */
	private ArrayList<LabelType> lists = null;

	/**
	 * Rebuilds every tab from lists on message 2. Because it runs from the message queue, a caller
	 * can post the message first and still replace lists before the rebuild runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (lists != null) {
					// The adapter's list and then the TabHost's widgets are both emptied, so index
					// i in mTabs matches tab i in the host after the loop.
					mTabsAdapter.clear();
					// 清除tab中的控件
					mTabHost.clearAllTabs();
					for (int i = 0; i < lists.size(); i++) {
						// Each page gets the label id under "num", which getItemId and
						// getItemPosition read back, plus "isfrist" set to 104.
						Bundle b = new Bundle();
						int id = lists.get(i).getTypeid();
						b.putInt("num", id);
						b.putInt("isfrist", 104);
						// Page class by label id: 1 gives BangBanFragment with the label name as
						// "title", 4 gives FragmentLiveService, and any other id gives
						// ChoicenessFragment. Below API 11, id 1 and other ids switch to their
						// API7 classes, while id 4 keeps FragmentLiveService.
						Class<?> cls = ChoicenessFragment.class;
						if (Build.VERSION.SDK_INT < 11) {
							cls  = CountingFragmentAPI72.class;
						}
						if (id == 1) {//帮办
							b.putString("title", lists.get(i).getTypename());
							cls = BangBanFragment.class;
							if (Build.VERSION.SDK_INT < 11) {
								cls = BangBanFragmentAPI7.class;
							}
						}else if (id == 4) {
							cls = FragmentLiveService.class;
						}
				
						// Tags run "simple0", "simple1" and so on, the same form
						// onSaveInstanceState stores under "tab".
						mTabsAdapter.addTab(
								mTabHost.newTabSpec("simple" + i)
										.setIndicator(
												new TabButton(mActivity, lists
														.get(i).getTypename())),
								cls, b);
					}
					add.setVisibility(View.VISIBLE);
					// After a rebuild the first tab is selected, and its index goes to
					// Tools.initSlidingMenu together with the tab count.
					mTabHost.setCurrentTab(0);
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

	/**
	 * Callback that TabsAdapter calls with the new page index at the start of each onPageSelected.
	 */
	public static interface PageSelected {
		void onPageSelected(int number);
	}

	PageSelected pageselectedlistener = new PageSelected() {
		public void onPageSelected(int number) {
			mTabsAdapter.getItemId(number);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// view was inflated in onCreateView, which runs before this method, so it is set here.
		setBaseContent(view);
		setTopTitle("便民");
		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// The adapter constructor registers itself as the TabHost's tab listener and as the
		// ViewPager's adapter and page listener; mTabHost.setup() above must run before any tab is
		// added.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager,
				pageselectedlistener);
		add = (TextView) view.findViewById(R.id.left_add);
		add.setOnClickListener(this);
		add.setVisibility(View.GONE);
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.top_category);
		mTabsAdapter.setHorizontalScrollView(hsv);
		// No tabs are added here; the queued message builds them only after this method and
		// super.onActivityCreated have returned.
		handler.sendEmptyMessage(2);

		mTabHost.setCurrentTab(0);
		super.onActivityCreated(savedInstanceState);

		// 菜单关闭后按当前标签恢复滑动设置
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			public void onClose() {
				int position = mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Acts only once at least one tab exists. Request code 9 is the one onActivityResult
		// answers, and superId 19 is the same group id that initData queries.
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", 19);
			startActivityForResult(intent, 9);

		}
	}

	private void initTopView() {
	}

	/**
	 * 把title和sourcetype放在bundle中
	 * 
	 * @param str
	 * @param sourcetype
	 * @return Bundle
	 */
	private Bundle setBundle(String str, int sourcetype) {
		Bundle b = new Bundle();
		b.putString("title", str);
		b.putInt("sourcetype", sourcetype);
		return b;
	}

	private Bundle setBundle(int num) {
		Bundle b = new Bundle();
		b.putInt("num", num);
		return b;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is only kept here; super.onCreateView produces the returned view,
		// and onActivityCreated later hands this layout to setBaseContent.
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
			// Stores the current tag, such as "simple2", under "tab"; this class does not read it
			// back.
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	/**
	 * Pager adapter that also listens to both widgets: choosing a tab moves the pager and swiping
	 * the pager selects the tab, with mTabs index i matched to host tab i.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private HorizontalScrollView mHorizontalScrollView;
		private final PageSelected pageselectedlistener;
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
		 * TabHost needs content for every tab, but the real page lives in the ViewPager, so each
		 * tab gets an empty zero-size view.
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

		public TabsAdapter(Fragment activity, TabHost tabHost,
				ViewPager pager, PageSelected pageselectedlistener) {
			// Uses the fragment's child FragmentManager, so the page fragments are nested under
			// this fragment.
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
			this.pageselectedlistener = pageselectedlistener;
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			// The tab goes into the host and mTabs at the same index; notifyDataSetChanged lets
			// the ViewPager pick up the new count.
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			

			TabInfo info = new TabInfo(tag, clss, args);
			mTabHost.addTab(tabSpec);
			mTabs.add(info);
			notifyDataSetChanged();
		}
		
		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter names its cached fragments by this id, so a page is found again
			// by label id rather than by position.
			return getTabs(position).args.getInt("num");
		}
		
		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			// Looks up the fragment's getNum() among the tabs' "num" values. For example, a
			// fragment with num 4, after a rebuild that puts label 4 third, gets 2. A fragment
			// whose label is gone gets POSITION_NONE, so the pager removes it.
			BaseFragment fragmentl = (BaseFragment) object;
			int number = fragmentl.getNum();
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
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Called only when no cached fragment exists for the item id; it instantiates the
			// stored class by name, with the tab's bundle as arguments.
			return Fragment
					.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// Tab taps drive the pager. onPageSelected then sets the same tab again, which TabHost
			// ignores when that tab is already current, so the two listeners do not loop.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			pageselectedlistener.onPageSelected(position);
			// Unfortunately when TabHost changes the current tab, it kindly
			// also takes care of putting focus on it when not in touch mode.
			// The jiggery-pokery Briefly disable the TabWidget's focusability.
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Scrolls the strip so the selected tab sits in the centre: x = left - stripWidth/2 +
			// tabWidth/2. For example, left 300, strip 480 and tab 100 give 300 - 240 + 50 = 110.
			// setHorizontalScrollView must have been called before any page change.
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

		public void clear() {
			// Empties only the adapter's list and does not notify the pager; callers clear the
			// TabHost themselves, and addTab's notify updates the count.
			mTabs.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while the sliding menu is open. With tabs present, the pager's current item and
		// the tab count go to Tools.initSlidingMenu; otherwise fixed modes are set.
		if (!ShanxiFragmentActivity.isOpen()) {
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
		if (!ShanxiFragmentActivity.isOpen()) {
			ShanxiFragmentActivity.setModel(2);
			ShanxiFragmentActivity.setTouchModle(1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The rebuild message is queued and handled later on this thread, so lists has already
			// been reloaded from DBManager when the handler reads it.
			if (requestCode == 9) {
				handler.sendEmptyMessage(2);
			lists =DBManager.getType(true,19);
			}
	}

	private void initData() {
		// When group 19 has no labels yet, seeds it from the Convenience_array names and
		// Convenience_id ids, then reads the labels back.
		lists =DBManager.getType(true,19);
		if (lists.size()==0) {
			String []tem=getResources().getStringArray(R.array.Convenience_array);			
			int []ids=getResources().getIntArray(R.array.Convenience_id);
			DBManager.insertLabelTypeZhiBo(tem, ids, "便民", 19, true, false);
			lists = DBManager.getType(true,19);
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

	@Override
	protected boolean isShowHeadButton() {
		return false;
	}

	/**
	 * getTitleString returns null; the visible title text is set by setTopTitle in
	 * onActivityCreated.
	 */
	@Override
	protected String getTitleString() {
		return null;
	}


}
