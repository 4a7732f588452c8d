/*
 * Shows a seller section's categories as a strip of tabs in a horizontal scroll view, kept in step
 * with a ViewPager of child fragments, one page per category. onActivityCreated wires the views
 * and builds TabsAdapter. On the first entry it then starts a worker thread that reconciles the
 * stored categories with the network list; otherwise it posts message 2 directly. Message 2 runs
 * on the handler and rebuilds every tab from the shared arrayList, choosing a fragment class from
 * each category name. TabsAdapter links tab clicks and page swipes both ways and centres the
 * selected tab in the scroll view. The adapter must exist before message 2 is handled, so
 * initPagerAdapter runs before the thread starts or the message is posted.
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
import com.fenvatro.util.Log;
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

/*
 * 卖家栏目  栏目fragment 用来控制上方的viewpager的代码
 */
public class FragmentTabsPager_Seller extends WithTopFragment implements View.OnClickListener {

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	HorizontalScrollView hsv;
	private boolean isFirst =true;
	private View view;
	/**
	 * Category id of this section, 1 until onCreate reads the "num" argument; it also serves as
	 * database key, URL parameter and activity request code.
	 */
	private int id=1;
	private String title;
	/**
	 * Tag of the tab to reselect after a rebuild, read from the saved-state key "tab"; tags are
	 * category ids as strings.
	 */
	private String mCurrentTab = null;
	private int mCurrentPostion = 0;
	/**
	 * Categories to show; the worker thread and onActivityResult replace it, and the handler reads
	 * it on message 2.
	 */
	private ArrayList<CategoryBean> arrayList = new ArrayList<CategoryBean>();
	private ImageView chengshiqiehuan;
	private Bundle args;
	/*
	 * TabInfo（static final class） 内部类 成员 1.String （ tag 标签） 2.Class<?>（Class）
	 * 3.Bundle(args) 把标签的 标记 ，， 对应的class 以及对应的 bundle 值封装到 此类对象
	 * 
	 * DummyTabFactory 内部类 成员 1.Context mContext; 构造方法 保存 构造方法的Context 对象
	 * 实现的接口 TabHost.TabContentFactory 内部方法 1.View createTabContent(String tag){ return新
	 * View（mContext） }
	 * 
	 * TabAdapter TabsAdapter methods===》》》》》》 1.addTab（TabSpec，Class<?>，Bundle）
	 * 参数： 1.tab（TabSpec） 2.clss(Class<?>) 3.bundle args 用途：设置 TabSpec 的内容并添加到 tabhost 显示，
	 * 把标签 ， 标签对应的Class<?> ，和 class 所需要的bundle args 组成一个TabInfo对象 ， 把此对象保存到数组集合 mTabs
	 * 
	 * 2.onPageSelected（int poition） 参数：1.position（int） 用途：切换到对应标签，
	 * 并让水平滑动栏滚动到当前标签的位置
	 * 
	 * 3.getItem(int position) 参数 position（int） 用途： 用对应标签 TabInfo 中的 class 和
	 * bundle 创建 fragment
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		/**
		 * Set through setHorizontalScrollView and used by onPageSelected, so it must be set before
		 * any page is selected.
		 */
		private HorizontalScrollView mHorizontalScrollView;
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		// 用数组集合，保存tab的info对象
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private boolean isCanleft = false;
		private boolean isCanright = false;
		private int i = 0;

		/**
		 * One entry per tab; the tab index in TabHost, the index in mTabs and the page index all
		 * match because addTab appends to both lists together.
		 */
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

		/*
		 * 实现 TabContentFactory 接口，为每个 TabSpec 返回一个空的 view 作为内容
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

		public void setHorizontalScrollView(HorizontalScrollView mHorizontalScrollView) {
			this.mHorizontalScrollView = mHorizontalScrollView;
		}

		/**
		 * Registers itself as tab listener, pager adapter and page listener, which gives the
		 * two-way sync: a tab click goes through onTabChanged to setCurrentItem, and a swipe goes
		 * through onPageSelected to setCurrentTab. Pages live in the child fragment manager, so
		 * they are nested under this fragment.
		 */
		public TabsAdapter(Fragment activity, TabHost tabHost, ViewPager pager) {
			super(activity.getChildFragmentManager());
			mContext = activity.getActivity();
			mTabHost = tabHost;
			mViewPager = pager;
			// tabhost 变化的监听
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			// viewPager的切换监听
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			// The tab content is an empty view because the ViewPager shows the real page.
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			// 将设置好的标签标题tag，class，bundle存放到TabInfo类对象中
			TabInfo info = new TabInfo(tag, clss, args);
			// 将tabSpec添加到tabhost中
			mTabHost.addTab(tabSpec);
			// 将设置好的tabInfo加载到集合数组中
			mTabs.add(info);
			// 适配器数据改变
			notifyDataSetChanged();
		}

		/**
		 * Only empties mTabs; the TabHost tabs and any existing page fragments are left in place,
		 * so callers clear those separately as the handler and clearData do.
		 */
		public void clear() {
			mTabs.clear();
		}

		public TabInfo getTabs(int position) {
			return mTabs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 以栏目id作为 item 的id值
			TabInfo tab = getTabs(position);
			// FragmentPagerAdapter builds a page's fragment tag from this id as
			// "android:switcher:<pagerId>:<itemId>", so pages are keyed by category id rather than
			// position, and getFragment rebuilds the same tag.
			return tab.args.getInt("num");
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			BaseFragment f = (BaseFragment) object;
			int num = f.getNum();
			// Linear search by category number, with -2 as the not-found result. Example: tab nums
			// [5, 9, 12] and a fragment with num 9 give 1, while num 7 gives -2 and the pager
			// drops that page. The cast requires every page fragment to be a BaseFragment.
			int position = -2;
			for (int i = 0; i < mTabs.size(); i++) {
				TabInfo id = mTabs.get(i);
				if (id.args.getInt("num") == num) {
					position = i;
					break;
				}
			}
			// 对应栏目的fragment 在此viewPager中的位置，找不到时为 POSITION_NONE
			return position;
		}

		@Override
		public Fragment getItem(int position) {
			// 获取对应位置的fragmnet
			TabInfo info = mTabs.get(position);
			// 通过class名和bundle数据 来构造 出Fragment对象
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// The tab index maps directly to the page index.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
	
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	@Override
	public void onPageSelected(int position) {
		/*
		 * 切换TabHost 中对应的标签卡片，并让水平滑动的 horizontalScrollView 滚动到当前标签
		 */
		TabWidget widget = mTabHost.getTabWidget();	
		// Descendant focus is blocked while the tab switches so the tab widget's children do not
		// take focus from the pager; the old setting is restored afterwards.
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mTabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
			
			int w =mHorizontalScrollView.getWidth();
			int  l =mTabHost.getCurrentTabView().getLeft();
			int i =mTabHost.getCurrentTabView().getWidth();
			// Offset that centres the current tab. Example: scroll view width 480, tab left 600,
			// tab width 120 gives 600 - 240 + 60 = 420, so the tab centre at 660 sits at the
			// visible centre (420 + 240). Negative results for the leftmost tabs are clamped by
			// HorizontalScrollView.
			int smoth_length=l-w/2+i/2 ;
			mHorizontalScrollView.smoothScrollTo(smoth_length, mHorizontalScrollView.getScrollY());
		//根据对应的选卡，来执行选择背景管里
		Tools.initSlidingMenu(position, this.getCount());
	
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept in a field and set as content later by setBaseContent in
		// onActivityCreated; the base class result is what is returned.
		view = inflater.inflate(R.layout.view_pager, container, false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		if (getArguments() != null) {
			// Falls back to 2 when the arguments lack "num"; without any arguments id stays 1.
			id = getArguments().getInt("num", 2);
			title=getArguments().getString("title");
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

	private void initTopView() {

	}

	/**
	 * Worker that fetches categories off the main thread. Its first message, 1, has no case in the
	 * handler, so only message 2 changes the UI.
	 */
	private class thread extends Thread {
		public void run() {
			handler.sendEmptyMessage(1);
			// 获取数据库存储的栏目
			ArrayList<CategoryBean> arrayList2 = DBManager.getTypeList(id);
			// 获取网络请求栏目
			String category = HttpTookit.doGet(UrlAddr.newsNextCategory(id + ""), true);
			ArrayList<CategoryBean> categories = Parse.ParseNextCategory(category);
			// A failed or empty network result falls back to the categories stored in the
			// database.
			if (categories == null || categories.size() == 0) {
				// 直接显示数据库数据
				arrayList = DBManager.getTypeList(true, id);

			} else {
				// 第一个元素是否一致判断依据
				ArrayListCompare arrayListCompare = new ArrayListCompare(arrayList2, categories);
				// An empty comparison result is treated as having no stored history: the whole
				// network list is inserted and shown as it is.
				ArrayList<CategoryBean> compare = arrayListCompare.Compare(categories.get(0));
				// 插入第一个元素不存在历史数据
				if (compare.size() == 0 && categories.size() != 0) {
					// 显示
					DBManager.insertLabelType(categories,
							 CategoryEnum.get(id).value(), id, true, true, isFirst);
					if (arrayList != null)
						arrayList.clear();
					arrayList = categories;
				} else {
					// 删除数据以前存在的，新数据没有的数据
					arrayList2.removeAll(compare);
					for (int i = 0; i < arrayList2.size(); i++) {
						DBManager.deletelabelTypeByID(id, arrayList2.get(i).getCategoryid());// 删除新数据不存在的				
					}
					ArrayList<CategoryBean> nextCatagyList= arrayListCompare.remove();	
				
					for (int i = 0; i <nextCatagyList.size(); i++) {
						DBManager.insertSingelLabelType(nextCatagyList.get(i), CategoryEnum.get(id).value(), id,
								true, false, false);

					}
					arrayList.clear();
					arrayList = DBManager.getTypeList(true, id);

				}
			}
			// Message 2 is posted only when a list exists. isFirst is cleared so a later
			// onActivityCreated skips the network path and reuses arrayList.
			if (arrayList != null) {
				handler.sendEmptyMessage(2);
				isFirst = false;
			}	

		}
	}

	/**
	 * Handler bound to the thread that creates the fragment, so tab rebuilding runs on the UI
	 * thread while fetching runs on the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 2:
				if (arrayList != null) {
					// Both the adapter list and the host are cleared before re-adding, so indices
					// stay aligned.
					mTabsAdapter.clear();
					mTabHost.clearAllTabs();
					for (int i = 0; i < arrayList.size(); i++) {
						Bundle b = new Bundle();
						// "num" carries the category id that getItemId, getItemPosition and the
						// tab tag all depend on.
						b.putInt("num", arrayList.get(i).getCategoryid());
						b.putInt("isfrist", 104);
						Class<?> c = ChoicenessFragment.class;
						// Class choice. The default is ChoicenessFragment, or
						// CountingFragmentAPI72 below API 11, and the first tab keeps it unless
						// its own name matches below. Tabs after the first get SellFragment, and a
						// name holding the shop marker becomes WangdianSellFragment. When the
						// first name holds one marker, only the other marker counts, e.g. first
						// "微网" and a later "微网" tab gets SellFragment.
						if (Build.VERSION.SDK_INT < 11)
						{
							c = CountingFragmentAPI72.class;
						} 

			                // 首个栏目之外的显示商品卡片，店铺类别的栏目显示店铺卡片
			                if (!arrayList.get(0).getCategoryname().contains("微网") && !arrayList.get(0).getCategoryname().contains("微店")) {
								if (i != 0)
									c = SellFragment.class;
								if (arrayList.get(i).getCategoryname().contains("微网") || arrayList.get(i).getCategoryname().contains("微店"))
									c = WangdianSellFragment.class;
			                } else if (arrayList.get(0).getCategoryname().contains("微网")) {
								if (i != 0)
									c = SellFragment.class;
								if (arrayList.get(i).getCategoryname().contains("微店"))
									c = WangdianSellFragment.class;
			                } else if (arrayList.get(0).getCategoryname().contains("微店")) {
			                	if (i != 0)
									c = SellFragment.class;
			                	if (arrayList.get(i).getCategoryname().contains("微网"))
									c = WangdianSellFragment.class;
			               	}
			                   Log.i("heihei", c.getName());
						
						// The tag is the category id as text, matching the restore by mCurrentTab
						// below.
						mTabsAdapter.addTab(
								mTabHost.newTabSpec(arrayList.get(i).getCategoryid() + "").setIndicator(
										new TabButton(mActivity, arrayList.get(i).getCategoryname())), c, b);

					}
					if (mCurrentTab != null) {
						mTabHost.setCurrentTabByTag(mCurrentTab);
					} else {
						mTabHost.setCurrentTab(0);
					}
					int position = mTabHost.getCurrentTab();
					Tools.initSlidingMenu(position, mTabsAdapter.getCount());
				}
				break;
			}

		};

	};

	protected boolean isShowHeadButton() {
		return true;
	}

	@Override
	protected String getTitleString() {
		return title;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Same key that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			mCurrentTab = savedInstanceState.getString("tab");
		}
		// When the sliding menu closes, the menu state for the current tab is reapplied.
		ShanxiFragmentActivity.setonCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				//获取当前选中卡片
				int position =mTabHost.getCurrentTab();
				Tools.initSlidingMenu(position, mTabsAdapter.getCount());
			}
		});
		// The content view must be set before the lookups below. TabHost.setup() is required
		// before tabs can be added when there is no TabActivity.
		setBaseContent(view);
		initTopView();
		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		view.findViewById(R.id.right_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mActivity,RightActivity.class);
				startActivity(intent);
			}
		});

		// 初始化
		initPagerAdapter();
	     
		chengshiqiehuan = (ImageView) view.findViewById(R.id.chengshiqiehuan);
		chengshiqiehuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mActivity, LocationActivityModify.class);
				startActivity(intent);
			}
		});
		// 加载图标
        ImageLoader.getInstance().displayImage(UrlAddr.chengshitupian,chengshiqiehuan, new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build());

	
		view.findViewById(R.id.left_add).setOnClickListener(this);
		args = new Bundle();
		if (isFirst) {
			// 首次进入获取栏目
			new thread().start();
		} else {
			// 从栏目管理返回，获取全部栏目
			handler.sendEmptyMessage(2);
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initPagerAdapter(){
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);		
        hsv =(HorizontalScrollView) findViewById(R.id.top_category);
        mTabsAdapter.setHorizontalScrollView(hsv);	
	}

	/**
	 * Runs only when tabs exist. It selects the first tab, then opens label management with
	 * superId and request code both equal to id, which onActivityResult matches.
	 */
	public void addButtonOnclic() {
		if (mTabsAdapter.getCount() > 0) {
			mTabHost.setCurrentTab(0);
			Intent intent = new Intent(mActivity, NewsAddLableActivity.class);
			intent.putExtra("superId", id);
			startActivityForResult(intent, id);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存TABPAGER当前位置
		if (mTabHost != null) {
			if (outState != null)
				outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	
	/**
	 * Same centring as onPageSelected, applied on resume; the null check covers the case where no
	 * tabs exist yet.
	 */
	private void initScroll() {
		int  w =hsv.getWidth();
 		if (mTabHost.getCurrentTabView() != null) {
			
 			int l=mTabHost.getCurrentTabView().getLeft();
			int tab_w =mTabHost.getCurrentTabView().getWidth();
			int smoth_length=l-w/2+tab_w/2;
			hsv.smoothScrollTo(smoth_length, hsv.getScrollY());

			}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//检查是否有新栏目
		if (requestCode == id) {
			arrayList = DBManager.getTypeList(true, id);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initScroll();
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
	public void onClick(View v) {
		addButtonOnclic();
	}

	/**
	 * Removes every page fragment in one transaction and executes it at once, so the removal is
	 * done before mTabs is emptied; TabHost tabs remain.
	 */
	public void clearData() {
		FragmentTransaction trans = getChildFragmentManager().beginTransaction();
		 for (int i = 0; i < mTabsAdapter.mTabs.size(); i++) 
			 {	      
			 trans.remove(getFragment(mTabsAdapter.mTabs.get(i))); 
			 }	     
		 trans.commit(); 
		 getChildFragmentManager().executePendingTransactions(); 
		 mTabsAdapter.clear();

	}

	public Fragment getFragment(TabsAdapter.TabInfo mTab) {
		// The lookup uses the pager's page tag built from the pager id and the tab's item id. When
		// nothing is found, a new CountingFragment is returned so that remove is never given null.
		Fragment fragment = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + mTab.args.getInt("num"));
		if (fragment == null) {
			fragment = new CountingFragment();
		}
		return fragment;
	}

}
