package com.we.app.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigChangeReceiver extends BroadcastReceiver {

	final SdkManager manager;
	
	ConfigChangeReceiver(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		manager.configState = DeviceUtils.getConfigState(context);
	}

}
