/*
 * Covers the morning and evening paper section and the special-topic row that reuses its list
 * screen. The first test checks row order with a DOTALL regex over allRows. It also checks that
 * tapping a paper flips getmorningnightpaper(703) from false to true and opens
 * MorningNightListActivity, and that today's header opens the evening paper by timenewsid. The
 * second test opens a topic from the news list and checks its grouped rows.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.seltavio.android.views.MNPTOP;

/** 早晚报：今天的早报、晚报在上面，往期在列表里；点开看按栏目分组的新闻；专题也用这个界面。 */
public class NewsPaperTest extends NewsJobsTestBase {

	@Test
	public void todaysPapersOnTopAndAPaperOpensItsNews() throws Exception {
		ShanxiFragmentActivity main = openSection("早晚报");
		ListView list = rows(main.findViewById(R.id.content_frame), ListView.class, 2);
		String shown = allRows(list);
		// (?s) lets .* span newlines, so other rows may sit between the ones listed, but those
		// must appear in this order, each followed by its time.
		assertTrue(shown, shown.matches("(?s)今日早晚报\n.*晚报：新区体育馆免费开放\n18:00\n.*早报：全市经济工作会议召开\n08:00\n"
				+ ".*早报：药王山推出冬季惠民票价\n08:00\n.*晚报：商圈周末促销汇总\n18:00\n"));
		assertFalse(DBManager.getmorningnightpaper(703));
		// The store checks before and after the tap show that opening a paper records its id.
		tapRow(list, "药王山推出冬季惠民票价");
		assertTrue(DBManager.getmorningnightpaper(703));
		MorningNightListActivity paper = follow(MorningNightListActivity.class);
		ListView news = rowsWith(paper.getWindow().getDecorView(), ListView.class, "一居民楼突发火情");
		assertTrue(allRows(news).contains("药王山景区推出冬季惠民票价"));
		tapRow(news, "一居民楼突发火情");
		assertEquals("1011", started(ContentsFragmentActivity.class).getStringExtra("NewsId"));
		// 今天的晚报在头部
		ViewGroup today = (ViewGroup) ((MNPTOP) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list)).findViewById(R.id.ll);
		// Today's papers sit in the last header view, at getHeaderViewsCount() − 1. Its ll
		// container holds one child per paper, and child 0 must open 702.
		today.getChildAt(0).performClick();
		Intent evening = started(MorningNightListActivity.class);
		assertEquals("702", evening.getStringExtra("timenewsid"));
	}

	@Test
	public void specialTopicRowOpensTheProjectNews() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		tapRow(rows(main.findViewById(R.id.content_frame), ListView.class, 3), "专题：文明城市创建进行时");
		MorningNightListActivity project = follow(MorningNightListActivity.class);
		ListView news = rowsWith(project.getWindow().getDecorView(), ListView.class, "舌尖上的铜川");
		String shown = allRows(news);
		// Two group names and one article title must all appear in the same list.
		assertTrue(shown, shown.contains("创建动态") && shown.contains("城市变化") && shown.contains("文明城市创建这一年"));
	}
}
