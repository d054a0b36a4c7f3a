package com.we.app.other;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class AdListRequest extends DeviceStatus {

	@JsonKey(name = "offset")
	public Integer offset;

	@JsonKey(name = "count")
	public Integer count;

	@JsonKey(name = "ad_type")
	public Integer adType;
	
	@JsonKey(name = "ad_requested_list")
	public AdRequestedList requestedAds;
	
	@JsonKey(name = "list")
	public List<AdInfo> list;

}
