/*
 * Process-wide singleton that owns a floating button shown over the offer-wall screens.
 * Construction builds, in order, a main-looper handler, the FloatView with its background and
 * click listener, and a Timer with a polling task. start posts message 110 and schedules the task
 * every second, sendPosition posts 122 with a Point, and stop cancels the timer and posts 111. The
 * handler runs on the main looper, so these messages are handled on the UI thread whichever thread
 * sends them. stop also clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.nd.dianjin.other;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.ui.widget.floatview.FloatView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatViewManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager.
     */
    private volatile static FloatViewManager instance;

    Context appContext;
    FloatView floatView;
    Handler handler;
    private boolean started = false;
    private Timer timer;
    private TimerTask scheduleTask;
    public static String prefKey = "float_view";
    boolean visible = true;
    /**
     * Default style until setStyle replaces it; null styles are ignored.
     */
    OfferWallStyle style = DianJinPlatform.OfferWallStyle.ORANGE;

    /**
     * Fully qualified activity names for which isTopActivityInList reports true.
     */
    private static final String[] activityClassNames = { "com.nd.dianjin.activity.OfferAppActivity",
            "com.nd.dianjin.activity.DownloadManagerActivity", "com.nd.dianjin.activity.DianJinMarketActivity",
            "com.nd.dianjin.activity.DetailActivity" };

    private FloatViewManager(Context context) {
        // Holds the application context so the long-lived singleton does not keep the caller's
        // Activity.
        appContext = context.getApplicationContext();
        initHandler();
        initFloatView();
        initTimer();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static FloatViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager(context);
                }
            }
        }
        return instance;
    }

    final boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task, the most recent, is inspected; an empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(Integer.MAX_VALUE);
        if (!list.isEmpty()) {
            ComponentName cn = list.get(0).topActivity;
            if (cn.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void initTimer() {
        // The null checks let this run again without replacing an existing task or timer.
        if (scheduleTask == null) {
            scheduleTask = new PollTask(this);
        }

        if (timer == null) {
            timer = new Timer();
        }
    }

    final boolean isTopActivityInList(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(Integer.MAX_VALUE);
        if (!list.isEmpty()) {
            ComponentName cn = list.get(0).topActivity;
            String className = cn.getClassName();
            for (String clzName : activityClassNames) {
                if (clzName.equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initFloatView() {
       
        floatView = new FloatView(appContext);

        // The saved image URL is read through DianJinPlatform.sContext rather than appContext, so
        // that static must already be set.
        SharedPreferences share = DianJinPlatform.sContext.getSharedPreferences("flowview_share", Context.MODE_PRIVATE);
        String url = share.getString(prefKey, "");
        
        
        // The bundled asset is used when no URL is saved or its image is not on disk yet. In the
        // second case a preload starts so a later construction can use the image. Otherwise the
        // stored file becomes the background.
        if(TextUtils.isEmpty(url)||BitmapLoader.getInstance(appContext, "dianjin_cat_x.png").loadFromFile(url)==null){
            floatView.setBackgroundDrawable(ButtonBackgrounds.loadDrawable(appContext, "dianjin_cat_x.png"));
            if (!TextUtils.isEmpty(url)) {
                BitmapLoader.getInstance(appContext, "dianjin_cat_x.png").preload(url);
            }
        }else{
           
            floatView.setBackgroundDrawable(new BitmapDrawable (BitmapLoader.getInstance(appContext, "dianjin_cat_x.png").loadFromFile(url)));
        }
        floatView.setOnClickListener(new OfferClickListener(this));
    }

    private void initHandler() {
        handler = new UiHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns true once per stored preferences: the first call sets first_set_position to false
     * with a synchronous commit, and later calls return false.
     */
    final boolean consumeFirstPosition() {
        SharedPreferences share = appContext.getSharedPreferences("flowview_share", Context.MODE_PRIVATE);
        boolean first = share.getBoolean("first_set_position", true);
        if (first) {
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean("first_set_position", false);
            editor.commit();
        }
        return first;
    }

    /**
     * Synchronized with stop so the two cannot interleave; the started flag makes repeated calls
     * no-ops until stop resets it.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            handler.obtainMessage(110).sendToTarget();
            try {
                // A TimerTask can be scheduled only once, and Timer.schedule throws
                // IllegalStateException otherwise; this check and the catch keep such a failure
                // from propagating.
                if (this.scheduleTask.scheduledExecutionTime() == 0) {
                    timer.schedule(scheduleTask, 0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can be called from any thread; the point travels as message 122 and is handled on the main
     * thread.
     */
    public void sendPosition(int x, int y) {
        if (handler != null) {
            Message msg = handler.obtainMessage(122);
            Point p = new Point(x, y);
            msg.obj = p;
            handler.sendMessage(msg);
        }
    }

    public void setStyle(OfferWallStyle style) {
        if (style != null) {
            this.style = style;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Cancels and drops the timer and task, which cannot be reused once cancelled, and clears the
     * static instance so the next getInstance call constructs a new manager.
     */
    public synchronized void stop() {
        if (instance != null) {
            instance = null;
        }
        if (this.scheduleTask != null) {
            scheduleTask.cancel();
            scheduleTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // started is reset and message 111 is posted only when a view exists.
        if (this.floatView != null) {
            started = false;
            this.handler.obtainMessage(111).sendToTarget();
        }
    }
}
