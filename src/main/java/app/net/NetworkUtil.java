package app.net;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * 网络工具：Apache 客户端与文件大小探测
 */
public class NetworkUtil {

    public static final int TIMEOUT = 20000;

    /** 每次新建，调用方用完即 shutdown */
    public static HttpClient createHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }

    /** HEAD 请求取 Content-Length，<=0 表示未知 */
    public static long fetchContentLength(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() / 100 != 2)
                return -1;
            return conn.getContentLengthLong();
        } catch (Throwable e) {
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
