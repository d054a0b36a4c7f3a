package com.ixlevia.term.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlevia.term.R;
import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.Globals;
import com.ixlevia.term.util.SettingStore;
import com.ixlevia.term.view.SelectLevelView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {
    private SelectLevelActivty activity;
    private float scaleX;
    private float scaleY;

    @Before
    public void openMap() throws InterruptedException {
        Thread.sleep(600); // AppHelper takes a tap within half a second of the last one for a double click
        Caitu app = (Caitu) RuntimeEnvironment.getApplication();
        app.getPreferences().edit().putString("currentcheckpoint", "250").commit();
        SettingStore.init(app);
        SettingStore.getInstance().setSoundOpen("1");
        activity = Robolectric.buildActivity(SelectLevelActivty.class).setup().get();
        scaleX = app.getResources().getDisplayMetrics().widthPixels / 480f;
        scaleY = app.getResources().getDisplayMetrics().heightPixels / 854f;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float designX, float designY) {
        touch(activity.findViewById(R.id.checkpoints), MotionEvent.ACTION_UP, designX * scaleX, designY * scaleY);
    }

    private void tapLevel(Point p) {
        tap(p.x, p.y);
    }

    @Test
    public void mapOpensOnTheCheckpointPageAndStartsAnOpenLevel() {
        Caitu app = (Caitu) activity.getApplication();
        assertEquals("251", activity.levelNumberText.getText().toString());
        assertEquals("你已经击败了全国55.78%的玩家", ((TextView) activity.findViewById(R.id.bottom)).getText().toString());

        tapLevel(app.getPage3Levels().get(3).getPoint());
        assertEquals(203, activity.selectedLevel);
        assertEquals("204", activity.levelNumberText.getText().toString());
        activity.findViewById(R.id.start_game_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(203, next.getIntExtra("position", -1));

        tapLevel(app.getPage3Levels().get(60).getPoint());
        assertEquals(View.GONE, activity.findViewById(R.id.start_game_layout).getVisibility());
        assertEquals(203, activity.selectedLevel);
    }

    @Test
    public void pagesTurn() {
        Caitu app = (Caitu) activity.getApplication();
        tap(240, 40); // previous page
        tapLevel(app.getPage2Levels().get(5).getPoint());
        assertEquals(105, activity.selectedLevel);
        tap(240, 2370); // next page
        tap(240, 2370);
        tapLevel(app.getPage4Levels().get(0).getPoint());
        assertEquals(View.GONE, activity.findViewById(R.id.start_game_layout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapDrawsOnItsOwnCanvasAndClosesTheTileAssets() throws InterruptedException {
        Caitu app = (Caitu) activity.getApplication();
        SelectLevelView view = activity.findViewById(R.id.checkpoints);
        AssetManager assets = view.getResources().getAssets();
        int open;
        do { // streams left open earlier are closed by their finalizers now, not during the draw
            open = ReflectionHelpers.getField(assets, "mNumRefs");
            System.gc();
            System.runFinalization();
            Thread.sleep(200);
        } while (open != (int) ReflectionHelpers.getField(assets, "mNumRefs"));
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas); // a fresh canvas, as a hardware-drawn view gets
        assertEquals(open, (int) ReflectionHelpers.getField(assets, "mNumRefs"));
        app.setPage3Levels(new ArrayList<>(app.getPage3Levels().subList(0, 1))); // a page of one level
        view.setApp(app);
        view.draw(canvas);
    }

    @Test
    public void soundSwitchTurnsSoundsOff() throws Exception {
        Field field = Globals.soundPlayer.getClass().getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(Globals.soundPlayer);
        AppHelper.playEnterSound();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.enter));
        shadowOf(pool).clearPlayed();

        View slip = activity.findViewById(R.id.sound_switch);
        touch(slip, MotionEvent.ACTION_DOWN, 80, 10);
        touch(slip, MotionEvent.ACTION_UP, 5, 10);
        assertEquals("0", SettingStore.getInstance().getSoundOpen());
        AppHelper.playEnterSound();
        AppHelper.playCoinSound();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.enter));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.coin));
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
