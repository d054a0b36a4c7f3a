package com.we.app.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.we.app.PopupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PopupRulesTest extends PopupTestSupport {

	@Test
	public void syncRekeysOnInvalidPublicKeyAndReadsTheEncryptedGzippedReply() throws Exception {
		PopupManager.preload(app());
		await(() -> server.sessionId() != null && server.sessionId().equals(SdkManager.getInstance().getSessionKey()));
		List<String> keys = server.clientKeys();
		assertEquals(2, keys.size());
		assertNotEquals(keys.get(0), keys.get(1));
	}

	@Test
	public void secretKeyErrorsMakeANewKeyUnderTheSamePublicKeyAndSyncIsTriedAtMostFourTimes() throws Exception {
		server.setDown(true);
		PopupManager.preload(app());
		await(() -> syncs() == 1);
		SdkManager sdk = SdkManager.getInstance();
		String publicKey = sdk.getPublicKey();
		String desKey = sdk.getEncryptedKeys().get(0).getRsaKeyB64();
		SyncResponseHandler handler = new SyncResponseHandler(SyncManager.getInstance(), app());

		handler.onFailure(null, null, ResultCode.INVALID_SECRET_KEY);
		assertEquals(publicKey, sdk.getPublicKey());
		assertNotEquals(desKey, sdk.getEncryptedKeys().get(0).getRsaKeyB64());
		handler.onFailure(null, null, ResultCode.WEAK_SECRET_KEY);
		handler.onFailure(null, null, ResultCode.INVALID_PUBLIC_KEY); // a 10101 without a body keeps the key
		assertEquals(publicKey, sdk.getPublicKey());
		handler.onFailure(null, null, ResultCode.INVALID_SECRET_KEY);
		await(() -> syncs() == 4);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, syncs());
	}

	private long syncs() {
		return server.actions().stream().filter(a -> a == 101).count();
	}

	@Test
	public void packetParsingReadsTheHeaderAndDecodesByFlagBits() throws Exception {
		DataPacketParser p = parse(0, 0, Base64.encode("{\"a\":1}".getBytes(), Base64.NO_WRAP));
		assertEquals(ResultCode.SUCCESS, p.resultCode);
		assertEquals("{\"a\":1}", p.getText());

		// bit 0: gzip (the same bit order Request writes)
		p = parse(0x01, 10202, Base64.encode(GzipUtils.compress("zipped".getBytes()), Base64.NO_WRAP));
		assertEquals(ResultCode.NO_ADVERTISMENT, p.resultCode);
		assertEquals("zipped", p.getText());

		// bits 6 and 7: DES with the client's key; bit 7 alone: plain
		DesEdeCipher.setKey("0123456789abcdefghijklmn".getBytes());
		DesEdeCipher.setIv("12345678".getBytes());
		p = parse(0xC0, 0, Base64.encode(DesEdeCipher.encrypt("secret".getBytes()), Base64.NO_WRAP));
		assertEquals("secret", p.getText());
		p = parse(0x80, 4242, Base64.encode("plain".getBytes(), Base64.NO_WRAP));
		assertEquals("plain", p.getText());
		assertEquals(ResultCode.UNKOWN, p.resultCode);

		try {
			parse(0x01, 0, "not base64 gzip".getBytes());
			fail();
		} catch (ResponseException expected) {
		}
	}

	private static DataPacketParser parse(int flags, int code, byte[] body) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.write("ACOC".getBytes());
		out.writeShort(1);
		out.writeByte(flags);
		out.writeInt(code);
		out.writeInt(7);
		out.write(new byte[17]);
		out.write(body);
		DataPacketParser p = new DataPacketParser();
		p.setBody(bos.toByteArray());
		try {
			p.validate();
		} finally {
			if (p.resultCode == ResultCode.DATA_ERROR) {
				assertNull(p.getText());
			}
		}
		return p;
	}

	@Test
	public void entitiesMapToJsonWithDefaultsAndParcelWithoutOptionalNumbers() throws Exception {
		AdListRequest r = JsonParser.parse("{\"offset\":0,\"list\":[{\"ad_token\":\"t\",\"action_type\":2,"
				+ "\"platform_id\":\"p\",\"app_name\":null}],\"ad_requested_list\":{\"effective\":[\"x\"]}}", AdListRequest.class);
		AdInfo ai = r.list.get(0);
		assertEquals(Integer.valueOf(30), ai.displayTime);
		assertEquals(Integer.valueOf(2), ai.actionType);
		assertEquals("p", ai.platformId);
		assertEquals(Collections.singletonList("x"), r.requestedAds.effective);
		String json = JsonParser.toJson(ai);
		assertTrue(json.contains("\"platform_id\":\"p\"") && !json.contains("app_id"));

		Parcel parcel = Parcel.obtain();
		ai.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals("t", AdInfo.CREATOR.createFromParcel(parcel).adToken);
		assertNotEquals(ai, new AdInfo()); // no app_id: not the same ad
	}

	@Test
	public void schedulerQueuesBeyondItsThreadsAndReusesIdleOnes() throws Exception {
		TaskScheduler scheduler = new TaskScheduler();
		final CountDownLatch gate = new CountDownLatch(1);
		for (int i = 0; i < 8; i++) {
			assertNotNull(scheduler.startTask("busy" + i, new BackgroundTask() {
				@Override
				public Object call(Object... args) {
					try {
						gate.await();
					} catch (InterruptedException e) {
					}
					return null;
				}
			}, null));
		}
		assertNotNull(scheduler.findTask("busy3"));
		final CountDownLatch queuedRan = new CountDownLatch(1);
		final AtomicReference<TaskThread> handedOver = new AtomicReference<TaskThread>();
		assertNull(scheduler.startTask("queued", new BackgroundTask() {
			@Override
			public Object call(Object... args) {
				queuedRan.countDown();
				return null;
			}
		}, new ThreadCallback() {
			@Override
			public void onComplete(TaskThread belong) {
				handedOver.set(belong);
			}
		}));
		gate.countDown();
		assertTrue(queuedRan.await(5, TimeUnit.SECONDS));
		assertEquals("queued", handedOver.get().getName());

		final CountDownLatch done = new CountDownLatch(500);
		for (int i = 0; i < 500; i++) {
			scheduler.schedule("quick", new BackgroundTask() {
				@Override
				public Object call(Object... args) {
					done.countDown();
					return null;
				}
			});
		}
		assertTrue(done.await(10, TimeUnit.SECONDS));
		Thread.sleep(100);
		assertNull(scheduler.findTask("busy3"));
	}

	@Test
	public void aTaskHandedToAThreadAboutToWaitRunsAndASingletonTagRunsOnceAtATime() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		TaskThread thread = new TaskThread((t, state) -> t.cancel());
		synchronized (thread) { // holds the worker between its check for a task and its wait
			thread.start();
			while (thread.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			thread.execute(new BackgroundTask() {
				@Override
				public Object call(Object... args) {
					ran.countDown();
					return null;
				}
			});
		}
		assertTrue(ran.await(5, TimeUnit.SECONDS));

		final CountDownLatch gate = new CountDownLatch(1);
		final List<Object> runs = Collections.synchronizedList(new ArrayList<Object>());
		TaskRunner runner = new TaskRunner() {
			@Override
			public Object doInBackground(Object... params) {
				runs.add(params[0]);
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
				return null;
			}
		};
		for (int i = 0; i < 2; i++) {
			runner.enqueue("once", "once");
			runner.enqueueTask("each", false, "each");
		}
		await(() -> runs.size() == 3); // two of one tag, one of the other, whichever is deduplicated
		gate.countDown();
		assertEquals(1, Collections.frequency(runs, "once"));
		assertEquals(2, Collections.frequency(runs, "each"));
	}

	@Test
	public void failedReportsAreRetriedTwiceMoreThenKept() throws Exception {
		PopupManager.preload(app());
		await(() -> SdkManager.getInstance().hasSessionKeyChanged());
		ReportManager reports = ReportManager.getInstance();
		EventBatch retried = batch("retried", 0);
		EventBatch third = batch("third", 2);
		new ReportCallback(reports, app(), retried).onError(new IOException());
		new ReportCallback(reports, app(), third).onError(new IOException());
		assertTrue(stored().contains("third") && !stored().contains("retried"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		await(() -> sent("retried"));
		assertFalse(sent("third"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseManager.retryDelay));
		await(() -> sent("third"));
	}

	@Test
	public void eventsStoredByAnEarlierRunAreSentAfterTheNextStart() throws Exception {
		ReportManager.getInstance().reportQueue.add(new AdEvent(300, "earlier"));
		ReportManager.getInstance().saveReports(app());
		reset(server); // a new process
		PopupManager.preload(app());
		await(() -> sent("earlier"));
	}

	@Test
	public void anInterruptedApkDownloadResumesFromItsTempFile() throws Exception {
		preloadAndWait();
		byte[] apk = Files.readAllBytes(new File("stubs/server/resources/adcocoa/demo.apk").toPath());
		File dir = new File(DownloadManager.getInstance().getSaveDir(app()));
		dir.mkdirs();
		Files.write(new File(dir, "DemoGame_1.0.apk.temp").toPath(), Arrays.copyOf(apk, 5000));
		AdInfo ai = JsonParser.parse("{\"app_name\":\"DemoGame\",\"app_version\":\"1.0\",\"app_package_name\":"
				+ "\"com.example.demogame\",\"app_download_url\":\"" + server.base() + "/media/demo.apk\"}", AdInfo.class);
		AdActionHandler.getInstance().handle(app(), ai);
		await(() -> ai.cacheKey != null);
		assertArrayEquals(apk, Files.readAllBytes(new File(ai.cacheKey).toPath()));
	}

	@Test
	public void aPictureLoadedForAWidthAndHeightKeepsThatSize() throws Exception {
		Bitmap pic = ImageDownloader.downloadBitmap(server.base() + "/media/pic_1.png", 8, 5); // 16 x 10
		assertEquals(8, pic.getWidth());
		assertEquals(5, pic.getHeight());
	}

	@Test
	public void aDownloadEndsWithTheServersBytesAtThePathItReportsOrFails() throws Exception {
		byte[] apk = Files.readAllBytes(new File("stubs/server/resources/adcocoa/demo.apk").toPath());
		HttpServer noRange = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noRange.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		noRange.start();
		DownloadManager dm = DownloadManager.getInstance();
		File dir = new File(dm.getSaveDir(app()));
		dir.mkdirs();
		Files.write(new File(dir, "demo.apk").toPath(), new byte[] { 1 }); // an earlier download
		Files.write(new File(dir, "demo.apk(0).temp").toPath(), Arrays.copyOf(apk, 5000)); // an interrupted one
		Map<String, String> ends = new ConcurrentHashMap<String, String>();
		dm.addListener(new AdActionHandler() {
			@Override
			public void onNotificationUpdated(Context context, String fileUrl, String path, Notification n) {
				ends.put(fileUrl, path);
			}

			@Override
			public void onFailed(Context context, String fileUrl, int errCode, String errMsg) {
				ends.put(fileUrl, "failed");
			}
		});
		String url = "http://127.0.0.1:" + noRange.getAddress().getPort() + "/demo.apk";
		dm.startDownload(app(), url, "demo.apk", true, true, true);
		dm.startDownload(app(), server.base() + "/media/missing.apk", "missing.apk", true, true, true);
		await(() -> ends.size() == 2);
		noRange.stop(0);
		assertArrayEquals(apk, Files.readAllBytes(new File(ends.get(url)).toPath()));
		assertEquals("failed", ends.get(server.base() + "/media/missing.apk"));
	}

	private static EventBatch batch(String token, int count) {
		EventBatch b = new EventBatch();
		b.events = new ArrayList<AdEvent>(List.of(new AdEvent(300, token)));
		b.count = count;
		return b;
	}

	private boolean sent(String token) {
		return server.events().stream().anyMatch(e -> token.equals(e.optString("ad_token")));
	}

	private static List<Object> stored() {
		return new ArrayList<Object>(app().getSharedPreferences("com.adcocoa.report", 0).getAll().values());
	}
}
