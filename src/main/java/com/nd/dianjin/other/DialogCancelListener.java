/*
 * Click listener for a dialog button that closes the dialog no matter which button was pressed.
 */
package com.nd.dianjin.other;

import android.content.DialogInterface;

/**
 * 取消对话框监听器
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	/** 外界类 */
	private final OfferAppAdapter adapter;
	
	/**
	 * 构造方法
	 * @param adapter 外界类
	 */
	DialogCancelListener(OfferAppAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button wired to this cancels the dialog.
		dialog.cancel();
	}
}
