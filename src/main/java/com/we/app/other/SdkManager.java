package com.we.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;

public final class SdkManager {
	/** 默认会话ID */
	private static String sessionKey = "7C3Fm84UnMDQ57UN51MLJf5NOQ8nTyBp";
	
	private volatile int state = 1;
	private boolean firstRun = true;
	private long initTime;
	private String platformId;
	private String publicKey;
	private String packageName;
	private ArrayList<SignPair> encryptedKeys;
	private String overrideSessionKey;
	private AdConfig config;
	private AdRequestedList requestedAds;
	private long timeOffset;
	private ConfigChangeReceiver configReceiver;
	int configState;

	private static SdkManager instance;
	
	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}
	
	private SdkManager() {}
	
	synchronized void init(Context context) {
		context = context.getApplicationContext();
		if (1 == state) {
			initModules(context);
			DownloadLog.setEnabled(DeviceUtils.isDebuggable());
			SdkManager.sessionKey = DeviceUtils.randomString(32, true);
			configState = DeviceUtils.getConfigState(context);
			state = 2;
			initTime = System.currentTimeMillis();
			initSdk(context);
			TaskScheduler.getInstance().schedule("doInit", new InitTask(this, context));
		}
		if (firstRun) {
			firstRun = false;
			reportLaunchDuration(context);
		}
	}
	
	public void setConfig(AdConfig config) {
		this.config = config;
	}

	private void initModules(Context context) {
		ReportManager.getInstance().execute(context);
		ContextManager.getInstance().init(context);
		registerConfigReceiver(context);
	}
	
	private void startReports(Context context) {
		ReportManager.getInstance().loadReports(context);
		InstallManager.getInstance().refreshInstalled(context);
	}

	private void startServices(Context context) {
		SyncManager.getInstance().requestSync(context);
	}
	
	private void reportLaunchDuration(Context context) {
		//统计应用启动耗时
		String ldStr = DeviceUtils.getPreference(context, "com.adcocoa.default", "_ld");
		AdEvent ev = new AdEvent(EventType.APP_LAUNCH_DURATION.code);
		if (ldStr != null) {
			try {
				int ld = Integer.parseInt(ldStr);
				if (ld <= 0) {
					ld = 0;
				}
				ev.putExtra("duration", ld);
			} catch (Exception e) {
				ev.putExtra("duration", 0);
			}
		}
		StatsReporter.report(context, ev, 0);
	}

	protected synchronized void initEncryptedKeys(String publicKey) {
		if (null == encryptedKeys) {
			encryptedKeys = new ArrayList<SignPair>();
		} else {
			encryptedKeys.clear();
		}
		this.publicKey = publicKey;
		String skey = DeviceUtils.randomString(24, false);
		String iv = DeviceUtils.randomString(8, false);
		DesEdeCipher.setKey(skey.getBytes());
		DesEdeCipher.setIv(iv.getBytes());
		try {
			String encryptedKey = new String(Base64.encode(RsaEncryptor.encrypt(skey.getBytes(), publicKey, "10001"), Base64.NO_WRAP));
			String encryptedIv = new String(Base64.encode(RsaEncryptor.encrypt(iv.getBytes(), publicKey, "10001"), Base64.NO_WRAP));
			encryptedKeys.add(new SignPair(encryptedKey, encryptedIv));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public void addRequestedAd(String marketId, boolean effective) {
		if (!TextUtils.isEmpty(marketId)) {
			if (requestedAds == null) {
				requestedAds = new AdRequestedList();
				requestedAds.effective = new ArrayList<String>();
				requestedAds.ineffective = new ArrayList<String>();
			}
			if (effective && !requestedAds.effective.contains(marketId)) {
				requestedAds.effective.add(marketId);
				requestedAds.ineffective.remove(marketId);
			} else if (!requestedAds.effective.contains(marketId) && !requestedAds.ineffective.contains(marketId)) {
				requestedAds.ineffective.add(marketId);
			}
		}
	}

	protected synchronized void activate(Context context) {
		if (3 != state) {
			state = 3;
			initIdentity(context);
			startServices(context);
			startReports(context);
		}
	}
	
	private void initIdentity(Context context) {
		if (TextUtils.isEmpty(platformId)) {
			platformId = DeviceUtils.getMetaValue(context, context.getPackageName(), "adcocoa_id");
		}
		packageName = context.getPackageName();
		initEncryptedKeys("BC8F90EE5F74B18DAFB1DB14B017F56E2D322312B94D7FA1E9ED51FADA13F4820EB9BDC04A0848722025C49D0B6ABC935E200EE937261203E36805C6CA8EADB3");
	}
	
	private void initSdk(Context context) {
		BaseManager.dispatcher = new RequestDispatcher<>();
		// 服务器地址可由清单 meta-data "adcocoa_server" 指定
		String serverUrl = DeviceUtils.getMetaValue(context, context.getPackageName(), "adcocoa_server");
		NetworkConfig.getInstance().setBaseUrl(serverUrl != null ? serverUrl : "http://mydev.adserver.example/phone/index.php");
		NetworkConfig.getInstance().configure(Request.class, DataPacketParser.class);
		ImageLoader.getInstance().initCachePath(context, "adcocoa/cache");
		ImageLoader.getInstance().setAutoClean(false);
		DownloadManager dm = DownloadManager.getInstance();
		dm.setUpdateInterval(500);
		dm.setSaveEnabled(false);
		dm.setSubDir("download/" + context.getPackageName());
	}
	
	public synchronized boolean isInitialized() {
		return (state != 1);
	}
	
	public synchronized String getPublicKey() {
		return publicKey;
	}
	
	public synchronized String getSessionKey() {
		if (!TextUtils.isEmpty(overrideSessionKey)) {
			return overrideSessionKey;
		}
		return sessionKey;
	}
	
	synchronized void setSessionKey(String sessionKey) {
		overrideSessionKey = sessionKey;
	}
	
	String getPlatformId() {
		return platformId;
	}
	
	ArrayList<SignPair> getEncryptedKeys() {
		return encryptedKeys;
	}
	
	String getPackageName() {
		return packageName;
	}
	
	public AdConfig getConfig() {
		if (config == null) {
			return new AdConfig();
		}
		return config;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}
	
	/**
	 * 返回服务器与设备之间的时间差，如果服务器时间比设备时间大，返回值为正。（单位是秒）
	 */
	public long getTimeOffset() {
		return timeOffset;
	}

	synchronized void resetSessionKey() {
		overrideSessionKey = sessionKey;
	}
	
	synchronized boolean hasSessionKeyChanged() {
		return !sessionKey.equals(getSessionKey());
	}

	private synchronized void registerConfigReceiver(Context context) {
		if (null == configReceiver) {
			configReceiver = new ConfigChangeReceiver(this);
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
			context.registerReceiver(configReceiver, filter);
		} catch (Exception e) {
			//ignored
		}
	}

	AdRequestedList getRequestedAds() {
		return requestedAds;
	}
}
