package com.nd.dianjin.other;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多奖励：标题、图标与各项奖励
 */
public class MoreRewardBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String iconUrl;
	public String arrowUrl;
	public String installedArrowUrl;
	public List<OfferItem> offers = new ArrayList<OfferItem>();

	public static MoreRewardBean parse(JSONObject json) throws JSONException {
		MoreRewardBean bean = new MoreRewardBean();
		bean.title = json.optString("title");
		bean.iconUrl = json.optString("icon");
		bean.arrowUrl = json.optString("arrow");
		bean.installedArrowUrl = json.optString("installed_arrow");
		JSONArray items = json.optJSONArray("list");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			OfferItem offer = new OfferItem();
			offer.name = item.optString("name");
			offer.prefix = item.optString("prefix");
			offer.suffix = item.optString("suffix");
			offer.summary = item.optString("summary");
			offer.type = item.optInt("type");
			bean.offers.add(offer);
		}
		return bean;
	}
}
