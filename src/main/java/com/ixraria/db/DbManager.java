/*
 * Keeps one shared SQLite connection for the message table. getInstance lazily builds a single
 * manager around DbOpenHelper, and getDB opens the database on first use and caches it. close
 * releases both and clears the singleton, so the next getInstance starts fresh.
 */
package com.ixraria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理类 单例模式
 * 
 */
final class DbManager {

	private static DbManager instance = null;
	private DbOpenHelper dbHelper = null;
	private SQLiteDatabase database = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	private DbManager(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * 获得数据库管理实例
	 * 
	 * @param context
	 *            上下文
	 * @return 数据库管理实例
	 */
	static DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/**
	 * 关闭数据库实例,释放资源
	 */
	final void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 获取数据库实例
	 * 
	 * @return SQLiteDatabase 数据库实例
	 */
	public final SQLiteDatabase getDB() {
		if (database == null) {
			// Opened only on the first call; later calls return the cached handle until close
			// resets it.
			database = dbHelper.getWritableDatabase();
		}
		if (database == null) {
			database = dbHelper.getReadableDatabase();
		}
		return database;
	}
}
