/*
 * Tests the nearby-search screens, where position is fed through baidu.location.* system
 * properties and places come from stubs/baidu-places.json. locate() sets the properties before a
 * section opens, and forget() clears them after every test so no position carries over. Listed
 * places are checked against names() read from the same file. The bank search must also list them
 * in order of distance from the located point.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenvatro.bean.PlugBean;
import com.fenvatro.lbs.LBSSearchActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** 周边搜索（百度地图的替身）：周边分类、列表和地图翻转、便民服务里各类地点。 */
@Config(qualifiers = "w360dp-h640dp")
public class NearbySearchTest extends SectionsTestBase {
	/**
	 * Also the text that appears in the pager once a location is known; categoriesWaitForTheFix
	 * checks that it stays absent without one.
	 */
	private static final String ADDRESS = "陕西省铜川市新区正阳路";

	private static void locate() {
		// The same point that distance() measures from.
		System.setProperty("baidu.location.latitude", "34.90");
		System.setProperty("baidu.location.longitude", "108.95");
		System.setProperty("baidu.location.address", ADDRESS);
		System.setProperty("baidu.location.city", "铜川市");
	}

	@After
	public void forget() {
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.address");
		System.clearProperty("baidu.location.city");
	}

	@Test
	public void nearbyBanksListAndMapFlip() throws Exception {
		locate();
		final ShanxiFragmentActivity main = openSection("便民");
		// Tab "129" holds the place categories; tab "130" holds the service tiles.
		selectTab(main, "129");
		// The address only shows once the location has arrived; only then does a category tap open
		// the search.
		waitUntil(() -> findText(main.findViewById(R.id.pager), ADDRESS) != null);
		ListView kinds = (ListView) main.findViewById(R.id.list2);
		assertEquals("银行", kinds.getItemAtPosition(2));
		kinds.performItemClick(kinds.getChildAt(2), 2, 2);

		final LBSSearchActivity search = follow(LBSSearchActivity.class);
		waitUntil(() -> search.findViewById(R.id.main1_mainView1_list).getVisibility() == View.VISIBLE);
		// Picks the adapter view whose items are MKPoiInfo, i.e. the result list.
		AdapterView<?> places = listOf(search.findViewById(R.id.main1_mainView1_list), MKPoiInfo.class);
		Set<String> banks = names("银行");
		// At least 5 results, each a bank name from the JSON, with distance never decreasing down
		// the list.
		assertTrue(places.getCount() >= 5);
		double last = 0;
		for (int i = 0; i < places.getCount(); i++) {
			MKPoiInfo p = (MKPoiInfo) places.getItemAtPosition(i);
			assertTrue(p.name, banks.contains(p.name));
			double d = distance(p.pt);
			assertTrue(d >= last);
			last = d;
		}
		// Rows are numbered from 1 with a ". " prefix.
		assertTrue(texts(places).contains("1. 中国工商银行铜川新区支行"));

		// 右上角切到地图，再切回列表
		final View list = search.findViewById(R.id.main1_mainView1_list);
		final View map = search.findViewById(R.id.mapview);
		CheckBox flip = (CheckBox) search.findViewById(R.id.cb_top_right);
		// Each click of the checkbox swaps which of map and list is visible and hides the other.
		flip.performClick();
		waitUntil(() -> map.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
		flip.performClick();
		waitUntil(() -> list.getVisibility() == View.VISIBLE && map.getVisibility() == View.GONE);
	}

	@Test
	public void serviceTilesSearchTheirKindOfPlace() throws Exception {
		locate();
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "130");
		waitUntil(() -> listOf(main.findViewById(R.id.pager), PlugBean.class) != null);
		AdapterView<?> tiles = listOf(main.findViewById(R.id.pager), PlugBean.class);
		// Pairs of tile name and the place type its search must return; for example, the "银行网点"
		// tile lists places typed "银行".
		String[][] kinds = { { "学校", "学校" }, { "加油", "加油站" }, { "医疗卫生", "医院" }, { "银行网点", "银行" }, { "电影院", "电影院" } };
		for (String[] kind : kinds) {
			clickItem(tiles, o -> o instanceof PlugBean && ((PlugBean) o).Plugname.equals(kind[0]));
			Intent started = shadowOf(app).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			final Activity screen = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
			// Searches the whole window for the MKPoiInfo list, since the screens may differ in
			// layout.
			waitUntil(() -> listOf(screen.getWindow().getDecorView(), MKPoiInfo.class) != null);
			AdapterView<?> places = listOf(screen.getWindow().getDecorView(), MKPoiInfo.class);
			Set<String> expected = names(kind[1]);
			assertTrue(kind[0], places.getCount() > 2);
			for (int i = 0; i < places.getCount(); i++)
				assertTrue(kind[0] + ": " + ((MKPoiInfo) places.getItemAtPosition(i)).name,
						expected.contains(((MKPoiInfo) places.getItemAtPosition(i)).name));
			// Finished before the next tile so each loop starts from the tile page.
			screen.finish();
		}
	}

	@Test
	public void categoriesWaitForTheFix() throws Exception {
		// 没有定位：点分类只提示正在定位，不打开搜索
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "129");
		settle();
		TextView state = (TextView) main.findViewById(R.id.mylocation_text);
		// Without locate(), the location line never shows the address.
		assertTrue(state.getText().toString(), !state.getText().toString().equals(ADDRESS));
		ListView kinds = (ListView) main.findViewById(R.id.list2);
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		// Without a location, a category tap only shows a toast and starts nothing.
		assertEquals("当前正在定位中,请等待定位完成..", toast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** 替身地点库里某一类地点的名称 */
	private static Set<String> names(String type) throws Exception {
		// Reads the file fresh on each call, relative to the working directory, and keeps the
		// names whose "type" matches exactly.
		JsonObject all = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/baidu-places.json"), "UTF-8"))
				.getAsJsonObject();
		Set<String> names = new HashSet<String>();
		for (JsonElement e : all.getAsJsonArray("places"))
			if (e.getAsJsonObject().get("type").getAsString().equals(type))
				names.add(e.getAsJsonObject().get("name").getAsString());
		return names;
	}

	private static double distance(GeoPoint p) {
		// Distance in millionths of a degree from (34.90, 108.95), with the longitude difference
		// scaled by cos 34.90° ≈ 0.820. A point 1000 units east gives about 820. Only the order is
		// compared, so no conversion to metres is needed.
		double dy = p.getLatitudeE6() - 34900000;
		double dx = (p.getLongitudeE6() - 108950000) * Math.cos(Math.toRadians(34.90));
		return Math.sqrt(dx * dx + dy * dy);
	}
}
