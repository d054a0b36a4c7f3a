package com.we.app.other;

/**
 * 服务器下发的广告配置。
 */
public class AdConfig {

	/** 1：应用安装后自动打开 */
	@JsonField(name = "auto_activation")
	int autoActivation;
}
