/*
 * Holds table and column name constants, one nested class per table, so that SQL built elsewhere
 * uses the same names that DbHelper creates.
 */
package com.fenvatro.db;

/**
 * 数据库表的表名和字段名
 * 
 */
public class DBStatic {

	/**
	 * 新闻列表表
	 */
	public static class newsTable {
		public static final String TYPEID = "typeid";
		public static final String TABLENAME = "newsListTable";
		public static final String JSONDATA = "jsondata";
		public static final String INTERFACESTR = "interface";
	}

	/**
	 * 新闻的详情表
	 */
	public static class newsDetailTable {
		/**
		 * Although it is named TYPEID, this constant names the newsId column of the detail table.
		 */
		public static final String TYPEID = "newsId";
		public static final String TABLENAME = "newsDetailTable";
		public static final String JSONDATA = "jsondata";
	}

	/**
	 * 媒体：新闻图片表
	 */
	public static class newsPictureTable {
		public static final String TableName = "newsPictureTable";
		public static final String TypeID = "type";
	}

	/**
	 * 新闻栏目表Labeltype
	 */
	public static class Labeltype {
		/**
		 * 栏目表
		 */
		public static final String LABEL_NAME = "labeltype";
		public static final String TYPEID = "typeid";
		public static final String TYPENAME = "typename";
		/**
		 * ISSHOW holds the column name "ordered", which matches the ordered column of labeltype in
		 * DbHelper.
		 */
		public static final String ISSHOW = "ordered";
		public static final String STYLE = "style_id";
		public static final String SUPERCLASS_ID = "superclass_id";
		public static final String SUPERCLASS_NAME = "superclass_name";
	}

	/**
	 * 每日晨报表
	 */
	public static class morningpapertable {
		/**
		 * The morning-paper table is stored under the name morningnight, the same name DbHelper
		 * creates.
		 */
		public static final String Tablename = "morningnight";
		public static final String newsId = "newsid";
		public static final String isclick = "isclick";
	}
}
