/*
 * Covers the morning and evening paper section and the list screen it shares with special topics.
 * The first test reads the section list, opens a past paper and then today's evening paper from
 * the header; the second loads a second page and then refreshes; the third opens a special topic
 * from the news list into the same MorningNightListActivity. Paper rows added to the server's
 * papers table are removed again in a finally block.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvatro.db.DBManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
		// (?s) lets . match newlines, so the pattern fixes only the order: the today header, the
		// 18:00 evening and 08:00 morning papers, then past papers in list order.
		assertTrue(shown, shown.matches("(?s)今日早晚报\n.*晚报：新区体育馆免费开放\n18:00\n.*早报：全市经济工作会议召开\n08:00\n"
				+ ".*早报：药王山推出冬季惠民票价\n08:00\n.*晚报：商圈周末促销汇总\n18:00\n"));
		// DBManager keeps a local flag per paper id; for 703 it is unset before the tap and set by
		// it.
		assertFalse(DBManager.getmorningnightpaper(703));
		tapRow(list, "药王山推出冬季惠民票价");
		assertTrue(DBManager.getmorningnightpaper(703));
		MorningNightListActivity paper = follow(MorningNightListActivity.class);
		ListView news = rowsWith(paper.getWindow().getDecorView(), ListView.class, "一居民楼突发火情");
		assertTrue(allRows(news).contains("药王山景区推出冬季惠民票价"));
		tapRow(news, "一居民楼突发火情");
		// The tapped news row starts the article screen with NewsId 1011.
		assertEquals("1011", started(ContentsFragmentActivity.class).getStringExtra("NewsId"));
		// 今天的晚报在头部
		ViewGroup today = (ViewGroup) ((MNPTOP) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list)).findViewById(R.id.ll);
		today.getChildAt(0).performClick();
		Intent evening = started(MorningNightListActivity.class);
		assertEquals("702", evening.getStringExtra("timenewsid"));
	}

	@Test
	public void pullDownAfterPagingReloadsTheFirstPage() throws Exception {
		// Ten extra papers, ids 710 to 719, fill the first page so that a second page exists.
		synchronized (server.lock()) {
			for (int i = 0; i < 10; i++) {
				JsonObject paper = new JsonObject();
				paper.addProperty("timenewsid", 710 + i);
				paper.addProperty("title", "早报：往期" + i);
				paper.addProperty("daysago", 3 + i);
				paper.addProperty("image", "{host}/img/paper701.png");
				server.table("papers").add(paper);
			}
		}
		try {
			ShanxiFragmentActivity main = openSection("早晚报");
			ListView list = rowsWith(main.findViewById(R.id.content_frame), ListView.class, "往期");
			// 第一页 10 期：今天的两期在头部，其余 8 期在列表里；上拉取第二页的 4 期
			assertEquals(8, items(list));
			PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.listbottom);
			// The refresh listener is a private field; reading it by reflection lets
			// onPullUpToRefresh be called directly, with no drag gesture.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<?>) f.get(pull)).onPullUpToRefresh(null);
			// 8 rows plus the 4 from page two give 12.
			waitUntil(() -> items(list) == 12);
			pull.setRefreshing();
			waitUntil(() -> !pull.isRefreshing());
			// Back to 8 shows the pull-down reload replaced the list with page one instead of
			// adding to it.
			assertEquals(8, items(list));
		} finally {
			// The added rows are the last ten in the table, so removing the tail ten times
			// restores the data for other tests, even when the test failed.
			synchronized (server.lock()) {
				for (int i = 0; i < 10; i++)
					server.table("papers").remove(server.table("papers").size() - 1);
			}
		}
	}

	@Test
	public void specialTopicRowOpensTheProjectNews() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		tapRow(rows(main.findViewById(R.id.content_frame), ListView.class, 3), "专题：文明城市创建进行时");
		MorningNightListActivity project = follow(MorningNightListActivity.class);
		ListView news = rowsWith(project.getWindow().getDecorView(), ListView.class, "舌尖上的铜川");
		String shown = allRows(news);
		// Group names and news from more than one group must all appear.
		assertTrue(shown, shown.contains("创建动态") && shown.contains("城市变化") && shown.contains("文明城市创建这一年"));
	}
}
