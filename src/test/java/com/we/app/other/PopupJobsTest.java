package com.we.app.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.we.app.AdcocoaPopupActivity;
import com.we.app.PopupManager;
import com.we.app.receiver.AdcocoaStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest extends PopupTestSupport {

	@Test
	public void preloadThenShowOpensThePopupWithTheStandInsAdAndClosingItFinishes() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		preloadAndWait();
		RecordingCallback cb = new RecordingCallback();
		PopupManager.show(game, cb);

		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(AdcocoaPopupActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<AdcocoaPopupActivity> popup = Robolectric.buildActivity(AdcocoaPopupActivity.class, started).setup();
		AdPopupView view = (AdPopupView) ((ViewGroup) popup.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("tok-1", view.adDetail.adToken);
		ImageView shown = (ImageView) ((ViewSwitcher) view.findViewById(107)).getCurrentView();
		assertNotNull(shown.getDrawable());

		// after its display time the popup moves on to the stand-in's next ad
		view.dispatchWindowVisibilityChanged(View.VISIBLE); // what the window manager does on a device
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> "tok-2".equals(view.adDetail.adToken));
		shadowOf(app()).checkActivities(true); // no app here opens the ad's link: tapping it keeps the popup
		view.findViewById(107).performClick();

		popup.get().findViewById(113).performClick();
		assertTrue(popup.get().isFinishing());
		popup.pause().stop().destroy();
		assertTrue(cb.finished);
		assertNull(cb.error);
	}

	@Test
	public void showBeforeAnyAdIsReadyGivesOnError() {
		RecordingCallback cb = new RecordingCallback();
		PopupManager.show(app(), cb);
		assertEquals(Integer.valueOf(AdErrorCode.UNPREPARED.code), cb.error);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void downloadClickFetchesTheApkAndHandsItToTheInstaller() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		preloadAndWait();
		PopupManager.show(game, new RecordingCallback());
		ActivityController<AdcocoaPopupActivity> popup = Robolectric.buildActivity(AdcocoaPopupActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		popup.get().findViewById(110).performClick();

		await(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		File apk = new File(install.getData().getPath());
		assertEquals("DemoGame_1.0.apk", apk.getName());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/resources/adcocoa/demo.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertNotNull(InstallManager.getInstance().findByPackage(app(), "com.example.demogame"));
		Notification done = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification("com.example.demogame".hashCode());
		assertEquals("adcocoa", done.getChannelId());
		// tapping the completion notification opens the installer again (delivered as the system would:
		// Robolectric's manifest receivers ignore <data> filters)
		new AdcocoaStateReceiver().onReceive(app(), shadowOf(done.contentIntent).getSavedIntent());
		assertEquals(install.getData(), shadowOf(app()).getNextStartedActivity().getData());
	}

	@Test
	public void packageAddedBroadcastRecordsTheInstall() throws Exception {
		preloadAndWait();
		File apk = new File(app().getFilesDir(), "DemoGame_1.0.apk");
		Files.write(apk.toPath(), new byte[] { 1 });
		AdInfo ai = new AdInfo();
		ai.appId = "1001";
		ai.adToken = "tok-1";
		ai.appPackageName = "com.example.demogame";
		ai.cacheKey = apk.getPath();
		InstallManager.getInstance().addInstalled(app(), ai);
		set(InstallManager.class, null, "instance", null); // as in a new process: the record is only stored

		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demogame")));
		await(() -> server.events().stream().anyMatch(e -> e.optInt("event_type") == 500
				&& e.optString("extras").contains("1001")));
		assertFalse(apk.exists());
		assertNull(InstallManager.getInstance().findByPackage(app(), "com.example.demogame"));
	}

	@Test
	public void eventsReachTheStandInAndAreKeptAndResentWhileItIsDown() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		preloadAndWait();
		await(() -> hasEvent(1));
		server.setDown(true);
		PopupManager.show(game, new RecordingCallback());
		Robolectric.buildActivity(AdcocoaPopupActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		await(() -> app().getSharedPreferences("com.adcocoa.report", 0).getAll().containsValue(700));
		assertFalse(hasEvent(700));

		server.setDown(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseManager.retryDelay));
		await(() -> hasEvent(700) && hasEvent(200));
		assertTrue(app().getSharedPreferences("com.adcocoa.report", 0).getAll().isEmpty());
	}

	private boolean hasEvent(int type) {
		return server.events().stream().anyMatch(e -> e.optInt("event_type") == type);
	}
}
