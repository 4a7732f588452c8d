/*
 * Checks the main ShanxiFragmentActivity: which section fragment fills content_frame, the 13-entry
 * left menu, and the section tabs that come from the stub server and are stored through DBManager.
 * It also checks how tapping a news row is routed by article type. open() and newsList() wait,
 * because the first section and its list rows both arrive after setup() returns. Menu state is
 * read from the static ShanxiFragmentActivity.isOpen(), not from an instance.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.fenvatro.bean.CategoryBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.FragmentTabsPagerFirst;
import com.fenvatro.fragment.FragmentTabsPagerPicture;
import com.fenvatro.fragment.FragmentTabsPager_Live;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.LocationActivityModify;
import com.fenvatro.shanxi.right.activity.RightActivity;

/** The main screen with its left menu, section tabs and news list. */
public class MainScreenTest extends AppTestBase {

	private ShanxiFragmentActivity open(Intent intent) throws Exception {
		final ShanxiFragmentActivity main = Robolectric.buildActivity(ShanxiFragmentActivity.class, intent).setup().get();
		// The first section fragment is attached after setup() returns, so section() would be null
		// without this wait.
		waitUntil(() -> section(main) != null);
		return main;
	}

	private static Fragment section(ShanxiFragmentActivity main) {
		// The current section is whichever fragment sits in content_frame; switching sections
		// replaces it.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static ListView newsList(ShanxiFragmentActivity main) throws Exception {
		waitUntil(() -> {
			ListView list = StartApp.find(main.findViewById(R.id.content_frame), ListView.class);
			// getCount() includes headers and footers, so the list counts as loaded only once at
			// least one real row exists.
			return list != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
		});
		// Looks the list up again because the one found inside the lambda cannot be returned from
		// it.
		return StartApp.find(main.findViewById(R.id.content_frame), ListView.class);
	}

	@Test
	public void leftMenuListsSectionsAndShowsTheTappedOne() throws Exception {
		ShanxiFragmentActivity main = open(new Intent(app, ShanxiFragmentActivity.class));
		assertTrue(section(main) instanceof FragmentTabsPagerFirst);
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		// Position 1 of the 13 entries is the picture section.
		assertEquals(13, menu.getCount());
		assertEquals("图集", texts(menu.getAdapter().getView(1, null, menu)).trim());
		// Passing null as the view is enough to open the menu, as isOpen() then shows.
		main.onClick(null);
		assertTrue(ShanxiFragmentActivity.isOpen());
		menu.performItemClick(null, 1, 1);
		// The fragment swap runs on the main looper, so it is idled before the new section is
		// checked.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(section(main) instanceof FragmentTabsPagerPicture);
		// Menu position 1 opens the picture fragment with argument num=3, so a menu position is
		// not the section number.
		assertEquals(3, section(main).getArguments().getInt("num"));
		// Choosing an entry also closes the menu.
		assertTrue(!ShanxiFragmentActivity.isOpen());
	}

	@Test
	public void titleNumOpensThatSection() throws Exception {
		// The "titleNum" extra "f" opens the live section at launch instead of the first one.
		ShanxiFragmentActivity main = open(new Intent(app, ShanxiFragmentActivity.class).putExtra("titleNum", "f"));
		assertTrue(section(main) instanceof FragmentTabsPager_Live);
	}

	@Test
	public void sectionTabsComeFromServerAndAreStored() throws Exception {
		final ShanxiFragmentActivity main = open(new Intent(app, ShanxiFragmentActivity.class));
		final TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Five tabs come from the server; getTypeList(true, 10) then reads the same five back from
		// the database.
		waitUntil(() -> tabs.getTabWidget().getTabCount() == 5);
		ArrayList<CategoryBean> stored = DBManager.getTypeList(true, 10);
		assertEquals(5, stored.size());
		assertEquals("头条", stored.get(0).getCategoryname());
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		// Paging the ViewPager moves the TabHost along with it.
		assertEquals(2, tabs.getCurrentTab());
		main.findViewById(R.id.left_add).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsAddLableActivity.class.getName(), edit.getComponent().getClassName());
		// The label editor gets superId 10, the same parent id used above to read the stored tabs.
		assertEquals(10, edit.getIntExtra("superId", 0));
		main.findViewById(R.id.right_add).performClick();
		assertEquals(RightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// 选地区前（没有地区图片）切换按钮也有占位图和字
		ImageView city = (ImageView) main.findViewById(R.id.chengshiqiehuan);
		// A width above zero needs a finished layout; a non-null background is the placeholder
		// shown before any region is chosen.
		assertTrue(city.getWidth() > 0 && city.getBackground() != null);
		assertEquals("地区", texts((View) city.getParent()).trim());
		city.performClick();
		assertEquals(LocationActivityModify.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newsListRoutesRowsByArticleTypeAndMarksThemRead() throws Exception {
		ShanxiFragmentActivity main = open(new Intent(app, ShanxiFragmentActivity.class));
		ListView list = newsList(main);
		int article = -1, album = -1;
		// Rows are found by their text, so the test does not depend on row order.
		for (int i = 0; i < list.getCount(); i++) {
			String text = texts(list.getAdapter().getView(i, null, list));
			if (text.contains("全市经济工作会议召开"))
				article = i;
			if (text.startsWith("图集：照金"))
				album = i;
		}
		// Article 1001 starts unread; after the tap, DBManager reports it read.
		assertTrue(!DBManager.getIsRead(1001));
		list.performItemClick(null, article, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentsFragmentActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(DBManager.getIsRead(1001));
		list.performItemClick(null, album, 0);
		// Album rows open PicturesContentActivity instead of the article screen.
		assertEquals(PicturesContentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
