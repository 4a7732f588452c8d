/*
 * Exercises the search section and the history screen. An empty key only raises a toast, while a
 * real key starts SearchDetailListActivity with searchKey and is saved to the search table at
 * once. Results open by type: picture sets with their id, articles with their NewsId. The web
 * button starts WebActivity with the key at the end of its URL, and a key with no hits shows 暂无数据。
 * in the loading text. The history test seeds keys straight into DBManager, taps one to fill the
 * input, and clears all of them.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.SearchDetailListActivity;
import com.fenvatro.shanxi.right.activity.SearchFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 搜索：搜索栏目输入关键字看结果（按类型打开），搜索记录存在 search 表里；网页搜索。 */
public class NewsSearchTest extends NewsJobsTestBase {

	@Test
	public void searchListsMatchingNewsAndKeepsTheHistory() throws Exception {
		ShanxiFragmentActivity main = openSection("搜索");
		EditText key = (EditText) main.findViewById(R.id.home_et);
		// 没输入不搜
		main.findViewById(R.id.home_zd).performClick();
		waitToast("请输入你要搜索的内容");
		key.setText("照金");
		main.findViewById(R.id.home_zd).performClick();
		Intent search = started(SearchDetailListActivity.class);
		assertEquals("照金", search.getStringExtra("searchKey"));
		// The key is stored as soon as the search starts, before the results screen is built.
		assertTrue(DBManager.getSearchList().contains("照金"));
		// The results screen is built from the started intent, so it receives searchKey exactly as
		// the search section set it.
		SearchDetailListActivity results = Robolectric.buildActivity(SearchDetailListActivity.class, search).setup().get();
		ListView list = ((PullToRefreshListView) results.findViewById(R.id.new_fragment_list)).getRefreshableView();
		waitUntil(() -> items(list) == 2);
		assertTrue(allRows(list).contains("照金往事"));
		// 按类型打开：图集、视频文章
		tapRow(list, "图集：照金红色旅游区秋色正浓");
		// A picture-set row opens PicturesContentActivity with id, while an article row opens
		// ContentsFragmentActivity with NewsId.
		assertEquals("301", started(PicturesContentActivity.class).getStringExtra("id"));
		tapRow(list, "照金往事");
		assertEquals("9404", started(ContentsFragmentActivity.class).getStringExtra("NewsId"));
		// 网页搜索
		key.setText("耀州窑");
		main.findViewById(R.id.home_web).performClick();
		// The key appears unencoded at the very end of the URL.
		assertTrue(started(WebActivity.class).getStringExtra("url").endsWith("word=耀州窑"));
		// 没有结果
		Intent none = new Intent(app, SearchDetailListActivity.class).putExtra("searchKey", "火星");
		// This screen is built straight from an intent rather than from the search section, so 火星
		// never enters the history table.
		SearchDetailListActivity empty = Robolectric.buildActivity(SearchDetailListActivity.class, none).setup().get();
		TextView tip = (TextView) empty.findViewById(R.id.loading_text_);
		waitUntil(() -> tip.getText().toString().equals("暂无数据。"));
	}

	@Test
	public void historyScreenFillsTheKeyAndClears() throws Exception {
		// addKey seeds the history directly, and the screen then reads both keys from the table.
		DBManager.addKey("公交");
		DBManager.addKey("供暖");
		SearchFragmentActivity history = Robolectric.buildActivity(SearchFragmentActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.new_fragment_list)).getRefreshableView();
		assertTrue(allRows(list).contains("公交") && allRows(list).contains("供暖"));
		tapRow(list, "公交");
		assertEquals("公交", ((EditText) history.findViewById(R.id.home_et)).getText().toString());
		history.findViewById(R.id.home_zd).performClick();
		assertEquals("公交", started(SearchDetailListActivity.class).getStringExtra("searchKey"));
		// 清除记录 is clicked as a view inside the list through its own handler; afterwards the list
		// has no data rows and the table is empty.
		tapText(list, "清除记录");
		assertEquals(0, items(list));
		assertTrue(DBManager.getSearchList().isEmpty());
	}
}
