package app.cache.config.model;

/**
 * 下载任务的描述：显示信息、扩展、设置与启动器
 */
public class TaskBuilder {

    private final int id;
    private final int group;
    private TaskHeader header;
    private TaskExtra extra;
    private TaskSettings settings;
    private TaskLauncher launcher;

    public TaskBuilder(int id, int group) {
        this.id = id;
        this.group = group;
    }

    public int getId() {
        return id;
    }

    public void setHeader(TaskHeader header) {
        this.header = header;
    }

    public TaskHeader getApkInfo() {
        return header;
    }

    public void setExtra(TaskExtra extra) {
        this.extra = extra;
    }

    public TaskExtra getExtras() {
        return extra;
    }

    public void setSettings(TaskSettings settings) {
        this.settings = settings;
    }

    public TaskSettings getSettings() {
        return settings;
    }

    public void setLauncher(TaskLauncher launcher) {
        this.launcher = launcher;
    }

    public TaskLauncher getLauncher() {
        return launcher;
    }
}
