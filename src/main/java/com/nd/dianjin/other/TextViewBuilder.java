package com.nd.dianjin.other;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

/**
 * 链式创建 TextView
 */
class TextViewBuilder {
	private final TextView view;

	TextViewBuilder(Context context) {
		this.view = new TextView(context);
	}

	/** 单行 */
	TextViewBuilder withDefaults() {
		view.setSingleLine(true);
		return this;
	}

	TextViewBuilder setTextSize(float size) {
		view.setTextSize(size);
		return this;
	}

	TextViewBuilder setTextColor(int color) {
		view.setTextColor(color);
		return this;
	}

	TextViewBuilder setGravity(int gravity) {
		view.setGravity(gravity);
		return this;
	}

	TextViewBuilder setEllipsize(TruncateAt where) {
		view.setEllipsize(where);
		return this;
	}

	TextViewBuilder setLayoutParams(LayoutParams params) {
		view.setLayoutParams(params);
		return this;
	}

	TextView build() {
		return view;
	}
}
