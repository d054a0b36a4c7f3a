package app.task.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地体验任务表 d4fI98p：a = id，c = 状态，d = 开始时间，e = 时长
 */
public class TaskStore {

	private static final String TABLE = "d4fI98p";
	private static TaskStore instance;
	private final TaskDatabaseHelper helper;

	private TaskStore(Context context) {
		this.helper = new TaskDatabaseHelper(context);
	}

	public static synchronized TaskStore getInstance(Context context) {
		if (instance == null) {
			instance = new TaskStore(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized List getTasks() {
		return query(null, null);
	}

	public synchronized TaskOption getOption(String id) {
		List list = query("a=?", new String[]{id});
		return list.isEmpty() ? null : (TaskOption) list.get(0);
	}

	public synchronized TaskOption getCurrentTask() {
		List list = query("c=1", null);
		return list.isEmpty() ? null : (TaskOption) list.get(0);
	}

	/** 当前任务回到状态0，保留记录以便重试 */
	public synchronized void clearCurrentTask() {
		ContentValues cv = new ContentValues();
		cv.put("c", 0);
		helper.getWritableDatabase().update(TABLE, cv, "c=1", null);
	}

	public synchronized void addTask(TaskOption task) {
		ContentValues cv = new ContentValues();
		cv.put("a", task.getTaskId());
		cv.put("c", task.getState());
		cv.put("d", task.getStartTime());
		cv.put("e", task.getTimeout());
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateTask(TaskOption task) {
		addTask(task);
	}

	public void deleteTask(TaskOption task) {
		removeTask(task.getTaskId());
	}

	public synchronized void removeTask(String id) {
		helper.getWritableDatabase().delete(TABLE, "a=?", new String[]{id});
	}

	private List query(String where, String[] args) {
		List list = new ArrayList();
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"a", "c", "d", "e"}, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				TaskOption o = new TaskOption();
				o.setId(c.getString(0));
				o.setState(c.getInt(1));
				o.setStartTime(c.getLong(2));
				o.setDelay(c.getLong(3));
				list.add(o);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
