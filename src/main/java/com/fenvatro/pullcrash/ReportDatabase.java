/*
 * Keeps crash reports that still have to be submitted in their own SQLite table, one row per
 * report keyed by its millisecond time. One process-wide instance, built from the application
 * context, is shared. Every read and write method is synchronized on it, so a report added while
 * another thread lists or deletes waits its turn. Callers add a report, later list all of them
 * oldest first, and delete each one by its time once it has been sent.
 */
package com.fenvatro.pullcrash;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 待提交的崩溃报告,存放在单独的数据库 crashreport.db 中,提交成功后删除
 */
public class ReportDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "crashreport.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "report";

	/**
	 * Created lazily by getIntsance from the application context, so it keeps no activity alive.
	 */
	private static ReportDatabase instance;

	private ReportDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized ReportDatabase getIntsance(Context context) {
		if (instance == null) {
			instance = new ReportDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// time is the primary key and is the only identity a report has. Every other column is
		// stored as text, including versioncode and sdkint.
		db.execSQL("CREATE TABLE " + TABLE + " (time INTEGER PRIMARY KEY, exceptionclass TEXT, app TEXT,"
				+ " versioncode TEXT, versionname TEXT, imei TEXT, manufacturer TEXT, model TEXT,"
				+ " sdkint TEXT, osrelease TEXT, logfilepath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every pending report instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 保存一条报告。同一毫秒的报告只保留最后一条
	 */
	public synchronized void AddReport(ReportBean bean) {
		ContentValues values = new ContentValues();
		values.put("time", bean.getTime());
		values.put("exceptionclass", bean.getExceptionClass());
		values.put("app", bean.getApp());
		values.put("versioncode", bean.getVersionCode());
		values.put("versionname", bean.getVersionName());
		values.put("imei", bean.getImei());
		values.put("manufacturer", bean.getManufacturer());
		values.put("model", bean.getModel());
		values.put("sdkint", bean.getSdkInt());
		values.put("osrelease", bean.getRelease());
		values.put("logfilepath", bean.getLogFilePath());
		// replace() overwrites a row that has the same time, which is how two reports from the
		// same millisecond collapse into the last one.
		getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * 全部待提交的报告,按时间先后排列
	 */
	public synchronized ArrayList<ReportBean> ListBugs() {
		ArrayList<ReportBean> list = new ArrayList<ReportBean>();
		Cursor cur = getReadableDatabase().rawQuery("SELECT time, exceptionclass, app, versioncode, versionname,"
				+ " imei, manufacturer, model, sdkint, osrelease, logfilepath FROM " + TABLE + " ORDER BY time", null);
		while (cur.moveToNext()) {
			// The constructor arguments follow the SELECT column order, so adding a column means
			// changing both places.
			list.add(new ReportBean(cur.getLong(0), cur.getString(1), cur.getString(2), cur.getString(3),
					cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8),
					cur.getString(9), cur.getString(10)));
		}
		cur.close();
		return list;
	}

	public synchronized void DeleteReport(long time) {
		// Deleting a time that has no row does nothing. The time is bound as a string argument.
		getWritableDatabase().delete(TABLE, "time = ?", new String[] { String.valueOf(time) });
	}

}
