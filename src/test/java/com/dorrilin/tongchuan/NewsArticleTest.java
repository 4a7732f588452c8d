/*
 * Tests the article screens: the body in a WebView at the stored font size, related news, the
 * comment page, posting a comment, collecting after login, sharing, and an older article screen
 * opened by intent. Expected numbers come from the stub server's "comments" and "collections"
 * tables, read under server.lock(). Picture taps are made through the "dahe" JavaScript bridge,
 * just as the page script would make them. Every test on the newer screen starts from
 * openArticle(), which returns once the title is set.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.ShareBean;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.News_Contents_Activity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.share.Main_Activity;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 文章：正文、相关新闻、评论页、发表评论、登录后收藏和取消收藏、分享、设置里的字号。 */
public class NewsArticleTest extends NewsJobsTestBase {

	/** 新闻栏目里点“全市经济工作会议召开”，等正文加载完 */
	private ContentsFragmentActivity openArticle() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		tapRow(rows(main.findViewById(R.id.content_frame), ListView.class, 3), "全市经济工作会议召开");
		ContentsFragmentActivity art = follow(ContentsFragmentActivity.class);
		// A non-empty title means the article reply has been shown.
		waitUntil(() -> ((TextView) art.findViewById(R.id.content_title_text)).getText().length() > 0);
		return art;
	}

	private static String count(ContentsFragmentActivity art) {
		// content_text shows the comment count.
		return ((TextView) art.findViewById(R.id.content_text)).getText().toString();
	}

	@Test
	public void articleShowsBodyRelatedNewsAndComments() throws Exception {
		// Stored before opening, so the WebView reads size 20 as its default font size.
		new SharedPreferencesHelper(app).updateTextSize(20);
		ContentsFragmentActivity art = openArticle();
		assertEquals("全市经济工作会议召开 部署明年重点任务", ((TextView) art.findViewById(R.id.content_title_text)).getText().toString());
		WebView body = (WebView) art.findViewById(R.id.webview);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("会议总结了今年经济运行情况"));
		assertEquals(20, body.getSettings().getDefaultFontSize());
		// The count shown equals the number of comment rows for article 1001 on the server.
		assertEquals(String.valueOf(comments("1001")), count(art));
		// 栏目广告图（get.nextcolumnseo.list）
		waitUntil(() -> art.findViewById(R.id.guanggaotupian).getVisibility() == View.VISIBLE);
		// 相关新闻：同栏目的其他 5 条，点图集那条打开图集
		ListView related = (ListView) art.findViewById(R.id.xiangguanxinwen);
		// Five related items from the same section.
		waitUntil(() -> related.getCount() == 5);
		tapRow(related, "图集：照金");
		// The album row passes album id "301" to the picture screen.
		assertEquals("301", started(PicturesContentActivity.class).getStringExtra("id"));
		// 正文里的图片点开看大图
		invokeImageTap(body, 0);
		// The body has one picture, so piclist holds one entry.
		assertEquals(1, started(NewsPicturesActivity.class).getStringArrayListExtra("piclist").size());
		// 跟帖：翻到评论页，热门评论在前，全部评论里回复带着原评论
		art.findViewById(R.id.content_top_right_text).performClick();
		// The top-right text turns the pager to page 1, the comments.
		assertEquals(1, ((ViewPager) art.findViewById(R.id.pager)).getCurrentItem());
		ListView comments = commentsPage(art);
		waitUntil(() -> items(comments) >= 2);
		String shown = texts(comments);
		// (?s) lets "." match newlines. The text must run: hot-comments header, then the user
		// "小明", the hot comment, the all-comments header, and a reply.
		assertTrue(shown, shown.matches("(?s)热门评论\n小明\n.*会议精神要落到实处！\n全部评论\n.*同意楼上。\n.*"));
		// indexOf equals lastIndexOf only when the hot-comments header appears exactly once.
		assertEquals(shown, shown.indexOf("热门评论"), shown.lastIndexOf("热门评论"));
	}

	private static ListView commentsPage(ContentsFragmentActivity art) {
		// The comments sit in the inner ListView of the pull-to-refresh wrapper.
		return ((PullToRefreshListView) art.findViewById(R.id.new_fragment_list)).getRefreshableView();
	}

	/** 服务器上这篇文章的评论条数 */
	private static int comments(String newsid) {
		// Counts every comment on the article, replies included.
		int n = 0;
		synchronized (server.lock()) {
			for (JsonElement c : server.table("comments"))
				n += c.getAsJsonObject().get("newsid").getAsString().equals(newsid) ? 1 : 0;
		}
		return n;
	}

	private static void invokeImageTap(WebView body, int i) throws Exception {
		Object js = shadowOf(body).getJavascriptInterface("dahe");
		java.lang.reflect.Method m = js.getClass().getMethod("clickOnAndroid", int.class);
		// Only methods marked @JavascriptInterface can be reached from a page script, so the mark
		// is checked before the direct call.
		assertTrue("a page script reaches only marked methods", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		m.setAccessible(true);
		// Acts like tapping picture i in the body.
		m.invoke(js, i);
		// A condition that already holds, used so the queued start runs before the caller checks
		// started().
		waitUntil(() -> true);
	}

	@Test
	public void postCommentAddsItToTheCommentsPage() throws Exception {
		ContentsFragmentActivity art = openArticle();
		// Tapping the bottom field opens a dialog that has its own text field and submit button.
		art.findViewById(R.id.content_bootom_include).findViewById(R.id.content_bottom_edit_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// 空评论不提交
		dialog.findViewById(R.id.et_submit).performClick();
		waitToast("当输入内容为空");
		((EditText) dialog.findViewById(R.id.content_bottom_edit_text)).setText("支持，期待明年更好");
		dialog.findViewById(R.id.et_submit).performClick();
		waitToast("评论提交成功");
		// The count shown now includes the new comment, matching the server.
		assertEquals(String.valueOf(comments("1001")), count(art));
		ListView comments = commentsPage(art);
		waitUntil(() -> texts(comments).contains("支持，期待明年更好"));
	}

	@Test
	public void collectNeedsLoginThenCollectsAndUncollects() throws Exception {
		ContentsFragmentActivity art = openArticle();
		art.findViewById(R.id.content_bottom_btn_collect).performClick();
		MemberLoginActivity login = follow(MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.edti_user)).setText("test");
		((EditText) login.findViewById(R.id.edti_password)).setText("123456");
		login.findViewById(R.id.member_login_submin).performClick();
		waitUntil(() -> app.getmLoginBean() != null);

		art.findViewById(R.id.content_bottom_btn_collect).performClick();
		// isCollecte() changes only after the server replies, hence the wait before the table is
		// checked.
		waitUntil(() -> art.isCollecte());
		// No connecttype filter here: any row for this user and article counts.
		assertEquals(1, collections("10001", "1001"));
		art.findViewById(R.id.content_bottom_btn_collect).performClick();
		waitUntil(() -> !art.isCollecte());
		assertEquals(0, collections("10001", "1001"));
	}

	private static int collections(String userid, String connectid) {
		int n = 0;
		synchronized (server.lock()) {
			for (JsonElement c : server.table("collections"))
				if (c.getAsJsonObject().get("userid").getAsString().equals(userid)
						&& c.getAsJsonObject().get("connectid").getAsString().equals(connectid))
					n++;
		}
		return n;
	}

	@Test
	public void olderArticleScreenOpensByIntent() throws Exception {
		// The older screen takes the article id and title from the NewsId and Title extras.
		Intent open = new Intent(app, News_Contents_Activity.class).putExtra("NewsId", "1014").putExtra("Title", "全国秋粮收购进度过半");
		News_Contents_Activity old = Robolectric.buildActivity(News_Contents_Activity.class, open).setup().get();
		TextView title = (TextView) old.findViewById(R.id.content_title_text);
		waitUntil(() -> title.getText().toString().equals("全国秋粮收购进度过半"));
		assertTrue(shadowOf((WebView) old.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("各地粮食收购工作有序推进"));
	}

	@Test
	public void olderArticleScreenSharesBeforeLoadingAndOpensEachPicture() throws Exception {
		// Rewrites article 1015 to hold two pictures before the screen asks for it.
		synchronized (server.lock()) {
			for (JsonElement n : server.table("news"))
				if (n.getAsJsonObject().get("newsid").getAsString().equals("1015"))
					n.getAsJsonObject().addProperty("body", "<p><img src=\"" + server.host() + "/img/a.png\" /></p><p><img src=\"" + server.host() + "/img/b.png\" /></p>");
		}
		Intent open = new Intent(app, News_Contents_Activity.class).putExtra("NewsId", "1015").putExtra("Title", "高铁网络持续完善").putExtra("pic", "");
		News_Contents_Activity old;
		// 服务器还没答复（文章没取到）时就点分享
		synchronized (server.lock()) {
			// The lock is held while the screen is built and share is clicked, so the server
			// cannot answer in between and share runs before the article loads.
			old = Robolectric.buildActivity(News_Contents_Activity.class, open).setup().get();
			old.findViewById(R.id.content_bottom_btn_share).performClick();
		}
		// Before loading, the share title comes from the Title extra.
		assertEquals("高铁网络持续完善", ((ShareBean) started(Main_Activity.class).getParcelableExtra("sb")).getTitle());
		// 正文里第 i 张图点开第 i 张（每个标记只出现一次，按顺序）
		WebView body = (WebView) old.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
		// Each img gets an onclick with its own index in order, a.png as 0 and b.png as 1. [^'] in
		// between forbids any further quoted marker.
		assertTrue(html, html.matches("(?s)[^']*<img onclick=\"window.location.href='dahe:0'\" src=\"[^\"]*a.png[^']*<img onclick=\"window.location.href='dahe:1'\" src=\"[^\"]*b.png[^']*"));
	}

	@Test
	public void shareOpensTheShareSheetWithTheArticleLink() throws Exception {
		ContentsFragmentActivity art = openArticle();
		art.findViewById(R.id.content_bottom_btn_share).performClick();
		Intent share = started(Main_Activity.class);
		ShareBean sb = share.getParcelableExtra("sb");
		assertEquals("全市经济工作会议召开 部署明年重点任务", sb.getTitle());
		// The link must point at this article's page, and the share text must not be empty.
		assertTrue(sb.getUrl(), sb.getUrl().contains("/AppPage/newdetail.aspx?newsid=1001"));
		assertFalse(sb.getText().isEmpty());
	}
}
