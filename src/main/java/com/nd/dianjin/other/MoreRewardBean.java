package com.nd.dianjin.other;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多奖励（award_action_list）
 */
public class MoreRewardBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title = "";
	public String iconUrl;
	public String arrowUrl;
	public String installedArrowUrl;
	public List<OfferItem> offers = new ArrayList<OfferItem>();

	public static MoreRewardBean parse(JSONObject json) throws JSONException {
		MoreRewardBean bean = new MoreRewardBean();
		bean.title = json.optString("title");
		bean.iconUrl = json.optString("icon", null);
		bean.arrowUrl = json.optString("arrow", null);
		bean.installedArrowUrl = json.optString("installed_arrow", null);
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			OfferItem item = new OfferItem();
			item.name = o.optString("name");
			item.prefix = o.optString("prefix");
			item.suffix = o.optString("suffix");
			item.summary = o.optString("summary");
			item.type = o.optInt("type");
			bean.offers.add(item);
		}
		return bean;
	}
}
