package com.we.app.other;

import java.util.List;

public final class AdRequestedList {

	@JsonKey(name = "effective")
	public List<String> effective;
	
	@JsonKey(name = "ineffective")
	public List<String> ineffective;

}
