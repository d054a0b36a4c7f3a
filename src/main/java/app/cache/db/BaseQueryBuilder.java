package app.cache.db;

/**
 * 统计事件参数
 */
public class BaseQueryBuilder {

    String event;
    String value;
    long duration;

    public static BaseQueryBuilder create() {
        return new BaseQueryBuilder();
    }

    public BaseQueryBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public BaseQueryBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public BaseQueryBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
