package com.nd.dianjin.other;

import android.graphics.Color;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;

/**
 * 积分墙风格对应的按钮图片（assets 文件名）与文字颜色
 */
public class ButtonStyle {
	private String name = "blue";
	private int textColor = Color.rgb(0x1b, 0x6f, 0xb5);

	public void applyWallStyle(OfferWallStyle style) {
		name = style.name().toLowerCase();
		switch (style) {
		case BROWN:
			textColor = Color.rgb(0x6b, 0x42, 0x26);
			break;
		case ORANGE:
			textColor = Color.rgb(0xe5, 0x67, 0x1b);
			break;
		case PINK:
			textColor = Color.rgb(0xd9, 0x45, 0x7a);
			break;
		default:
			textColor = Color.rgb(0x1b, 0x6f, 0xb5);
			break;
		}
	}

	public int getTextColor() {
		return textColor;
	}

	/** PNG 背景 */
	public String getNormalBackground() {
		return "dianjin_btn_" + name + ".png";
	}

	public String getPressedBackground() {
		return "dianjin_btn_" + name + "_click.png";
	}

	public String getDisabledBackground() {
		return "dianjin_btn_disable.png";
	}

	/** .9.png 按钮图 */
	public String getButtonNormalImage() {
		return "dianjin_bt_" + name + ".9.png";
	}

	public String getButtonPressedImage() {
		return "dianjin_bt_" + name + "_click.9.png";
	}

	public String getButtonDisabledImage() {
		return "dianjin_app_detail_disable.9.png";
	}

	public String getAltButtonNormalImage() {
		return "dianjin_download_" + name + ".9.png";
	}

	public String getAltButtonPressedImage() {
		return "dianjin_download_" + name + "_click.9.png";
	}

	public String getAltButtonDisabledImage() {
		return "dianjin_app_detail_disable.9.png";
	}

	public String getDetailButtonNormalImage() {
		return "dianjin_detail_btn.9.png";
	}

	public String getDetailButtonPressedImage() {
		return "dianjin_detail_btn_click.9.png";
	}
}
