/*
 * Drives the picture albums through the screens, using helpers from the base class: a section or
 * tab is opened, a row is tapped, and the started activity is followed. openAlbum is the shared
 * entry for tests that need an album on screen with its counter at 1/4, and text reads a TextView
 * from that screen. Server data sits in tables reached through server, and each read of those
 * tables here is done while holding server.lock(). The tests check screen text, toasts, saved
 * image files and the rows the server stored for collections and comments.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.picture.activity.NewsPicturesActivity;
import com.fenvatro.shanxi.news.activity.DisscussListActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.bean.AtlasListBean;
import com.fenvatro.fragment.PictureFragment;
import com.fenvatro.share.Main_Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 图集：图集列表、左右翻看、保存图片、登录后收藏、评论页和发表评论。 */
public class NewsAlbumTest extends NewsJobsTestBase {

	/** 新闻栏目的图片标签（图集列表）里点“照金红色旅游区秋色”，等图片说明出来 */
	private PicturesContentActivity openAlbum() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// TabHost matches a tag only among tabs already added, so selecting tag 1001 before all
		// five tabs exist would leave the current tab unchanged.
		waitUntil(() -> tabs.getTabWidget().getTabCount() == 5);
		tabs.setCurrentTabByTag("1001");
		// rowsWith is given one known album title to pick out the album list, then a different
		// album in that same list is tapped.
		ListView albums = rowsWith(main.findViewById(R.id.content_frame), ListView.class, "耀州窑瓷器精品");
		tapRow(albums, "照金红色旅游区秋色");
		PicturesContentActivity album = follow(PicturesContentActivity.class);
		// The counter reads current/total, so 1/4 means the first of four pictures is showing; the
		// screen is returned only then.
		waitUntil(() -> text(album, R.id.picture_content_picture_current_number).equals("1/4"));
		return album;
	}

	/**
	 * Reads the text of the view with the given id; the cast throws ClassCastException if that
	 * view is not a TextView.
	 */
	private static String text(PicturesContentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void albumSectionListsAlbumNewsThatOpenTheAlbum() throws Exception {
		ShanxiFragmentActivity main = openSection("图集");
		ListView news = rowsWith(main.findViewById(R.id.content_frame), ListView.class, "玉华宫雪景");
		tapRow(news, "新区夜色");
		PicturesContentActivity album = follow(PicturesContentActivity.class);
		// The title carries the picture number, so (1) shows the album opened on its first
		// picture.
		waitUntil(() -> text(album, R.id.picture_content_title).equals("新区夜色（1）"));
	}

	@Test
	public void swipeThroughTheAlbumAndSaveAPicture() throws Exception {
		PicturesContentActivity album = openAlbum();
		assertEquals("照金红色旅游区秋色（1）", text(album, R.id.picture_content_title));
		((ViewPager) album.findViewById(R.id.viewpager)).setCurrentItem(1);
		// setCurrentItem takes a zero-based index while the counter is one-based: index 1 shows as
		// 2/4, and the title follows the page to (2).
		assertEquals("2/4", text(album, R.id.picture_content_picture_current_number));
		assertEquals("照金红色旅游区秋色（2）", text(album, R.id.picture_content_title));
		// 有存储卡；图片显示出来（进了图片缓存）后才能保存
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The expected name joins 301, the id later passed to collections for this album, with the
		// second picture now showing.
		File saved = new File(app.ImageDownload(), "album301_2.png");
		ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
		// ViewPager keeps neighbouring pages as children, so every created page, not only the
		// current one, must have an image in image2 before saving.
		waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (((ImageView) pager.getChildAt(i).findViewById(R.id.image2)).getDrawable() == null)
					return false;
			return true;
		});
		album.findViewById(R.id.content_bottom_btn_dl).performClick();
		// String.valueOf turns a missing toast into the text null, so the wait keeps going instead
		// of throwing.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
		// File.length() is 0 for a missing file, so this checks both that the file exists and that
		// it has content.
		assertTrue(saved.length() > 0);
	}

	@Test
	public void articlePicturesOpenFullSizeAndSave() throws Exception {
		ShanxiFragmentActivity main = openSection("新闻");
		tapRow(rows(main.findViewById(R.id.content_frame), ListView.class, 3), "全市经济工作会议召开");
		ContentsFragmentActivity art = follow(ContentsFragmentActivity.class);
		WebView body = (WebView) art.findViewById(R.id.webview);
		// Both the bridge named dahe and the page body must be in place before the bridge is
		// called.
		waitUntil(() -> shadowOf(body).getJavascriptInterface("dahe") != null && shadowOf(body).getLastLoadDataWithBaseURL() != null);
		Object js = shadowOf(body).getJavascriptInterface("dahe");
		// clickOnAndroid is looked up by reflection on the object the WebView holds, then called
		// with 0 the way a page script would call it.
		java.lang.reflect.Method tap = js.getClass().getMethod("clickOnAndroid", int.class);
		// WebView exposes to page script only methods marked with @JavascriptInterface, so the
		// reflective call matches what a page can do only when the mark is present.
		assertTrue("a page script reaches only marked methods", tap.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		// setAccessible lets the call go through even when the bridge class itself is not public.
		tap.setAccessible(true);
		tap.invoke(js, 0);
		waitUntil(() -> true);
		NewsPicturesActivity pics = follow(NewsPicturesActivity.class);
		// An article with a single picture opens the viewer at 1/1.
		assertEquals("1/1", ((TextView) pics.findViewById(R.id.picture_content_picture_current_number)).getText().toString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ViewPager pager = (ViewPager) pics.findViewById(R.id.viewpager);
		// Only one page exists here, so waiting for child 0 to have its image is enough before
		// saving.
		waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0).findViewById(R.id.image2)).getDrawable() != null);
		pics.findViewById(R.id.content_bottom_btn_dl).performClick();
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
		assertTrue(new File(app.ImageDownload(), "news1001.png").length() > 0);
	}

	@Test
	public void collectAfterLoginAndCommentOnTheAlbum() throws Exception {
		PicturesContentActivity album = openAlbum();
		assertEquals("评论数是图集的评论条数", "1", text(album, R.id.tv_number));
		// Collecting while logged out leads to the login screen first.
		album.findViewById(R.id.content_bottom_btn_collect).performClick();
		MemberLoginActivity login = follow(MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.edti_user)).setText("test");
		((EditText) login.findViewById(R.id.edti_password)).setText("123456");
		login.findViewById(R.id.member_login_submin).performClick();
		// The login bean set on app marks a finished login; the collect button is clicked again
		// only after that.
		waitUntil(() -> app.getmLoginBean() != null);
		// The toast count is taken now so the wait below needs a toast shown after this point, not
		// any shown earlier.
		final int toasts = ShadowToast.shownToastCount();
		album.findViewById(R.id.content_bottom_btn_collect).performClick();
		// 收藏的回复处理完（按钮已换状态、弹出提示）再点第二次
		waitUntil(() -> collections("301") == 1 && ShadowToast.shownToastCount() > toasts);
		album.findViewById(R.id.content_bottom_btn_collect).performClick();
		// A second click on the same album turns the collection off, so the server row for 301
		// goes away.
		waitUntil(() -> collections("301") == 0);

		album.findViewById(R.id.content_top_right_artical).performClick();
		DisscussListActivity comments = follow(DisscussListActivity.class);
		// PullToRefreshListView wraps the real ListView; getRefreshableView gives the list whose
		// rows are read.
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.new_fragment_list)).getRefreshableView();
		waitUntil(() -> texts(list).contains("照金的秋天真美。"));
		comments.findViewById(R.id.et_submit).performClick();
		// Submitting with the box empty is refused with a toast.
		waitToast("当输入内容为空");
		((EditText) comments.findViewById(R.id.content_bottom_edit_text)).setText("拍得真好");
		comments.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> texts(list).contains("拍得真好"));
		assertTrue(texts(list).contains("测试用户"));
		// 点一条评论弹出回复框，关掉后再发的是普通评论，不是那条的回复
		for (int i = 0; i < list.getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains("照金的秋天真美。"))
				list.getAdapter().getView(i, null, list).findViewById(R.id.first_layout).performClick();
		// isShow reports the reply box is open; onBackPressed then closes it.
		assertTrue(comments.isShow());
		comments.onBackPressed();
		((EditText) comments.findViewById(R.id.content_bottom_edit_text)).setText("再补一句");
		comments.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> texts(list).contains("再补一句"));
		// Each stored row with this text is checked, so a copy stored as a reply would also fail.
		synchronized (server.lock()) {
			for (JsonElement c : server.table("comments"))
				if (c.getAsJsonObject().get("comment").getAsString().equals("再补一句"))
					assertEquals("0", c.getAsJsonObject().get("headid").getAsString());
		}
	}

	@Test
	public void albumListedTwiceUnderNewTitleShowsOnceAndSharesAPictureWithoutFileName() throws Exception {
		// Two albums with the same albumId 309 and different titles are added, both in column
		// 1001, each with one picture whose image field is empty.
		synchronized (server.lock()) {
			for (String title : new String[] { "新区夜景", "新区夜景（更新）" }) {
				JsonObject al = new JsonObject();
				al.addProperty("albumId", "309");
				al.addProperty("column", 1001);
				al.addProperty("newsid", "9309");
				al.addProperty("title", title);
				al.addProperty("explain", "灯火通明。");
				al.addProperty("_t", 1000L);
				JsonObject im = new JsonObject();
				im.addProperty("imageid", "30901");
				im.addProperty("title", "新区夜景（1）");
				im.addProperty("explain", "灯火通明。");
				im.addProperty("image", "");
				JsonArray images = new JsonArray();
				images.add(im);
				al.add("images", images);
				server.table("albums").add(al);
			}
		}
		// 图集列表页（PictureFragment）按图集去重
		Bundle args = new Bundle();
		// num 1001 is the column the two albums were put in, and the tag of the album tab selected
		// in openAlbum.
		args.putInt("num", 1001);
		Fragment list = hosted(PictureFragment.class, args);
		ListView albums = rowsWith(list.getView(), ListView.class, "新区夜景");
		int shown = 0;
		// Rows that are not AtlasListBean are skipped; each row for album 309 is counted, and
		// exactly one must show.
		for (int i = 0; i < albums.getCount(); i++)
			if (albums.getItemAtPosition(i) instanceof AtlasListBean
					&& "309".equals(((AtlasListBean) albums.getItemAtPosition(i)).getAlbumId()))
				shown++;
		assertEquals(1, shown);
		// 打开这个图集，分享没有文件名的图片
		tapRow(albums, "新区夜景");
		PicturesContentActivity album = follow(PicturesContentActivity.class);
		waitUntil(() -> text(album, R.id.picture_content_picture_current_number).equals("1/1"));
		// started is expected to find Main_Activity launched by the share button even for a
		// picture with no file name.
		album.findViewById(R.id.content_bottom_btn_share).performClick();
		started(Main_Activity.class);
	}

	/**
	 * Counts rows in the collections table for user 10001, the given connectid and connecttype 1,
	 * returning 0 when none match; the table is read while holding server.lock().
	 */
	private static int collections(String connectid) {
		int n = 0;
		synchronized (server.lock()) {
			for (JsonElement c : server.table("collections"))
				if (c.getAsJsonObject().get("userid").getAsString().equals("10001")
						&& c.getAsJsonObject().get("connectid").getAsString().equals(connectid)
						&& c.getAsJsonObject().get("connecttype").getAsInt() == 1)
					n++;
		}
		return n;
	}
}
