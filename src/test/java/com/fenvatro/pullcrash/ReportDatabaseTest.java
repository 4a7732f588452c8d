/*
 * Checks ReportDatabase through one sequence of adds, listings and deletes on its shared instance.
 * Only reports at or after T count, so rows left in the store by other runs do not disturb the
 * expected strings. report builds a bean whose imei and log path carry its time, and mine turns a
 * listing into "offset exception" strings.
 */
package com.fenvatro.pullcrash;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 报告按时间先后列出，同一毫秒的新报告顶替旧的，各字段原样取回，删除只删那一条 */
@RunWith(RobolectricTestRunner.class)
public class ReportDatabaseTest {
	private static final long T = 4102444800000L; // 2100 年，与别的测试留下的报告分开

	/**
	 * Every field except time and exception is fixed, and imei and log path embed the time, so a
	 * field check on one row also shows which row it is.
	 */
	private static ReportBean report(long time, String exception) {
		return new ReportBean(time, exception, "tongchuan", "3", "1.2", "imei" + time, "maker", "model",
				"35", "15", "/logs/" + time + ".txt");
	}

	/**
	 * Keeps ListBugs order and writes each time as an offset, so a report at T + 2 becomes "2
	 * java.lang.IllegalStateException".
	 */
	private static List<String> mine(ReportDatabase db) {
		List<String> out = new ArrayList<String>();
		for (ReportBean b : db.ListBugs())
			if (b.getTime() >= T)
				out.add((b.getTime() - T) + " " + b.getExceptionClass());
		return out;
	}

	@Test
	public void addListDelete() {
		ReportDatabase db = ReportDatabase.getIntsance(RuntimeEnvironment.getApplication());
		db.AddReport(report(T + 2, "java.lang.IllegalStateException"));
		db.AddReport(report(T, "java.lang.NullPointerException"));
		db.AddReport(report(T + 1, "java.lang.OutOfMemoryError"));
		// This second add at T must replace the first one, which is why the expected list below
		// has no NullPointerException.
		db.AddReport(report(T, "java.lang.ArithmeticException"));
		assertEquals("[0 java.lang.ArithmeticException, 1 java.lang.OutOfMemoryError, 2 java.lang.IllegalStateException]",
				mine(db).toString());
		// Takes the last row of the whole listing, which the expected field string requires to be
		// the T + 2 report.
		ReportBean b = db.ListBugs().get(db.ListBugs().size() - 1);
		assertEquals("tongchuan 3 1.2 imei" + (T + 2) + " maker model 35 15 /logs/" + (T + 2) + ".txt",
				b.getApp() + " " + b.getVersionCode() + " " + b.getVersionName() + " " + b.getImei() + " "
						+ b.getManufacturer() + " " + b.getModel() + " " + b.getSdkInt() + " " + b.getRelease() + " "
						+ b.getLogFilePath());
		// Deleting by time T + 1 leaves both neighbours at T and T + 2.
		db.DeleteReport(T + 1);
		assertEquals("[0 java.lang.ArithmeticException, 2 java.lang.IllegalStateException]", mine(db).toString());
		// Removing the rest leaves no rows at or after T for a later run.
		db.DeleteReport(T);
		db.DeleteReport(T + 2);
		assertEquals("[]", mine(db).toString());
	}
}
