package app.cache.db;

import app.http.HttpRequestParams;
import app.http.HttpRequestTask;
import app.log.Logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * 统计上报。代码未给出服务器地址：statsUrl 为空时只记日志
 */
public class CacheRequest {

    /** 统计服务器地址（设置项） */
    public static String statsUrl = null;

    private final Context context;
    private final String[][] base;

    public CacheRequest(Context context, String channel, String deviceId, String product, String versionCode) {
        this.context = context;
        this.base = new String[][]{{"chn", channel}, {"aid", deviceId}, {"pd", product}, {"vc", versionCode}};
    }

    public void send(BaseQueryBuilder query) {
        Logger.info("stats %s=%s (%d ms)", query.event, query.value, query.duration);
        if (statsUrl == null)
            return;
        List params = new ArrayList();
        for (String[] kv : base)
            params.add(new BasicNameValuePair(kv[0], kv[1]));
        params.add(new BasicNameValuePair("ev", query.event));
        params.add(new BasicNameValuePair("v", query.value));
        params.add(new BasicNameValuePair("du", String.valueOf(query.duration)));
        HttpRequestParams hp = new HttpRequestParams();
        hp.setUrl(statsUrl);
        hp.setPostParams(params);
        new HttpRequestTask(context, hp) {
            @Override
            protected void onResponse(HttpResponse response) {
            }
        }.perform();
    }
}
