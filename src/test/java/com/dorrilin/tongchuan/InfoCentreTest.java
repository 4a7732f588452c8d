/*
 * Tests the info centre screen against the backend replacement: its weather line, search buttons,
 * push list, favourites and subscriptions tabs, and the strip of entry buttons. open() builds the
 * screen from an Intent and waits until pushes, weather and strip have all arrived, and it stores
 * the screen and its list in fields that the small helpers then read. tab() switches the radio tab
 * and re-reads the list so later row counts and clicks act on the current list. Tests that add
 * rows to the server's tables do so under the server's lock, since the server and its tables stay
 * alive across the tests of the class.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.db.DBManager;
import com.fenvatro.fragment.CaptureActivity;
import com.fenvatro.lbs.LBSMainActivity;
import com.fenvatro.shanxi.basefragment.HorizontalListView;
import com.fenvatro.shanxi.live.activity.LiveFragmentAcitivity;
import com.fenvatro.shanxi.liveservice.Activity_Rss_Choose;
import com.fenvatro.shanxi.news.activity.BaoLiaoActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.picture.activity.PicturesContentActivity;
import com.fenvatro.shanxi.right.activity.LocationActivityModify;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.shanxi.right.activity.SearchDetailListActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The info centre (RightActivity): weather line, search, push list, favourites, subscriptions, the strip. */
@Config(qualifiers = "w360dp-h1200dp")
public class InfoCentreTest extends AppTestBase {
	/**
	 * The screen under test, set by open() or built directly in a test; the helpers below all read
	 * it.
	 */
	private RightActivity right;
	/**
	 * The pull-to-refresh list's inner ListView; re-read after each tab switch.
	 */
	private ListView list;

	@Before
	public void cityKnown() {
		// Runs before each test so the weather line and pushes are for 铜川.
		app.setCityInfo("铜川");
	}

	private void open(Intent intent) throws Exception {
		right = Robolectric.buildActivity(RightActivity.class, intent).setup().get();
		// The screen loads its data on worker threads, so the wait covers all three parts that
		// later assertions read.
		list = ((PullToRefreshListView) right.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// 推送列表、天气和功能条都来了
		waitUntil(() -> rows() >= 3 && text(R.id.right_weather).length() > 0
				&& ((HorizontalListView) right.findViewById(R.id.horizontalListView)).getAdapter() != null);
	}

	private int rows() {
		// Counts only data rows: for example a count of 6 with one header and one footer gives 4.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String text(int id) {
		return ((TextView) right.findViewById(id)).getText().toString();
	}

	private Intent clickRow(int i) {
		// Adds the header count so i is a data row index; returns the started Intent, or null if
		// the click started nothing.
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
		return shadowOf(app).getNextStartedActivity();
	}

	private void tab(int id) {
		right.findViewById(id).performClick();
		list = ((PullToRefreshListView) right.findViewById(R.id.new_fragment_list)).getRefreshableView();
	}

	@Test
	public void fromMainScreenShowsWeatherPushesAndStrip() throws Exception {
		app.setOpenTime();
		final ShanxiFragmentActivity main = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup().get();
		// Waits because the button is only found once the main screen's layout is in place.
		waitUntil(() -> main.findViewById(R.id.right_add) != null);
		main.findViewById(R.id.right_add).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RightActivity.class.getName(), next.getComponent().getClassName());
		open(next);
		// 铜川今天（seed weather 101111001 的第一天）
		assertEquals("14/6°C", text(R.id.right_weather));
		String shown = texts(right.getWindow().getDecorView());
		assertTrue(shown, shown.contains("全市经济工作会议召开") && shown.contains("直播：局长坐班 倾听市民心声"));
		assertTrue(shown, shown.contains("切换城市") && shown.contains("扫一扫") && shown.contains("我要报料"));
		assertEquals("登录帐号", text(R.id.right_top_member_text));
		right.findViewById(R.id.right_weather).performClick();
		assertEquals("com.fenvatro.shanxi.right.activity.WeatherInfomationActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchNewsOrWebAndEmptyWord() throws Exception {
		open(null);
		right.findViewById(R.id.search_news).performClick();
		waitUntil(() -> "请输入你要搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
		// An empty word shows a toast and starts no screen.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		EditText et = (EditText) right.findViewById(R.id.search_et);
		et.setText("照金");
		right.findViewById(R.id.search_news).performClick();
		Intent news = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchDetailListActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("照金", news.getStringExtra("searchKey"));
		// The search word is saved, newest first, to the local search history.
		assertEquals("照金", DBManager.getSearchList().get(0));

		right.findViewById(R.id.search_web).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// A web search opens a web page whose URL ends with the word, and the search field is
		// cleared afterwards.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("http://m.baidu.com/")
				&& web.getStringExtra("url").endsWith("&word=照金"));
		assertEquals("", et.getText().toString());
	}

	@Test
	public void pushRowsOpenByTypeOrAddress() throws Exception {
		// Adds a web push with the current time as _t, so it becomes the newest push and shows as
		// the first row.
		synchronized (server.lock()) {
			JsonObject p = new JsonObject();
			p.addProperty("id", "9");
			p.addProperty("newsid", "0");
			p.addProperty("type", "0");
			p.addProperty("title", "网页推送");
			p.addProperty("url", server.host() + "/AppPage/page.aspx");
			p.addProperty("city", "");
			p.addProperty("_t", System.currentTimeMillis());
			server.table("pushes").add(p);
		}
		right = Robolectric.buildActivity(RightActivity.class).setup().get();
		list = ((PullToRefreshListView) right.findViewById(R.id.new_fragment_list)).getRefreshableView();
		// Three seeded pushes plus the added one.
		waitUntil(() -> rows() == 4);
		synchronized (server.lock()) {
			// Removes the added push again so other tests of the class still see only the seeded
			// pushes.
			server.table("pushes").remove(server.table("pushes").size() - 1);
		}
		Intent[] opened = new Intent[4];
		for (int i = 0; i < 4; i++)
			opened[i] = clickRow(i);
		// 第四段不是 000 时按网址打开，不看类型
		assertEquals(WebActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(server.host() + "/AppPage/page.aspx", opened[0].getStringExtra("url"));
		assertEquals(ContentsFragmentActivity.class.getName(), opened[1].getComponent().getClassName());
		assertEquals("1001", opened[1].getStringExtra("NewsId"));
		assertEquals(PicturesContentActivity.class.getName(), opened[2].getComponent().getClassName());
		assertEquals("301", opened[2].getStringExtra("id"));
		assertEquals(LiveFragmentAcitivity.class.getName(), opened[3].getComponent().getClassName());
		assertEquals("501", opened[3].getStringExtra("liveid"));
	}

	@Test
	public void favouritesNeedLoginThenListAndDelete() throws Exception {
		synchronized (server.lock()) {
			// Two collections with _t 1000 and 2000 ms before now, so entry 1 is newer and listed
			// before entry 2.
			for (int i = 1; i <= 2; i++) {
				JsonObject c = new JsonObject();
				c.addProperty("collectionid", "90" + i);
				c.addProperty("userid", "10001");
				c.addProperty("connectid", "100" + i);
				c.addProperty("connecttype", 0);
				c.addProperty("connectname", "收藏的文章" + i);
				c.addProperty("breviaryimges", "");
				c.addProperty("newsid", "100" + i);
				c.addProperty("_t", System.currentTimeMillis() - i * 1000);
				server.table("collections").add(c);
			}
		}
		open(null);
		tab(R.id.right_radio1);
		// Without a login the favourites tab shows the 请登录 notice instead of rows.
		assertEquals("请登录", text(R.id.listview_null));
		assertEquals(View.VISIBLE, right.findViewById(R.id.listview_null).getVisibility());

		// 保存的帐号密码：信息中心开屏自动登录
		SharedPreferencesHelper.addUser(app, "test");
		SharedPreferencesHelper.addPwd(app, "123456");
		new SharedPreferencesHelper(app).setIsNeedLogin(true);
		open(null);
		waitUntil(() -> "测试用户".equals(text(R.id.right_top_member_text)));
		tab(R.id.right_radio1);
		waitUntil(() -> rows() == 2);
		String shown = texts(list);
		assertTrue(shown, shown.indexOf("收藏的文章1") >= 0 && shown.indexOf("收藏的文章1") < shown.indexOf("收藏的文章2"));

		// Calls the long-click listener on the first data row, then confirms the delete in the
		// dialog it shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		waitUntil(() -> rows() == 1);
		assertFalse(texts(list).contains("收藏的文章1"));
		synchronized (server.lock()) {
			// The server keeps only the second collection, 902, after the delete.
			assertEquals(1, server.table("collections").size());
			assertEquals("902", server.table("collections").get(0).getAsJsonObject().get("collectionid").getAsString());
		}
		// The row left still opens its article.
		assertEquals(ContentsFragmentActivity.class.getName(), clickRow(0).getComponent().getClassName());
	}

	@Test
	public void subscriptionsFromServerOpenTheirPage() throws Exception {
		open(null);
		tab(R.id.right_radio2);
		waitUntil(() -> rows() > 0);
		String shown = texts(list);
		assertTrue(shown, shown.contains("铜川发布") && shown.contains("市政府新闻办官方发布") && shown.contains("订阅更多精彩内容"));
		// 头一次从服务器取，存进本地
		assertEquals(rows(), DBManager.getListRss(true).size());
		Intent page = clickRow(0);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/AppPage/page.aspx?title=%E9%93%9C%E5%B7%9D%E5%8F%91%E5%B8%83"));
		// 列表尾：订阅更多
		ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
		assertEquals("订阅更多精彩内容", ((TextView) footer.getChildAt(1)).getText().toString());
		footer.getChildAt(1).performClick();
		// The chooser is started for a result from the screen itself, so it is read from the
		// activity's shadow rather than the app's.
		assertEquals(Activity_Rss_Choose.class.getName(), shadowOf(right).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void stripEntriesOpenTheirScreens() throws Exception {
		open(null);
		HorizontalListView strip = (HorizontalListView) right.findViewById(R.id.horizontalListView);
		assertEquals(4, strip.getAdapter().getCount());
		Class<?>[] expected = { LocationActivityModify.class, LBSMainActivity.class, CaptureActivity.class, BaoLiaoActivity.class };
		for (int i = 0; i < 4; i++) {
			// Clicks each strip entry in turn and matches the started screen against the expected
			// class at the same index.
			strip.performItemClick(strip.getChildAt(i), i, i);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(expected[i].getName(), next.getComponent().getClassName());
			if (i == 3)
				assertEquals(2, next.getIntExtra("baoliao", 0));
		}
	}

	@Test
	public void opensWithAnEmptyStripWhenTheServerIsUnreachable() throws Exception {
		pointAppAtClosedPort();
		right = Robolectric.buildActivity(RightActivity.class).setup().get();
		HorizontalListView strip = (HorizontalListView) right.findViewById(R.id.horizontalListView);
		// With the server unreachable the strip still gets an adapter, with no entries.
		waitUntil(() -> strip.getAdapter() != null);
		// Runs any posts still pending so the count is read after the failed load has finished.
		shadowOf(right.getMainLooper()).idle();
		assertEquals(0, strip.getAdapter().getCount());
	}
}
