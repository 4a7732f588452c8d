package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;

/** 视频：视频栏目各标签的宫格，点开视频文章，用系统播放器播放。 */
public class NewsVideoTest extends NewsJobsTestBase {

	@Test
	public void videoGridOpensTheVideoAndPlaysItInTheSystemPlayer() throws Exception {
		ShanxiFragmentActivity main = openSection("视频");
		// GridView has no headers, so items is the plain count and 2 means both videos loaded.
		GridView grid = rows(main.findViewById(R.id.content_frame), GridView.class, 2);
		assertEquals("航拍新区夜景\n新闻联播（本地）\n", allRows(grid));
		tapRow(grid, "新闻联播（本地）");
		Intent open = started(ContentsFragmentActivity.class);
		assertEquals("9", open.getStringExtra("articletype"));
		ContentsFragmentActivity video = org.robolectric.Robolectric.buildActivity(ContentsFragmentActivity.class, open).setup().get();
		View play = video.findViewById(R.id.play_center);
		// The play button is hidden until the article has loaded, so the test waits for it before
		// clicking.
		waitUntil(() -> play.getVisibility() == View.VISIBLE);
		play.performClick();
		// The player intent is implicit, so it is checked by action, type and data rather than by
		// component.
		Intent player = started(null);
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/*", player.getType());
		assertTrue(player.getDataString().endsWith("/media/video402.mp4"));
		// 第二个标签：纪录片
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		GridView docs = rowsWith(main.findViewById(R.id.pager), GridView.class, "千年耀州窑");
		assertEquals("千年耀州窑\n照金往事\n", allRows(docs));
	}
}
