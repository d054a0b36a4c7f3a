package com.nd.dianjin.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 菜单按钮上的未完成下载数
 */
public class ShowMenuLayout extends FrameLayout {

	private final TextView countView;

	public ShowMenuLayout(Context context) {
		super(context);
		countView = new TextView(context);
		addView(countView);
	}

	public void hideCount() {
		countView.setVisibility(View.GONE);
	}

	public void showCount() {
		countView.setVisibility(View.VISIBLE);
	}

	public void setText(String text) {
		countView.setText(text);
	}
}
