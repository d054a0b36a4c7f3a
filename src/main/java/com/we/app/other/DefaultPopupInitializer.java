package com.we.app.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.we.app.AdcocoaPopupActivity;
import com.we.app.PopupCallback;
import com.we.app.receiver.AdcocoaStateReceiver;

import org.json.JSONException;

import java.io.IOException;

/**
 * 默认的插屏广告初始化实现：preload 激活SDK并预取一条广告（图片进缓存），
 * show 打开插屏界面展示它，没有准备好的广告时回调 onError。
 */
public class DefaultPopupInitializer implements PopupInitializer {

	static final String EXTRA_AD = "com.adcocoa.popup.extra.ad";

	private volatile AdErrorCode state = AdErrorCode.UNPREPARED;
	private volatile AdErrorCode lastError;
	private volatile AdInfo readyAd;
	private BroadcastReceiver packageReceiver;

	@Override
	public void init(Context context) {
		SdkManager.getInstance().init(context);
		Context appContext = context.getApplicationContext();
		registerPackageReceiver(appContext);
		prefetch(appContext);
	}

	@Override
	public void show(Context context, PopupCallback callback) {
		PopupSession.getInstance().setCallback(callback);
		AdInfo ai = readyAd;
		if (state != AdErrorCode.PREPARED || ai == null) {
			AdErrorCode code = (state == AdErrorCode.UNPREPARED && lastError != null) ? lastError : state;
			callback.onError(code.code, code.message);
			return;
		}
		readyAd = null;
		state = AdErrorCode.UNPREPARED;
		Intent intent = new Intent(context, AdcocoaPopupActivity.class).putExtra(EXTRA_AD, ai);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		prefetch(context.getApplicationContext());
	}

	/** API 26起清单中的 PACKAGE_ADDED/REMOVED 收不到，改为运行时注册 */
	private synchronized void registerPackageReceiver(Context appContext) {
		if (packageReceiver == null && Build.VERSION.SDK_INT >= 26) {
			packageReceiver = new AdcocoaStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			appContext.registerReceiver(packageReceiver, filter);
		}
	}

	private synchronized void prefetch(Context context) {
		if (state != AdErrorCode.UNPREPARED) {
			return;
		}
		state = AdErrorCode.PREPARING;
		AdRequestClient.getInstance().fetchAds(context, new ResponseCallback<AdListRequest>() {

			@Override
			public Object convert(AdListRequest resp, DataPacketParser parser) {
				if (resp == null || resp.list == null || resp.list.isEmpty()) {
					return null;
				}
				Context ctx = ContextManager.getInstance().getContext();
				AdInfo ai = resp.list.get(0);
				StatsReporter.report(ctx, new AdEvent(EventType.AD_FETCHED.code, ai.adToken), ai.billingMode);
				SdkManager.getInstance().addRequestedAd(ai.taskId, false);
				ai.iconBitmap = ImageLoader.getInstance().load(ai.appIconUrl, true);
				ai.picBitmap = ImageLoader.getInstance().load(ai.picUrl, true);
				if (ai.picBitmap != null) {
					StatsReporter.report(ctx, new AdEvent(EventType.AD_RES_DOWNLOADED.code, ai.adToken), ai.billingMode);
				}
				return ai;
			}

			@Override
			public void onSuccess(AdListRequest resp, DataPacketParser parser, Object data) {
				AdInfo ai = (AdInfo) data;
				if (ai == null) {
					fail(AdErrorCode.NO_AD_DATA);
				} else if (ai.picBitmap == null) {
					fail(AdErrorCode.NET_IO_ERROR);
				} else {
					readyAd = ai;
					lastError = null;
					state = AdErrorCode.PREPARED;
				}
			}

			@Override
			public void onFailure(AdListRequest resp, DataPacketParser parser, ResultCode code) {
				fail(code == ResultCode.NO_ADVERTISMENT ? AdErrorCode.NO_AD_DATA : AdErrorCode.RESPONSE_ERROR);
			}

			@Override
			public void onError(Exception e) {
				if (e instanceof TemporaryException) {
					fail(AdErrorCode.NETWORK_DISCONNECTED);
				} else if (e instanceof ConnectionException) {
					fail(AdErrorCode.RESPONSE_ERROR);
				} else if (e instanceof ResponseException || e instanceof JSONException) {
					fail(AdErrorCode.PARSE_DATA_ERROR);
				} else if (e instanceof IOException) {
					fail(AdErrorCode.NET_IO_ERROR);
				} else {
					fail(AdErrorCode.UNKOWN);
				}
			}
		});
	}

	private void fail(AdErrorCode code) {
		lastError = code;
		state = AdErrorCode.UNPREPARED;
	}
}
