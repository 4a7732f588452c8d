/*
 * Drives the region choice screen from start to finish. open() builds the information-center
 * activity, waits for its horizontal strip and clicks the first entry. It then builds
 * LocationActivityModify from the intent that click started and stores the screen and its site
 * list in fields that every test reads afterwards. row() finds a site row by the text in its
 * city_name view, so assertions address rows by name rather than by position. The tests check the
 * current-site mark and QR buttons, choosing an open site and rebuilding the main screen, refusing
 * a site that is not open, returning to the default area, and the QR code screen.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.shanxi.basefragment.HorizontalListView;
import com.fenvatro.shanxi.right.activity.LocationActivityModify;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.fenvatro.shanxi.right.activity.adapter.Erweima;
import com.fenvatro.util.UrlAddr;

/** The region choice (get.site.list, a site rebuilds the main screen) and the site's QR code. */
public class RegionChoiceTest extends AppTestBase {
	/**
	 * Set by open(). Each test calls open() first, so these fields always refer to the most
	 * recently opened region screen.
	 */
	private LocationActivityModify region;
	private ListView sites;

	private void open() throws Exception {
		final RightActivity right = Robolectric.buildActivity(RightActivity.class).setup().get();
		final HorizontalListView strip = (HorizontalListView) right.findViewById(R.id.horizontalListView);
		// The strip fills in later. Clicking before it has an adapter and a first child would
		// leave nothing to click.
		waitUntil(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		// getNextStartedActivity removes the intent started by the strip click from the queue, so
		// later calls see only intents started after this one.
		region = Robolectric.buildActivity(LocationActivityModify.class, shadowOf(app).getNextStartedActivity()).setup().get();
		sites = (ListView) region.findViewById(R.id.city_list_right);
		// Rows are checked only once all four sites are laid out.
		waitUntil(() -> sites.getChildCount() == 4);
	}

	/**
	 * Only laid-out children are searched. A row that is not laid out fails the lookup with an
	 * AssertionError.
	 */
	private View row(String name) {
		for (int i = 0; i < sites.getChildCount(); i++) {
			View r = sites.getChildAt(i);
			if (name.equals(((TextView) r.findViewById(R.id.city_name)).getText().toString()))
				return r;
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void pickOpenSiteRebuildsMainScreen() throws Exception {
		app.setOpenTime();
		// The main screen is built before open() so that the relaunch intent can later reach this
		// same instance through newIntent.
		ActivityController<ShanxiFragmentActivity> main = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup();
		open();
		ListView groups = (ListView) region.findViewById(R.id.city_list_left);
		assertEquals("陕西", ((TextView) groups.getChildAt(0)).getText().toString());
		assertTrue(groups.isItemChecked(0));
		// 当前站点（默认铜川）打勾，开通的站点有二维码按钮
		assertEquals(View.VISIBLE, row("铜川").findViewById(R.id.dian).getVisibility());
		assertEquals(View.GONE, row("西安").findViewById(R.id.dian).getVisibility());
		assertEquals(View.VISIBLE, row("西安").findViewById(R.id.erweima).getVisibility());
		assertEquals(View.GONE, row("宝鸡").findViewById(R.id.erweima).getVisibility());

		row("西安").findViewById(R.id.xuanze).performClick();
		// Choosing a site stores its id right away, before any relaunched activity runs.
		assertEquals("10161", UrlAddr.getSiteid());
		assertTrue(region.isFinishing());
		Intent rebuilt = shadowOf(app).getNextStartedActivity();
		assertEquals(ShanxiFragmentActivity.class.getName(), rebuilt.getComponent().getClassName());
		assertEquals("西安", rebuilt.getStringExtra("cityName"));
		// Delivers the intent as a new intent to the existing main activity instead of building a
		// second one.
		main.newIntent(rebuilt);
		// 主界面按新站点重新取栏目，换上新站点的栏目页
		waitUntil(() -> {
			// The check passes only once the content_frame fragment's arguments carry the new site
			// id under "city".
			Fragment f = main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
			return f != null && "10161".equals(f.getArguments().getString("city"));
		});
	}

	@Test
	public void siteNotOpenIsRefusedAndDefaultAreaGoesBack() throws Exception {
		open();
		row("宝鸡").findViewById(R.id.xuanze).performClick();
		waitUntil(() -> "暂未开通，请选择其它站点".equals(ShadowToast.getTextOfLatestToast()));
		// Null shows that the refused site started no activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		row("咸阳").findViewById(R.id.xuanze).performClick();
		assertEquals("10164", UrlAddr.getSiteid());
		// Throws away the relaunch intent from choosing 咸阳. Without this, the second open() would
		// read that intent instead of the one from the strip click.
		shadowOf(app).getNextStartedActivity();
		open();
		assertEquals(View.VISIBLE, row("咸阳").findViewById(R.id.dian).getVisibility());
		TextView byDefault = (TextView) region.findViewById(R.id.text11);
		// The default label still names 铜川 even though 咸阳 is now the current site.
		assertEquals("默认地区：铜川", byDefault.getText().toString());
		byDefault.performClick();
		assertEquals("10162", UrlAddr.getSiteid());
		assertEquals("铜川", shadowOf(app).getNextStartedActivity().getStringExtra("cityName"));
	}

	@Test
	public void qrButtonShowsSiteCode() throws Exception {
		open();
		row("铜川").findViewById(R.id.erweima).performClick();
		Intent show = shadowOf(app).getNextStartedActivity();
		assertEquals(Erweima.class.getName(), show.getComponent().getClassName());
		// The QR image address joins the server host with the id of the current default site,
		// 10162.
		assertEquals(server.host() + "/img/qr_10162.png", show.getStringExtra("erweima"));
		Erweima qr = Robolectric.buildActivity(Erweima.class, show).setup().get();
		String shown = texts(qr.getWindow().getDecorView());
		assertTrue(shown, shown.contains("铜川") && shown.contains("扫一扫，下载客户端"));
		qr.findViewById(R.id.xianxingbuju).performClick();
		assertTrue(qr.isFinishing());
	}
}
