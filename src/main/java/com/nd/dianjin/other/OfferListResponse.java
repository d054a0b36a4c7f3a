package com.nd.dianjin.other;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多奖励应答
 */
public class OfferListResponse {

	private MoreRewardBean moreReward;

	public static OfferListResponse parse(JSONObject json) throws JSONException {
		OfferListResponse response = new OfferListResponse();
		JSONObject reward = json.optJSONObject("award_action_list");
		if (reward != null) {
			response.moreReward = MoreRewardBean.parse(reward);
		}
		return response;
	}

	public MoreRewardBean getMoreReward() {
		return moreReward;
	}
}
