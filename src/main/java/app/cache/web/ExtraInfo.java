package app.cache.web;

/**
 * 附加展示信息：标题、摘要、图标、按钮文字
 */
public class ExtraInfo {

    private String title;
    private String summary;
    private String iconUrl;
    private String buttonText;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        return title != null;
    }
}
