package com.ixlevia.term.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.ixlevia.term.R;
import com.ixlevia.term.util.AppHelper;
import com.ixlevia.term.util.SettingStore;

import java.util.Timer;
import java.util.TimerTask;

// 启动画面：两个线程加载关卡与进度，加载完成后进入关卡地图
public class MainActivity extends Activity {
	Handler handler = new StartGameHandler(this);
	boolean loadingDone;
	boolean tutorialShown;
	private Timer startTimer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		SettingStore.init(this);
		AppHelper.initSound(this);
		AppHelper.initAds(this);
		new DataLoaderThread(this).start();
		new PreferencesLoaderThread(this).start();
		final StartGameRunnable startGame = new StartGameRunnable(this);
		// 闪屏之后每半秒询问一次，两者都完成时 handler 才会进入关卡地图（只进入一次）
		startTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isFinishing())
					cancel();
				else
					startGame.run();
			}
		}, 1500L, 500L);
	}

	@Override
	protected void onDestroy() {
		startTimer.cancel();
		super.onDestroy();
	}
}
