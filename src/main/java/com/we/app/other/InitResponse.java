package com.we.app.other;

/**
 * 会话同步(101)的应答。
 */
class InitResponse {

	/** 会话ID */
	@JsonField(name = "client_id")
	String clientId;

	@JsonField(name = "config")
	AdConfig config;

	/** 服务器时间（秒） */
	@JsonField(name = "server_time")
	Long serverTime;

	@JsonField(name = "send_app_list")
	Integer sendAppList;

	/** 新的RSA公钥模数（16进制），应答10101时下发 */
	@JsonField(name = "public_key")
	String publicKey;
}
