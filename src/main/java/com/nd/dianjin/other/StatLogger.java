package com.nd.dianjin.other;

/**
 * 统计模块日志
 */
class StatLogger {

	static void log(String msg) {
		Logger.debug("DianJinStat", msg);
	}
}
