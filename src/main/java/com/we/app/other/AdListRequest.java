package com.we.app.other;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class AdListRequest extends DeviceStatus {

	@JsonField(name = "offset")
	public Integer offset;

	@JsonField(name = "count")
	public Integer count;

	@JsonField(name = "ad_type")
	public Integer adType;
	
	@JsonField(name = "ad_requested_list")
	public AdRequestedList requestedAds;
	
	@JsonField(name = "list")
	public List<AdInfo> list;

}
