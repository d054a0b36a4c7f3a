package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

import app.cache.download.ApkDownloader;
import app.cache.download.BitmapCallback;
import app.cache.download.CacheKey;
import app.cache.download.CacheListener;
import app.cache.download.android.BitmapCache;
import app.cache.download.android.DownloadWebView;
import app.db.DatabaseHelper;
import app.diskcache.FileCache;
import app.http.HttpRequestParams;
import app.http.HttpRequestTask;
import app.http.HttpResponseStats;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.applib.AppLibServer;

/** The APK download engine (progress, resume, md5 check), the bitmap cache, FileCache trim, DatabaseHelper, HttpRequestTask. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context ctx;
    private AppLibServer server;
    private byte[] data = new byte[40000];
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder();
        new Random(7).nextBytes(data);
        Files.write(new File(dir, "a.apk").toPath(), data);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "p.png"));
        server = new AppLibServer(dir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static String md5(byte[] b) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    private ApkDownloader downloader() {
        ApkDownloader d = new ApkDownloader(ctx) {
            protected void onDownloaded(CacheKey key, File file) {
                events.add("downloaded");
            }

            protected void onStarted(CacheKey key) {
            }

            protected void onFailed(CacheKey key, File file) {
                events.add("failed");
            }

            protected void onCancelled(CacheKey key) {
            }
        };
        d.addListener(new CacheListener() {
            public void onStatus(int status) {
            }

            public void onQueued(CacheKey r) {
                events.add("queued");
            }

            public void onProgress(CacheKey r, long total, long completed, int percent, long speed) {
                events.add("progress");
            }

            public void onComplete(CacheKey r, File f) {
                events.add("complete");
            }

            public void onCancel(CacheKey r) {
                events.add("cancel");
            }
        });
        return d;
    }

    @Test
    public void downloadsToCacheFileWithProgressAndMd5() throws Exception {
        server.delayMs = 300;
        ApkDownloader d = downloader();
        String url = server.url("/files/a.apk");
        assertTrue(d.enqueue(url, md5(data).toUpperCase()));
        waitFor(() -> events.contains("complete"));
        assertEquals("queued", events.get(0));
        assertTrue(events.toString(), events.indexOf("progress") > 0);
        assertTrue(events.contains("downloaded"));
        File target = d.getLocalFile(url, null);
        assertEquals(md5(url.getBytes()), target.getName());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".ymtf").exists());
    }

    @Test
    public void resumesStalePartialFileWithRange() throws Exception {
        ApkDownloader d = downloader();
        String url = server.url("/files/a.apk");
        File target = d.getLocalFile(url, null);
        File partial = new File(target.getPath() + ".ymtf");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(data, 15000));
        partial.setLastModified(System.currentTimeMillis() - 60000);
        assertTrue(d.enqueue(url, md5(data)));
        waitFor(() -> events.contains("complete"));
        assertEquals(Arrays.asList("bytes=15000-"), server.ranges);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cachedFileWithoutMd5IsCheckedBySizeProbe() throws Exception {
        ApkDownloader d = downloader();
        String url = server.url("/files/a.apk");
        File target = d.getLocalFile(url, null);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), data);
        assertTrue(d.enqueue(url));
        waitFor(() -> events.contains("complete"));
        assertEquals(Arrays.asList("HEAD /files/a.apk"), server.requests);

        events.clear();
        server.requests.clear();
        Files.write(target.toPath(), Arrays.copyOf(data, 100));
        assertTrue(d.enqueue(url));
        waitFor(() -> events.contains("complete"));
        assertEquals(Arrays.asList("HEAD /files/a.apk", "GET /files/a.apk"), server.requests);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void wrongMd5FailsAndDeletesFile() throws Exception {
        ApkDownloader d = downloader();
        String url = server.url("/files/a.apk");
        assertTrue(d.enqueue(url, "0123456789abcdef0123456789abcdef"));
        waitFor(() -> events.contains("cancel"));
        assertEquals("queued", events.get(0));
        assertTrue(events.indexOf("failed") >= 0 && events.indexOf("failed") < events.indexOf("cancel"));
        assertFalse(events.contains("complete"));
        assertFalse(d.getLocalFile(url, null).exists());
    }

    @Test
    public void pageUrlsGoThroughWebViewOnMainThreadOnly() throws Exception {
        ApkDownloader d = downloader();
        String page = server.url("/page?id=1");
        boolean[] off = {true};
        Thread t = new Thread(() -> off[0] = d.enqueue(page));
        t.start();
        t.join();
        assertFalse(off[0]);
        assertTrue(d.enqueue(page));
        // the page's download, as the web view reports it
        String file = server.url("/files/a.apk");
        new DownloadWebView(ctx, d, page, md5(data)).onDownloadStart(file, "ua", null, "application/octet-stream", data.length);
        waitFor(() -> events.contains("complete"));
        assertArrayEquals(data, Files.readAllBytes(d.getLocalFile(file, null).toPath()));
    }

    @Test
    public void bitmapCacheLoadsImage() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        BitmapCache cache = new BitmapCache(ctx, new FileCache(tmp.newFolder(), -1, -1)) {
        };
        cache.addListener(new BitmapCallback() {
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            public void onBitmapFailed(String url) {
            }
        });
        String url = server.url("/files/p.png");
        assertNull(cache.loadBitmap(url));
        waitFor(() -> loaded[0] != null);
        assertSame(loaded[0], cache.loadBitmap(url));
    }

    @Test
    public void fileCacheTrimsByAgeThenOldestBeyondSize() throws Exception {
        File dir = tmp.newFolder();
        long now = System.currentTimeMillis();
        File expired = new File(dir, "old");
        Files.write(expired.toPath(), new byte[10]);
        expired.setLastModified(now - 60000);
        // 64 files over three equal times: the sort must not break on ties
        Random r = new Random(1);
        File[] f = new File[64];
        for (int i = 0; i < f.length; i++) {
            f[i] = new File(dir, "f" + i);
            Files.write(f[i].toPath(), new byte[10]);
            f[i].setLastModified(now - 1000 * (1 + r.nextInt(3)));
        }
        new FileCache(dir, 200, 30000);
        waitFor(() -> dir.list().length == 20);
        assertFalse(expired.exists());
        long newestDeleted = 0, oldestKept = Long.MAX_VALUE;
        for (File x : f)
            if (x.exists())
                oldestKept = Math.min(oldestKept, x.lastModified());
            else
                newestDeleted = Math.max(newestDeleted, x.lastModified());
        assertTrue(newestDeleted <= oldestKept);
    }

    @Test
    public void databaseHelperOpensAndCreatesOnce() {
        final int[] created = {0};
        DatabaseHelper h = new DatabaseHelper(ctx, new File(ctx.getFilesDir(), "t.db").getPath(), null, 2) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE t(a)");
                created[0]++;
            }

            public void onUpgrade(SQLiteDatabase db, int o, int n) {
            }
        };
        SQLiteDatabase db = h.getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertSame(db, h.getWritableDatabase());
        assertEquals(1, created[0]);
        db.execSQL("INSERT INTO t VALUES (1)");
    }

    @Test
    public void databaseHelperFailedCreateYieldsNull() {
        DatabaseHelper h = new DatabaseHelper(ctx, new File(ctx.getFilesDir(), "f.db").getPath(), null, 1) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE t(a)");
                db.execSQL("CREATE TABLE t(b)");
            }

            public void onUpgrade(SQLiteDatabase db, int o, int n) {
            }
        };
        assertNull(h.getWritableDatabase());
    }

    @Test
    public void httpRequestTaskGetsWithStats() {
        final int[] status = {0};
        HttpRequestParams get = new HttpRequestParams();
        get.setUrl(server.url("/files/a.apk"));
        HttpResponseStats stats = new HttpResponseStats();
        HttpRequestTask task = new HttpRequestTask(ctx, get) {
            protected void onResponse(HttpResponse response) {
                status[0] = response.getStatusLine().getStatusCode();
            }
        };
        task.setStats(stats);
        task.perform();
        assertEquals(200, status[0]);
        assertEquals(200, stats.getStatusCode());
    }
}
