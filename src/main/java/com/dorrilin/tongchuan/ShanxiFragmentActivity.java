/*
 * Builds the main screen: a left sliding menu of top-level categories and a content frame that
 * shows one category's fragment. loadCategories fetches the list on a worker thread into the
 * shared FinalClass.list and then messages handler, whose showCategories rebuilds the menu rows
 * from that list and picks a row from titleNum. showSection maps a row index back to the same
 * FinalClass.list entry, so the menu rows and the list entries must stay index-aligned. Static
 * helpers let other screens reach the single SlidingMenu kept in sl.
 */
package com.dorrilin.tongchuan;

import java.util.ArrayList;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.fenvatro.bean.CategoryBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.fragment.BangBanFragment_Out;
import com.fenvatro.fragment.FragmentRss;
import com.fenvatro.fragment.FragmentTabsPager;
import com.fenvatro.fragment.FragmentTabsPagerConvenience;
import com.fenvatro.fragment.FragmentTabsPagerFirst;
import com.fenvatro.fragment.FragmentTabsPagerPicture;
import com.fenvatro.fragment.FragmentTabsPagerSpecial;
import com.fenvatro.fragment.FragmentTabsPagerVideo;
import com.fenvatro.fragment.FragmentTabsPager_Governmentaffairs;
import com.fenvatro.fragment.FragmentTabsPager_Live;
import com.fenvatro.fragment.FragmentTabsPager_Seller;
import com.fenvatro.fragment.MorningNightPaperFragment;
import com.fenvatro.fragment.OpenFragment;
import com.fenvatro.fragment.SearchFragment;
import com.fenvatro.left.LeftBean;
import com.fenvatro.left.LeftListViewAdapter;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 主界面：左侧滑菜单列出一级栏目（get.news.category），点击后在内容区显示该栏目。
 * 外部用 titleNum（a 新闻、i 图集、d 商讯、c 便民、n 视频、f 直播、b 政务）指定栏目，
 * cityName / refresh 表示站点或用户变了，栏目需要重建。
 */
public class ShanxiFragmentActivity extends SlidingFragmentActivity implements OnClickListener {
	/** 栏目名、titleNum、对应的界面和左侧图标 */
	private static final String[] NAMES = { "新闻", "图集", "商讯", "便民", "视频", "直播", "政务", "特刊", "早晚报", "订阅", "搜索", "报料", "帮办" };
	/**
	 * LETTERS[i] is the titleNum for NAMES[i]; only the first seven names have a letter, so the
	 * other sections can be opened only from the menu.
	 */
	private static final String[] LETTERS = { "a", "i", "d", "c", "n", "f", "b" };
	/**
	 * Indexed in parallel with NAMES: a category whose name equals NAMES[i] opens SECTIONS[i] and
	 * shows ICONS[i], while any other name falls back to FragmentTabsPager and left_default.
	 */
	private static final Class<?>[] SECTIONS = { FragmentTabsPagerFirst.class, FragmentTabsPagerPicture.class,
			FragmentTabsPager_Seller.class, FragmentTabsPagerConvenience.class, FragmentTabsPagerVideo.class,
			FragmentTabsPager_Live.class, FragmentTabsPager_Governmentaffairs.class, FragmentTabsPagerSpecial.class,
			MorningNightPaperFragment.class, FragmentRss.class, SearchFragment.class, OpenFragment.class,
			BangBanFragment_Out.class };
	private static final String[] ICONS = { "left_xinwen", "left_tuji", "left_shangxun", "left_bianmin", "left_shipin",
			"left_zhibo", "left_zhengwu", "left_tekan", "left_zaowanbao", "left_dingyue", "left_sousuo", "left_baoliao",
			"left_bangban" };

	/**
	 * Static so the static helpers below can reach it; it holds the menu of the most recently
	 * created instance and is null until onCreate runs.
	 */
	private static SlidingMenu sl;
	/**
	 * Read once, when the class is loaded, from the system display metrics.
	 */
	public static int getScreenWidth = getWindowWidth();
	private static boolean isInGallery;
	private static int gallery_YStart;
	private static int gallery_YEnd;

	private ListView leftList;
	private LeftListViewAdapter adapter;
	private ArrayList<LeftBean> leftBeans = new ArrayList<LeftBean>();
	/**
	 * Letter from the launching Intent that selects the category to open; null opens the first
	 * menu row.
	 */
	private String titleNum;

	/**
	 * The Handler is created on the main thread, so the menu and fragment are only changed on the
	 * UI thread after the network thread finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCategories();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		sl = getSlidingMenu();
		sl.setMode(SlidingMenu.LEFT);
		sl.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		leftList = (ListView) findViewById(R.id.left_list);
		adapter = new LeftListViewAdapter(this, R.layout.sort_list_item_layout, leftBeans);
		leftList.setAdapter(adapter);
		leftList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSection(position);
			}
		});
		titleNum = getIntent().getStringExtra("titleNum");
		// Nothing is shown in the content frame until the handler fires after this fetch.
		loadCategories();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the new extras.
		setIntent(intent);
		// A titleNum only switches section using the categories already loaded; cityName or
		// refresh means the site or user changed, so the list is fetched again.
		if (intent.getStringExtra("titleNum") != null) {
			titleNum = intent.getStringExtra("titleNum");
			showCategories();
		} else if (intent.getStringExtra("cityName") != null || intent.getBooleanExtra("refresh", false)) {
			loadCategories();
		}
	}

	/** 取一级栏目（按当前站点），放进 FinalClass.list */
	private void loadCategories() {
		// Network I/O stays off the main thread; the result reaches the UI only through
		// FinalClass.list and the handler message.
		new Thread() {
			public void run() {
				String json = HttpTookit.doGet(UrlAddr.NewsCategory("1"), true);
				ArrayList<CategoryBean> list = json == null ? null : Parse.ParseCategory(json);
				// A failed request or an empty list keeps the previous FinalClass.list, and the
				// message is still sent, so the menu is rebuilt from whatever list is held.
				if (list != null && list.size() > 0)
					FinalClass.list = list;
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void showCategories() {
		// leftBeans is the adapter's backing list, so it is cleared and refilled in place rather
		// than replaced.
		leftBeans.clear();
		if (FinalClass.list != null) {
			for (CategoryBean bean : FinalClass.list) {
				int i = indexOfName(bean.getCategoryname());
				leftBeans.add(new LeftBean(bean.getCategoryname(), i < 0 ? "left_default" : ICONS[i]));
			}
		}
		adapter.notifyDataSetChanged();
		int position = 0;
		// Finds the name for the letter, then the menu row with that title; if several rows match,
		// the last one wins, and an unknown letter or a missing category leaves position 0.
		// Example: titleNum "n" matches LETTERS[4], so the row titled 视频 is opened.
		for (int i = 0; titleNum != null && i < LETTERS.length; i++) {
			if (LETTERS[i].equals(titleNum)) {
				for (int j = 0; j < leftBeans.size(); j++) {
					if (NAMES[i].equals(leftBeans.get(j).getTitle()))
						position = j;
				}
			}
		}
		// With no categories nothing is shown, because showSection would index an empty list.
		if (leftBeans.size() > 0)
			showSection(position);
	}

	/**
	 * Returns the shared index into NAMES, ICONS and SECTIONS, or -1 when the name is not one of
	 * the fixed sections.
	 */
	private static int indexOfName(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name))
				return i;
		}
		return -1;
	}

	/** 在内容区显示左侧第 position 个栏目 */
	private void showSection(int position) {
		// position is a menu row index, which is valid here because showCategories builds one row
		// per list entry in the same order.
		CategoryBean bean = FinalClass.list.get(position);
		int i = indexOfName(bean.getCategoryname());
		Bundle args = new Bundle();
		args.putInt("num", bean.getCategoryid());
		args.putString("title", bean.getCategoryname());
		// Falls back to the built-in city_id resource while no site has been chosen.
		args.putString("city", Shanxi_Application.getApplication().getSiteInfo() == null ? getString(R.string.city_id)
				: String.valueOf(Shanxi_Application.getApplication().getSiteInfo().siteid));
		Fragment fragment = Fragment.instantiate(this, (i < 0 ? FragmentTabsPager.class : SECTIONS[i]).getName(), args);
		// commitAllowingStateLoss lets the switch go through even when the handler fires after the
		// activity state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		// Highlights the chosen row, then closes the menu so the new content is visible.
		adapter.setSelectItem(position);
		adapter.notifyDataSetChanged();
		sl.showContent();
	}

	/** 标题栏按钮：打开/关闭左侧菜单 */
	@Override
	public void onClick(View v) {
		sl.toggle();
	}

	public static int getWindowWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static SlidingMenu getsl() {
		return sl;
	}

	public static boolean isOpen() {
		// Returns false while no activity has created the menu yet.
		return sl != null && (sl.isMenuShowing() || sl.isSecondaryMenuShowing());
	}

	/**
	 * This setter and the two after it do nothing while sl is null.
	 */
	public static void setModel(int mode) {
		if (sl != null)
			sl.setMode(mode);
	}

	public static void setTouchModle(int mode) {
		if (sl != null)
			sl.setTouchModeAbove(mode);
	}

	public static void setonCloseListener(SlidingMenu.OnCloseListener listener) {
		if (sl != null)
			sl.setOnCloseListener(listener);
	}

	/** 列表头部的焦点图所在的纵向区域，手指在其中时由焦点图处理横向滑动 */
	public static void setisInGallery(boolean in) {
		isInGallery = in;
	}

	public static void setGallery_YStart(int y) {
		gallery_YStart = y;
	}

	public static void setGallery_YEnd(int y) {
		gallery_YEnd = y;
	}
}
