/*
 * SQLiteOpenHelper for the task table. The database name is an MD5 of the channel plus a fixed
 * suffix, and the schema is version 5. Any upgrade drops the table and recreates it, so existing
 * rows are not carried over.
 */
package app.task.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.crypto.Md5Util;
import app.device.DeviceUtils;

public class TaskDatabaseHelper extends SQLiteOpenHelper {
	
	TaskDatabaseHelper(Context context) {
		super(context, getDatabaseName(context), null, 5);
	}
	
	private static String getDatabaseName(Context context) {
		return Md5Util.md5String(DeviceUtils.getChannel(context) + "a3Gd7fse");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableName = "d4fI98p";// 表名
		// Column a is the primary key, so each key value can be stored at most once.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "("
				+ "a VARCHAR PRIMARY KEY, "
				+ "b VARCHAR, "
				+ "c INTEGER, "
				+ "d INTEGER, "
				+ "f INTEGER, "
				+ "e INTEGER"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String tableName = "d4fI98p";// 表名
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}
	
}
