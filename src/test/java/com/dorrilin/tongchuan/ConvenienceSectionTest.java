/*
 * Exercises the convenience section end to end through the main screen: each test opens the
 * section, picks a tab by its id, waits for the backend replacement's rows to reach the list, then
 * clicks through to detail, search, report and service screens. Started screens are caught as
 * Intents and, where the test goes on inside them, built with follow(). Writes the app makes, such
 * as replies and collections, are checked by reading the server's tables under the server's lock,
 * since app threads may be writing them at the same time. The server is static and its tables keep
 * changes between tests of the class.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.bean.BangBan;
import com.fenvatro.bean.BaoliaoDiscussBean;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PlugBean;
import com.fenvatro.bean.StagBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.myactivity.XuexiaoActivity;
import com.fenvatro.shanxi.communication.Activity_Commnicationdetail;
import com.fenvatro.shanxi.communication.Activity_Communication_Open;
import com.fenvatro.shanxi.communication.Activtiy_CommunicationSearch;
import com.fenvatro.shanxi.liveservice.Activity_Live_Service_Choose;
import com.fenvatro.shanxi.live.activity.EditTextDialog;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.open.activity.Biyao;
import com.fenvatro.shanxi.open.activity.Jubao;
import com.fenvatro.shanxi.open.activity.OpensFragmentActivity;
import com.fenvatro.share.Main_Activity;
import com.google.gson.JsonElement;

/** 便民栏目：通讯录、帮办和报料详情、举报辟谣、便民服务宫格。 */
@Config(qualifiers = "w360dp-h640dp")
public class ConvenienceSectionTest extends SectionsTestBase {

	@Test
	public void addressBookFilterLetterBarDetailAndSearch() throws Exception {
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "115");
		// The address book is loaded asynchronously, so the filter checks below only start once
		// all six seeded entries are in the list.
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), AddressBookInfo.class), AddressBookInfo.class) == 6);
		final ListView list = (ListView) listOf(main.findViewById(R.id.pager), AddressBookInfo.class);

		// 过滤：数字按电话，单个字母按首字母，其余按名称；清空后回到全部
		EditText filter = (EditText) main.findViewById(R.id.ettext);
		// Only digits, so the filter matches phone numbers, and exactly one seeded entry has a
		// number containing 95.
		filter.setText("95");
		assertEquals(1, countOf(list, AddressBookInfo.class));
		filter.setText("s");
		assertEquals(3, countOf(list, AddressBookInfo.class));
		filter.setText("公司");
		assertEquals(2, countOf(list, AddressBookInfo.class));
		// Clearing the filter must restore the full six rows, not keep the last filtered subset.
		filter.setText("");
		assertEquals(6, countOf(list, AddressBookInfo.class));

		// 字母索引：按 Z 滚到自来水公司那一组
		settle();
		// Records the first visible row before touching the letter bar, so the scroll can be shown
		// by comparing against it.
		int top = list.getFirstVisiblePosition();
		View bar = main.findViewById(R.id.sideBar);
		long t = SystemClock.uptimeMillis();
		// The bar is treated as 26 equal slices; y = height × 25.5 / 26 hits the middle of the
		// last slice. For a 520 px bar that is y = 510, between 500 and 520, slice index 25. Down
		// and up are both sent so the bar sees a complete tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 26, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() * 25.5f / 26, 0));
		settle();
		assertTrue(list.getFirstVisiblePosition() > top);

		// 点一行看详细资料，拨打电话
		clickItem(list, o -> o instanceof AddressBookInfo && ((AddressBookInfo) o).name.equals("市长热线"));
		Activity_Communication_Open detail = follow(Activity_Communication_Open.class);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("市长热线") && shown.contains("12345") && shown.contains("新区正阳路"));
		detail.findViewById(R.id.call).performClick();
		// follow() has already taken the detail screen's Intent, so the next started activity is
		// the dial Intent from the call button.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345", call.getDataString());

		// 搜索：什么都不填时提示；按单位搜出的是搜索结果，不是缓存的整个通讯录
		main.findViewById(R.id.more_button3).performClick();
		Activtiy_CommunicationSearch search = follow(Activtiy_CommunicationSearch.class);
		search.findViewById(R.id.btn_loginout).performClick();
		assertEquals("请至少填写一个条件", toast());
		// An empty search must start no screen at all, so peeking finds nothing.
		assertNull(shadowOf(app).peekNextStartedActivity());
		((EditText) search.findViewById(R.id.et2)).setText("公司");
		search.findViewById(R.id.btn_loginout).performClick();
		// The filter above matched two entries by name, but the search by company finds three, so
		// the count of 3 shows the results come from the search and not from the cached list.
		final Activity_Commnicationdetail result = follow(Activity_Commnicationdetail.class);
		waitUntil(() -> listOf(result.findViewById(R.id.menu_frame), AddressBookInfo.class) != null);
		AdapterView<?> found = listOf(result.findViewById(R.id.menu_frame), AddressBookInfo.class);
		assertEquals(3, countOf(found, AddressBookInfo.class));
		for (int i = 0; i < found.getCount(); i++)
			if (found.getItemAtPosition(i) instanceof AddressBookInfo)
				assertTrue(((AddressBookInfo) found.getItemAtPosition(i)).company.contains("公司"));
	}

	@Test
	public void helpDetailRepliesCommentCollectAndShare() throws Exception {
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "132");
		// 帮办页把信息中心按钮换成“我要求助”，按钮上的字随按钮隐去
		shadowOf(main.getMainLooper()).idle();
		// Hiding the button collapses its container, so a width of 0 proves the button and its
		// label are both gone.
		assertEquals(0, ((View) main.findViewById(R.id.right_add).getParent()).getWidth());
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), StagBean.class), StagBean.class) == 3);
		clickItem(listOf(main.findViewById(R.id.pager), StagBean.class),
				o -> o instanceof StagBean && ((StagBean) o).getTitle().equals("小区路灯坏了一个月没人修"));
		final OpensFragmentActivity detail = follow(OpensFragmentActivity.class);
		waitUntil(() -> listOf(detail.findViewById(R.id.pager), BaoliaoDiscussBean.class) != null);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("小区路灯坏了一个月没人修") && shown.contains("已安排维修人员，三日内修复。"));

		// 底部写评论：走 set.source.reply，评论数加一，列表里出现
		findText(detail.getWindow().getDecorView(), "写评论…").performClick();
		EditTextDialog dialog = shownDialog(EditTextDialog.class);
		((EditText) dialog.findViewById(R.id.content_bottom_edit_text)).setText("路灯已经修好了");
		dialog.findViewById(R.id.et_submit).performClick();
		waitUntil(() -> replied(detail, "路灯已经修好了"));
		assertTrue(repliesContain("5001", "路灯已经修好了"));
		// The shown comment count has gone from 1 to 2 after the reply.
		assertNotNull(findText(detail.getWindow().getDecorView(), "2"));

		// 收藏要先登录；登录后收藏到服务器
		detail.findViewById(R.id.content_bottom_btn_collect).performClick();
		// Collecting while logged out opens the login screen instead of sending anything.
		assertEquals(MemberLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		login("test");
		detail.findViewById(R.id.content_bottom_btn_collect).performClick();
		// After logging in the same button adds a row for item 5001 to the server's collections
		// table; the test waits because the request runs off the main thread.
		waitUntil(() -> server.table("collections").toString().contains("5001"));

		// 分享：标题是报料标题
		detail.findViewById(R.id.content_bottom_btn_share).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), share.getComponent().getClassName());
		// The share screen receives a ShareBean under the key sb whose title is the help item's
		// title.
		assertEquals("小区路灯坏了一个月没人修", ((com.fenvatro.bean.ShareBean) share.getParcelableExtra("sb")).getTitle());
	}

	@Test
	public void reportGroupsRumoursAndReports() throws Exception {
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "446");
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), BangBan.class), BangBan.class) == 4);
		AdapterView<?> groups = listOf(main.findViewById(R.id.pager), BangBan.class);
		// Reads the visible texts of the group list to check the three group names all appear.
		String shown = texts(groups);
		assertTrue(shown, shown.contains("违法举报") && shown.contains("辟谣") && shown.contains("不良信息"));

		// 辟谣：辟谣栏目的新闻
		clickItem(groups, o -> o instanceof BangBan && ((BangBan) o).cname.equals("辟谣"));
		final Biyao rumours = follow(Biyao.class);
		waitUntil(() -> countOf(listOf(rumours.getWindow().getDecorView(), NewsListBean.class), NewsListBean.class) == 6);
		assertTrue(texts(rumours.getWindow().getDecorView()).contains("网传“自来水污染”系谣言"));

		// 举报：求助和举报（sourcetype 1）的列表；未登录时“我要举报”先去登录
		clickItem(groups, o -> o instanceof BangBan && ((BangBan) o).cname.equals("违法举报"));
		final Jubao reports = follow(Jubao.class);
		waitUntil(() -> countOf(listOf(reports.getWindow().getDecorView(), StagBean.class), StagBean.class) >= 3);
		AdapterView<?> rows = listOf(reports.getWindow().getDecorView(), StagBean.class);
		// listWith returns null when no row matches, so the second check proves the general news
		// item is not in the report list.
		assertTrue(listWith(rows, o -> ((StagBean) o).getTitle().equals("举报：夜间施工噪音扰民")) != null);
		assertNull(listWith(rows, o -> ((StagBean) o).getTitle().equals("新区公园的菊花开了")));
		findText(reports.getWindow().getDecorView(), "我要举报").performClick();
		assertEquals(MemberLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		clickItem(rows, o -> o instanceof StagBean && ((StagBean) o).getTitle().equals("举报：夜间施工噪音扰民"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(OpensFragmentActivity.class.getName(), open.getComponent().getClassName());
		// The report detail is opened with sourcetype 2 in its Intent.
		assertEquals(2, open.getIntExtra("sourcetype", 0));
	}

	@Test
	public void rumoursFirstLoadFailsShowsRetryText() throws Exception {
		// 服务器连不上：辟谣页第一页取不到，显示失败提示，不崩溃
		pointAppAtClosedPort();
		// Built straight from its class with the app pointed at a closed port, so the first page
		// request fails to connect.
		final Biyao rumours = Robolectric.buildActivity(Biyao.class).setup().get();
		final TextView loading = (TextView) rumours.findViewById(R.id.loading_text_);
		// The loading text is replaced by the retry message once the failed request posts back to
		// the main thread.
		waitUntil(() -> "加载失败，下拉重试..".equals(loading.getText().toString()));
		assertEquals(View.VISIBLE, loading.getVisibility());
	}

	@Test
	public void localServicesTilesDeleteModeAndChooser() throws Exception {
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "130");
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), PlugBean.class), PlugBean.class) == 8);
		AdapterView<?> grid = listOf(main.findViewById(R.id.pager), PlugBean.class);

		// 地图类的格子打开周边搜索，其它的打开网页
		clickItem(grid, o -> o instanceof PlugBean && ((PlugBean) o).Plugname.equals("学校"));
		// A map-type tile opens XuexiaoActivity rather than a web page.
		assertEquals(XuexiaoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		clickItem(grid, o -> o instanceof PlugBean && ((PlugBean) o).Plugname.equals("违章查询"));
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The URL is built from the server's host plus the page path with the tile's title as a
		// query parameter.
		assertEquals(server.host() + "/AppPage/page.aspx?title=%E8%BF%9D%E7%AB%A0%E6%9F%A5%E8%AF%A2", web.getStringExtra("url"));

		// 长按进入删除模式，删掉“公交查询”；再点一下退出删除模式
		int bus = position(grid, "公交查询");
		// The long-click listener is called directly with grid.getChildAt(bus); this uses the
		// adapter position as a child index, which holds only while the grid shows from its first
		// tile.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(bus), bus, bus);
		settle();
		assertEquals(View.VISIBLE, grid.getChildAt(bus).findViewById(R.id.dismiss).getVisibility());
		// The last tile, the add tile, keeps its delete button hidden in delete mode.
		assertEquals(View.GONE, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.dismiss).getVisibility());
		grid.getChildAt(bus).findViewById(R.id.dismiss).performClick();
		settle();
		assertEquals(-1, position(grid, "公交查询"));
		// A click while in delete mode opens nothing and ends delete mode, which the hidden delete
		// button on the first tile then confirms.
		clickItem(grid, o -> o instanceof PlugBean && ((PlugBean) o).Plugname.equals("学校"));
		assertNull(shadowOf(app).getNextStartedActivity());
		settle();
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.dismiss).getVisibility());

		// 最后一格打开添加界面：勾回“公交查询”，返回后又出现
		clickItem(grid, o -> o instanceof PlugBean && ((PlugBean) o).Plugname.equals(""));
		Intent choose = shadowOf(app).getNextStartedActivity();
		Activity_Live_Service_Choose chooser = Robolectric.buildActivity(Activity_Live_Service_Choose.class, choose).setup().get();
		ListView services = (ListView) chooser.findViewById(R.id.new_fragment_list).findViewById(android.R.id.list);
		int row = -1;
		for (int i = 0; i < services.getCount(); i++)
			if (services.getItemAtPosition(i) instanceof PlugBean && ((PlugBean) services.getItemAtPosition(i)).Plugname.equals("公交查询"))
				row = i;
		// The service just removed shows unchecked in the chooser while the row above it is still
		// checked.
		assertTrue(!services.isItemChecked(row) && services.isItemChecked(row - 1));
		services.performItemClick(services.getChildAt(row), row, row);
		chooser.onBackPressed();
		assertTrue(chooser.isFinishing());
		// Pausing and resuming the main screen stands for coming back from the chooser, which
		// makes the grid reload the chosen services.
		mainController.pause().resume();
		waitUntil(() -> position(listOf(main.findViewById(R.id.pager), PlugBean.class), "公交查询") >= 0);
		// The stored list of chosen services has seven entries again once 公交查询 is re-added.
		assertEquals(7, DBManager.getListLiveService(true).size());
	}

	/**
	 * Returns the first position whose tile has this name, or -1 when none does; -1 is what the
	 * checks after the delete rely on.
	 */
	private static int position(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getCount(); i++)
			if (grid.getItemAtPosition(i) instanceof PlugBean && ((PlugBean) grid.getItemAtPosition(i)).Plugname.equals(name))
				return i;
		return -1;
	}

	/**
	 * True when the detail's pager shows a reply bean whose content equals text exactly.
	 */
	private static boolean replied(Activity detail, String text) {
		return listWith(detail.findViewById(R.id.pager),
				o -> o instanceof BaoliaoDiscussBean && text.equals(((BaoliaoDiscussBean) o).replycontent)) != null;
	}

	/**
	 * Scans the server's replies table under its lock, matching both the source id and the content
	 * as strings; returns false if no row matches.
	 */
	private static boolean repliesContain(String sourceid, String text) {
		synchronized (server.lock()) {
			for (JsonElement e : server.table("replies"))
				if (e.getAsJsonObject().get("sourceid").getAsString().equals(sourceid)
						&& e.getAsJsonObject().get("content").getAsString().equals(text))
					return true;
		}
		return false;
	}
}
