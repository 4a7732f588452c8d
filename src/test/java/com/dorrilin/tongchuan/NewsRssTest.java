/*
 * Opens the subscription section from a controller-built main activity and checks the four
 * subscriptions plus the footer row. A tap must open WebActivity with a page URL ending in the
 * title query. The chooser is built from the started intent while the main activity is paused.
 * Unticking one subscription and going back leaves three rows once the main activity resumes, and
 * rows read back from the store still open their pages.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.ListView;

import com.fenvatro.shanxi.liveservice.Activity_Rss_Choose;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 订阅：订阅列表（取自服务器并存库）、选择显示哪些、点开订阅的网页。 */
public class NewsRssTest extends NewsJobsTestBase {

	@Test
	public void subscriptionsAreListedChosenAndOpened() throws Exception {
		app.setOpenTime();
		// The controller is kept so the main activity can be paused while the chooser is in front
		// and resumed afterwards.
		ActivityController<ShanxiFragmentActivity> controller = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup();
		ShanxiFragmentActivity main = openSection(controller.get(), "订阅");
		ListView list = rows(main.findViewById(R.id.content_frame), ListView.class, 4);
		// allRows counts up to getCount, so the footer row 订阅更多精彩内容 is part of the expected text.
		assertEquals("铜川发布\n市政府新闻办官方发布\n文旅铜川\n旅游资讯与活动\n平安铜川\n警情通报与安全提示\n健康铜川\n健康科普与就医指南\n订阅更多精彩内容\n",
				allRows(list));
		tapRow(list, "文旅铜川");
		assertTrue(started(WebActivity.class).getStringExtra("url").endsWith("/AppPage/page.aspx?title=%E6%96%87%E6%97%85%E9%93%9C%E5%B7%9D"));
		// 底部“订阅更多精彩内容”打开选择页，取消“平安铜川”
		tapText(list, "订阅更多精彩内容");
		// The footer text was clicked through its own handler by tapText, and the intent it
		// started is used to build the chooser.
		Intent choose = started(Activity_Rss_Choose.class);
		controller.pause();
		Activity_Rss_Choose chooser = Robolectric.buildActivity(Activity_Rss_Choose.class, choose).setup().get();
		ListView all = ((PullToRefreshListView) chooser.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// All four subscriptions are offered, and position 3 starts checked.
		assertEquals(4, items(all));
		assertTrue(all.isItemChecked(3));
		tapRow(all, "平安铜川");
		chooser.onBackPressed();
		controller.resume();
		// items leaves the footer out, so three means one subscription was dropped.
		waitUntil(() -> items(list) == 3);
		assertEquals("铜川发布\n市政府新闻办官方发布\n文旅铜川\n旅游资讯与活动\n健康铜川\n健康科普与就医指南\n订阅更多精彩内容\n",
				allRows(list));
		// 从库里读出的订阅也能打开网页
		tapRow(list, "健康铜川");
		assertTrue(started(WebActivity.class).getStringExtra("url").endsWith("/AppPage/page.aspx?title=%E5%81%A5%E5%BA%B7%E9%93%9C%E5%B7%9D"));
	}
}
