/*
 * Builds the "more rewards" section of the detail page as a vertical list. setMoreRewardBean
 * appends a title and then one row per offer in the bean. Each row shows the bean's shared icon,
 * loaded by BitmapLoader with a default image name, next to text made from the offer's name,
 * prefix and suffix. Nothing is removed between calls, so calling it twice shows the title and
 * rows twice.
 */
package com.nd.dianjin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.dianjin.other.MoreRewardBean;
import com.nd.dianjin.other.OfferItem;
import com.nd.dianjin.other.TextViewFactory;
import com.nd.dianjin.other.TextViewFactory.TextViewType;
import com.nd.dianjin.other.BitmapLoader;
import com.nd.dianjin.other.DensityUtil;

public class DetailMoreRewardView extends LinearLayout {
	/**
	 * Vertical, so the title and reward rows stack top to bottom.
	 */
	public DetailMoreRewardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	private ImageView createIconView() {
		ImageView icon = new ImageView(getContext());
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 23));
		iconParams.leftMargin = DensityUtil.dip2px(getContext(), 10);
		icon.setLayoutParams(iconParams);
		return icon;
	}

	/**
	 * Both rows and the image request use the imageUrl argument; the row has equal 5dp top and
	 * bottom margins.
	 */
	private LinearLayout createRewardRow(String imageUrl, String reward) {
		LinearLayout rewardRow = new LinearLayout(getContext());
		rewardRow.setOrientation(LinearLayout.HORIZONTAL);
		rewardRow.setClickable(true);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = DensityUtil.dip2px(getContext(), 5);
		linearParams.bottomMargin = linearParams.topMargin;
		rewardRow.setLayoutParams(linearParams);
		ImageView imageView = createIconView();
		rewardRow.addView(imageView);
		// The image view is attached to the row before the loader is asked to show the URL in it.
		BitmapLoader.getInstance(getContext(), "dianjin_default_img.png")
				.display(imageUrl, imageView);
		TextView textView = createRewardTextView();
		textView.setText(reward);
		rewardRow.addView(textView);
		return rewardRow;
	}

	private TextView createTitleView() {
		TextView titleText = TextViewFactory
				.createView(TextViewType.DETAIL_MODULE_TITLE);
		titleText.setText("更多奖励");
		return titleText;
	}

	private TextView createRewardTextView() {
		TextView rewardText = new TextView(getContext());
		rewardText.setTextSize(15);
		rewardText.setTextColor(Color.parseColor("#969696"));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		// The 15dp gap comes after the icon's own 10dp left margin.
		textParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
		rewardText.setLayoutParams(textParams);
		return rewardText;

	}

	public void setMoreRewardBean(MoreRewardBean moreRewardBean) {
		// Appended on every call; earlier children are kept.
		addView(createTitleView());

		// Every row gets the bean's single iconUrl, not an icon per offer.
		for (OfferItem item : moreRewardBean.offers) {
			// Text is name, then prefix, then suffix with no separators, e.g. name "A", prefix 5
			// and suffix "B" give "A5B".
			addView(createRewardRow(moreRewardBean.iconUrl,
					item.name.concat(String.valueOf(item.prefix) + item.suffix)));
		}
	}
}
