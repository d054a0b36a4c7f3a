package com.nd.dianjin.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import android.widget.Button;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppInstallState;
import com.nd.dianjin.other.ButtonBackgrounds;

/**
 * 列表行的下载按钮：文字为操作，下载中/暂停时按进度填充
 */
public class ProgressButton extends Button {
	private final OfferWallStyle style;
	private final Paint fillPaint = new Paint();
	private AppInfo appBean;
	private AppInstallState state = AppInstallState.APP_NOT_INSTALLED;
	private float progress;

	public ProgressButton(Context context, OfferWallStyle style) {
		super(context);
		this.style = style;
		fillPaint.setColor(ButtonBackgrounds.getWallStyleConfig(style).getTextColor());
		fillPaint.setAlpha(0x60);
		setTextSize(13);
		setPadding(0, 0, 0, 0);
	}

	public void setAppBean(AppInfo appBean) {
		this.appBean = appBean;
	}

	public AppInfo getAppBean() {
		return appBean;
	}

	public void setStates(AppInstallState state, float progress) {
		this.state = state;
		ButtonBackgrounds.setWallButtonStyle(getContext(), this, style, state != AppInstallState.APP_INSTALLED);
		setProgress(progress);
	}

	/** @param progress 0-100 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == AppInstallState.APP_DOWNLOADING || state == AppInstallState.APP_DOWNLOAD_PAUSE) {
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
		}
		super.onDraw(canvas);
	}
}
