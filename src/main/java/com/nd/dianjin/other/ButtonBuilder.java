package com.nd.dianjin.other;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

/**
 * 链式创建 Button；背景参数先默认图后按下图
 */
class ButtonBuilder {
	private final Context context;
	private final Button button;

	ButtonBuilder(Context context) {
		this.context = context;
		this.button = new Button(context);
		this.button.setPadding(0, 0, 0, 0);
	}

	ButtonBuilder layoutParams(LayoutParams params) {
		button.setLayoutParams(params);
		return this;
	}

	/** assets 中的 PNG */
	ButtonBuilder background(String normal, String pressed) {
		button.setBackgroundDrawable(ButtonBackgrounds.createTwoStateDrawable(context, pressed, normal));
		return this;
	}

	/** assets 中的 .9.png */
	ButtonBuilder ninePatchBackground(String normal, String pressed) {
		try {
			button.setBackgroundDrawable(ButtonBackgrounds.createStateDrawable(context, pressed, normal));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	ButtonBuilder text(String text) {
		button.setText(text);
		return this;
	}

	ButtonBuilder textColor(int color) {
		button.setTextColor(color);
		return this;
	}

	ButtonBuilder textSize(float size) {
		button.setTextSize(size);
		return this;
	}

	ButtonBuilder gravity(int gravity) {
		button.setGravity(gravity);
		return this;
	}

	ButtonBuilder enabled(boolean enabled) {
		button.setEnabled(enabled);
		return this;
	}

	Button build() {
		return button;
	}
}
