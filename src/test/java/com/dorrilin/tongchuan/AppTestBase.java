package com.dorrilin.tongchuan;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.left.LeftBean;
import com.fenvatro.util.UrlAddr;

import fenvatro.seltavio.tools.WeatherHelper;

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
		WeatherHelper.UrlHead = server.weatherUrlHead();
		app = (Shanxi_Application) RuntimeEnvironment.getApplication();
		// The app's CrashHandler ends the process on an uncaught exception; a test records it instead.
		// A news test's ImageLoader.destroy() may shut the load pool while the loader's distributor
		// thread is handing it a load; that rejection comes from the test, not the app.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (!(e instanceof RejectedExecutionException && String.valueOf(e.getMessage()).contains("universalimageloader")))
				uncaught = e;
		});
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

	/** Points the app's requests at a local port where nothing listens, so each one fails to connect. */
	protected void pointAppAtClosedPort() throws Exception {
		int closed;
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		app.setUrl("http://127.0.0.1:" + closed + "/default.aspx");
	}

	/** Adds the fragment, made with these arguments, to a plain FragmentActivity and returns it. */
	protected static Fragment hosted(Class<? extends Fragment> cls, Bundle args) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = Fragment.instantiate(host, cls.getName(), args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	/** 主界面的控制器（用来让主界面暂停、恢复，如从别的界面返回） */
	protected ActivityController<ShanxiFragmentActivity> mainController;

	/** 启动主界面，点左侧菜单里名为 name 的栏目 */
	protected ShanxiFragmentActivity openSection(String name) throws Exception {
		app.setOpenTime();
		mainController = Robolectric.buildActivity(ShanxiFragmentActivity.class).setup();
		return openSection(mainController.get(), name);
	}

	/** 在已启动的主界面上点左侧菜单里名为 name 的栏目 */
	protected ShanxiFragmentActivity openSection(ShanxiFragmentActivity main, String name) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		// 先等默认显示的第一个栏目（新闻）取完标签，再换栏目
		waitUntil(() -> menu.getCount() > 5 && ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() > 0);
		for (int i = 0; i < menu.getCount(); i++)
			if (name.equals(((LeftBean) menu.getItemAtPosition(i)).getTitle())) {
				if (i > 0)
					menu.performItemClick(null, i, i);
				waitUntil(() -> true);
				return main;
			}
		throw new AssertionError("no section " + name);
	}

	/** 等下一个被启动的界面，确认是 cls，把它建起来 */
	protected <T extends Activity> T follow(Class<T> cls) throws Exception {
		Intent next = started(cls);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 等下一个被启动的界面并取走它的 Intent，确认是 cls */
	protected Intent started(Class<?> cls) throws Exception {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		if (cls != null && !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " but got " + next);
		return next;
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
