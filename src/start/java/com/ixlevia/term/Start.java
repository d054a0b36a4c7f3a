package com.ixlevia.term;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nd.dianjin.webservice.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.adcocoa.AdServer;
import stubs.dianjin.OfferWallServer;

/**
 * Starts the game under Robolectric as the launcher does: the splash hands over to the level map,
 * level 1 opens, then the map's coin button opens the offer wall; the ad servers' stand-ins run
 * on loopback, and each screen is written as a PNG under target/screens/.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // the ad servers' stand-ins on loopback, and the SDKs' address settings pointed at them
        OfferWallServer offerWall = new OfferWallServer(0);
        WebService.serverUrl = offerWall.url();
        AdServer popupAds = new AdServer();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixlevia.term").applicationInfo.metaData
                .putString("adcocoa_server", popupAds.url());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixlevia.term");
        Activity splash = open(launch);
        screenshot(splash, "1-splash");

        Activity map = open(next(splash));
        screenshot(map, "2-level-map");

        map.findViewById(R.id.start_game_layout).performClick();
        Activity level = open(next(map));
        screenshot(level, "3-level-1");

        map.findViewById(R.id.coinButton).performClick();
        Activity wall = open(next(map));
        screenshot(wall, "4-offer-wall");
        offerWall.stop();
        popupAds.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1500);
        return activity;
    }

    private static Intent next(Activity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            idle(100);
        }
        throw new AssertionError(activity + " opened nothing");
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
