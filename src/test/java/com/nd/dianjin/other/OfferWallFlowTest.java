package com.nd.dianjin.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.SettingStore;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.activity.DownloadBar;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.appdownload.DownloadService;
import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.webservice.WebService;
import com.nd.dianjin.webservice.WebServiceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

import stubs.dianjin.OfferWallServer;

/** The offer wall's jobs through the game's AppHelper.initAds and the SDK's own classes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallFlowTest {

	private OfferWallServer server;
	private Application app;
	private Activity activity;
	private ServiceController<DownloadService> downloads;
	private int startId;

	@Before
	public void setUp() throws Exception {
		server = new OfferWallServer(0);
		WebService.serverUrl = server.url();
		app = RuntimeEnvironment.getApplication();
		SettingStore.init(app);
		SettingStore.getInstance().setGoldCount(0); // the store outlives a test
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's free space (StatFs) for the download's space check
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		// the SDK's singletons outlive a test: start each test with no download beans or saved tasks
		DownloadConfig.getInstance().init(app);
		DownloadListDataManager.getInstance().getDownloadList().clear();
		DownloadQueueManager.getQueue(0).clear();
		DownloadControl.downloading = false;
		for (String screen : new String[] { "OfferAppActivity", "DetailActivity", "OfferBanner", "test" }) {
			DownloadReceiver.getInstance().removeViewsByKey(screen); // views of earlier tests' screens
		}
		SharedPrefsHelper tasks = SharedPrefsHelper.getInstance(app, "download_share");
		for (String key : tasks.getAll().keySet()) {
			tasks.remove(key);
		}
		tasks.commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the services the SDK started (as the system would) and the main looper, until done or 10 s. */
	private void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private void runServices() {
		ShadowApplication sa = shadowOf(app);
		for (Intent i; (i = sa.getNextStartedService()) != null;) {
			String cls = i.getComponent().getClassName();
			if (cls.equals(PackageChangedService.class.getName())) {
				Robolectric.buildService(PackageChangedService.class, i).create().startCommand(0, 1);
			} else if (cls.equals(DownloadService.class.getName())) {
				if (downloads == null) {
					downloads = Robolectric.buildService(DownloadService.class, i).create();
				}
				downloads.withIntent(i).startCommand(0, ++startId);
			}
		}
	}

	private AppInfo offer(String pkg) throws Exception {
		final AppListResponse[] got = new AppListResponse[1];
		WebService.getAppList(app, 0, 1, new WebServiceListener() {
			@Override
			public void onResponse(int code, Object response) {
				assertEquals(0, code);
				got[0] = (AppListResponse) response;
			}
		});
		await(() -> got[0] != null);
		// as the offer wall's page does: the rows' apps are the queue DownloadReceiver looks in
		List<AppInfo> queue = DownloadQueueManager.getQueue(0);
		for (AppInfo a : got[0].getAppList()) {
			if (a.getPackageName().equals(pkg)) {
				queue.add(a);
				DownloadQueueManager.refreshState(app, a);
				return a;
			}
		}
		throw new AssertionError(pkg);
	}

	private File apkFile(AppInfo a) {
		return new File(DownloadHelper.getDownloadPath(app, a.getDownloadUrl()));
	}

	/** The APK path of the next package installer the SDK started. */
	private String nextInstall() {
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		return new File(DownloadHelper.getDownloadDir(app), install.getData().getLastPathSegment()).getPath();
	}

	@Test
	public void initializeStartsTheServiceAndHidesTheFloatIcon() throws Exception {
		AppHelper.initAds(activity);
		await(() -> RegisterManager.getInstance().cachedData != null);
		boolean listening = false;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			listening |= w.broadcastReceiver == DownloadReceiver.getInstance()
					&& w.intentFilter.hasAction(DownloadConfig.getInstance().action);
		}
		assertTrue(listening);
		assertFalse(FloatViewManager.getInstance(app).visible);
		assertNull(FloatViewManager.getInstance(app).floatView.getParent());

		// destroy pauses the running download
		server.delayMs = 200;
		AppInfo a = offer("com.example.dianjin.two");
		DownloadControl.startDownload(activity, a);
		runServices();
		// up to the "task added" broadcast, which marks the download running
		for (int i = 0; i < 500 && !DownloadControl.downloading; i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		DianJinPlatform.destroy();
		await(() -> "pause".equals(DownloadHelper.getTaskState(app, a.getDownloadUrl())));
		assertEquals(AppInstallState.APP_DOWNLOAD_PAUSE, a.getAppInstallState());
		assertFalse(DownloadControl.downloading);
	}

	@Test
	public void downloadRunsToFileWithProgressPauseContinueAndDelete() throws Exception {
		AppHelper.initAds(activity);
		final AppInfo a = offer("com.example.dianjin.two");
		final float[] shown = { -1 };
		DownloadReceiver.getInstance().registerView(new DownloadBar(activity, DownloadBar.ProgressColor.BLUE) {
			@Override
			public void setProgress(float progress) {
				shown[0] = progress;
			}
		}, a.getDownloadUrl(), "test");

		server.delayMs = 100;
		DownloadControl.startDownload(activity, a);
		runServices();
		DownloadHelper.pauseTask(activity, a.getDownloadUrl());
		await(() -> a.getAppInstallState() == AppInstallState.APP_DOWNLOAD_PAUSE);
		Thread.sleep(200);
		assertTrue(apkFile(a).length() < server.apk().length);

		// the wall reopened: its rows are fresh objects; continued from one, it shows the finish
		DownloadQueueManager.getQueue(0).clear();
		AppInfo row = offer(a.getPackageName());
		server.delayMs = 0;
		DownloadControl.continueDownload(activity, row);
		await(() -> a.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
		assertEquals(AppInstallState.APP_DOWNLOADED_NOT_INSTALL, row.getAppInstallState());
		assertEquals(100, row.getProgress(), 0);
		assertArrayEquals(server.apk(), Files.readAllBytes(apkFile(a).toPath()));
		Intent install = shadowOf(app).peekNextStartedActivity();
		assertArrayEquals(server.apk(), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
		assertEquals(apkFile(a).getPath(), nextInstall());
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			assertEquals(DownloadConfig.getInstance().action, sent.getAction());
		}

		// a running download deleted: file gone, app back to not installed
		server.delayMs = 100;
		AppInfo b = offer("com.example.dianjin.one");
		DownloadControl.startDownload(activity, b);
		runServices();
		DownloadHelper.deleteTask(activity, b.getDownloadUrl());
		await(() -> b.getAppInstallState() == AppInstallState.APP_NOT_INSTALLED);
		assertFalse(apkFile(b).exists());
		assertTrue(shown[0] > 0);
	}

	@Test
	public void installOfTheDownloadedOfferPaysItsCoinsOnce() throws Exception {
		AppHelper.initAds(activity);
		final AppInfo a = offer("com.example.dianjin.one");
		new FileOutputStream(apkFile(a)).write(server.apk(), 0, 1000); // resumed from here
		DownloadControl.startDownload(activity, a);
		await(() -> a.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
		assertArrayEquals(server.apk(), Files.readAllBytes(apkFile(a).toPath())); // the rest joined on

		PackageInfo pi = new PackageInfo();
		pi.packageName = a.getPackageName();
		shadowOf(app.getPackageManager()).installPackage(pi);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + a.getPackageName()));
		app.sendBroadcast(added);
		await(() -> SettingStore.getInstance().getGoldCount() == 30);
		app.sendBroadcast(added);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, SettingStore.getInstance().getGoldCount());
		assertEquals(Integer.valueOf(1), server.activations.get(a.getPackageName()));
		assertEquals(AppInstallState.APP_INSTALLED, a.getAppInstallState());
	}

	@Test
	public void completeFileGoesToInstallAndTheQueuedDownloadStartsNext() throws Exception {
		AppHelper.initAds(activity);
		final AppInfo done = offer("com.example.dianjin.two");
		final AppInfo queued = offer("com.example.dianjin.one");
		Files.write(apkFile(done).toPath(), server.apk());
		server.delayMs = 300; // the complete file's answer comes once the second download is queued
		DownloadControl.startDownload(activity, done);
		DownloadControl.startDownload(activity, queued);
		runServices();
		server.delayMs = 0;
		await(() -> queued.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
		assertEquals(AppInstallState.APP_DOWNLOADED_NOT_INSTALL, done.getAppInstallState());
		assertArrayEquals(server.apk(), Files.readAllBytes(apkFile(done).toPath()));
		assertArrayEquals(server.apk(), Files.readAllBytes(apkFile(queued).toPath()));
		assertEquals(new HashSet<String>(Arrays.asList(apkFile(done).getPath(), apkFile(queued).getPath())),
				new HashSet<String>(Arrays.asList(nextInstall(), nextInstall())));
	}
}
