/*
 * Tests the helpers in Tools and MyDateUtil. The validators are checked against fixed strings, the
 * date formatting against a server response and times relative to now, and the age against a
 * birthday 20 years back. Two checks run on the live app from AppTestBase. One sets up
 * ShanxiFragmentActivity so Tools.initSlidingMenu can act on its shared SlidingMenu. The other
 * switches the active network and the no-images setting, then watches whether Tools.imageLoader
 * fetches from the test server.
 */
package fenvatro.seltavio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.ShanxiFragmentActivity;
import com.fenvatro.bean.MorningNightPaperBean;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class ToolsTest extends AppTestBase {

	@Test
	public void validators() {
		assertTrue(Tools.isMobileNO("13912345678"));
		// A leading "12" is rejected even with 11 digits; 10 and 12 digits are rejected too.
		assertFalse(Tools.isMobileNO("12912345678"));
		assertFalse(Tools.isMobileNO("1391234567"));
		assertFalse(Tools.isMobileNO("139123456789"));
		assertTrue(Tools.isEmail("li.ming@mail.example.com"));
		assertFalse(Tools.isEmail("liming@mail"));
		assertFalse(Tools.isEmail("@example.com"));
		assertFalse(Tools.isEmail("li ming@example.com"));
		assertTrue(Tools.isQQ("10001"));
		// The last character is a lowercase letter l, not the digit 1.
		assertFalse(Tools.isQQ("1000l"));
		assertFalse(Tools.isQQ(""));
		assertTrue(Tools.isABC("Xa"));
		assertFalse(Tools.isABC("x1"));
		assertTrue(Tools.isPhone("0919-3181234"));
		assertTrue(Tools.isPhone("09193181234"));
		assertTrue(Tools.isPhone("3181234"));
		assertTrue(Tools.isPhone("13912345678"));
		assertFalse(Tools.isPhone("12345"));
	}

	@Test
	public void dates() {
		// 今天的早晚报 newstime 与 ToDayToString 相同（早晚报页据此把今天的报放到顶上）
		ArrayList<MorningNightPaperBean> papers = Parse.ParseMorningNight(HttpTookit.doGet(UrlAddr.getMorningNightPaper("2", 10, 1), true));
		assertEquals(Tools.ToDayToString(), papers.get(0).getNewstime());
		assertFalse(Tools.ToDayToString().equals(papers.get(papers.size() - 1).getNewstime()));
		// 聊天的时间线：服务器时间 MM/dd/yyyy HH:mm:ss
		SimpleDateFormat server = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		long now = System.currentTimeMillis();
		// Built from the current time, so "今天" and "昨天" hold on any run day.
		assertEquals("今天", Tools.Str2TimeLine(server.format(new Date(now))));
		assertEquals("昨天", Tools.Str2TimeLine(server.format(new Date(now - 24 * 3600000L))));
		assertEquals("2013年03月05日", Tools.Str2TimeLine("03/05/2013 10:07:00"));
		assertEquals("2013-03-05 10:07", Tools.Str2yyyymmdd("03/05/2013 10:07:00", 1));
		// The date 2014-06-03 fell on a Tuesday; mode 0 adds the weekday after the date.
		assertEquals("2014年06月03日 星期二", Tools.StrCalender("2014-06-03", 0));
	}

	@Test
	public void ageBeforeTheBirthdayInTheBirthMonth() {
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -20);
		// Birthday exactly 20 years ago today: the birthday has been reached, so the age is 20.
		assertEquals(20, MyDateUtil.getAge(birthday));
		// 生日在本月、还没到（明天）：还是 19 岁；月底没有“本月的明天”
		if (birthday.get(Calendar.DAY_OF_MONTH) < birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			birthday.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(19, MyDateUtil.getAge(birthday));
		}
	}

	@Test
	public void slidingMenuFollowsTheTab() {
		// setup() must run first: getsl() returns the activity's menu, and initSlidingMenu changes
		// that same instance.
		Robolectric.buildActivity(ShanxiFragmentActivity.class).setup();
		SlidingMenu sl = ShanxiFragmentActivity.getsl();
		// 第一页只滑出左菜单，最后一页只滑出右菜单，中间页只在屏幕边缘响应，只有一页时两边都可
		int[][] table = { { 0, 3, SlidingMenu.LEFT, SlidingMenu.TOUCHMODE_FULLSCREEN },
				{ 1, 3, SlidingMenu.LEFT_RIGHT, SlidingMenu.TOUCHMODE_MARGIN },
				{ 2, 3, SlidingMenu.RIGHT, SlidingMenu.TOUCHMODE_FULLSCREEN },
				{ 0, 1, SlidingMenu.LEFT_RIGHT, SlidingMenu.TOUCHMODE_FULLSCREEN } };
		for (int[] row : table) {
			Tools.initSlidingMenu(row[0], row[1]);
			assertEquals(row[2], sl.getMode());
			assertEquals(row[3], sl.getTouchModeAbove());
		}
	}

	@Test
	public void noImagesOnMobileWithTheSettingOn() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the setting on, the mobile network is the case where images should be refused.
		new SharedPreferencesHelper(app).setNetWork(true);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(app.get23GNetWork());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(app.get23GNetWork());

		// nanoTime keeps the URL new on each run, so no earlier disc-cache entry can satisfy the
		// load.
		String url = server.host() + "/img/tools_test_" + System.nanoTime() + ".png";
		assertEquals("failed NETWORK_DENIED", load(Tools.imageLoader(app.get23GNetWork()), url));
		new SharedPreferencesHelper(app).setNetWork(false);
		// With the setting off, the same URL loads; cacheOnDisc in load() puts it in the disc
		// cache that the next line reads.
		assertEquals("loaded", load(Tools.imageLoader(app.get23GNetWork()), url));
		// 分享等处按 URLFileNameGenerator 的名字到图片加载器的磁盘缓存里找这张图
		File cached = ImageLoader.getInstance().getDiscCache().get(url);
		assertTrue(cached.exists());
		assertEquals(new URLFileNameGenerator().generate(url), cached.getName());
	}

	private static String load(ImageLoader loader, String url) throws Exception {
		// A one-element array, because the anonymous listener can write to it but not reassign a
		// local; null means no callback has run yet.
		final String[] result = { null };
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().build();
		loader.loadImage(url, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				result[0] = bitmap == null ? "no bitmap" : "loaded";
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				result[0] = "failed " + reason.getType();
			}
		});
		waitUntil(() -> result[0] != null);
		return result[0];
	}
}
