package com.we.app.other;

public enum EventType {
	/** app启动时长 */
	APP_LAUNCH_DURATION(1, "1"),
	/** 广告拉取 */
	AD_FETCHED(100, "100"),
	/** 广告请求开始 */
	AD_REQUEST_START(101, "101"),
	/** 广告资源下载完成 */
	AD_RES_DOWNLOADED(102, "102"),
	/** 广告展示开始 */
	AD_DISPLAY_START(200, "200"),
	/** 广告展示结束 */
	AD_DISPLAY_END(201, "201"),
	/** 广告点击 */
	AD_CLICK(300, "300"),
	/** 打开广告浏览器 */
	AD_OPEN_BROWSER(301, "301"),
	/** 广告浏览器加载完毕 */
	AD_BROWSER_LOADED(302, "302"),
	/** 广告浏览器关闭 */
	AD_BROWSER_CLOSE(303, "303"),
	/** apk文件开始下载 */
	APP_DOWNLOAD_START(400, "400"),
	/** apk文件下载完成 */
	APP_DOWNLOAD_COMPLETED(401, "401"),
	/** app安装完成 */
	APP_INSTALLED(500, "500"),
	/** 调起安装安装界面 */
	APP_INSTALL_OPEN(501, "501"),
	/** app安装激活 */
	APP_ACTIVATED(600, "600"),
	/** 打开广告插屏界面 */
	AD_SCREEN_OPEN(700, "700"),
	/** 打开广告详情界面 */
	AD_DETAIL_SCREEN_OPEN(701, "701"),
	/** 关闭广告插屏界面 */
	AD_SCREEN_CLOSED(800, "800"),
	/** 关闭广告详情界面 */
	AD_DETAIL_SCREEN_CLOSED(801, "801"),

	UNKOWN(-1, "-1");

	/** 事件类型序号 */
	public int		code;
	/** 事件类型值 */
	public String	value;

	/**
	 * 构造函数
	 * 
	 * @param code 事件类型序号
	 * @param value 事件类型值
	 */
	EventType(int code, String value) {
		this.code = code;
		this.value = value;
	}

	/**
	 * 根据code获取EventType
	 */
	public static EventType fromCode(int code) {
		for (EventType eType : values()) {
			if (eType.code == code) {
				return eType;
			}
		}
		return UNKOWN;
	}
}
