package com.nd.dianjin.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.appdownload.DownloadService;
import com.nd.dianjin.resource.BannerConfig;
import com.nd.dianjin.webservice.WebService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.dianjin.OfferWallServer;

/** The SDK parts nothing in it reaches, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
public class OrphanPartsTest {

	private OfferWallServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new OfferWallServer(0);
		WebService.serverUrl = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadConfig.getInstance().init(activity);
		AppUtils.removeInstalledPackage(activity, "com.example.dianjin.one"); // installed by another test
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent nextDownloadCommand() {
		Intent i;
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(i.getComponent().getClassName()));
		assertEquals(6, i.getIntExtra("type", -1));
		return i;
	}

	@Test
	public void browserDownloadRunsToTheInstallerAndExitCloses() throws Exception {
		final boolean[] closed = { false };
		BrowserDialog dialog = new BrowserDialog(activity, server.url() + "icon.png", () -> closed[0] = true);
		dialog.show();
		String url = server.url() + "apk/com.example.dianjin.one.apk";
		shadowOf(dialog.webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 3000);
		Intent add = nextDownloadCommand();
		assertEquals(url, add.getStringExtra("file_url"));
		// the download service runs it to the installer, and the pending count comes back down
		int pending = DownloadListDataManager.getInstance().downloadNotFinishAppNum;
		activity.registerReceiver(DownloadReceiver.getInstance(), new IntentFilter(DownloadConfig.getInstance().action), Context.RECEIVER_NOT_EXPORTED);
		ShadowStatFs.registerStats("/", 1 << 16, 1 << 16, 1 << 16);
		Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
		for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
		assertEquals(pending, DownloadListDataManager.getInstance().downloadNotFinishAppNum);

		LinearLayout toolbar = (LinearLayout) ((ViewGroup) dialog.webView.getParent()).getChildAt(1);
		((ViewGroup) toolbar.getChildAt(4)).getChildAt(0).performClick(); // dianjin_new_exit
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(closed[0]);
	}

	@Test
	public void bannerShowsAnOfferItsButtonDownloadsAndATapOpensTheWall() throws Exception {
		BannerConfig config = new BannerConfig();
		config.setBannerStyle(OfferBanner.OfferBannerStyle.PINK);
		DownloadQueueManager.getQueue(0).clear();
		OfferBanner banner = new OfferBanner(activity, config);
		OfferBanner again = new OfferBanner(activity, config); // the wall's first tab gets its offer once
		for (int i = 0; i < 250 && (OfferWallTest.find(banner, TextView.class, "Offer One") == null
				|| OfferWallTest.find(again, TextView.class, "Offer One") == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, DownloadQueueManager.getQueue(0).size());
		OfferWallTest.find(banner, Button.class, "下载").performClick();
		assertTrue(nextDownloadCommand().getStringExtra("file_url").endsWith("apk/com.example.dianjin.one.apk"));

		banner.performClick();
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferAppActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(OfferWallStyle.PINK.ordinal(), wall.getIntExtra("style", -1));
	}

	@Test
	public void analyticsPacketArrivesAtTheServer() throws Exception {
		HttpUtil.host = server.url().substring(0, server.url().length() - 1);
		assertTrue(HttpUtil.sendPackage(new PackageData().put("event", "install").put("app", "com.example.dianjin.one")));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(server.packets.get(0)));
		assertEquals(2, in.readShort());
		assertEquals("event", in.readUTF());
		assertEquals("install", in.readUTF());
		assertEquals("app", in.readUTF());
		assertEquals("com.example.dianjin.one", in.readUTF());
		HttpUtil.host = "http://127.0.0.1:1";
		assertFalse(HttpUtil.sendPackage(new PackageData()));
	}

	@Test
	public void postersRunTheirRunnables() throws Exception {
		final int[] ran = new int[2];
		RunnablePoster.post(() -> ran[0]++);
		new DispatchHandler(Looper.getMainLooper()).obtainMessage(0, (Runnable) () -> ran[1]++).sendToTarget();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(1, ran[0]);
		assertEquals(1, ran[1]);
	}
}
