package com.fenvatro.pullcrash;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.dorrilin.tongchuan.AppTestBase;

public class CrashScratchTest extends AppTestBase {
	@Test
	public void scratch() throws Exception {
		ShadowLog.stream = System.out;
		ServiceInfo si = app.getPackageManager().getServiceInfo(new ComponentName(app, ReportService.class), PackageManager.GET_META_DATA);
		System.out.println("meta " + si.metaData + " url=" + si.metaData.get("url") + " key=" + si.metaData.get("key"));
		System.out.println("handler " + Thread.getDefaultUncaughtExceptionHandler());
		final Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			h.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} catch (Throwable t) { System.out.println("caught " + t); }
		System.setSecurityManager(null);
		System.out.println("db " + ReportDatabase.getIntsance(app).ListBugs().size());
		si.metaData.putString("url", server.host() + "/report");
		shadowOf(app.getPackageManager()).addOrUpdateService(si);
		Robolectric.buildService(ReportService.class).create().startCommand(0, 1);
		waitUntil(() -> ReportDatabase.getIntsance(app).ListBugs().isEmpty());
		System.out.println("reports " + server.reports());
	}
}
