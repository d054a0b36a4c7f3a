package app.net;

import android.content.Context;

import app.http.HttpRequestParams;
import app.http.HttpRequestTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络工具：Apache 客户端与文件大小探测
 */
public class NetworkUtil {

    public static final int TIMEOUT = 20000;

    /** Apache 客户端（不是本包的 HttpClient），每次新建，调用方用完即 shutdown */
    public static org.apache.http.client.HttpClient createHttpClient(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return new DefaultHttpClient(params);
    }

    /** HEAD 请求取 Content-Length，<=0 表示未知 */
    public static long fetchContentLength(Context context, final String url) {
        final long[] length = {-1};
        HttpRequestParams params = new HttpRequestParams();
        params.setUrl(url);
        HttpRequestTask task = new HttpRequestTask(context, params) {
            @Override
            protected void onPrepare() {
                request = new HttpHead(url);
            }

            @Override
            protected void onResponse(HttpResponse response) {
                Header header = response.getFirstHeader("Content-Length");
                if (response.getStatusLine().getStatusCode() / 100 == 2 && header != null)
                    length[0] = Long.parseLong(header.getValue().trim());
            }
        };
        task.perform();
        return length[0];
    }
}
