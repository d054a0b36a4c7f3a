package com.ixlevia.term.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform;
import com.ixlevia.term.R;
import com.ixlevia.term.sound.SoundPlayer;

public class AppHelper extends Globals
{
	private static long lastClickTime;

	public static void playEnterSound()
	{
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(0, 0);
	}

	public static void showWinDialog(final Activity paramActivity)
	{
		final Dialog localDialog = new Dialog(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		localDialog.setContentView(R.layout.win_main);
		localDialog.setCancelable(false);
		localDialog.getWindow().setWindowAnimations(R.style.alertStyle);
		((Button) localDialog.findViewById(R.id.backButton)).setOnClickListener(new BackClickListener(paramActivity, localDialog));
		localDialog.show();
	}

	public static void spendGold(Activity paramActivity, int amount)
	{
		int i = SettingStore.getInstance().getGoldCount();
		SettingStore.getInstance().setGoldCount(i - amount);
	}

	public static void initSound(Context paramContext)
	{
		soundPlayer = new SoundPlayer();
		soundPlayer.init(paramContext);
		soundPlayer.load(paramContext, R.raw.enter, 0);
		soundPlayer.load(paramContext, R.raw.cancel, 1);
		soundPlayer.load(paramContext, R.raw.coin, 2);
	}

	public static void playCancelSound()
	{
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(1, 0);
	}

	public static void showExitDialog(final Activity paramActivity)
	{
		final Dialog localDialog = new Dialog(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		localDialog.setContentView(R.layout.exit_dialog_main);
		localDialog.getWindow().setWindowAnimations(R.style.alertStyle);
		((Button) localDialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(localDialog));
		((Button) localDialog.findViewById(R.id.ok)).setOnClickListener(new OkClickListener(paramActivity, localDialog));
		localDialog.show();
	}

	public static void playCoinSound()
	{
		if (SettingStore.getInstance().getSoundOpen().equals("1"))
			soundPlayer.play(2, 0);
	}

	public static void initAds(Activity paramActivity)
	{
		DianJinPlatform.initialize(paramActivity, 52487, "");
		DianJinPlatform.hideDianJinFloatView(paramActivity);
		DianJinPlatform.setAppActivatedListener(new com.ixlevia.term.util.RewardListener());
	}

	public static boolean isDoubleClick()
	{
		long l = System.currentTimeMillis();
		if ((0L < l - lastClickTime) && (l - lastClickTime < 500L))
			return true;
		lastClickTime = l;
		return false;
	}
}
