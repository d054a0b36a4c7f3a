package com.we.app.other;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.we.app.PopupCallback;
import com.we.app.PopupManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.adcocoa.AdServer;

/** Fresh SDK state per test (its singletons outlive a Robolectric test), pointed at a new stand-in; the popup tests extend it. */
public class PopupTestSupport {

	AdServer server;

	@Before
	public void startStandIn() throws Exception {
		server = new AdServer();
		reset(server);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void reset(AdServer server) throws Exception {
		for (Class<?> c : new Class<?>[] { SdkManager.class, ReportManager.class, SyncManager.class,
				InstallManager.class, DownloadManager.class, DownloadNotifier.class, AdRequestClient.class,
				AdActionHandler.class, ImageLoader.class, MemoryCache.class, ImageFileCache.class,
				NetworkConfig.class, PopupSession.class, ContextManager.class }) {
			set(c, null, "instance", null);
		}
		set(StatsReporter.class, null, "timeKnown", false);
		set(PopupManager.class, null, "delegate", new DefaultPopupInitializer());
		BaseManager.dispatcher = null;
		PackageInfo pi = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		if (pi.applicationInfo.metaData == null) {
			pi.applicationInfo.metaData = new Bundle();
		}
		pi.applicationInfo.metaData.putString("adcocoa_server", server.url());
		ShadowStatFs.registerStats(app().getFilesDir(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(app().getCacheDir(), 100000, 100000, 100000);
	}

	static void set(Class<?> c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Runs the main looper until the condition holds (workers are real threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 15_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Preloads like the game's level screen and waits until an ad is ready. */
	public static void preloadAndWait() throws Exception {
		PopupManager.preload(app());
		final Object delegate = get(null, PopupManager.class, "delegate");
		await(() -> get(delegate, DefaultPopupInitializer.class, "readyAd") != null);
	}

	static Object get(Object target, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Like the game's EmptyAdCallback, but remembers what it got. */
	static class RecordingCallback implements PopupCallback {
		Integer error;
		boolean finished;

		@Override
		public void onError(int errorCode, String message) {
			error = errorCode;
		}

		@Override
		public void onFinished() {
			finished = true;
		}
	}
}
