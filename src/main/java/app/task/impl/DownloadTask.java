package app.task.impl;

import org.json.JSONObject;

/**
 * 任务记录（按 id = md5(包名) 保存）。未设置的字段为空，合并时不覆盖
 */
public class DownloadTask {

	final JSONObject fields;

	public DownloadTask() {
		this(new JSONObject());
	}

	DownloadTask(JSONObject fields) {
		this.fields = fields;
	}

	private void set(String key, Object value) {
		try {
			fields.put(key, value);
		} catch (Exception ignored) {
		}
	}

	public String getTaskId() {
		return fields.optString("id", null);
	}

	public void setTaskId(String id) {
		set("id", id);
	}

	public void setId(String id) {
		setTaskId(id);
	}

	public int getCount() {
		return fields.optInt("count");
	}

	public void setCount(int count) {
		set("count", count);
	}

	public int getType() {
		return fields.optInt("type");
	}

	public void setType(int type) {
		set("type", type);
	}

	public int getCheckMode() {
		return fields.optInt("checkMode");
	}

	public void setCheckMode(int mode) {
		set("checkMode", mode);
	}

	public int getSize() {
		return fields.optInt("size");
	}

	public void setSize(int size) {
		set("size", size);
	}

	public int getState() {
		return fields.optInt("state");
	}

	public void setState(int state) {
		set("state", state);
	}

	public String getMessage() {
		return fields.optString("message", null);
	}

	public void setMessage(String message) {
		set("message", message);
	}

	public void setSavePath(String path) {
		set("savePath", path);
	}

	public long getDownloadedSize() {
		return fields.optLong("downloaded");
	}

	public void setDownloadedSize(long size) {
		set("downloaded", size);
	}

	public long getTotalSize() {
		return fields.optLong("total");
	}

	public void setTotalSize(long size) {
		set("total", size);
	}
}
