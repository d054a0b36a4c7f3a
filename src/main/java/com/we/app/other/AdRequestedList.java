package com.we.app.other;

import java.util.List;

public final class AdRequestedList {

	@JsonField(name = "effective")
	public List<String> effective;
	
	@JsonField(name = "ineffective")
	public List<String> ineffective;

}
