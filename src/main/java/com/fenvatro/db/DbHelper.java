/*
 * Creates and versions the app's SQLite database. onCreate builds every table with CREATE TABLE IF
 * NOT EXISTS, and onUpgrade drops all of them and then calls onCreate again. SQLiteOpenHelper
 * decides which one runs by comparing the version stored in the database file with the version
 * passed to the constructor. Any version change therefore erases all cached and saved rows rather
 * than migrating them. Table and column names here must stay in step with the constants in
 * DBStatic.
 */
package com.fenvatro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static String DBNAME="shanxi.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes and rebuilds every table.
     */
    private static int version=16;
    /**
     * Lets a caller choose the file name and version; a different name opens a separate database
     * that gets the same schema.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
    public DbHelper(Context context) {
		super(context, DBNAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        StringBuffer sql1 = new StringBuffer();
        // IF NOT EXISTS lets onUpgrade reuse this method after dropping tables, and stops a
        // repeated run from failing on a table that already exists.
        sql1.append("CREATE TABLE IF NOT EXISTS columnss");
        sql1.append(" (columnName VARCHAR(256),");
        sql1.append("image VARCHAR(256))");
        db.execSQL(sql1.toString());
        
		// 标签提醒
		StringBuffer sql2 = new StringBuffer();
		sql2.append("CREATE TABLE IF NOT EXISTS label_tip");
		sql2.append("(kid integer primary key autoincrement ,");
		sql2.append("type INTEGER,");
		sql2.append("typename TEXT,");
		sql2.append("ordered INTEGER,");
		sql2.append("labeltext TEXT)");
		db.execSQL(sql2.toString());

		// 图集表
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append("CREATE TABLE IF NOT EXISTS tuji");
		localStringBuffer.append("(kid integer primary key autoincrement,");
		localStringBuffer.append("albumId VARCHAR(256),");
		localStringBuffer.append("albumTitle TEXT,");
		localStringBuffer.append("albumexplain TEXT,");
		localStringBuffer.append("CoverImageId VARCHAR(256),");
		localStringBuffer.append("CoverImageUrl TEXT,");
		localStringBuffer.append("imgcontent TEXT,");
		localStringBuffer.append("CreateTime NVARCHAR(256))");
		db.execSQL(localStringBuffer.toString());
		// 栏目表
		StringBuffer labeltype = new StringBuffer();
		labeltype.append("CREATE TABLE IF NOT EXISTS labeltype");
		labeltype.append("(kid integer primary key autoincrement,");
		labeltype.append("typeid INTEGER,");
		labeltype.append("typename VARCHAR(256),");
		labeltype.append("ordered INTEGER,");
		labeltype.append("style_id INTEGER,");
		labeltype.append("superclass_id INTEGER,");
		labeltype.append("superclass_name VARCHAR(256),");
		labeltype.append("oid INTEGER)");
		db.execSQL(labeltype.toString());

		StringBuffer localStringBuffer4 = new StringBuffer();
		// Rows keep raw JSON text keyed by typeid and interface, matching the column names in
		// DBStatic.newsTable.
		localStringBuffer4.append("CREATE TABLE IF NOT EXISTS newsListTable");// 新闻列表表
		localStringBuffer4.append("(kid integer primary key autoincrement,");
		localStringBuffer4.append("typeid INTEGER,");
		localStringBuffer4.append("interface TEXT,");
		localStringBuffer4.append("jsondata TEXT)");
		db.execSQL(localStringBuffer4.toString());

		StringBuffer localStringBuffer5 = new StringBuffer();
		localStringBuffer5.append("CREATE TABLE IF NOT EXISTS newsDetailTable");
		localStringBuffer5.append("(kid integer primary key autoincrement,");
		localStringBuffer5.append("newsId INTEGER,");
		localStringBuffer5.append("jsondata TEXT)");
		db.execSQL(localStringBuffer5.toString());

		StringBuffer localStringBuffer6 = new StringBuffer();
		localStringBuffer6.append("CREATE TABLE IF NOT EXISTS morningnight");// 每日晨报表
		localStringBuffer6.append("(kid integer primary key autoincrement,");
		localStringBuffer6.append("newsid INTEGER,");
		localStringBuffer6.append("isclick INTEGER)");
		db.execSQL(localStringBuffer6.toString());

		StringBuffer sb = new StringBuffer();
		// Unlike the other tables, push has no primary key or autoincrement column, so identical
		// rows can be stored.
		sb.append("CREATE TABLE IF NOT EXISTS push(");
		sb.append("id NVARCHAR, ");
		sb.append("sn NVARCHAR, ");
		sb.append("content NVARCHAR,");
		sb.append("time NVARCHAR)");
		db.execSQL(sb.toString());

		StringBuffer sb2 = new StringBuffer();
		sb2.append("CREATE TABLE IF NOT EXISTS search");
		sb2.append("(kid integer primary key autoincrement,");
		sb2.append("searchkeyword NVARCHAR(256))");
		db.execSQL(sb2.toString());

		StringBuffer sb3 = new StringBuffer();
		sb3.append("CREATE TABLE IF NOT EXISTS newsclick");
		sb3.append("(kid integer primary key autoincrement,");
		sb3.append("newsid INTEGER,");
		sb3.append("isread INTEGER)");
		db.execSQL(sb3.toString());
		StringBuffer sb4 = new StringBuffer();
		sb4.append("CREATE TABLE IF NOT EXISTS liveservice");
		sb4.append("(kid integer primary key autoincrement,");
		sb4.append("plugid INTEGER,");
		sb4.append("plugaddress NVARCHAR(256),");
		sb4.append("plugname NVARCHAR(256),");
		sb4.append("icon NVARCHAR(256),");
		sb4.append("isshow INTEGER,");
		sb4.append("superid INTEGER,");
		sb4.append("supername NVARCHAR(256),");
		sb4.append("notes TEXT,");
		sb4.append("siteid INTEGER)");
		db.execSQL(sb4.toString());
	}

	/**
	 * The old and new version numbers are ignored, so every upgrade takes the same
	 * drop-and-recreate path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		// 标签提醒
		dropTable(arg0, "label_tip");
		// 图集表
		dropTable(arg0, "tuji");
		// 栏目表
		dropTable(arg0, "labeltype");
		dropTable(arg0, "newsListTable");
		dropTable(arg0, "newsDetailTable");
		dropTable(arg0, "morningnight");
		dropTable(arg0, "push");
		dropTable(arg0, "columnss");
		dropTable(arg0, "search");
		dropTable(arg0, "newsclick");
		dropTable(arg0, "liveservice");
	
		
		// Rebuilds an empty schema. Every table created in onCreate needs a matching drop above;
		// otherwise it keeps its old columns and rows.
		onCreate(arg0);
	}

	private void dropTable(SQLiteDatabase db, String tableName) {
		// IF EXISTS stops the drop from failing when the table is not present in the database
		// being upgraded.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
