package app.cache.config.model;

public class TaskHeader {

    private String title;
    private String packageName;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    /** 包名 */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
