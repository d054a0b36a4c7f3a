package com.we.app.other;

/**
 * 请求中携带的设备状态。
 */
public class DeviceStatus {

	@JsonField(name = "platform_id")
	public String platformId;

	@JsonField(name = "package_name")
	public String packageName;

	@JsonField(name = "config_state")
	public Integer configState;

	@JsonField(name = "os_version")
	public String osVersion;

	@JsonField(name = "sdk_int")
	public Integer sdkInt;

	@JsonField(name = "model")
	public String model;

	@JsonField(name = "screen_width")
	public Integer screenWidth;

	@JsonField(name = "screen_height")
	public Integer screenHeight;
}
