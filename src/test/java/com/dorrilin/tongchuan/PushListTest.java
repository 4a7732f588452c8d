/*
 * Adds one push to the fake server's pushes table under its lock, then opens PushListActivity and
 * waits for four data rows, with the added push shown first. Clicks route by row: the type 11 push
 * opens MorningNightListActivity with timenewsid and isNotice, and the next row opens
 * ContentsFragmentActivity with its Title. The empty-list test copies the table, clears it and
 * restores it in finally, so later tests see the same rows.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.MorningNightListActivity;
import com.fenvatro.shanxi.right.activity.PushListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The push list screen (get.mobile.pushmsg for this device), its rows and their targets. */
public class PushListTest extends AppTestBase {

	/**
	 * Builds one push record in the shape the server table holds: id and newsid are the same
	 * value, city is empty, and _t is the current time.
	 */
	private JsonObject push(String id, String type, String title) {
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("newsid", id);
		p.addProperty("type", type);
		p.addProperty("title", title);
		p.addProperty("url", "000");
		p.addProperty("city", "");
		p.addProperty("_t", System.currentTimeMillis());
		return p;
	}

	@Test
	public void listsPushesAndOpensThem() throws Exception {
		// The server table is shared with the server thread, so it is changed only while holding
		// its lock.
		synchronized (server.lock()) {
			server.table("pushes").add(push("2001", "11", "今日早报"));
		}
		PushListActivity a = Robolectric.buildActivity(PushListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// Only data rows are counted, without header and footer views; 4 means the added push plus
		// three others.
		waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
		assertEquals("消息推送", ((TextView) a.findViewById(R.id.top_title_text)).getText().toString());
		String shown = texts(list);
		assertTrue(shown, shown.startsWith("今日早报\n") && shown.contains("全市经济工作会议召开"));

		// performItemClick takes raw list positions, so the first data row sits after the headers.
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, 0);
		Intent paper = shadowOf(app).getNextStartedActivity();
		assertEquals(MorningNightListActivity.class.getName(), paper.getComponent().getClassName());
		assertEquals("2001", paper.getStringExtra("timenewsid"));
		assertTrue(paper.getBooleanExtra("isNotice", false));
		list.performItemClick(null, first + 1, 0);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentsFragmentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("全市经济工作会议召开", article.getStringExtra("Title"));
	}

	@Test
	public void emptyListSaysSo() throws Exception {
		JsonArray saved;
		synchronized (server.lock()) {
			// deepCopy keeps a separate copy so the restore does not depend on the array being
			// cleared; rows are then removed from index 0 until none are left.
			saved = server.table("pushes").deepCopy();
			while (server.table("pushes").size() > 0)
				server.table("pushes").remove(0);
		}
		try {
			final PushListActivity a = Robolectric.buildActivity(PushListActivity.class).setup().get();
			waitUntil(() -> "暂无数据。".equals(((TextView) a.findViewById(R.id.loading_text_)).getText().toString()));
		} finally {
			synchronized (server.lock()) {
				// Restoring in finally keeps the shared table intact for other tests even if the
				// wait fails.
				server.table("pushes").addAll(saved);
			}
		}
	}
}
