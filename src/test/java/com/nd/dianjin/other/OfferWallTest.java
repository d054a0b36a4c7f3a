package com.nd.dianjin.other;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevia.term.R;
import com.ixlevia.term.activity.SelectLevelActivty;
import com.ixlevia.term.util.SettingStore;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.DianJinPlatform.Oriention;
import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.activity.pager.ViewPagerTitleIndicator;
import com.nd.dianjin.ui.widget.DetailActionBar;
import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;
import com.nd.dianjin.webservice.WebService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.dianjin.OfferWallServer;

/** The offer wall's screens against the stand-in server, opened the way the game opens them. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private OfferWallServer server;
	private final Map<String, ServiceController<?>> services = new HashMap<>();
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new OfferWallServer(0);
		WebService.serverUrl = server.url();
		DianJinPlatform.sContext = null; // each test is a fresh start of the game
		ShadowStatFs.registerStats("/", 1 << 16, 1 << 16, 1 << 16);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			screen.destroy(); // the screens take their views off the DownloadReceiver
		}
		server.stop();
		DianJinPlatform.sContext = null;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Runs the services the SDK started, one instance per class, as the system would. */
	private void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<?> c = services.get(name);
			if (c == null) {
				c = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
				services.put(name, c);
			}
			c.withIntent(intent).startCommand(0, 1);
		}
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	private OfferAppActivity openWall(OfferWallStyle style) throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DianJinPlatform.showOfferWall(game, Oriention.SENSOR, style);
		runServices();
		Intent intent = shadowOf(game).getNextStartedActivity();
		return open(OfferAppActivity.class, intent);
	}

	static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Row of the first tab's list, once laid out. */
	private View row(OfferAppActivity wall, String name) throws Exception {
		View root = wall.getWindow().getDecorView();
		waitFor(() -> find(root, TextView.class, name) != null);
		View v = find(root, TextView.class, name);
		while (!(v.getTag() instanceof ItemViewHolder)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void gamesCoinButtonOpensTheWallOnTheStandInsOffersInTheStyleAsked() throws Exception {
		SettingStore.init(RuntimeEnvironment.getApplication());
		SelectLevelActivty game = Robolectric.buildActivity(SelectLevelActivty.class).setup().get();
		game.findViewById(R.id.coinButton).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		OfferAppActivity wall = open(OfferAppActivity.class, intent);
		ImageView icon = ((ItemViewHolder) row(wall, "Offer Two").getTag()).iconView;
		waitFor(() -> icon.getDrawable() != null && !(icon.getDrawable() instanceof AsyncDrawable)); // the stand-in's icon
		assertEquals(OfferWallStyle.BROWN, wall.getStyle());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, wall.getRequestedOrientation());
		ListView list = find(wall.getWindow().getDecorView(), ListView.class, null);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(ButtonBackgrounds.getWallStyleConfig(OfferWallStyle.BROWN).getTextColor(),
				((TextView) find(row(wall, "Offer One"), TextView.class, "软件详情")).getCurrentTextColor());
	}

	@Test
	public void rowDownloadButtonDownloadsWithProgressToTheInstaller() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		ProgressButton button = find(row(wall, "Offer Two"), ProgressButton.class, null);
		AppInfo app = button.getAppBean();
		server.delayMs = 300; // the APK comes in 500-byte steps, so progress can be seen
		button.performClick();
		waitFor(() -> app.getAppInstallState() == AppInstallState.APP_DOWNLOADING
				&& button.getProgress() > 0 && button.getProgress() < 100);
		waitFor(() -> app.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL && button.getProgress() == 100);
		assertTrue(button.isShown());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}


	@Test
	public void detailScreenOpensForARow() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.PINK);
		View row = row(wall, "Offer One");
		((ItemViewHolder) row.getTag()).itemBar.performClick();
		TextView detail = find(row, TextView.class, "软件详情");
		waitFor(() -> detail.isShown());
		assertTrue(detail.isEnabled());
		detail.performClick();
		Intent intent = shadowOf(wall).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		DetailActivity screen = open(DetailActivity.class, intent);
		View root = screen.getWindow().getDecorView();
		assertNotNull(find(root, TextView.class, "注册20金币"));
		TextView download = find(find(root, DetailActionBar.class, null), TextView.class, "下　载");
		download.performClick();
		waitFor(() -> "安　装".equals(download.getText().toString()));
		// the app installed meanwhile: the detail screen and the row show it installed
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.dianjin.one";
		shadowOf(wall.getPackageManager()).installPackage(pi);
		wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pi.packageName)));
		ProgressButton button = find(row, ProgressButton.class, null);
		waitFor(() -> "已　安　装".equals(download.getText().toString()) && !button.isEnabled());
		AppUtils.removeInstalledPackage(wall, pi.packageName); // AppUtils' list outlives the test
	}

	@Test
	public void moreRewardsDialogListsTheOffersRewards() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.ORANGE);
		View row = row(wall, "Offer One");
		((ItemViewHolder) row.getTag()).itemBar.performClick();
		TextView more = find(row, TextView.class, "更多奖励");
		waitFor(() -> more.isShown());
		assertTrue(more.isEnabled());
		more.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class, null);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("安装30金币", ((OfferItem) list.getAdapter().getItem(0)).name + "30金币");
	}

	@Test
	public void loadMoreAddsAPage() throws Exception {
		server.pageSize = 1;
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		View root = wall.getWindow().getDecorView();
		row(wall, "Offer One");
		assertNull(find(root, TextView.class, "Offer Two"));
		TextView more = find(root, TextView.class, "点击加载更多");
		more.performClick();
		row(wall, "Offer Two");
		waitFor(() -> !more.isShown()); // both of the tab's offers are in
	}

	@Test
	public void failedLoadMoreKeepsLoadMoreOpen() throws Exception {
		server.pageSize = 1;
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		row(wall, "Offer One");
		TextView more = find(wall.getWindow().getDecorView(), TextView.class, "点击加载更多");
		server.stop();
		more.performClick();
		waitFor(() -> "网络可能有问题,请检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(more.isShown());
		assertEquals("点击加载更多", more.getText().toString());
	}

	@Test
	public void anotherTabLoadsItsOffersWhenItsTitleIsTapped() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		row(wall, "Offer One");
		View titles = find(wall.getWindow().getDecorView(), ViewPagerTitleIndicator.class, null);
		float x = titles.getWidth() * 5 / 6f; // right-hand title: the next tab
		titles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		titles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		row(wall, "Offer Three");
	}

	@Test
	public void tappedTitleIsReportedAsShownAndNoneBeforeTitlesAreSet() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		ViewPagerTitleIndicator titles = find(wall.getWindow().getDecorView(), ViewPagerTitleIndicator.class, null);
		ViewPagerTitleIndicator bare = new ViewPagerTitleIndicator(wall, ButtonBackgrounds.loadDrawable(wall, "dianjin_indicator.png"), 0);
		List<String> tapped = new ArrayList<>();
		for (ViewPagerTitleIndicator v : new ViewPagerTitleIndicator[] { titles, bare }) {
			v.setOnItemClickListener((index, title) -> tapped.add(title));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		assertEquals(List.of("实用软件"), tapped); // left-hand title on the first tab: the last one
	}

	@Test
	public void failedFirstLoadOffersARetryThatLoadsTheList() throws Exception {
		server.stop();
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		View root = wall.getWindow().getDecorView();
		waitFor(() -> find(root, TextView.class, "加载失败，点击重试") != null);
		server = new OfferWallServer(0);
		WebService.serverUrl = server.url();
		((View) find(root, TextView.class, "加载失败，点击重试").getParent()).performClick();
		row(wall, "Offer One");
	}

	@Test
	public void repeatedDownloadAsksFirstAndDownloadsOnConfirm() throws Exception {
		OfferAppActivity wall = openWall(OfferWallStyle.BLUE);
		ProgressButton button = find(row(wall, "Offer One"), ProgressButton.class, null);
		InstallRecords.record(wall, button.getAppBean());
		button.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> button.getAppBean().getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL);
	}
}

