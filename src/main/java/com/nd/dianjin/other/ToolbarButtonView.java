/*
 * Square image button, sized by the dialog's iconSize, whose background comes from the dialog for
 * a given image name. The same name goes to a ToolbarClickListener, which uses it to choose the
 * click action. setIcon swaps only the picture, so the action stays tied to the name given at
 * construction.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

class ToolbarButtonView extends LinearLayout {

	final BrowserDialog dialog;

	private ImageButton button;

	public ToolbarButtonView(BrowserDialog dialog, Context context, String imageUrl) {
		super(context);
		this.dialog = dialog;
		button = new ImageButton(context);
		// The (int) casts truncate the dialog's size, so a size of 48.7 becomes 48 pixels.
		button.setLayoutParams(new LayoutParams((int) dialog.iconSize, (int) dialog.iconSize));
		button.setBackgroundDrawable(dialog.getIconDrawable(imageUrl));
		button.setOnClickListener(new ToolbarClickListener(this, imageUrl, context));
		button.setLayoutParams(new LinearLayout.LayoutParams((int) dialog.iconSize,
				(int) dialog.iconSize));
		// Weight 1 lets sibling buttons in a LinearLayout share spare width evenly.
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		setGravity(Gravity.CENTER);
		addView(button);
	}

	public void setIcon(String imageUrl) {
		button.setBackgroundDrawable(dialog.getIconDrawable(imageUrl));
	}

}
