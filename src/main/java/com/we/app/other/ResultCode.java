/*
 * Maps numeric result codes to constants, each carrying a Chinese message. The codes fall in three
 * ranges: 0–13, 800–999, and 10000 upward. fromCode turns a received number back into its
 * constant, so each code must stay unique for the lookup to be unambiguous.
 */
package com.we.app.other;

public enum ResultCode {
	/** 成功 */
	SUCCESS(0, "成功"),
	/** 数据包头错误 */
	HEADER_ERROR(1, "数据包头错误"),
	/** ClientID失效 */
	INVALID_CLIENT_ID(2, "ClientID失效"),
	/** 无效的接口编号 */
	INVALID_ACTION(3, "无效的接口编号"),
	/** 数据解密失败 */
	DATA_DECRYPT_FAILURE(4, "数据解密失败"),
	/** 参数错误 */
	PARAMETER_ERROR(5, "参数错误"),
	/** 参数值非法 */
	PARAMETER_VALUE_FAILURE(6, "参数值非法"),
	/** 数据加密失败 */
	DATA_ENCRYPT_FAILURE(7, "数据加密失败"),
	/** 数据校验码校验失败 */
	DATA_CHECKCODE_FAILURE(8, "数据校验码校验失败"),
	/** 无效的协议版本号 */
	INVALID_PROTOCOL_VERSION(9, "无效的协议版本号"),
	/** 无效的加密方式 */
	INVALID_ENCRYPT_MODE(10, "无效的加密方式"),
	/** 数据流或者通信出错 */
	NET_STREAM_ERROR(11, "数据流或者通信出错"),
	/** 数据库操作错误 */
	DB_OPERATION_ERROR(12, "数据库操作错误"),
	/** 发送的请求数据太长 */
	REQUEST_LENGTH_TOO_LONG(13, "发送的请求数据太长"),

	/** 系统错误 */
	SERVER_ERROR(800, "系统错误"),
	/** 接口已经停用 */
	INTERFACE_DEACTIVATED(801, "接口已经停用"),
	/** 服务器维护升级中 */
	SERVER_MAINTENANCE(802, "服务器维护升级中"),
	/** 未知服务器错误 */
	UNKNOWN_SERVER_ERROR(999, "未知服务器错误"),
	/** 网络异常，请检查网络连接 */
	NET_ERROR(10000, "网络异常，请检查网络连接"),
	/** 连接服务器异常 */
	SERVER_CONNECTION_ERROR(10001, "连接服务器异常"),
	/** 网络数据异常 */
	DATA_ERROR(10002, "网络数据异常"),
	/** 未知错误 */
	UNKOWN(10099, "未知错误"),
	/** 公钥无效 */
	INVALID_PUBLIC_KEY(10101, "公钥无效"),

	/** 密钥无效 */
	INVALID_SECRET_KEY(10102, "密钥无效"),

	/** 密钥为弱密钥 */
	WEAK_SECRET_KEY(10103, "密钥为弱密钥"),

	/** 该用户未授权接入(PLATFORM ID无效) */
	INVALID_PLATFORM_ID(10104, "该用户未授权接入(PLATFORM ID无效)"),

	/** PLATFORM ID与包名匹配错误 */
	INVALID_PACKAGE_NAME(10105, "PLATFORM ID与包名匹配错误"),

	/** 设备信息保存错误 */
	DEVICE_SAVE_FAILD(10106, "设备信息保存错误"),

	/** Client信息保存失败 */
	CLIENT_SAVE_FAILD(10107, "Client信息保存失败"),

	/** 请求广告数据错误 */
	REQUEST_AD_ERROR(10201, "请求广告数据错误"),

	/** 无广告 */
	NO_ADVERTISMENT(10202, "无广告"),

	/** 广告类型错误 */
	INVALID_AD_TYPE(10203, "广告类型错误"),

	/** 事件汇报错误 */
	EVENT_REPORT_ERROR(10301, "事件汇报错误"),

	/** 未知的事件 */
	UNKNOWN_EVENT_TYPE(10302, "未知的事件"),

	/** Token不存在 */
	TOKEN_NOT_EXIST(10303, "Token不存在");

	/** 错误代码 */
	public int			code;
	/** 错误消息 */
	public String		message;

	/**
	 * Each constant keeps its numeric code and display message in public fields, which callers
	 * read directly instead of going through accessors.
	 */
	ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Linear scan over values(), returning the first constant whose code equals the argument; for
	 * example, 802 yields SERVER_MAINTENANCE.
	 */
	static ResultCode fromCode(int code) {
		for (ResultCode eType : values()) {
			if (eType.code == code) {
				return eType;
			}
		}
		// Any number with no matching constant, such as 500, falls back to UNKOWN (10099) rather
		// than null, so callers always get a constant.
		return UNKOWN;
	}
}
