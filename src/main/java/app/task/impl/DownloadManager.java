package app.task.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 任务记录的存储（SharedPreferences，一条一个 JSON）
 */
public class DownloadManager {

	private static DownloadManager instance;
	private final SharedPreferences prefs;

	private DownloadManager(Context context) {
		this.prefs = context.getSharedPreferences("app_task_records", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	/** 不存在时返回空记录，从不返回 null */
	public synchronized DownloadTask getTask(String id) {
		JSONObject json = null;
		try {
			json = new JSONObject(prefs.getString(id, "{}"));
		} catch (Exception e) {
			json = new JSONObject();
		}
		DownloadTask task = new DownloadTask(json);
		if (task.getTaskId() == null) {
			task.setTaskId(id);
		}
		return task;
	}

	/** 合并已设置的字段 */
	public synchronized void addTask(DownloadTask task) {
		String id = task.getTaskId();
		if (id == null) {
			return;
		}
		JSONObject merged = getTask(id).fields;
		try {
			for (Iterator it = task.fields.keys(); it.hasNext(); ) {
				String key = (String) it.next();
				merged.put(key, task.fields.get(key));
			}
		} catch (Exception ignored) {
		}
		prefs.edit().putString(id, merged.toString()).apply();
	}

	public void updateTask(DownloadTask task) {
		addTask(task);
	}
}
