package com.nd.dianjin.other;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表请求的应答：一页应用与该栏目的应用总数
 */
public class AppListResponse {
	final List<AppInfo> apps = new ArrayList<AppInfo>();
	/** 该栏目的应用总数 */
	int total;

	public List<AppInfo> getAppList() {
		return apps;
	}

	/** 一页数据，即应答本身 */
	AppListResponse getPageData() {
		return this;
	}

	/** {"code":0,"total":n,"apps":[...]} */
	public static AppListResponse parse(JSONObject json) throws JSONException {
		AppListResponse response = new AppListResponse();
		JSONArray list = json.optJSONArray("apps");
		for (int i = 0; list != null && i < list.length(); i++) {
			response.apps.add(AppInfo.parseResponseData(list.getJSONObject(i)));
		}
		response.total = json.optInt("total", response.apps.size());
		return response;
	}
}
