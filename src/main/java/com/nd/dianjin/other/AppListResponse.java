package com.nd.dianjin.other;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表应答：本页应用与应用总数
 */
public class AppListResponse {

	private final List<AppInfo> appList = new ArrayList<AppInfo>();
	private int total;

	public static AppListResponse parse(JSONObject json) throws JSONException {
		AppListResponse response = new AppListResponse();
		JSONArray apps = json.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			response.appList.add(AppInfo.parseResponseData(apps.getJSONObject(i)));
		}
		response.total = json.optInt("total", response.appList.size());
		return response;
	}

	public List<AppInfo> getAppList() {
		return appList;
	}

	/** 该类应用总数 */
	public int getPageData() {
		return total;
	}
}
