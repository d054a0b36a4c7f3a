/*
 * Mutable set of banner colors plus an optional banner style, each starting at a public default.
 * Colors are ARGB ints, and every default has alpha 0xFF, so it is fully opaque. Setters overwrite
 * values one at a time without checks. The style works differently from the colors: a default is
 * stored, but it is reported only after setBannerStyle has been called.
 */
package com.nd.dianjin.resource;

import com.nd.dianjin.OfferBanner.OfferBannerStyle;

public class BannerConfig {
	
	public final static int DEFAULT_APP_DETAIL_COLOR	=	0xFFFFFF66;
	
	public final static int DEFAULT_APP_NAME_COLOR		=	0xFFFFFFFF;
	
	public final static int DEFAULT_BACKGROUND_COLOR	=	0xFF1673B1;
	
	public final static int DEFAULT_REWARD_TIP_COLOR	=	0xFF66CCFF;
	
	public final static int DEFAULT_OVERLAY_COLOR		=	0xFF6EADD8;
	
	private int backgroundColor		=	DEFAULT_BACKGROUND_COLOR;
	
	private int appNameColor		=	DEFAULT_APP_NAME_COLOR;
	
	private int appDetailColor		=	DEFAULT_APP_DETAIL_COLOR;
	
	private int rewardTipColor		=	DEFAULT_REWARD_TIP_COLOR;
	
	private int overlayColor		=	DEFAULT_OVERLAY_COLOR;
	
	/**
	 * Stored default that getBannerStyle hides until a style is set explicitly.
	 */
	private OfferBannerStyle style	=	OfferBannerStyle.ORANGE;
	
	/**
	 * Records whether a style was chosen; nothing resets it to false.
	 */
	private boolean isUseStyle		=	false;

	public BannerConfig() {
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public   OfferBannerStyle  getBannerStyle() {
		// Returns null until setBannerStyle runs, so callers can tell that no style was chosen;
		// afterwards it returns whatever was passed, null included.
		return isUseStyle ?  style :  null;
	}

	public int getDetailColor() {
		return appDetailColor;
	}

	public int getNameColor() {
		return appNameColor;
	}

	public int getOverlayColor() {
		return overlayColor;
	}

	public int getRewardColor() {
		return rewardTipColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBannerStyle(OfferBannerStyle style) {
		this.style = style;
		// Setting the flag here is the only way to make getBannerStyle return a style.
		this.isUseStyle = true;
	}

	public void setDetailColor(int appDetailColor) {
		this.appDetailColor = appDetailColor;
	}

	public void setNameColor(int appNameColor) {
		this.appNameColor = appNameColor;
	}

	public void setOverlayColor(int overlayColor) {
		this.overlayColor = overlayColor;
	}

	public void setRewardColor(int rewardTipColor) {
		this.rewardTipColor = rewardTipColor;
	}

}
