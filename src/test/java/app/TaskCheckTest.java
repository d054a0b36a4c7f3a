package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.cache.db.CacheRequest;
import app.cache.web.handler.WebBridge;
import app.net.HttpClient;
import app.task.impl.DownloadManager;
import app.task.impl.DownloadTask;
import app.task.impl.TaskManager;
import app.task.impl.TaskMonitor;
import app.task.impl.TaskOption;
import app.task.impl.TaskStore;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.applib.AppLibServer;

/** The experience task queued by OpenFile and settled by TaskManager.checkTask: reward, early leave, expiry. */
@RunWith(RobolectricTestRunner.class)
public class TaskCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application ctx;
    private String pkg;
    private String id;
    private AppLibServer server;
    private TaskStore store;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        pkg = ctx.getPackageName();
        id = DownloadTest.md5(pkg.getBytes());
        server = new AppLibServer(tmp.getRoot());
        CacheRequest.statsUrl = server.url("/stats");
        store = TaskStore.getInstance(ctx);
        new WebBridge(new WebView(ctx)).invoke("OpenFile", "{\"a\":\"" + pkg + "\",\"b\":0,\"f\":1}");
        TaskMonitor.stop(ctx);
        assertEquals(1000, store.getOption(id).getTimeout());
    }

    @After
    public void tearDown() {
        CacheRequest.statsUrl = null;
        server.stop();
    }

    private void entries() throws Exception {
        HttpClient.put(ctx, DownloadTest.md5(("Android" + id).getBytes()), server.url("/verify/" + id), 60000);
        HttpClient.put(ctx, DownloadTest.md5(("AT3URL" + id).getBytes()), server.url("/verify/" + id), 60000);
    }

    private void tickWithTop(String top) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(top, top + ".Main");
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(info));
        new TaskManager(ctx).checkTask();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void longEnoughInFrontIsVerifiedAndRewarded() throws Exception {
        entries();
        server.verified.add(id);
        tickWithTop(pkg);
        TaskOption o = store.getOption(id);
        assertEquals(1, o.getState());
        o.setStartTime(System.currentTimeMillis() - 2000);
        store.updateTask(o);
        tickWithTop(pkg);
        assertEquals(1, DownloadManager.getInstance(ctx).getTask(id).getCount());
        assertEquals(2, store.getOption(id).getState());
        tickWithTop(pkg);
        assertEquals(1, DownloadManager.getInstance(ctx).getTask(id).getCount());
        DownloadTest.waitFor(() -> store.getOption(id) == null);
        assertEquals(1, DownloadManager.getInstance(ctx).getTask(id).getState());
    }

    @Test
    public void leavingEarlyShowsMessageAndReportsStats() throws Exception {
        entries();
        DownloadTask record = new DownloadTask();
        record.setId(id);
        record.setCount(2);
        record.setMessage("再玩一会");
        DownloadManager.getInstance(ctx).addTask(record);
        tickWithTop(pkg);
        tickWithTop("other.app");
        assertEquals("再玩一会", toast());
        assertEquals(1, server.stats.size());
        assertTrue(server.stats.get(0), server.stats.get(0).contains("ev=unexp&v=2"));
        assertEquals(0, store.getOption(id).getState());
    }

    @Test
    public void withoutLiveEntryTheTaskExpires() throws Exception {
        HttpClient.put(ctx, DownloadTest.md5(("Android" + id).getBytes()), server.url("/verify/" + id), -1);
        tickWithTop(pkg);
        assertEquals(1, store.getOption(id).getState());
        tickWithTop(pkg);
        assertEquals("任务已过时，请卸载重新安装体验以获取奖励", toast());
        assertNull(store.getOption(id));
    }
}
