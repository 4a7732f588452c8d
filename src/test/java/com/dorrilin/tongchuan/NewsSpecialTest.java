/*
 * Opens the special-issue section, waits until both tabs are named, reads the first tab's list and
 * checks that an article opens with its NewsId. Paging the ViewPager to item 1 must also select
 * tab 1, and the second page's list is then searched for under the pager.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;

import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;

/** 特刊：两个标签的新闻列表，点开文章。 */
public class NewsSpecialTest extends NewsJobsTestBase {

	@Test
	public void specialIssueTabsListTheirNews() throws Exception {
		ShanxiFragmentActivity main = openSection("特刊");
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Spaces are removed before comparing, and waiting for the exact text also waits for both
		// tabs to exist.
		waitUntil(() -> texts(tabs.getTabWidget()).replace(" ", "").equals("特别策划\n深度报道\n"));
		ListView list = rowsWith(main.findViewById(R.id.content_frame), ListView.class, "文明城市创建这一年");
		assertTrue(allRows(list).contains("城市记忆：老照片里的铜川"));
		tapRow(list, "舌尖上的铜川");
		assertEquals("1064", started(ContentsFragmentActivity.class).getStringExtra("NewsId"));
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals(1, tabs.getCurrentTab());
		// Matching on a title unique to the second page returns that page's list even while the
		// first page's list is still attached.
		ListView deep = rowsWith(main.findViewById(R.id.pager), ListView.class, "一条河的治理之路");
		assertTrue(allRows(deep).contains("城市书房建设调查"));
	}
}
