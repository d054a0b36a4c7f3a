/*
 * Static helpers for the app's activities: sound effects gated by the sound setting, full-screen
 * win and exit dialogs, gold spending, DianJin platform setup and a double-click guard. initSound
 * must run before any play method, because they use the shared soundPlayer from Globals.
 * SettingStore must be initialized before any sound, gold or setting call.
 */
package com.ixlevia.term.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.nd.dianjin.DianJinPlatform;
import com.ixlevia.term.R;
import com.ixlevia.term.sound.SoundPlayer;

public class AppHelper extends Globals
{
	/**
	 * Time of the last click accepted by isDoubleClick, shared by all callers.
	 */
	private static long lastClickTime;

	public static void playEnterSound()
	{
		// Sound 0 is the enter clip loaded in initSound; it plays only while the stored flag is
		// the string 1, which is its default.
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(0, 0);
	}

	public static void showWinDialog(final Activity activity)
	{
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.win_main);
		// Not cancelable, so the back key can't dismiss it; only the back button's listener closes
		// it, resetting progress and finishing the activity.
		dialog.setCancelable(false);
		dialog.getWindow().setWindowAnimations(R.style.alertStyle);
		dialog.findViewById(R.id.backButton).setOnClickListener(new BackClickListener(activity, dialog));
		dialog.show();
	}

	public static void spendGold(Activity activity, int amount)
	{
		int i = SettingStore.getInstance().getGoldCount();
		SettingStore.getInstance().setGoldCount(i - amount);
	}

	public static void initSound(Context context)
	{
		soundPlayer = new SoundPlayer();
		soundPlayer.init(context);
		// Sound numbers 0, 1 and 2 are the keys that playEnterSound, playCancelSound and
		// playCoinSound pass to play.
		soundPlayer.load(context, R.raw.enter, 0);
		soundPlayer.load(context, R.raw.cancel, 1);
		soundPlayer.load(context, R.raw.coin, 2);
	}

	public static void playCancelSound()
	{
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(1, 0);
	}

	public static void showExitDialog(final Activity activity)
	{
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.exit_dialog_main);
		dialog.getWindow().setWindowAnimations(R.style.alertStyle);
		dialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(dialog));
		dialog.findViewById(R.id.ok).setOnClickListener(new OkClickListener(activity, dialog));
		dialog.show();
	}

	public static void playCoinSound()
	{
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(2, 0);
	}

	public static void initAds(Activity activity)
	{
		DianJinPlatform.initialize(activity, 52487, "");
		// Hides the platform's floating view and registers RewardListener to credit gold when an
		// activation is reported.
		DianJinPlatform.hideDianJinFloatView(activity);
		DianJinPlatform.setAppActivatedListener(new com.ixlevia.term.util.RewardListener());
	}

	public static boolean isDoubleClick()
	{
		long l = System.currentTimeMillis();
		// Example: clicks at 1000 and 1300 ms are 300 ms apart, so the second returns true and
		// lastClickTime stays 1000. A gap of 0 ms, or of 500 ms or more, counts as a new click.
		if ((0L < l - lastClickTime) && (l - lastClickTime < 500L))
			return true;
		lastClickTime = l;
		return false;
	}
}
