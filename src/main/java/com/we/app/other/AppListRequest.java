package com.we.app.other;

import java.util.List;

/**
 * 已安装应用列表(104)的请求体。
 */
class AppListRequest {

	@JsonField(name = "apps")
	List<AdInfo> apps;
}
