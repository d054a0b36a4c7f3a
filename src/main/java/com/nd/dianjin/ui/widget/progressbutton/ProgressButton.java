package com.nd.dianjin.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppInstallState;
import com.nd.dianjin.other.ButtonBackgrounds;
import com.nd.dianjin.other.ButtonStyle;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.NinePatchUtils;

/**
 * 列表行的下载按钮：文字为操作，下载中/暂停时按进度填充
 */
public class ProgressButton extends View {
	private final ButtonStyle buttonStyle;
	private final Paint fillPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AppInfo appBean;
	private AppInstallState state = AppInstallState.APP_NOT_INSTALLED;
	private float progress;
	private String text = "";

	public ProgressButton(Context context, OfferWallStyle style) {
		super(context);
		buttonStyle = ButtonBackgrounds.getWallStyleConfig(style);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAlpha(0x70);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DensityUtil.dip2px(context, 13));
		textPaint.setTextAlign(Paint.Align.CENTER);
		setClickable(true);
	}

	public void setAppBean(AppInfo appBean) {
		this.appBean = appBean;
	}

	public AppInfo getAppBean() {
		return appBean;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	/** 按状态设置背景（已安装时不可点）与进度 */
	public void setStates(AppInstallState state, float progress) {
		this.state = state;
		setEnabled(state != AppInstallState.APP_INSTALLED);
		try {
			setBackgroundDrawable(isEnabled()
					? ButtonBackgrounds.createStateDrawable(getContext(), buttonStyle.getButtonPressedImage(),
							buttonStyle.getButtonNormalImage())
					: NinePatchUtils.loadDrawable(getContext(), buttonStyle.getButtonDisabledImage()));
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize(DensityUtil.dip2px(getContext(), 30), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == AppInstallState.APP_DOWNLOADING || state == AppInstallState.APP_DOWNLOAD_PAUSE) {
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
		}
		canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
	}
}
