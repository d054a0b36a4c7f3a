package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import app.cache.web.PopupInfo;
import app.media.controls.ControlBar;
import app.media.controls.ControlListener;
import app.overlay.WindowOverlay;
import app.task.DialogRunnable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The toolbar (ControlBar), the floating window (WindowOverlay) and the page dialog (DialogRunnable). */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Application ctx = RuntimeEnvironment.getApplication();

    private static void buttons(View v, List<ImageButton> out) {
        if (v instanceof ImageButton)
            out.add((ImageButton) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                buttons(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void controlBarButtonsReachListener() {
        final List<String> calls = new ArrayList<String>();
        ControlBar bar = new ControlBar(ctx, new ControlListener() {
            public void onBack() {
                calls.add("back");
            }

            public void onForward() {
                calls.add("forward");
            }

            public void onReload() {
                calls.add("reload");
            }

            public void onClose() {
                calls.add("close");
            }

            public void onStop() {
                calls.add("stop");
            }
        });
        List<ImageButton> list = new ArrayList<ImageButton>();
        buttons(bar, list);
        assertEquals(4, list.size());
        assertFalse(list.get(0).isEnabled());
        bar.setBackEnable(true);
        assertTrue(list.get(0).isEnabled());
        for (ImageButton b : list) {
            assertNotNull(b.getDrawable());
            b.performClick();
        }
        assertEquals("[back, forward, stop, close]", calls.toString());
    }

    private static List<View> views(WindowManager wm) {
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void windowOverlayAddsViewAndRemovesItWhenAnimationEnds() {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(ctx);
        WindowOverlay overlay = new WindowOverlay(ctx, view, Gravity.TOP);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        overlay.playAnimation(anim);
        List<View> views = views(wm);
        assertEquals(1, views.size());
        assertSame(view.getParent(), views.get(0));
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
        overlay.onAnimationEnd(anim);
        assertTrue(views(wm).isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        new WindowOverlay(ctx, new TextView(ctx), Gravity.TOP).playAnimation(anim);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                ((WindowManager.LayoutParams) views(wm).get(0).getLayoutParams()).type);
    }

    @Test
    public void dialogRunnableShowsPopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogRunnable(activity, new PopupInfo("Title", "Body")).run();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
    }
}
