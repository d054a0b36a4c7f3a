package app.task.codec;

import app.http.HttpRequestParams;
import app.http.HttpRequestTask;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 存储的值就是校验地址：GET 它，返回应答正文（JSON，c=0 表示通过）
 */
public class ResponseDecoder {

    public static String decode(Context context, String stored) {
        if (stored == null)
            return null;
        HttpRequestParams params = new HttpRequestParams();
        params.setUrl(stored);
        final String[] body = new String[1];
        new HttpRequestTask(context, params) {
            @Override
            protected void onResponse(HttpResponse response) {
                try {
                    if (response != null && response.getStatusLine().getStatusCode() == 200)
                        body[0] = EntityUtils.toString(response.getEntity(), "UTF-8");
                } catch (Throwable ignored) {
                }
            }
        }.perform();
        return body[0];
    }
}
