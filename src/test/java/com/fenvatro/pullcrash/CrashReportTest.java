/*
 * CrashHandler is installed on the app, and System.exit is blocked with a SecurityManager so that
 * a crash on a thread can run to its end. The tests then check the rows in ReportDatabase and the
 * ReportService start. Next ReportService is run against the test server with meta-data rewritten
 * through the shadow package manager. Both the manager and the default handler are put back after
 * each crash.
 */
package com.fenvatro.pullcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.dorrilin.tongchuan.AppTestBase;
import com.dorrilin.tongchuan.R;

/** An uncaught exception is saved by CrashHandler and sent by ReportService to the url in its manifest meta-data. */
public class CrashReportTest extends AppTestBase {

	/** 应用线程上抛出未捕获的异常，由应用启动时装上的 CrashHandler 处理；它最后的 System.exit 被拦下 */
	private void crashOnAThread(final RuntimeException e) throws Exception {
		// Keeps the runner's default handler so that it can be restored; otherwise later uncaught
		// exceptions would go to CrashHandler.
		Thread.UncaughtExceptionHandler test = Thread.getDefaultUncaughtExceptionHandler();
		new CrashHandler().initCH(app);
		SecurityManager before = System.getSecurityManager();
		// Permits every check except exit, so that restoring the old manager and the normal work
		// of the test still pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The SecurityException is thrown inside the handler on the crashing thread, where
				// the JVM ignores exceptions from an uncaught-exception handler.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread t = new Thread() {
				public void run() {
					throw e;
				}
			};
			t.start();
			// The handler runs on the thread that threw, so after join the report has already been
			// saved.
			t.join();
		} finally {
			System.setSecurityManager(before);
			Thread.setDefaultUncaughtExceptionHandler(test);
		}
	}

	/** 清单里 ReportService 的 meta-data */
	private ServiceInfo reportService() throws Exception {
		// Without GET_META_DATA the metaData bundle would not be filled.
		return app.getPackageManager().getServiceInfo(new ComponentName(app, ReportService.class), PackageManager.GET_META_DATA);
	}

	/** 改清单里的 url、key（测试的服务器在空闲端口上） */
	private void configure(String url, String key) throws Exception {
		ServiceInfo si = reportService();
		si.metaData.putString("url", url);
		si.metaData.putString("key", key);
		// Replaces the registered entry, so the next ReportService instance reads the new url and
		// key.
		shadowOf(app.getPackageManager()).addOrUpdateService(si);
	}

	private List<String> pending() {
		List<String> out = new ArrayList<String>();
		// Names come back in stored order, which the assertions compare as one string.
		for (ReportBean b : ReportDatabase.getIntsance(app).ListBugs())
			out.add(b.getExceptionClass());
		return out;
	}

	@Test
	public void crashesAreSavedThenSentAndRemoved() throws Exception {
		// The manifest url comes from the report_url resource; only the url is redirected, and the
		// key is kept.
		assertEquals(app.getString(R.string.report_url), reportService().metaData.getString("url"));
		configure(server.host() + "/report", reportService().metaData.getString("key"));
		// Removes earlier starts so that getNextStartedService returns the one the crashes caused.
		shadowOf(app).clearStartedServices();

		crashOnAThread(new IllegalStateException("第一次"));
		crashOnAThread(new NullPointerException("第二次"));
		assertEquals("[java.lang.IllegalStateException, java.lang.NullPointerException]", pending().toString());
		ReportBean first = ReportDatabase.getIntsance(app).ListBugs().get(0);
		assertTrue(new File(first.getLogFilePath()).isFile());
		Intent send = shadowOf(app).getNextStartedService();
		assertEquals(ReportService.class.getName(), send.getComponent().getClassName());

		// flags 0, startId 1.
		Robolectric.buildService(ReportService.class, send).create().startCommand(0, 1);
		waitUntil(() -> pending().isEmpty() && server.reports().size() >= 2);
		List<Map<String, String>> got = server.reports();
		// The server may hold reports from other tests, so the last two are this test's, and size
		// − 2 is the first crash.
		Map<String, String> r = got.get(got.size() - 2);
		assertEquals(String.valueOf(first.getTime()), r.get("time"));
		assertEquals("java.lang.IllegalStateException com.dorrilin.tongchuan 1", r.get("exceptionClass") + " " + r.get("app") + " " + r.get("versionCode"));
		assertTrue(r.get("log"), r.get("log").contains("java.lang.IllegalStateException: 第一次"));
		assertTrue(r.get("log"), r.get("log").contains("MODEL=" + Build.MODEL));
		assertTrue(got.get(got.size() - 1).get("log").contains("java.lang.NullPointerException: 第二次"));
	}

	@Test
	public void reportsWaitWhileTheManifestSettingsAreWrong() throws Exception {
		// A log path of null tests sending without a log file.
		ReportDatabase.getIntsance(app).AddReport(new ReportBean(4000000000000L, "java.lang.ArithmeticException", "com.dorrilin.tongchuan",
				"1", "1.0", "", "maker", "model", "35", "15", null));
		int before = server.reports().size();
		// 没有地址、key 不是 8 位：服务当场不发，报告留着
		configure("", "YOUR_KEY");
		Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
		// The url is right, but SHORT has only 5 characters.
		configure(server.host() + "/report", "SHORT");
		Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
		assertEquals("[java.lang.ArithmeticException]", pending().toString());
		assertEquals(before, server.reports().size());
		// 设对了就发出（没有日志文件：按空日志发）
		configure(server.host() + "/report", "YOUR_KEY");
		Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
		waitUntil(() -> pending().isEmpty());
		// The trailing space shows the log was sent as an empty string.
		assertEquals("java.lang.ArithmeticException ", server.reports().get(before).get("exceptionClass") + " " + server.reports().get(before).get("log"));
	}
}
