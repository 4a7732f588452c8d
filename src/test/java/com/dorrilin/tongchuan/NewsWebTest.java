/*
 * A news row that carries a link starts WebActivity with a URL on the fake server's host. The
 * activity must load exactly that URL into its WebView and finish on the back button. In the
 * picture section the second pager page is a web column: the test waits for two pages, moves to
 * page 1, and searches for a WebView until one exists, then checks the URL it loaded.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvatro.shanxi.news.activity.WebActivity;

/** 网页：带链接的新闻在 WebActivity 里打开；网页栏目（图集的“图说”）用 WebViewFragment 显示。 */
public class NewsWebTest extends NewsJobsTestBase {

	@Test
	public void linkedNewsOpensInTheWebScreen() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		tapRow(rows(main.findViewById(R.id.content_frame), ListView.class, 3), "市政府门户网站：办事指南一览");
		Intent open = started(WebActivity.class);
		// Building the expected URL from server.host() keeps it right for whichever port the
		// server uses.
		String url = server.host() + "/AppPage/page.aspx?title=%E5%8A%9E%E4%BA%8B%E6%8C%87%E5%8D%97";
		assertEquals(url, open.getStringExtra("url"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		// Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks what
		// was actually loaded, not just the extra.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
		web.findViewById(R.id.top_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void webColumnShowsItsPageInTheSection() throws Exception {
		ShanxiFragmentActivity main = openSection("图集");
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The test waits for the adapter and both pages before setCurrentItem, because a pager
		// without them has no page 1 to move to.
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1);
		WebView[] page = new WebView[1];
		// The page's WebView appears only once the fragment for page 1 is created, so the search
		// is repeated until it finds one.
		waitUntil(() -> (page[0] = web(pager)) != null);
		assertEquals(server.host() + "/AppPage/page.aspx?title=%E5%9B%BE%E8%AF%B4", shadowOf(page[0]).getLastLoadedUrl());
	}

	/**
	 * Depth-first search by child index for the first WebView at or under v, returning null when
	 * there is none; unlike find in the base class, it does not check visibility.
	 */
	private static WebView web(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = web(((ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}
}
