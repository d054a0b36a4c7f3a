package app.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次下载尝试：带 Range 续传，追加到临时文件。
 * load() 返回 0 = 完成，-1/-2/-3 = 放弃，其他 = 重试
 */
public class UrlLoader {

    private final String url;
    private final File temp;
    private volatile long fileSize;
    private volatile long bytesRead;
    private volatile int percent;

    public UrlLoader(Context context, String url, File temp, long startBytes) {
        this.url = url;
        this.temp = temp;
        this.bytesRead = startBytes;
    }

    public int load() {
        HttpURLConnection conn = null;
        long start = temp.exists() ? temp.length() : 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NetworkUtil.TIMEOUT);
            conn.setReadTimeout(NetworkUtil.TIMEOUT);
            if (start > 0)
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            int code = conn.getResponseCode();
            if (code == 416) {
                temp.delete();
                return 1;
            }
            if (code == 404 || code == 410)
                return -1;
            if (code != 200 && code != 206)
                return 1;
            boolean append = code == 206;
            if (!append)
                start = 0;
            long length = conn.getContentLengthLong();
            fileSize = length > 0 ? start + length : -1;
            bytesRead = start;
            InputStream in = conn.getInputStream();
            FileOutputStream out;
            try {
                out = new FileOutputStream(temp, append);
            } catch (IOException e) {
                in.close();
                return -2;
            }
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    bytesRead += n;
                    if (fileSize > 0)
                        percent = (int) (bytesRead * 100 / fileSize);
                }
            } finally {
                out.close();
                in.close();
            }
            if (fileSize <= 0)
                fileSize = bytesRead;
            if (bytesRead != fileSize)
                return 1;
            percent = 100;
            return 0;
        } catch (Throwable e) {
            return 1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    /** 已完成的百分比 */
    public int getPercent() {
        return percent;
    }
}
