/*
 * Robolectric tests drive the government and business sections of the main screen, using the
 * helpers from SectionsTestBase to open a section, poll with waitUntil and find the list that
 * holds a given bean. The government tests log in through the real login screen and then check
 * whether the section's tabs change. The business test opens shop and offer items and inspects the
 * next started intent. tabs and selectByName both find the section's TabHost under content_frame,
 * so a section must be open before either is called.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvatro.bean.AddressBookInfo;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.shanxi.member.activity.MemberLoginActivity;
import com.fenvatro.shanxi.news.activity.ContentsFragmentActivity;
import com.fenvatro.shanxi.news.activity.WebActivity;

/** 政务栏目（按会员显示的标签，登录后重新取）、商讯栏目（商讯、微店、优惠）。 */
@Config(qualifiers = "w360dp-h640dp")
public class GovernmentBusinessTest extends SectionsTestBase {

	/**
	 * The tabs are read once before login, then again after logging in as a government member. The
	 * extra tab must appear only after login, and its news and the contacts list must then load.
	 */
	@Test
	public void governmentTabsRefetchedAfterLogin() throws Exception {
		final ShanxiFragmentActivity main = openSection("政务");
		waitUntil(() -> tabs(main).contains("通讯录"));
		assertFalse(tabs(main).contains("内部通知"));
		waitUntil(() -> listWith(main.findViewById(R.id.pager), o -> o instanceof NewsListBean
				&& ((NewsListBean) o).getTlilte().equals("市政府常务会议研究部署近期工作")) != null);

		// 在登录界面以政务会员登录：栏目收到登录广播，重新取标签，多出“内部通知”
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class,
				new Intent(app, MemberLoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.edti_user)).setText("zhengwu");
		((EditText) login.findViewById(R.id.edti_password)).setText("123456");
		// Submitting the form starts the login without blocking, so the next line polls until the
		// section's tabs change instead of asserting right away.
		login.findViewById(R.id.member_login_submin).performClick();
		waitUntil(() -> tabs(main).contains("内部通知"));
		// isEx is true for this account; the ordinary-member test expects false for its account.
		assertTrue(app.getmLoginBean().isEx());

		// 内部通知的新闻带着会员身份去取
		selectByName(main, "内部通知");
		waitUntil(() -> listWith(main.findViewById(R.id.pager), o -> o instanceof NewsListBean
				&& ((NewsListBean) o).getTlilte().equals("关于召开季度工作例会的通知")) != null);

		// 通讯录是内部通讯录：政务会员看到内部的联系人
		selectByName(main, "通讯录");
		// listOf finds the view under the pager whose adapter holds AddressBookInfo rows, and
		// exactly three must arrive before the named contact is checked.
		waitUntil(() -> countOf(listOf(main.findViewById(R.id.pager), AddressBookInfo.class), AddressBookInfo.class) == 3);
		assertTrue(listWith(main.findViewById(R.id.pager),
				o -> o instanceof AddressBookInfo && ((AddressBookInfo) o).name.equals("值班室")) != null);
	}

	/**
	 * Logging in as a member without isEx must leave the tab labels exactly as they were before
	 * login.
	 */
	@Test
	public void ordinaryMemberSeesNoInternalTab() throws Exception {
		final ShanxiFragmentActivity main = openSection("政务");
		waitUntil(() -> tabs(main).contains("通讯录"));
		// Snapshot of the joined tab labels, compared as a whole after login.
		String before = tabs(main);
		// 每个标签宽得放下整个名字（“政务动态”不被截成“政务…”）
		shadowOf(main.getMainLooper()).idle();
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		for (int i = 0; i < t.getTabWidget().getTabCount(); i++) {
			TextView name = (TextView) t.getTabWidget().getChildTabViewAt(i).findViewById(R.id.btn_text);
			// A label counts as cut when its view is narrower than the paint's measured text
			// width; the message names the tab that failed.
			assertTrue(name.getText() + " cut", name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
		}
		MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class,
				new Intent(app, MemberLoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.edti_user)).setText("test");
		((EditText) login.findViewById(R.id.edti_password)).setText("123456");
		login.findViewById(R.id.member_login_submin).performClick();
		// This login changes no tab, so there is nothing visible to wait for; the test waits for
		// the login bean and then settles so any tab refetch finishes before the comparison.
		waitUntil(() -> app.getmLoginBean() != null);
		settle();
		assertFalse(app.getmLoginBean().isEx());
		assertEquals(before, tabs(main));
	}

	/**
	 * The business section must offer the news, shops and offers tabs; each grid must hold six
	 * items and open a different screen when tapped.
	 */
	@Test
	public void businessNewsShopsAndOffers() throws Exception {
		final ShanxiFragmentActivity main = openSection("商讯");
		waitUntil(() -> tabs(main).contains("微店"));
		assertTrue(tabs(main).contains("商讯") && tabs(main).contains("优惠"));

		// 微店：店铺宫格，点开是店铺的网页
		selectByName(main, "微店");
		waitUntil(() -> shop(main, "老街手工面馆") != null);
		AdapterView<?> shops = shop(main, "老街手工面馆");
		// Only NewsListBean items are counted, so other rows in the grid's adapter do not change
		// the expected 6.
		assertEquals(6, countOf(shops, NewsListBean.class));
		clickItem(shops, o -> o instanceof NewsListBean && ((NewsListBean) o).getTlilte().equals("老街手工面馆"));
		// getNextStartedActivity returns the intent queued by the click; null here would fail on
		// getComponent.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The url is compared exactly, so the host, path and percent-encoded title parameter must
		// all match.
		assertEquals(server.host() + "/AppPage/page.aspx?title=%E8%80%81%E8%A1%97%E6%89%8B%E5%B7%A5%E9%9D%A2%E9%A6%86",
				web.getStringExtra("url"));

		// 优惠：没有链接的条目打开正文
		selectByName(main, "优惠");
		waitUntil(() -> shop(main, "书店全场八折") != null);
		AdapterView<?> offers = shop(main, "书店全场八折");
		assertEquals(6, countOf(offers, NewsListBean.class));
		clickItem(offers, o -> o instanceof NewsListBean && ((NewsListBean) o).getTlilte().equals("书店全场八折"));
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentsFragmentActivity.class.getName(), article.getComponent().getClassName());
		// An offer without a link opens the article screen, and its id is passed as the string
		// extra NewsId.
		assertEquals("1037", article.getStringExtra("NewsId"));
	}

	/**
	 * Returns the AdapterView under the pager that holds a NewsListBean with this title, or null
	 * until it has loaded. This lets one call serve both as the wait condition and as the lookup.
	 */
	private static AdapterView<?> shop(ShanxiFragmentActivity main, String title) {
		return listWith(main.findViewById(R.id.pager),
				o -> o instanceof NewsListBean && ((NewsListBean) o).getTlilte().equals(title));
	}

	/** 栏目的标签文字 */
	private static String tabs(ShanxiFragmentActivity main) {
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		// Before the TabHost exists this returns an empty string, so contains checks inside
		// waitUntil stay false instead of throwing.
		return t == null ? "" : texts(t.getTabWidget());
	}

	/** 点标签文字为 name 的那个标签 */
	private static void selectByName(ShanxiFragmentActivity main, String name) throws Exception {
		TabHost t = StartApp.find(main.findViewById(R.id.content_frame), TabHost.class);
		// Labels are trimmed before the exact match. If no tab matches, the current tab is left as
		// it is; if several match, the last one stays selected.
		for (int i = 0; i < t.getTabWidget().getTabCount(); i++)
			if (texts(t.getTabWidget().getChildTabViewAt(i)).trim().equals(name))
				t.setCurrentTab(i);
		// Settling after the switch lets the newly shown tab start and finish its load before the
		// caller looks for its list.
		settle();
	}
}
