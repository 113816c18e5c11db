/*
 * Creates and versions the local message database: onCreate builds the single message table, and
 * onUpgrade drops and rebuilds it, so every version change discards all stored messages.
 */
package com.ixraria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 * 
 */
final class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public DbOpenHelper(Context context) {
		// Version 3; raising it triggers onUpgrade and so the table rebuild.
		super(context, "tespat.db", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 创建消息表
		db.execSQL("CREATE TABLE tbl_msg(pk_msg_id VARCHAR(30) PRIMARY KEY NOT NULL,"
				+ "msg_content TEXT,msg_title VARCHAR(100),msg_show_time TimeStamp,"
				+ "msg_create_time TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),"
				+ "msg_is_click BOOLEAN DEFAULT 0);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tbl_msg"); //消息表
		onCreate(db);
	}
}
