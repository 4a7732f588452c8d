package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.util.UrlAddr;

/** Starts the backend replacement once and points the app at it; helpers to wait on the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;
	protected Shanxi_Application app;
	private static volatile Throwable uncaught;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null)
			server = BackendServer.start(0);
		UrlAddr.serveraa = server.baseUrl();
		UrlAddr.ServerAdd = server.baseUrl();
		app = (Shanxi_Application) RuntimeEnvironment.getApplication();
		// The app's CrashHandler ends the process on an uncaught exception; a test records it instead.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught = e);
		app.setUrl(server.baseUrl());
	}

	@After
	public void failOnUncaughtException() {
		Throwable e = uncaught;
		uncaught = null;
		if (e != null)
			throw new AssertionError("uncaught exception on an app thread", e);
	}

	@AfterClass
	public static void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	/**
	 * Runs the main looper until the condition holds (the app's worker threads post back to it); the
	 * looper's clock moves on with real time, so delayed posts come due.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
