package com.we.app.other;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件。附加信息以Json串保存，便于 LocalStore 存储。
 */
class AdEvent {

	@JsonField(name = "event_type")
	Integer type;

	@JsonField(name = "ad_token")
	String adToken;

	@JsonField(name = "billing_mode")
	Integer billingMode;

	/** 事件时间（服务器时间，秒） */
	@JsonField(name = "event_time")
	Long eventTime;

	@JsonField(name = "extras")
	String extras;

	/** 事件创建时的设备时间（毫秒） */
	Long createTime;

	AdEvent() {
	}

	AdEvent(int type) {
		this(type, null);
	}

	AdEvent(int type, String adToken) {
		this.type = type;
		this.adToken = adToken;
		this.createTime = System.currentTimeMillis();
		resetEventTime();
	}

	void putExtra(String key, Object value) {
		try {
			JSONObject json = extras == null ? new JSONObject() : new JSONObject(extras);
			json.put(key, value);
			extras = json.toString();
		} catch (JSONException e) {
			DownloadLog.logErrorWithException(this, e, "putExtra ", key);
		}
	}

	/** 按服务器与设备的时间差重算事件时间 */
	void resetEventTime() {
		eventTime = createTime / 1000 + SdkManager.getInstance().getTimeOffset();
	}
}
