package app.cache.config.model;

/**
 * 下载设置：path 为下载地址，mode 为校验方式
 */
public class TaskSettings {

    private String path;
    private String fileName;
    private int flag;
    private int mode;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
