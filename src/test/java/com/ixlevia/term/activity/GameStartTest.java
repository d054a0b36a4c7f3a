package com.ixlevia.term.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.PrefsHelper;
import com.ixlevia.term.util.SettingStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    static Intent launch(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
        }
        throw new AssertionError("the splash never handed over");
    }

    @Test
    public void splashLoadsLevelsAndProgressThenOpensTheMap() throws InterruptedException {
        Caitu app = (Caitu) RuntimeEnvironment.getApplication();
        app.getPreferences().edit().putString("coin", "7").putString("currentcheckpoint", "42").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(2500); // a busy main thread: the timer's messages queue up

        Intent next = launch(activity);
        assertEquals(SelectLevelActivty.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity()); // the map opens once
        assertEquals(100, app.getPage1Levels().size());
        assertEquals(100, app.getPage4Levels().size());
        assertEquals(50, app.getPage5Levels().size());
        assertEquals(42, app.getCheckpoint());
        assertEquals("0", SettingStore.getInstance().getFirstOpen());
    }

    @Test
    public void encodedProgressIsRestored() throws InterruptedException {
        SettingStore.init(RuntimeEnvironment.getApplication());
        SettingStore.getInstance().setFirstOpen("1");
        SharedPreferences sp = ((Caitu) RuntimeEnvironment.getApplication()).getPreferences();
        sp.edit().putString(PrefsHelper.encode("coin"), PrefsHelper.encode("35"))
                .putString(PrefsHelper.encode("currentcheckpoint"), PrefsHelper.encode("12")).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        launch(activity);
        assertEquals(12, ((Caitu) activity.getApplication()).getCheckpoint());
        assertEquals("35", sp.getString("coin", null));
    }
}
