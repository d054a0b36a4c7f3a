package app.cache.config.model;

public class TaskExtra {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtraValue() {
        return value;
    }
}
