package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.cache.config.model.TaskBuilder;
import app.cache.config.model.TaskExtra;
import app.cache.config.model.TaskHeader;
import app.cache.web.EventListener;
import app.cache.web.handler.WebBridge;
import app.cache.web.client.callback.AppInfoCollector;
import app.cache.web.client.callback.ListenerHub;
import app.cache.web.client.callback.PackageStatusReporter;
import app.net.HttpClient;
import app.sdk.core.util.pkg.OpenFileProvider;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;
import app.task.impl.TaskMonitor;
import app.task.impl.TaskStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.applib.AppLibServer;

/** Each page action through the WebView JS interface, and the callbacks that report app state back to the page. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application ctx;
    private String pkg;
    private WebBridge bridge;
    private final List<String> pages = new ArrayList<String>();
    private final EventListener page = (key, params) -> pages.add(key + " " + params);

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        pkg = ctx.getPackageName();
        bridge = new WebBridge(new WebView(ctx));
        ListenerHub.getInstance().addListener(page);
    }

    @After
    public void tearDown() {
        ListenerHub.getInstance().removeListener(page);
        TaskMonitor.stop(ctx);
    }

    private String call(String action, String json) {
        return bridge.invoke(action, json);
    }

    @Test
    public void checkActionsAnswerJson() throws Exception {
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("CheckAppInstalled", "{\"a\":\"" + pkg + "\"}"));
        assertEquals("{\"c\":0,\"d\":{\"a\":0}}", call("CheckAppInstalled", "{\"a\":\"no.such.app\"}"));
        assertEquals("{\"c\":2}", call("CheckAppInstalled", "{}"));
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("CheckAppVersion", "{\"a\":\"" + pkg + "\",\"b\":0}"));
        assertEquals("{\"c\":0,\"d\":{\"a\":0}}", call("CheckAppVersion", "{\"a\":\"" + pkg + "\",\"b\":1}"));

        File f = tmp.newFile("x.bin");
        Files.write(f.toPath(), "hello".getBytes());
        String md5 = DownloadTest.md5("hello".getBytes());
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("CheckAppFile", "{\"a\":\"" + f + "\",\"b\":\"" + md5 + "\",\"c\":5}"));
        assertEquals("{\"c\":0,\"d\":{\"a\":0}}", call("CheckAppFile", "{\"a\":\"" + f + "\",\"c\":6}"));

        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("other", 1, new String[]{"other.app"});
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(p));
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("CheckAppState", "{\"a\":\"other.app\"}"));
        assertEquals("{\"c\":0,\"d\":{\"a\":0}}", call("CheckAppState", "{\"a\":\"" + pkg + "\"}"));
        assertEquals("{\"c\":4}", call("NoSuchAction", "{}"));
    }

    @Test
    public void deviceInfoAnswersAppAndDevice() throws Exception {
        JSONObject d = new JSONObject(call("DeviceInfo", null)).getJSONObject("d");
        assertEquals(pkg, d.getJSONObject("a").getString("pn"));
        assertEquals(1, d.getJSONObject("a").getInt("vc"));
        assertEquals("1.0", d.getJSONObject("a").getString("vn"));
        assertTrue(d.getJSONObject("a").has("an"));
        assertEquals(pkg, d.getJSONObject("b").getString("chn"));
    }

    @Test
    public void openFileOpensAndQueuesExperienceTask() throws Exception {
        File f = tmp.newFile("doc.txt");
        Files.write(f.toPath(), "doc".getBytes());
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("OpenFile", "{\"a\":\"" + f + "\"}"));
        Intent started = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content", started.getData().getScheme());
        assertEquals("text/plain", started.getType());
        assertEquals("doc", new String(ctx.getContentResolver().openInputStream(started.getData()).readAllBytes()));
        // a downloaded APK has no extension (app_download/<md5 of the URL>): here the game's own, as aapt packed it
        File apk = new File(ctx.getFilesDir(), "app_download/" + DownloadTest.md5("http://127.0.0.1:1/c.apk".getBytes()));
        apk.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("OpenFile", "{\"a\":\"" + apk + "\"}"));
        assertEquals("application/vnd.android.package-archive", shadowOf(ctx).getNextStartedActivity().getType());
        File secret = new File(ctx.getFilesDir(), "x");
        Files.write(secret.toPath(), "secret".getBytes());
        try {
            ctx.getContentResolver().openInputStream(OpenFileProvider.uriFor(ctx, secret));
            fail("a private file left the app");
        } catch (FileNotFoundException expected) {
        }
        assertEquals("{\"c\":0,\"d\":{\"a\":0}}", call("OpenFile", "{\"a\":\"" + tmp.getRoot() + "/none.txt\"}"));
        assertEquals("{\"c\":2}", call("OpenFile", "{\"a\":\"x\",\"b\":3}"));

        assertEquals("{\"c\":0,\"d\":{\"a\":1}}", call("OpenFile", "{\"a\":\"" + pkg + "\",\"b\":0,\"f\":5}"));
        assertEquals(5000, TaskStore.getInstance(ctx).getOption(DownloadTest.md5(pkg.getBytes())).getTimeout());
    }

    @Test
    public void downloadWritesRecordAndFetchesFile() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "g.apk").toPath(), new byte[3000]);
        AppLibServer server = new AppLibServer(dir);
        try {
            String id = DownloadTest.md5("game.pkg".getBytes());
            String check = server.url("/verify/" + id);
            String b = "{\"a\":1,\"c\":\"Game\",\"d\":\"game.pkg\",\"e\":1,\"g\":\"" + server.url("/files/g.apk") + "\",\"i\":\"msg\"}";
            assertEquals("{\"c\":2}", call("Download", "{\"a\":{\"a\":\"poster\"},\"b\":" + b + "}"));
            assertEquals("{\"c\":2}", call("Download", "{\"b\":{\"a\":1,\"c\":\"Game\",\"d\":\"game.pkg\"}}"));
            assertEquals("{\"c\":0}", call("Download", "{\"a\":{\"a\":\"poster\",\"b\":9,\"c\":\"" + check + "\"},\"b\":" + b + "}"));
            DownloadTask task = DownloadManager.getInstance(ctx).getTask(id);
            assertEquals("msg", task.getMessage());
            assertEquals(1, task.getCheckMode());
            assertEquals(5, task.getType());
            assertEquals(check, HttpClient.request(ctx, DownloadTest.md5(("Android" + id).getBytes()), null));
            DownloadTest.waitFor(() -> DownloadManager.getInstance(ctx).getTask(id).getSize() == 3000);
            assertEquals(3000, DownloadManager.getInstance(ctx).getTask(id).getTotalSize());
            // the page calls from the JS interface's own thread; a page URL needs the main thread's web view
            String[] answer = new String[1];
            new Thread(() -> answer[0] = call("Download", "{\"b\":{\"a\":1,\"c\":\"P\",\"d\":\"page.pkg\",\"g\":\""
                    + server.url("/page?id=1") + "\"}}")).start();
            DownloadTest.waitFor(() -> answer[0] != null);
            assertEquals("{\"c\":0}", answer[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void appInfoCollectorCallsBackPage() throws Exception {
        TaskBuilder builder = new TaskBuilder(7, 0);
        TaskHeader header = new TaskHeader();
        header.setPackageName(pkg);
        builder.setHeader(header);
        TaskExtra extra = new TaskExtra();
        extra.setValue("x");
        builder.setExtra(extra);
        DownloadTask record = new DownloadTask();
        record.setId(DownloadTest.md5(pkg.getBytes()));
        record.setDownloadedSize(20);
        record.setTotalSize(20);
        DownloadManager.getInstance(ctx).addTask(record);

        new AppInfoCollector(ctx, bridge, new ArrayList<Object>(Arrays.asList(builder)), "cb", 5, "page://1").run();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).startsWith("page://1 javascript:cb(5,["));
        JSONObject item = callbackItems(pages.get(0)).getJSONObject(0);
        assertEquals("{\"a\":\"" + pkg + "\",\"b\":7,\"c\":1,\"d\":1,\"e\":1,\"f\":\"x\",\"g\":1,\"h\":20,\"i\":20}", item.toString());
    }

    @Test
    public void packageStatusReporterCallsBackPage() throws Exception {
        HashMap<String, String> installed = new HashMap<String, String>();
        installed.put("packageName", pkg);
        installed.put("apkUrl", "http://127.0.0.1:1/a.apk");
        HashMap<String, String> downloaded = new HashMap<String, String>();
        downloaded.put("packageName", "no.such.app");
        downloaded.put("apkUrl", "http://127.0.0.1:1/b.apk");
        File local = new File(ctx.getFilesDir(), "app_download/" + DownloadTest.md5("http://127.0.0.1:1/b.apk".getBytes()));
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), new byte[42]);

        new PackageStatusReporter(ctx, bridge, new ArrayList<Object>(Arrays.asList(installed, downloaded)), "cb", 6, "page://2").run();
        JSONArray items = callbackItems(pages.get(0));
        assertEquals(2, items.length());
        JSONObject a = items.getJSONObject(0);
        assertEquals(pkg, a.getString("a"));
        assertEquals(0, a.getInt("b"));
        assertEquals(1, a.getInt("c"));
        assertEquals(1, a.getInt("f"));
        assertEquals("1.0", a.getString("g"));
        assertTrue(a.getString("d").length() > 0);
        JSONObject b = items.getJSONObject(1);
        assertEquals(1, b.getInt("b"));
        assertEquals(0, b.getInt("c"));
        assertEquals(42, b.getLong("h"));
    }

    private static JSONArray callbackItems(String page) throws Exception {
        return new JSONArray(page.substring(page.indexOf('['), page.length() - 1));
    }
}
