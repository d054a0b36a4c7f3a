package com.nd.dianjin.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.InputStream;

/**
 * 应用内浏览器：网页 + 后退、前进、刷新、外部浏览器打开、退出工具栏；网页中的下载交给下载服务
 */
public class BrowserDialog extends Dialog {

	/** 浏览器关闭回调 */
	public interface Listener {
		void onDismiss();
	}

	final Context context;
	final Listener listener;
	final float iconSize;
	final WebView webView;

	public BrowserDialog(Context context, String url, Listener listener) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.listener = listener;
		iconSize = DensityUtil.dip2px(context, 32);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new DownloadStartListener(this));
		root.addView(webView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		LinearLayout toolbar = new LinearLayout(context);
		for (String icon : new String[] { "dianjin_new_preview_off.png", "dianjin_new_next_off.png",
				"dianjin_new_refresh.png", "dianjin_new_out.png", "dianjin_new_exit.png" }) {
			toolbar.addView(new ToolbarButtonView(this, context, icon));
		}
		root.addView(toolbar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(root);
		webView.loadUrl(url);
	}

	Drawable getIconDrawable(String name) {
		try {
			InputStream in = context.getAssets().open(name);
			Drawable drawable = Drawable.createFromStream(in, name);
			in.close();
			return drawable;
		} catch (Exception e) {
			Logger.warn("BrowserDialog", "no icon " + name);
			return null;
		}
	}

	/** 关闭浏览器 */
	void exit() {
		webView.stopLoading();
		new Handler(Looper.getMainLooper()).post(new DismissRunnable(this));
	}
}
