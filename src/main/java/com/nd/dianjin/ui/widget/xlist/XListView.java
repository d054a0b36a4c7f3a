package com.nd.dianjin.ui.widget.xlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dianjin.other.DensityUtil;

/**
 * 列表：顶部下拉刷新，底部点击加载更多
 */
public class XListView extends ListView implements View.OnClickListener {

	/** 刷新与加载更多的监听器 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView headerView;
	private final TextView footerView;
	private IXListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		headerView = createLabel(context, "下拉刷新");
		footerView = createLabel(context, "点击加载更多");
		footerView.setOnClickListener(this);
		addHeaderView(wrap(headerView), null, false);
		addFooterView(wrap(footerView), null, false);
	}

	private TextView createLabel(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.GRAY);
		label.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 12);
		label.setPadding(0, padding, 0, padding);
		label.setVisibility(GONE);
		return label;
	}

	/** 隐藏标签时外层高度随之为0 */
	private View wrap(TextView label) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerView.setVisibility(enable || refreshing ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setText("下拉刷新");
		headerView.setVisibility(pullRefreshEnable ? VISIBLE : GONE);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText("点击加载更多");
	}

	@Override
	public void onClick(View v) {
		if (!loadingMore && listener != null) {
			loadingMore = true;
			footerView.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// 在列表顶部下拉超过一个标签高度即刷新
			if (downY >= 0 && ev.getY() - downY > headerView.getHeight() * 2 && pullRefreshEnable
					&& !refreshing && listener != null) {
				refreshing = true;
				headerView.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
