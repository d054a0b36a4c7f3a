package app.cache.web;

import android.content.Context;

/**
 * 页面动作所需的宿主能力
 */
public interface JsBridge {

    Context getContext();

    BridgeResult execute(DownloadRequest request, TaskListener listener);

    BridgeResult reportExtra(int type, ExtraInfo info);
}
