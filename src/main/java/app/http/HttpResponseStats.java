/*
 * Plain holder for what one HttpRequestTask run measures: status line, elapsed times, a timeout
 * error code and optionally the request and response headers. HttpRequestTask fills it through the
 * setters and reads only isLogHeaders, which decides whether headers are copied.
 */
package app.http;

import org.apache.http.Header;

/**
 * 用于收集可能需要上报的网络相关的信息
 * 
 * 
 */
public class HttpResponseStats {
    /*
     * HTTP请求状态码，如200等
     */
    private int statusCode;
    
    /*
     * HTTP返回状态短语，如“OK”等
     */
    private String reasonPhrase;
    
    /*
     * HTTP请求的时间长度
     */
    private long elapsed = -1;
    
    /*
     * 请求错误时的代码，如连接超时
     */
    private int errorCode = 0;
    
    /*
     * 请求结束时的总时长
     */
    private long errorElapsed;
    
    private boolean enabled = false;
    
    /*
     * 是否收集请求和返回的Header内容
     */
    private boolean logHeaders = false;
    
    /*
     * 请求的Header内容
     */
    Header[] requestHeaders;
    
    /*
     * 服务器返回的Header内容
     */
    private Header[] responseHeaders;

    public long getErrorElapsed() {
        return errorElapsed;
    }

    /**
     * Set in perform's finally block, so it holds the total time of the last call even after a
     * failure.
     */
    public void setErrorElapsed(long errorElapsed) {
        this.errorElapsed = errorElapsed;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Stays -1 until a response arrives, which separates a failed request from a completed one.
     */
    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * 0 means no timeout was recorded; HttpRequestTask sets -100 for a connect timeout and -101
     * for a connection-pool timeout.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isLogHeaders() {
        return logHeaders;
    }

    public void setLogHeaders(boolean logHeaders) {
        this.logHeaders = logHeaders;
    }

    public Header[] getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Header[] requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Header[] getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Header[] responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

}
