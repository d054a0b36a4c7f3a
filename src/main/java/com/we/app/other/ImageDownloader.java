/*
 * Fetches an image URL over HTTP into a byte array and decodes it into a Bitmap, optionally
 * downsampled. downloadScaledBitmap calls downloadBytes, which opens a GET connection with
 * 5-second timeouts and reads the body through SkippingInputStream via readStreamBytes.
 * downloadBytes returns null on any failure or on a non-200 status. Small downloads with no
 * requested size are written unchanged to the shared ImageFileCache before decoding. Larger or
 * size-constrained downloads are passed to ImageUtils.decodeSampled with a pixel budget instead.
 */
package com.we.app.other;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;

public class ImageDownloader {

	protected static int smallSizeLimit = 150 * 1024;
	/**
	 * Byte size at or above which a download is always sampled rather than cached raw; it applies
	 * when maxBytes is -1.
	 */
	protected static int maxBytesLimit = 200 * 1024;
	
	static final HostnameVerifier HOSTNAME_VERIFIER = new PlatformHostnameVerifier();

	
	/**
	 * Passing -1 for maxBytes makes maxBytesLimit (204800 bytes) the threshold.
	 */
	public static Bitmap downloadBitmap(String url, int reqWidth, int reqHeight){
		return downloadScaledBitmap(url, reqWidth, reqHeight, -1);
    }
	
	
	public static Bitmap downloadScaledBitmap(String url, int reqWidth,
            int reqHeight, int maxBytes) {
		
		if (maxBytes == -1) {
        	maxBytes = maxBytesLimit;
        }
		
		byte[] bytes = downloadBytes(url);
        Bitmap bitmap = null;

        if (bytes != null) {
        	
        	boolean needSample = false;
            
            // Example: a 250 KB body (256000 bytes) with no requested size reaches the 204800
            // limit, so needSample is true, reqHeight becomes smallSizeLimit and the file cache is
            // skipped.
            if (bytes.length >= maxBytes) {
            	needSample = true;
            } else if (reqWidth != -1 || reqHeight != -1) {
            	needSample = true;
            }
            
            if (!needSample) {
            	ImageFileCache.getInstance().saveBytes(bytes, url);
            } else {
            	// Width only gives reqHeight smallSizeLimit with the width kept. Both sizes, e.g.
            	// 100 by 80, give reqHeight 8000. Height only leaves reqHeight unchanged.
            	if (reqHeight == -1) {
            		reqHeight = smallSizeLimit;
            	} else if (reqWidth != -1) {
            		reqHeight *= reqWidth; // decodeSampled 要的是像素总数
            	}
            }
            bitmap = ImageUtils.decodeSampled(bytes, needSample, reqWidth, reqHeight);
        }
        
        return bitmap;
        
	}
	

    /**
     * The global property is only set below API level 8. downloadBytes still sends connection:
     * close on every request regardless of version.
     */
    public static void disableKeepAlive() {
        if (ImageDownloader.isPreFroyo()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Copies the whole stream in 1 KB chunks and closes the input stream in every case; returns
     * null if any read throws.
     */
    private static byte[] readStreamBytes(InputStream is) {
    	
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        byte[] bytes = null;
        
        try {
        	
            while ((len = is.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            bytes = bos.toByteArray();
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally { 
        	try {
        		if (is != null) {
        			is.close();
                }
            	if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return bytes;
    }
    
    public static byte[] downloadBytes(String address) {
    	
        HttpURLConnection urlConnection = null;
        byte[] bytes = null;
        
        if (address == null) {
            Log.w("ImageDownLoad", "downloadBitmap fail url is none");
        } else {
        	ImageDownloader.disableKeepAlive();
        	
            try {
            	
                urlConnection = (HttpURLConnection) new URL(address).openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("connection", "close"); // disable system keepalive feature

                // A status other than 200 leaves bytes null. The body is read through
                // SkippingInputStream, whose skip keeps going until the requested count or end of
                // stream.
                InputStream is = urlConnection.getInputStream();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                	bytes = readStreamBytes(new SkippingInputStream(is));
                }
                
            } catch (MalformedURLException e) {
                Log.w("ImageDownLoad", "MalformedURL downloadBitmap fail url=" + address);
            } catch (IOException e) {
                try {
                    // getResponseMessage can itself throw, which the inner catch absorbs so the
                    // failure still ends with a null result.
                    Log.w("ImageDownLoad", "IO downloadBitmap fail url=" + address + "\n error msg=" + (urlConnection != null ? urlConnection.getResponseMessage() : e.getMessage()));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } finally {
                // Runs on success and failure alike, so the connection is released before
                // returning.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            
        }
        
        return bytes;
    }

    public static boolean isPreFroyo() {
        return Build.VERSION.SDK_INT < 8;
    }

}
