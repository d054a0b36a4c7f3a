/*
 * Action area of an app detail page. It shows one of two overlapping rows depending on the app's
 * install state: a row with one wide button for download, update, install or installed, and a row
 * with a pause/continue button, a DetailProgressBar with a percentage label over it, and a cancel
 * button. bindAppInfo stores the AppInfo and picks the row, label and icon. onClick sends clicks,
 * by view id, to DownloadControl, DownloadHelper or AppUtils with that AppInfo, so bindAppInfo
 * must run before the first click. The wall style sets the button backgrounds and, by ordinal, the
 * progress bar color.
 */
package com.nd.dianjin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.activity.DownloadBar.ProgressColor;
import com.nd.dianjin.other.DownloadControl;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.ButtonStyle;
import com.nd.dianjin.other.AppInstallState;
import com.nd.dianjin.other.ButtonBackgrounds;
import com.nd.dianjin.other.AppUtils;
import com.nd.dianjin.other.DensityUtil;

import java.util.HashMap;

/**
 * Both rows are children of this FrameLayout and lie on top of each other; until bindAppInfo hides
 * one, both are visible.
 */
public class DetailActionBar extends FrameLayout implements View.OnClickListener {
	/** 下载按钮 */
	private Button primaryButton;

	/** 下载进度条 */
	private DetailProgressBar progressBar;

	/** 应用信息 */
	private AppInfo appInfo;

	/** 按钮样式 */
	private ButtonStyle buttonStyle = ButtonBackgrounds
			.getWallStyleConfig(OfferWallStyle.BLUE);

	/**
	 * Button text for each install state; the full-width spaces between characters are part of the
	 * labels.
	 */
	private HashMap<AppInstallState, String> stateLabels;

	/** 当前内容视图风格 */
	private OfferWallStyle style = OfferWallStyle.BLUE;
	/** 暂停/继续按钮、进度与删除下载按钮所在的row */
	private LinearLayout secondaryRow;
	/** 下载按钮所在的row */
	private LinearLayout primaryRow;
	/** 显示进度数的view */
	private TextView progressText;
	/** 暂停/继续button */
	private ImageButton continueButton;

	public DetailActionBar(Context context) {
		this(context, null);
	}

	/**
	 * The style is stored before initViews because createProgressBar reads style.ordinal(); a null
	 * style keeps the BLUE defaults.
	 */
	public DetailActionBar(Context context, OfferWallStyle style) {
		super(context);
		initStateLabels();

		if (style != null) {
			this.style = style;
			buttonStyle = ButtonBackgrounds.getWallStyleConfig(style);
		}
		initViews();
	}

	private void initStateLabels() {
		stateLabels = new HashMap<AppInstallState, String>();
		stateLabels.put(AppInstallState.APP_CAN_UPDATE, "升　级");
		stateLabels.put(AppInstallState.APP_DOWNLOAD_PAUSE, "暂　停");
		stateLabels.put(AppInstallState.APP_DOWNLOADED_NOT_INSTALL, "安　装");
		stateLabels.put(AppInstallState.APP_DOWNLOADING, "下　载　中");
		stateLabels.put(AppInstallState.APP_INSTALLED, "已　安　装");
		stateLabels.put(AppInstallState.APP_NOT_INSTALLED, "下　载");

	}

	/**
	 * Builds the views once; bindAppInfo later only changes visibility, text and icons on them.
	 */
	private void initViews() {
		primaryRow = createPrimaryRow();
		primaryButton = createPrimaryButton();
		primaryRow.addView(primaryButton);
		addView(primaryRow);

		// Children go into this row left to right in this order: continue button, progress
		// container, cancel button.
		secondaryRow = createSecondaryRow();
		continueButton = createContinueButton();
		secondaryRow.addView(continueButton);

		FrameLayout progressContainer = createProgressContainer();
		progressBar = createProgressBar();
		progressContainer.addView(progressBar);
		progressText = createProgressText();
		progressContainer.addView(progressText);
		secondaryRow.addView(progressContainer);
		secondaryRow.addView(createCancelButton());
		addView(secondaryRow);

		// Light grey fill behind both rows.
		setBackgroundColor(Color.rgb(0xf4, 0xf4, 0xf4));
	}

	/**
	 * 创建primaryRow
	 */
	private LinearLayout createPrimaryRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centres the row within the bar's height.
		params.gravity = Gravity.CENTER;
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER_VERTICAL);
		return row;
	}

	/**
	 * 创建继续button
	 */
	private ImageButton createContinueButton() {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(ButtonBackgrounds
				.createTwoStateDrawable(getContext(),
						"dianjin_download_continue_click.png",
						"dianjin_download_continue.png"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 34),
				DensityUtil.dip2px(getContext(), 34));
		button.setLayoutParams(params);
		// The ids 10105, 10106 and 10107 set on the three buttons are the cases onClick switches
		// on, so they must change together.
		button.setId(10106);
		button.setClickable(true);
		button.setOnClickListener(this);
		return button;

	}

	/**
	 * 创建取消按钮
	 */
	private ImageButton createCancelButton() {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(ButtonBackgrounds
				.createTwoStateDrawable(getContext(),
						"dianjin_cancel_download_click.png",
						"dianjin_cancel_download.png"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 34),
				DensityUtil.dip2px(getContext(), 34));
		button.setLayoutParams(params);
		button.setId(10107);
		button.setClickable(true);
		button.setOnClickListener(this);
		return button;

	}

	/**
	 * Starts with the download label and buttonStyle's pressed, normal and disabled backgrounds;
	 * bindAppInfo replaces the label and the style.
	 */
	private Button createPrimaryButton() {
		Button button = new Button(getContext());
		button.setId(10105);
		button.setOnClickListener(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(getContext(), 34));
		layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 30);
		layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 30);
		button.setLayoutParams(layoutParams);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		button.setText("下　载");
		ButtonBackgrounds.setButtonBackgroundStates(getContext(), button,
				buttonStyle.getPressedBackground(), buttonStyle.getNormalBackground(),
				buttonStyle.getDisabledBackground());
		return button;
	}

	private LinearLayout createSecondaryRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		return row;
	}

	private FrameLayout createProgressContainer() {
		FrameLayout container = new FrameLayout(getContext());
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int margin = DensityUtil.dip2px(getContext(), 5);
		containerParams.setMargins(margin, margin, margin, margin);
		// As the only weighted child in the row, the container takes the width left after the two
		// 34dp buttons and its margins.
		containerParams.weight = 1;
		containerParams.leftMargin = DensityUtil.dip2px(getContext(), 5);
		containerParams.rightMargin = containerParams.leftMargin;
		container.setLayoutParams(containerParams);
		return container;
	}

	private DetailProgressBar createProgressBar() {
		DetailProgressBar p = new DetailProgressBar(getContext(),
				ProgressColor.values()[style.ordinal()]);
		p.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return p;
	}

	private TextView createProgressText() {
		TextView text = new TextView(getContext());
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = DensityUtil.dip2px(getContext(), 8);
		textParams.bottomMargin = textParams.topMargin;
		// Added after the bar in the same FrameLayout, so the percentage is centred and drawn over
		// it.
		textParams.gravity = Gravity.CENTER;
		text.setLayoutParams(textParams);
		text.setTextColor(Color.parseColor("#333333"));
		text.setTextSize(16);
		return text;

	}

	/**
	 * States not handled below leave the rows and text as they were.
	 */
	public void bindAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		switch (appInfo.getAppInstallState()) {
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
		// These three states show only the primary button with their label; they differ from
		// APP_INSTALLED only in the boolean passed to setAltWallButtonStyle.
		case APP_DOWNLOADED_NOT_INSTALL: {
			primaryRow.setVisibility(View.VISIBLE);
			primaryButton.setText(stateLabels.get(appInfo.getAppInstallState()));
			secondaryRow.setVisibility(View.GONE);
			ButtonBackgrounds.setAltWallButtonStyle(getContext(),
					primaryButton, style, true);

		}
			break;

		case APP_INSTALLED: {
			primaryRow.setVisibility(View.VISIBLE);
			primaryButton.setText(stateLabels.get(appInfo.getAppInstallState()));
			secondaryRow.setVisibility(View.GONE);
			ButtonBackgrounds.setAltWallButtonStyle(getContext(),
					primaryButton, style, false);

		}
			break;
		// The percentage is truncated by the int cast, e.g. 45.7 shows "45%"; the continue icon is
		// shown because the download is paused.
		case APP_DOWNLOAD_PAUSE:
			// 设置显示当前进度值
			primaryRow.setVisibility(View.GONE);
			secondaryRow.setVisibility(View.VISIBLE);
			progressText.setText(String.valueOf((int) appInfo.getProgress())
					.concat("%"));
			continueButton.setBackgroundDrawable(ButtonBackgrounds
					.createTwoStateDrawable(getContext(),
							"dianjin_download_continue_click.png",
							"dianjin_download_continue.png"));
			progressBar.setProgress(appInfo.getProgress());
			break;
		// Same layout as the paused state but with the pause icon, which clicking 10106 acts on.
		case APP_DOWNLOADING:
			// 设置显示当前进度值
			primaryRow.setVisibility(View.GONE);
			secondaryRow.setVisibility(View.VISIBLE);
			progressBar.setProgress(appInfo.getProgress());
			continueButton.setBackgroundDrawable(ButtonBackgrounds
					.createTwoStateDrawable(getContext(),
							"dianjin_download_pause_click.png",
							"dianjin_download_pause.png"));
			progressText.setText(String.valueOf((int) appInfo.getProgress())
					.concat("%"));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 10105: {
			if (appInfo.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL) {
				AppUtils.installApk(getContext(), appInfo.getDownloadUrl());
			} else {
				DownloadControl.startDownload(getContext(), appInfo);
			}
		}
			break;
		// Chooses continue or pause from the state at the last bindAppInfo; after the download
		// state changes the bar must be bound again so the action matches the icon.
		case 10106: {
			if (appInfo.getAppInstallState() == AppInstallState.APP_DOWNLOAD_PAUSE) {
				// 继续下载
				DownloadControl.continueDownload(getContext(), appInfo);
			} else {
				// 暂停下载
				DownloadHelper.pauseTask(getContext(), appInfo.getDownloadUrl());
			}
		}
			break;
		case 10107:
			// The download task is identified by the app's download URL, the same key the pause
			// call uses.
			DownloadHelper.deleteTask(getContext(), appInfo.getDownloadUrl());
			break;
		}
	}

	/**
	 * Updates only the bar and the label; it does not change row visibility or the bound AppInfo,
	 * e.g. 99.9 shows "99%".
	 */
	public void setProgress(float progress) {
		progressBar.setProgress(progress);
		progressText.setText(String.valueOf((int) progress).concat("%"));
	}
}
