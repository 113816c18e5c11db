/*
 * Stores push messages in the local table and reads them back as PushMessage objects, each call
 * going through the shared DbManager connection. Writers first query by message id and only then
 * insert, delete or update. A duplicate id is reported as success without being written again.
 * Click state is kept as 0 for new messages and 1 once marked, which findUnpressCount and
 * toMessage both rely on.
 */
package com.ixraria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixraria.model.PushMessage;

import java.util.ArrayList;

import jsy.mk.util.StringUtil;

/**
 * 收到的推送消息表操作类
 * 
 */
public final class MsgDao {

	/**
	 * 从Cursor获取Msg信息
	 * 
	 * @param cursor
	 * @return
	 */
	private static PushMessage toMessage(Cursor cursor) {
		PushMessage msg = new PushMessage();
		msg.setId(cursor.getString(cursor.getColumnIndex("pk_msg_id")));
		msg.setApm_content(cursor.getString(cursor
				.getColumnIndex("msg_content")));
		msg.setTitle(cursor.getString(cursor.getColumnIndex("msg_title")));
		// addMsg stores times as millisecond counts, so the column text is parsed back to a long.
		msg.setCreateTime(Long.parseLong(cursor.getString(cursor
				.getColumnIndex("msg_create_time"))));
		msg.setShowTime(Long.parseLong(cursor.getString(cursor
				.getColumnIndex("msg_show_time"))));
		// updateMsgIsClick writes true, which SQLite stores as 1, so only that value counts as
		// clicked; 0 or null reads as unclicked.
		if ("1".equals(cursor.getString(cursor.getColumnIndex("msg_is_click")))) {
			msg.setClick(true);
		} else {
			msg.setClick(false);
		}
		return msg;
	}

	/**
	 * 添加消息
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            要添加的消息
	 * @return 操作是否成功
	 */
	public static boolean addMsg(Context context, PushMessage msg) {
		boolean flag = false;
		// 检查msg是否为空
		if (!StringUtil.isEmpty(msg)) {
			ContentValues argc = new ContentValues();
			argc.put("pk_msg_id", msg.getId());
			argc.put("msg_content", msg.getApm_content());
			// Falls back to the current time when StringUtil.isNotEmpty rejects the show time.
			if (StringUtil.isNotEmpty(msg.getShowTime())) {
				argc.put("msg_show_time", msg.getShowTime());
			} else {
				argc.put("msg_show_time", System.currentTimeMillis());
			}
			argc.put("msg_title", msg.getTitle());
			// Create time is always the insert moment, not a value from the message, and
			// findAllMsg sorts on it.
			argc.put("msg_create_time", System.currentTimeMillis());
			// 新消息未读
			argc.put("msg_is_click", "0");
			// 检查id是否存在
			String where = "pk_msg_id=?";
			String[] selectionArgs = new String[] { msg.getId() };
			Cursor c = DbManager.getInstance(context).getDB()
					.query("tbl_msg", null, where, selectionArgs, null, null, null);
			// A row with the same id counts as success and is left unchanged; the new content is
			// dropped.
			if (c != null && c.getCount() > 0) {
				flag = true;
				c.close();
				return flag;
			}
			if (c != null) {
				c.close();
			}
			// insert returns -1 on failure, so flag is true only when a row id came back.
			flag = DbManager.getInstance(context).getDB()
					.insert("tbl_msg", null, argc) != -1;
		}
		return flag;
	}

	/**
	 * 删除所有消息
	 * 
	 * @param context
	 *            上下文
	 * @return 操作是否成功
	 */
	public static boolean delAllMsg(Context context) {
		// A null where clause removes every row.
		return DbManager.getInstance(context).getDB()
				.delete("tbl_msg", null, null) != -1;
	}

	/**
	 * 根据消息ID删除消息
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            消息ID
	 * @return 操作是否成功
	 */
	public static boolean delMsgById(Context context, String id) {
		String where = "pk_msg_id=?";
		String[] selectionArgs = new String[] { id };
		Cursor c = DbManager.getInstance(context).getDB()
				.query("tbl_msg", null, where, selectionArgs, null, null, null);
		// Deletes only when the id was found; a missing id returns false without touching the
		// table.
		if (c != null && c.getCount() > 0) {
			boolean flag = DbManager.getInstance(context).getDB()
					.delete("tbl_msg", where, selectionArgs) != -1;
			c.close();
			return flag;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}

	/**
	 * 查询所有消息
	 * 
	 * @param context
	 *            上下文
	 * @return 所有消息实体集合<List<PushMessage>>
	 */
	public static ArrayList<PushMessage> findAllMsg(Context context) {
		ArrayList<PushMessage> list = new ArrayList<PushMessage>();
		// Oldest first by create time; the list is empty, never null, when the table has no rows.
		Cursor c = DbManager.getInstance(context).getDB()
				.query("tbl_msg", null, null, null, null, null, "msg_create_time ASC");
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				list.add(toMessage(c));
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * 根据消息ID查询消息
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            消息ID
	 * @return 消息实体
	 */
	public static PushMessage findMsgById(Context context, String id) {
		PushMessage msg = null;
		// Returns null for an empty id or when no row matches; the primary key allows at most one
		// row, which replaces the placeholder object.
		if (!StringUtil.isEmpty(id)) {
			String where = "pk_msg_id=?";
			String[] selectionArgs = new String[] { id };
			Cursor c = DbManager.getInstance(context).getDB()
					.query("tbl_msg", null, where, selectionArgs, null, null, null);
			if (c != null && c.getCount() > 0) {
				msg = new PushMessage();
				while (c.moveToNext()) {
					msg = toMessage(c);
				}
			}
			if (c != null) {
				c.close();
			}
		}
		return msg;
	}

	/**
	 * 获得未读消息条目数
	 * 
	 * @param context
	 *            上下文
	 * @return 未读消息条目数
	 */
	public static int findUnpressCount(Context context) {
		String[] columns = new String[] { "msg_is_click" };
		String where = "msg_is_click=?";
		// New messages are inserted with 0, so this counts rows never marked by updateMsgIsClick.
		String[] selectionArgs = new String[] { "0" };
		Cursor c = DbManager.getInstance(context).getDB()
				.query("tbl_msg", columns, where, selectionArgs, null, null, null);
		int count = 0;
		if (c != null) {
			count = c.getCount();
		}
		c.close();
		return count;
	}

	/**
	 * 调用关闭数据库释放资源接口
	 * 
	 * @param context
	 *            上下文
	 */
	public static void relase(Context context) {
		// Closes the shared connection and clears the singleton; the next MsgDao call reopens the
		// database.
		DbManager.getInstance(context).close();
	}

	/**
	 * 根据消息ID更新消息
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            消息ID
	 * @return 操作是否成功
	 */
	public static boolean updateMsgIsClick(Context context, String id) {
		String where = "pk_msg_id=?";
		String[] selectionArgs = new String[] { id };
		Cursor c = DbManager.getInstance(context).getDB()
				.query("tbl_msg", null, where, selectionArgs, null, null, null);
		if (c != null && c.getCount() > 0) {
			ContentValues argc = new ContentValues();
			// Stored as 1, matching what toMessage reads as clicked.
			argc.put("msg_is_click", true);
			boolean flag = DbManager.getInstance(context).getDB()
					.update("tbl_msg", argc, where, selectionArgs) != -1;
			c.close();
			return flag;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}
}
