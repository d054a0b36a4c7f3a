/*
 * Builds the title-bar and detail buttons of the offer wall screens through ButtonBuilder. Sizes
 * are given in dip and converted to pixels for DianJinPlatform.sContext, which therefore has to be
 * set before any button is created. createButton picks a private factory for each ButtonType. The
 * back button takes its nine-patch images from two maps filled once in a static block, and the
 * detail button takes them from the ButtonStyle that ButtonBackgrounds returns for the wall style.
 */
package com.nd.dianjin.other;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;

import java.util.HashMap;

/**
 * 创建页面中使用的各类按钮
 */


public class TitleBarButtons {

	/**
	 * Pressed-image names per wall style; a style without an entry yields null.
	 */
	private static HashMap<OfferWallStyle, String> clickBackgrounds = new HashMap<OfferWallStyle, String>();

	private static HashMap<OfferWallStyle, String> normalBackgrounds = new HashMap<OfferWallStyle, String>();

	public enum ButtonType {
		BACK, MENU, INSTALL, APP_DETAIL, DOWNLOAD_EDIT
	}


	/**
	 * 创建一个Button
	 * 
	 * @param type
	 * @param style
	 * @return
	 */
	public static Button createButton(ButtonType type, OfferWallStyle style) {
		Button button = null;

		// Each ButtonType has its own factory, and only DOWNLOAD_EDIT ignores the style.
		switch (type) {
		case BACK:
			button = createBackButton(style);
			break;
		case MENU:
			button = createMenuButton(style);
			break;
		case INSTALL:
			button = createInstallButton(style);
			break;
		case APP_DETAIL:
			button = createDetailButton(style);
			break;
		case DOWNLOAD_EDIT:
			button = createEditButton();
			break;
		default:
			break;
		}

		return button;
	}

	/**
	 * 创建菜单
	 * 
	 * @param style
	 * @return
	 */
	private static Button createMenuButton(OfferWallStyle style) {
		// The button is 28 by 24 dip, converted to pixels for the density of the platform context.
		int w = DensityUtil.dip2px(DianJinPlatform.sContext, 28);
		int h = DensityUtil.dip2px(DianJinPlatform.sContext, 24);
		// These are RelativeLayout parameters, so the button must sit in a RelativeLayout for the
		// rules and margins to take effect.
		RelativeLayout.LayoutParams menuBtnParams = new RelativeLayout.LayoutParams(w, h);
		menuBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int margin = DensityUtil.dip2px(DianJinPlatform.sContext, 9.0f);
		menuBtnParams.topMargin = margin;
		menuBtnParams.rightMargin = margin;

		ButtonBuilder buttonBuilder = new ButtonBuilder(DianJinPlatform.sContext);
		buttonBuilder.layoutParams(menuBtnParams).background("dianjin_menu.png", "dianjin_menu_click.png");

		return buttonBuilder.build();
	}

	/**
	 * Each of the four wall styles gets a pressed and a normal nine-patch name, stored under the
	 * same key in the two maps.
	 */
	private static void initBackgrounds() {
		clickBackgrounds.put(OfferWallStyle.ORANGE, "dianjin_bt_orange_click.9.png");
		normalBackgrounds.put(OfferWallStyle.ORANGE, "dianjin_bt_orange.9.png");

		clickBackgrounds.put(OfferWallStyle.BROWN, "dianjin_bt_brown_click.9.png");
		normalBackgrounds.put(OfferWallStyle.BROWN, "dianjin_bt_brown.9.png");

		clickBackgrounds.put(OfferWallStyle.BLUE, "dianjin_bt_blue_click.9.png");
		normalBackgrounds.put(OfferWallStyle.BLUE, "dianjin_bt_blue.9.png");

		clickBackgrounds.put(OfferWallStyle.PINK, "dianjin_bt_pink_click.9.png");
		normalBackgrounds.put(OfferWallStyle.PINK, "dianjin_bt_pink.9.png");
	}

	static {
		// Runs at class load, so both maps are filled before createBackButton reads them.
		initBackgrounds();
	}

	/**
	 * 创建返回UI
	 * 
	 * @param style
	 * @return
	 */
	private static Button createBackButton(OfferWallStyle style) {
		Logger.log("createBackButton", "createBackButton--DianJinPlatform.sContext=" + DianJinPlatform.sContext);
		ButtonBuilder back_button = new ButtonBuilder(DianJinPlatform.sContext);

		int width = DensityUtil.dip2px(DianJinPlatform.sContext, 61);
		int height = DensityUtil.dip2px(DianJinPlatform.sContext, 34);
		RelativeLayout.LayoutParams button_back_Params = new RelativeLayout.LayoutParams(width, height);

		button_back_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		int marginLeft = DensityUtil.dip2px(DianJinPlatform.sContext, 6);
		button_back_Params.leftMargin = marginLeft;

		// The normal image is passed first and the pressed one second, both chosen by style; a
		// style missing from the maps passes null names.
		back_button.layoutParams(button_back_Params).ninePatchBackground(normalBackgrounds.get(style), clickBackgrounds.get(style))
				.text("返回").textColor(Color.WHITE).textSize(14).gravity(Gravity.CENTER);
		return back_button.build();
	}

	/**
	 * 设置"编辑"按钮
	 * 
	 * @return
	 */
	private static Button createEditButton() {
		int width = DensityUtil.dip2px(DianJinPlatform.sContext, 61);
		int height = DensityUtil.dip2px(DianJinPlatform.sContext, 34);
		// Same 61 by 34 dip size as the back button, but pinned to the parent's right edge and
		// given no background.
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(width, height);

		int marginright = DensityUtil.dip2px(DianJinPlatform.sContext, 6);
		editParams.rightMargin = marginright;
		editParams.addRule(RelativeLayout.CENTER_VERTICAL);
		editParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ButtonBuilder edit_button = new ButtonBuilder(DianJinPlatform.sContext);
		edit_button.layoutParams(editParams).text("编辑").textSize(14).gravity(Gravity.CENTER).textColor(Color.WHITE);
		return edit_button.build();
	}

	/**
	 * 创建安装按钮
	 * 
	 * @param style
	 * @return
	 */
	private static Button createInstallButton(OfferWallStyle style) {
		int width = DensityUtil.dip2px(DianJinPlatform.sContext, 66);
		int height = DensityUtil.dip2px(DianJinPlatform.sContext, 33);
		int marginRight = DensityUtil.dip2px(DianJinPlatform.sContext, 8);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);

		// The plain size parameters are copied into RelativeLayout parameters so that alignment
		// rules and margins can be added.
		RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(params);
		rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightparams.setMargins(0, 0, marginRight, 0);

		ButtonBuilder installbtn = new ButtonBuilder(DianJinPlatform.sContext);
		// Starts disabled with white text at size 12, but with no text or background of its own.
		installbtn.layoutParams(rightparams).gravity(Gravity.CENTER).textSize(12).enabled(false).textColor(Color.WHITE);
		return installbtn.build();
	}

	/**
	 * 下载详情
	 * 
	 * @param style
	 * @return
	 */
	private static Button createDetailButton(OfferWallStyle style) {

		int maxWidth = DensityUtil.dip2px(DianJinPlatform.sContext, 96);
		int height = DensityUtil.dip2px(DianJinPlatform.sContext, 34);

		ButtonBuilder buttonBuilder = new ButtonBuilder(DianJinPlatform.sContext);
		// Unlike the other buttons, these are LinearLayout parameters, so this button expects a
		// LinearLayout parent; the width is fixed at 96 dip.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, height);
		// Disabled, with gray text; the images come from the wall style's ButtonStyle, the normal
		// one first and the pressed one second.
		buttonBuilder.layoutParams(params).enabled(false).textColor(Color.rgb(146,146,146)).textSize(14).gravity(Gravity.CENTER)
		.ninePatchBackground(ButtonBackgrounds.getWallStyleConfig(style).getDetailButtonNormalImage(),ButtonBackgrounds.getWallStyleConfig(style).getDetailButtonPressedImage());
		return buttonBuilder.build();
	}

}
