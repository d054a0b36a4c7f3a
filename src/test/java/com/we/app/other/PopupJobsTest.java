package com.we.app.other;

import static com.we.app.other.PopupTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.we.app.AdcocoaPopupActivity;
import com.we.app.PopupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.adcocoa.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest {

	private AdServer server;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		reset(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void preloadThenShowOpensThePopupWithTheStandInsAdAndClosingItFinishes() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		preloadAndWait();
		RecordingCallback cb = new RecordingCallback();
		PopupManager.show(game, cb);

		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(AdcocoaPopupActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<AdcocoaPopupActivity> popup = Robolectric.buildActivity(AdcocoaPopupActivity.class, started).setup();
		AdPopupView view = (AdPopupView) ((ViewGroup) popup.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("tok-1", view.adDetail.adToken);
		ImageView shown = (ImageView) ((ViewSwitcher) view.findViewById(107)).getCurrentView();
		assertNotNull(shown.getDrawable());

		popup.get().findViewById(113).performClick();
		assertTrue(popup.get().isFinishing());
		popup.pause().stop().destroy();
		assertTrue(cb.finished);
		assertNull(cb.error);
	}

	@Test
	public void showBeforeAnyAdIsReadyGivesOnError() {
		RecordingCallback cb = new RecordingCallback();
		PopupManager.show(app(), cb);
		assertEquals(Integer.valueOf(AdErrorCode.UNPREPARED.code), cb.error);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
