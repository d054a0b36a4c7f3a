package com.we.app.other;

import android.content.Context;

class InitTask extends BackgroundTask {

	final SdkManager manager;
	private final Context appContext;
	
	InitTask(SdkManager manager, Context appContext) {
		this.manager = manager;
		this.appContext = appContext;
	}

	@Override
	public Object call(Object... params) {
		manager.activate(appContext);
		return null;
	}

}
