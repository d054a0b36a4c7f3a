package app.identity;

import app.device.DeviceUtils;

import android.content.Context;

public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return DeviceUtils.getAndroidId(context);
    }
}
