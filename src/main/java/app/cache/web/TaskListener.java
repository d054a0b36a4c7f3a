package app.cache.web;

/**
 * 下载的推广方信息：check 为校验地址
 */
public class TaskListener {

    private final long posterId;
    private final String check;
    private final String poster;

    public TaskListener(long posterId, String check, String poster) {
        this.posterId = posterId;
        this.check = check;
        this.poster = poster;
    }

    public String getCheck() {
        return check;
    }
}
