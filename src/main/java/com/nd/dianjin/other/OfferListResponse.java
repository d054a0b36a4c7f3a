package com.nd.dianjin.other;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多奖励请求的应答
 */
public class OfferListResponse {
	private MoreRewardBean moreReward;

	public MoreRewardBean getMoreReward() {
		return moreReward;
	}

	/** {"code":0,"award_action_list":{...}} */
	public static OfferListResponse parse(JSONObject json) throws JSONException {
		OfferListResponse response = new OfferListResponse();
		JSONObject award = json.optJSONObject("award_action_list");
		if (award != null) {
			response.moreReward = MoreRewardBean.parse(award);
		}
		return response;
	}
}
