/*
 * Runs one HTTP request and hands the response to a subclass. perform builds a client and a GET or
 * form-encoded POST from the params, adds the configured headers, lets onPrepare adjust the
 * request, executes it, records timing and status into an optional HttpResponseStats and calls
 * onResponse. Afterwards the request is aborted and the client's connection manager shut down, so
 * each perform builds a fresh client and request. Errors never leave perform; the two timeout
 * kinds become negative error codes in the stats.
 */
package app.http;

import app.net.NetworkUtil;

import android.content.Context;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 网络请求基类
 * 
 */
public abstract class HttpRequestTask {
    /**
     * 网络请求的url和参数等
     */
    protected HttpRequestParams params;
    
    /**
     * 上下文信息
     */
    protected Context context;
    
    /**
     * 客户端
     */
    protected HttpClient client;
    
    /**
     * 请求
     */
    protected HttpUriRequest request;
    
    /**
     * 完成请求返回数据
     * @param response
     */
    protected abstract void onResponse(HttpResponse response);
    
    /**
     * Set at the start of every perform call, in milliseconds.
     */
    protected long startTime = 0;
    protected HttpResponseStats stats;
    
    /**
     * 自定义request，如添加header等
     */
    protected void onPrepare() { /* Empty block */}
    
    /**
     * 
     * @param context 上下文
     * @param params 请求参数，包括url和post params
     */
    public HttpRequestTask(Context context, HttpRequestParams params) {
    	// Both are required; only the application context obtained from the passed one is kept.
    	if (context == null || params == null) {
    		throw new NullPointerException();
    	}
        this.context = context.getApplicationContext();
        this.params = params;
    }
    
    public long getStartTime(){
        return startTime;
    }
    
    /**
     * Elapsed runs from the start of perform to the arrival of the response; headers are copied
     * only when the stats ask for them. A null response or missing stats records nothing.
     */
    private void recordStats(HttpResponse response, long startTime) {
        try{
            if (response == null || stats == null) {
                return;
            }
           
            long endTime = System.currentTimeMillis();
            stats.setElapsed(endTime - startTime);
            int statusCode = response.getStatusLine().getStatusCode();
            String reasonPhrase = response.getStatusLine().getReasonPhrase();
            {
                stats.setStatusCode(statusCode);
                stats.setReasonPhrase(reasonPhrase);
                if(stats.isLogHeaders()){
                    stats.setRequestHeaders(request.getAllHeaders());
                    stats.setResponseHeaders(response.getAllHeaders());
                }
            }            
        } catch (Throwable e) { /* Empty block */}
    }
    
    protected void reportError(int errorCode){
        try {
            if(stats != null){
                stats.setErrorCode(errorCode);
            }
        } catch (Throwable ex) { /* Empty block */}
    }
    
    /**
     * Synchronized so one task object runs one request at a time, since client and request are
     * fields shared across the call.
     */
    public synchronized void perform() {
        long startTime = System.currentTimeMillis();
        this.startTime = startTime;
        HttpResponse response = null;
        try{
            response = executeRequest();
            try{
                recordStats(response, startTime);
            }catch(Throwable t){}
            // Called with null when executeRequest failed, so subclasses must handle a null
            // response.
            onResponse(response);
        }catch(Throwable t){
        } finally {
            this.abort();
            try{
                if(stats != null){
                    long endTime = System.currentTimeMillis();
                    // Whenever stats exist, errorElapsed is set here and covers the whole call,
                    // including onResponse, whether or not it succeeded.
                    stats.setErrorElapsed(endTime - startTime);
                }
            }catch(Throwable tt){}
        }
    }
    
    /*
     * 发起请求并返回HttpResponse结果
     * 如果请求失败则返回null，超时错误会以errorCode的形式记录到stats中
     */
    private HttpResponse executeRequest() {
        try {
            if (client == null) {
            	client = NetworkUtil.createHttpClient(context);
            }
		    if (request == null) {
                // Non-empty post params select a form-encoded POST; otherwise a GET is sent to the
                // URL.
                if ((params.getPostParams() != null)
                        && params.getPostParams().size() > 0) {
                    HttpPost httpPost = new HttpPost(params.getUrl());
                    List postParams = params.getPostParams();
                    String encoding = (params.getEncoding() != null)? params.getEncoding() : "UTF-8"; 
                    HttpEntity entity = new UrlEncodedFormEntity(postParams, encoding);
                    httpPost.setEntity(entity);
                    request = httpPost;
                } else {
                    request = new HttpGet(params.getUrl());
                }
            }  
		    // A bad header entry stops adding the remaining ones, but the request still runs.
		    try{
		    	List headers = params.getHeaders();
		    	if (headers != null && headers.size() > 0) {
		    	    for (int i = 0; i < headers.size(); i++) {
		    	        request.addHeader((Header) headers.get(i));
		    	    }
		        }
		    }catch(Throwable t){}
            try{
                onPrepare();
            }catch(Throwable kt){}
            return client.execute(request);
        } catch (ConnectionPoolTimeoutException ex) {
            this.reportError(-101);
        } catch (ConnectTimeoutException ex) {
            this.reportError(-100);
        } catch (Throwable ex) { /* Empty block */}
        return null;
    }
    
    public void setStats(HttpResponseStats stats) {
        this.stats = stats;
    }
    
    /**
     * Clearing both fields makes the next perform create a new client and request.
     */
    private void abort(){
        try {
            if(request != null){
                request.abort();
            }
        } catch (Throwable e) { /* Empty block */}
        request = null;
        try {
            if(client != null){
                client.getConnectionManager().shutdown();
            }
        } catch (Throwable e) { /* Empty block */}
        client = null;
    }

}
