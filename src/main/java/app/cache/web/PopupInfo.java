package app.cache.web;

/**
 * 弹窗内容
 */
public class PopupInfo {

    private String title;
    private String message;

    public PopupInfo(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
