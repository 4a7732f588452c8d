/*
 * Drives the splash and guide screens under Robolectric and checks which activity each one opens
 * next, along with what the shared app object holds afterwards (config, URL, the open-time flag).
 * The app and the mock server come from the base class. nextAfter waits for the next started
 * activity and takes it off the queue, so a later check sees only starts that came after it. Tests
 * that change the server's config do so under its lock and set it back in a finally block.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvatro.shanxi.guide.GuideActivity;
import com.fenvatro.util.UrlAddr;

/** The splash and the first-run guide. */
public class StartFlowTest extends AppTestBase {

	/**
	 * Polls until the app's shadow has a started activity queued, then consumes it, since the
	 * splash starts the next screen from a background flow rather than during setup.
	 */
	private Intent nextAfter(Activity activity) throws Exception {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Steps the pager through every page in order, from 1 to the last. With three pages this sets
	 * item 1 and then item 2, which reaches the guide's end handling.
	 */
	private static void swipeToEnd(Activity guide) {
		ViewPager pager = StartApp.find(guide.getWindow().getDecorView(), ViewPager.class);
		for (int page = 1; page < pager.getAdapter().getCount(); page++)
			pager.setCurrentItem(page);
	}

	@Test
	public void splashLoadsConfigThenOpensGuideOnFirstRun() throws Exception {
		// With the open-time flag still unset (it starts true, as the guide test shows), the
		// splash goes to the guide.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), nextAfter(welcome).getComponent().getClassName());
		assertNotNull(app.getConfig());
		// The config fetched from the mock server points the app back at that same server.
		assertEquals(server.baseUrl(), app.getUrl());
		assertFalse(app.getISDesCode());
	}

	@Test
	public void splashSkipsGuideOnceItWasShown() throws Exception {
		// Marks the guide as already seen, so the flag reads false and the splash goes straight to
		// the main screen.
		app.setOpenTime();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.dianjitiaoguo).performClick();
		assertEquals(ShanxiFragmentActivity.class.getName(), nextAfter(welcome).getComponent().getClassName());
		// The config thread goes on after the skip; it ends its version check before the next test
		waitUntil(() -> welcome.findViewById(R.id.startImage).getVisibility() == View.VISIBLE);
	}

	@Test
	public void splashOfflineToastsAndMovesOn() throws Exception {
		// Clearing the active network makes the app treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), nextAfter(welcome).getComponent().getClassName());
		// Waits for the toast because it can appear after the guide has already been started.
		waitUntil(() -> "当前为无网络状态".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.getConfig());
	}

	@Test
	public void failedConfigRequestOpensTheNextScreenOnlyOnce() throws Exception {
		// Online, but nothing answers on the config URL
		UrlAddr.serveraa = "http://127.0.0.1:1/";
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), nextAfter(welcome).getComponent().getClassName());
		// Waits a full second after the first start, then checks that the failed request did not
		// queue a second start.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void newerVersionShowsUpdateDialogAndSkipMovesOn() throws Exception {
		synchronized (server.lock()) {
			// A version one above the installed version makes the splash offer an update.
			server.config().addProperty("versions", String.valueOf(app.getVersion() + 1));
		}
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			// The negative button skips the update, and the flow carries on to the guide.
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			assertEquals(GuideActivity.class.getName(), nextAfter(welcome).getComponent().getClassName());
		} finally {
			synchronized (server.lock()) {
				// Sets the value back to "1" so later tests do not see a newer version.
				server.config().addProperty("versions", "1");
			}
		}
	}

	@Test
	public void guideEndsOnMainScreenAndRecordsOpenTime() throws Exception {
		// The flag is true before the guide runs and becomes false once it reaches its end.
		assertTrue(app.getOpenTime());
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		swipeToEnd(guide);
		assertEquals(ShanxiFragmentActivity.class.getName(), nextAfter(guide).getComponent().getClassName());
		assertFalse(app.getOpenTime());
	}

	@Test
	public void guideFromSettingsOnlyCloses() throws Exception {
		// With "fromsetting" set, the guide only finishes itself. It starts nothing and leaves the
		// open-time flag as it was.
		Activity guide = Robolectric.buildActivity(GuideActivity.class,
				new Intent(app, GuideActivity.class).putExtra("fromsetting", true)).setup().get();
		swipeToEnd(guide);
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(app.getOpenTime());
	}
}
