/*
 * Covers WeatherInfomationActivity, RightActivity and the WetherActivity city picker. locateAt
 * supplies a location fix through system properties, and noFix removes it after each test. The
 * weather field holds the activity that waitForWeather polls. The picker's result is delivered
 * back by hand with receiveResult. One test swaps the weather URL head to serve an edited feed
 * from the test server's uploads.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.CityBean;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.shanxi.right.activity.WeatherInfomationActivity;
import com.fenvatro.shanxi.right.activity.WetherActivity;
import com.seltavio.android.views.SideBar;

import fenvatro.seltavio.tools.WeatherHelper;


/** The weather screen (four days from the feed) and the city picker (letter bar, hot cities, my location). */
@Config(qualifiers = "w360dp-h1200dp")
public class WeatherTest extends AppTestBase {
	/**
	 * Set by each test before waitForWeather; the polling lambda reads it.
	 */
	private WeatherInfomationActivity weather;

	@After
	public void noFix() {
		// Properties set by locateAt live for the whole JVM, so without this a later test would
		// still see a city and address.
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.address");
	}

	/**
	 * The coordinates never change; only the city and address vary, and the tests check the city
	 * name without its trailing 市 (铜川市 becomes 铜川).
	 */
	private void locateAt(String city, String address) {
		System.setProperty("baidu.location.latitude", "35.09");
		System.setProperty("baidu.location.longitude", "109.08");
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.address", address);
	}

	private String text(Activity a, int id) {
		// Throws ClassCastException for a view that is not a TextView, and NullPointerException if
		// the id is absent.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void waitForWeather(final String city) throws Exception {
		// Matching the city name as well as the panel's visibility keeps a panel still showing an
		// earlier city from passing.
		waitUntil(() -> weather.findViewById(R.id.weather_all).getVisibility() == View.VISIBLE
				&& city.equals(text(weather, R.id.weather_chengshiming)));
	}

	@Test
	public void locatedInfoCentreThenWeatherScreenShowsFourDays() throws Exception {
		// 定位在区里：天气仍按城市查
		locateAt("铜川市", "陕西省铜川市王益区红旗街");
		Activity right = Robolectric.buildActivity(RightActivity.class).setup().get();
		// The located city is stored before the weather button is pressed, so the weather screen,
		// built from the started intent, asks for that city.
		waitUntil(() -> "铜川".equals(app.getCityInfo()));
		right.findViewById(R.id.right_weather).performClick();
		weather = Robolectric.buildActivity(WeatherInfomationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		waitForWeather("铜川");
		assertEquals(View.GONE, weather.findViewById(R.id.null_weahter).getVisibility());
		assertEquals("14", text(weather, R.id.temperature_now));
		assertEquals("14/6°C", text(weather, R.id.temperature));
		assertEquals("晴", text(weather, R.id.tianqiming));
		assertEquals("15/7°C", text(weather, R.id.diertianwendi));
		assertEquals("16/8°C", text(weather, R.id.disantianwendu));
		assertEquals("17/9°C", text(weather, R.id.weather_disitianwendu));
		// 星期按今天往后排，日期为 年-月-日
		String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array. On a Friday
		// (6 → 5), the fourth day is (5 + 3) % 7 = 1, which is 星期一.
		int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1;
		assertEquals(week[today], text(weather, R.id.week));
		assertEquals(week[(today + 3) % 7], text(weather, R.id.weather_disitian));
		// The pattern yyyy-MM-d pads the month but not the day.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-d").format(new java.util.Date()), text(weather, R.id.days));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void pickCityByLetterBarReloadsWeather() throws Exception {
		app.setCityInfo("铜川");
		weather = Robolectric.buildActivity(WeatherInfomationActivity.class).setup().get();
		waitForWeather("铜川");
		weather.findViewById(R.id.weather_xuanzechengshi).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(weather).getNextStartedActivityForResult();
		assertEquals(WetherActivity.class.getName(), pick.intent.getComponent().getClassName());
		WetherActivity picker = Robolectric.buildActivity(WetherActivity.class, pick.intent).setup().get();
		final ListView cities = (ListView) picker.findViewById(R.id.city_list);
		waitUntil(() -> cities.getAdapter() != null && cities.getChildCount() > 1);

		// 按字母条的 X：列表跳到 X 开头的第一座城市（西安，表头之后第 11 行）
		SideBar bar = (SideBar) picker.findViewById(R.id.sideBar);
		// The bar is taken as 33 equal letter slots. getHeight() / 33 is integer division, so a
		// 640-pixel display gives 19, and the touch lands mid-X at 19 × 23 + 9.5 = 446.5.
		float letter = picker.getWindowManager().getDefaultDisplay().getHeight() / 33;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, letter * ('X' - 'A') + letter / 2, 0));
		// Both conditions are needed: the selection must move to row 11 and the list must have
		// scrolled far enough to show it.
		waitUntil(() -> cities.getSelectedItemPosition() == 11 && cities.getLastVisiblePosition() >= 11);
		assertEquals("西安", ((CityBean) cities.getItemAtPosition(11)).getCityName());

		// Row 11 is clicked with child 0 as the view, so only the position is passed on.
		cities.performItemClick(cities.getChildAt(0), 11, 11);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picked city goes to the front of the hot list.
		assertEquals("西安", SharedPreferencesHelper.getHot(app)[0]);
		// Robolectric does not route the picker's result to the weather screen by itself, so it is
		// handed over here.
		shadowOf(weather).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// 选好城市后重新加载，天气面板仍显示
		waitUntil(() -> "20/12°C".equals(text(weather, R.id.temperature)));
		assertEquals("西安", text(weather, R.id.weather_chengshiming));
		assertEquals(View.VISIBLE, weather.findViewById(R.id.weather_all).getVisibility());
		assertEquals(View.GONE, weather.findViewById(R.id.null_weahter).getVisibility());
		assertEquals("西安", app.getCityInfo());
	}

	@Test
	public void myLocationAndHotCitiesPickCities() throws Exception {
		locateAt("咸阳市", "陕西省咸阳市秦都区人民路");
		// Added in this order, the newer one, 宝鸡, shows first as hot_1.
		SharedPreferencesHelper.addHot(app, "延安");
		SharedPreferencesHelper.addHot(app, "宝鸡");
		Intent start = new Intent(app, WetherActivity.class).putExtra("ishavedate", true);
		WetherActivity picker = Robolectric.buildActivity(WetherActivity.class, start).setup().get();
		// 表头（定位与热门城市）在城市列表读完后才加上
		waitUntil(() -> picker.findViewById(R.id.my_location_text) != null && "咸阳".equals(text(picker, R.id.my_location_text)));
		assertEquals(View.GONE, picker.findViewById(R.id.my_progressBar).getVisibility());
		assertEquals("宝鸡", text(picker, R.id.hot_1));
		assertEquals("延安", text(picker, R.id.hot_2));
		picker.findViewById(R.id.my_location_text).performClick();
		CityBean city = shadowOf(picker).getResultIntent().getParcelableExtra("city");
		assertEquals("咸阳", city.getCityName());
		// The picked location is matched to a city entry that carries its id, not just its name.
		assertEquals("101110200", city.getCityId());
		assertEquals("咸阳", app.getCity().getCityName());

		WetherActivity again = Robolectric.buildActivity(WetherActivity.class, start).setup().get();
		waitUntil(() -> again.findViewById(R.id.hot_2) != null && again.findViewById(R.id.hot_2).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.hot_2).performClick();
		// hot_2 is still 延安, so picking my location did not push 咸阳 onto the hot list.
		assertEquals("延安", ((CityBean) shadowOf(again).getResultIntent().getParcelableExtra("city")).getCityName());
	}

	@Test
	public void thunderstormTodayShowsTheWeather() throws Exception {
		// 今天的天气代码为 1（雷暴）：把铜川的天气源回答改掉今天那一天，放到服务器的上传文件里给天气界面取
		String rss;
		// Fetches the server's own answer for city 101111001 so that only the condition code
		// differs.
		try (java.io.InputStream in = new java.net.URL(server.weatherUrlHead() + "101111001&u=c").openStream()) {
			rss = new String(in.readAllBytes(), "UTF-8");
		}
		// The message shows the feed if code 32 is missing, so that the replacement below cannot
		// silently do nothing.
		assertTrue(rss, rss.contains("code=\"32\"/>"));
		server.uploads().put("storm.xml", rss.replace("code=\"32\"/>", "code=\"1\"/>").getBytes("UTF-8"));
		// The app appends its own query after this head, and that text falls into the p parameter,
		// so the path stays /upload/storm.xml.
		WeatherHelper.UrlHead = server.host() + "/upload/storm.xml?p=";
		app.setCityInfo("铜川");
		weather = Robolectric.buildActivity(WeatherInfomationActivity.class).setup().get();
		waitForWeather("铜川");
		assertEquals("14/6°C", text(weather, R.id.temperature));
		assertEquals(View.GONE, weather.findViewById(R.id.null_weahter).getVisibility());
	}

	@Test
	public void feedWithoutCityKeepsNoWeatherPanel() throws Exception {
		// citys.xml 里没有的名字：地址里没有 id，天气源回答没有 location
		app.setCityInfo("王益区");
		weather = Robolectric.buildActivity(WeatherInfomationActivity.class).setup().get();
		waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, weather.findViewById(R.id.null_weahter).getVisibility());
		assertEquals(View.GONE, weather.findViewById(R.id.weather_all).getVisibility());
	}
}
