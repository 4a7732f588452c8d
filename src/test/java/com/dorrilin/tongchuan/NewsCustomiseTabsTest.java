/*
 * Drives the news section's tab-customising screen and the hot-word search screen through the real
 * UI, then checks the labeltype rows that DBManager returns and the tabs the section rebuilds from
 * them. Touch events are synthesised at cell centres of the DraggableGridView. The fixed pauses
 * give long-press detection and the cell-moving animation time to finish before the order is read
 * back. The third test keeps the label screen alive through its ActivityController while the
 * hot-word screen runs, so a move and a ticked word both have to survive the final Back press.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.fenvatro.bean.HotkeyWords;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.news.activity.Activity_HotSearch;
import com.fenvatro.shanxi.news.activity.NewsAddLableActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltavio.android.views.DraggableGridView;

/** 订制栏目：拖动排序、点击在显示/隐藏之间移动、存入 labeltype 表；热词搜索。 */
public class NewsCustomiseTabsTest extends NewsJobsTestBase {



	/**
	 * Joins category names with commas and no trailing separator, e.g. [头条, 国内] gives "头条,国内". A
	 * null list yields the empty string instead of failing.
	 */
	private static String names(java.util.List<com.fenvatro.bean.CategoryBean> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++)
			sb.append(i == 0 ? "" : ",").append(list.get(i).getCategoryname());
		return sb.toString();
	}

	/**
	 * The event goes to the grid, not the cell, at the cell's centre in grid coordinates, because
	 * getLeft and getTop are relative to the parent; e.g. a cell with left 100 and width 80 is hit
	 * at x 140.
	 */
	private static void touch(View grid, int action, View cell) {
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** 点一格，等它飞到另一组 */
	private static void tap(View grid, int cell) throws Exception {
		touch(grid, MotionEvent.ACTION_DOWN, ((DraggableGridView) grid).getChildAt(cell));
		touch(grid, MotionEvent.ACTION_UP, ((DraggableGridView) grid).getChildAt(cell));
		// Child indices are read again on every call, so after a cell moves to the other grid the
		// next tap sees the shifted order.
		pause(400);
	}

	/**
	 * Holds the test for at least ms of wall-clock time by giving waitUntil a condition that only
	 * turns true once the deadline has passed.
	 */
	private static void pause(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void dragAndTapReorderAndHideTabsOfTheSection() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The section starts with five tabs, the same five labels the edit screen lists.
		waitUntil(() -> tabs.getTabWidget().getTabCount() == 5);
		main.findViewById(R.id.left_add).performClick();
		// The intent that the add button started is used to build the edit screen, and the same
		// intent is later handed back with the result.
		Intent edit = started(NewsAddLableActivity.class);
		NewsAddLableActivity label = Robolectric.buildActivity(NewsAddLableActivity.class, edit).setup().get();
		DraggableGridView top = (DraggableGridView) label.findViewById(R.id.mybookedlabel);
		DraggableGridView bottom = (DraggableGridView) label.findViewById(R.id.locallabel);
		assertEquals("头条\n铜川\n国内\n视频新闻\n精选图集\n", texts(top));
		// Nothing is hidden at first, so the lower grid is empty.
		assertEquals(0, bottom.getChildCount());
		// 长按“国内”拖到“铜川”的位置
		touch(top, MotionEvent.ACTION_DOWN, top.getChildAt(2));
		// Holding past the system long-press timeout, plus a 200 ms margin, makes the grid treat
		// the press on 国内 as a drag rather than a tap.
		pause(ViewConfiguration.getLongPressTimeout() + 200);
		touch(top, MotionEvent.ACTION_MOVE, top.getChildAt(1));
		touch(top, MotionEvent.ACTION_UP, top.getChildAt(1));
		// Dropping 国内 on index 1 swaps it with 铜川.
		assertEquals("头条\n国内\n铜川\n视频新闻\n精选图集\n", texts(top));
		// 点“视频新闻”“铜川”移到下方，点第一格“头条”不动；再点下方的“视频新闻”移回上方末尾
		tap(top, 3);
		tap(top, 2);
		tap(top, 0);
		assertEquals("头条\n国内\n精选图集\n", texts(top));
		assertEquals("视频新闻\n铜川\n", texts(bottom));
		// The first hidden cell goes back to the end of the upper grid.
		tap(bottom, 0);
		assertEquals("头条\n国内\n精选图集\n视频新闻\n", texts(top));
		assertEquals("铜川\n", texts(bottom));
		// Back finishes the screen with RESULT_OK and writes the order; getTypeList(true, …) then
		// returns the shown labels and getTypeList(false, …) the hidden ones, in saved order.
		label.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(label.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(label).getResultCode());
		assertEquals("头条,国内,精选图集,视频新闻", names(DBManager.getTypeList(true, 10)));
		assertEquals("铜川", names(DBManager.getTypeList(false, 10)));
		// 栏目按新的设置重排标签
		shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
		waitUntil(() -> tabs.getTabWidget().getTabCount() == 4);
		// Spaces in the tab texts are stripped before comparing.
		assertEquals("头条\n国内\n精选图集\n视频新闻\n", texts(tabs.getTabWidget()).replace(" ", ""));
		// 再进入时服务器的栏目和表里的设置合在一起：隐藏的仍隐藏
		ShanxiFragmentActivity again = openSection("新闻");
		TabHost tabs2 = (TabHost) again.findViewById(android.R.id.tabhost);
		// A fixed pause rather than a count wait gives the reopened section time to merge the
		// server columns with the table before its tabs are read.
		pause(500);
		assertEquals("头条\n国内\n精选图集\n视频新闻\n", texts(tabs2.getTabWidget()).replace(" ", ""));
	}

	@Test
	public void hotWordsAreSearchedAndTickedAsLabels() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		main.findViewById(R.id.left_add).performClick();
		NewsAddLableActivity label = follow(NewsAddLableActivity.class);
		label.findViewById(R.id.search).performClick();
		Activity_HotSearch hot = follow(Activity_HotSearch.class);
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// 空的不搜
		hot.findViewById(R.id.home_web).performClick();
		pause(300);
		// The adapter is mapped to null or a marker, so a failure shows whether a search ran; an
		// empty key must leave the list without an adapter.
		assertEquals(null, list.getAdapter() == null ? null : "searched");
		((EditText) hot.findViewById(R.id.home_et)).setText("公交");
		hot.findViewById(R.id.home_web).performClick();
		// items leaves out header and footer views, so this waits for exactly two result rows.
		waitUntil(() -> list.getAdapter() != null && items(list) == 2);
		assertEquals("公交\n新区公交\n", texts(list));
		// Tapping the row ticks the word and stores it. Position 1 is taken as the 公交 row, which
		// the later isItemChecked(1) check also relies on.
		tapRow(list, "公交");
		HotkeyWords word = (HotkeyWords) list.getItemAtPosition(1);
		assertTrue(DBManager.isHotIn(word));
		// 再搜一次，已加的词打着勾
		hot.findViewById(R.id.home_web).performClick();
		pause(500);
		// After a fresh search the stored word comes back checked, while position 2 (新区公交) stays
		// unchecked.
		waitUntil(() -> list.isItemChecked(1));
		assertFalse(list.isItemChecked(2));

		// 勾上的词是新闻栏目的一个标签，标签页列出这个词的搜索结果（含别的栏目的新闻）
		ShanxiFragmentActivity again = openSection("新闻");
		TabHost tabs = (TabHost) again.findViewById(android.R.id.tabhost);
		// The ticked word adds a sixth tab, tagged with the word's curxWordId.
		waitUntil(() -> tabs.getTabWidget().getTabCount() == 6);
		tabs.setCurrentTabByTag(String.valueOf(word.curxWordId));
		// The word's tab lists its search results, including news that also belongs to other
		// columns.
		ListView found = rowsWith(again.findViewById(R.id.content_frame), ListView.class, "关于调整公交票价听证会的公告");
		assertTrue(allRows(found).contains("市区新增三条公交线路"));

		// 再搜一个没有结果的词：列表还是上次的，点一行不崩，勾照样去掉
		((EditText) hot.findViewById(R.id.home_et)).setText("没有这个词");
		// A search with no results keeps the previous rows, so tapping 公交 again unticks it and
		// removes it from the table.
		hot.findViewById(R.id.home_web).performClick();
		pause(500);
		tapRow(list, "公交");
		assertFalse(list.isItemChecked(1));
		assertFalse(DBManager.isHotIn(word));
	}

	@Test
	public void moveAndHotWordTickedMeanwhileAreBothKept() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		main.findViewById(R.id.left_add).performClick();
		// The controller is kept so the label screen can be paused, stopped and restarted around
		// the hot-word screen, as when another screen covers it.
		ActivityController<NewsAddLableActivity> screen = Robolectric.buildActivity(NewsAddLableActivity.class, started(NewsAddLableActivity.class)).setup();
		// 先把“国内”移到下方，再去热词搜索勾上“公交”，回来后按返回
		tap(screen.get().findViewById(R.id.mybookedlabel), 2);
		screen.get().findViewById(R.id.search).performClick();
		screen.pause().stop();
		Activity_HotSearch hot = follow(Activity_HotSearch.class);
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.new_fragment_list)).getRefreshableView();
		((EditText) hot.findViewById(R.id.home_et)).setText("公交");
		hot.findViewById(R.id.home_web).performClick();
		waitUntil(() -> items(list) == 2);
		tapRow(list, "公交");
		// The label screen returns only after the word was ticked, so its Back press must save
		// both changes.
		screen.restart().resume();
		waitUntil(() -> true);
		screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Moving 国内 down leaves 头条,铜川,视频新闻,精选图集 shown, and 公交 is appended last.
		assertEquals("头条,铜川,视频新闻,精选图集,公交", names(DBManager.getTypeList(true, 10)));
		assertEquals("国内", names(DBManager.getTypeList(false, 10)));
	}
}
