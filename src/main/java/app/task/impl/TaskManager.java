/*
 * Tracks locally stored tasks against whichever app is in the foreground, and checks progress with
 * HTTP requests whose URL is an MD5 of a prefix plus the task id. checkTask is the entry point.
 * getTaskState reads the TaskStore, hashes the top running package to find a stored option, and
 * branches on its state: 0 for first launch, 1 for running, 2 for completed and awaiting a delayed
 * check. Success updates DownloadManager and StatsTracker. Failures post timeout or reward notices
 * through ThreadUtils and prune the store. When no tasks remain, TaskMonitor is stopped.
 */
package app.task.impl;

import android.app.ActivityManager;
import android.content.Context;

import app.cache.db.BaseQueryBuilder;
import app.cache.db.CacheRequest;
import app.crypto.Md5Util;
import app.identity.DeviceInfo;
import app.device.DeviceUtils;
import app.net.HttpClient;
import app.task.codec.ResponseDecoder;
import app.util.JsonUtils;
import app.thread.ThreadUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class TaskManager implements Serializable {
	
	/**
	 * Only STATE_WAITING has an effect: checkTask stops TaskMonitor when getTaskState returns it.
	 */
	private static int STATE_WAITING = 20000;
	private static int STATE_FINISHED = 20001;
	
	public static int currentTaskId = -1;
	
	private TaskStore taskStore = null;
	
	/**
	 * Application context rather than the caller's. It is package-visible so DelayedTaskCheck can
	 * reach the TaskStore through it.
	 */
	Context appContext = null;
	
	public TaskManager(Context context) {
		this.appContext = context.getApplicationContext();
		this.taskStore = TaskStore.getInstance(context);
	}
	
	/**
	 * 上报任务异常退出事件
	 */
	private void reportUnexpectedExit(String taskId, long duration) {
		DownloadManager manager = DownloadManager.getInstance(appContext);
		DownloadTask task = manager.getTask(taskId);
		// The event is sent only when the stored count is positive. The count becomes the event
		// value, and the duration is milliseconds since the task's start time.
		int times = task.getCount();
		if (times > 0) {
			String channel = DeviceUtils.getChannel(appContext);
			String deviceId = new DeviceInfo(appContext).getDeviceId();
			String versionCode = String.valueOf(DeviceUtils.getVersionCode(appContext));
			CacheRequest connection = new CacheRequest(appContext, channel, deviceId, "a_wall", versionCode);
			connection.send(BaseQueryBuilder.create().setEvent("unexp").setValue(String.valueOf(times)).setDuration(duration));
		}
	}
	
	/**
	 * Requests an MD5-derived URL, decodes the response, and parses it as JSON. Field c equal to 0
	 * counts as success: stats event 3 is recorded and the task is saved with count 1. Any other
	 * code, a missing c (default -1), unparsable data or an exception returns false.
	 */
	private boolean tryCompleteTask(String taskId) {
		String requestUrl = Md5Util.md5String("AT3URL" + taskId);
		String response = HttpClient.request(appContext, requestUrl, null);
		String data = ResponseDecoder.decode(appContext, response);
		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json == null) {
			return false;
		} else {
			try {
				int code = JsonUtils.optInt(json, "c", -1);
				if (code == 0) {
					DownloadManager manager = DownloadManager.getInstance(appContext);
					DownloadTask task = new DownloadTask();
					task.setTaskId(taskId);
					task.setCount(1);
					StatsTracker.getInstance().recordEvent(taskId, 3, 1);
					manager.updateTask(task);
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 按"Android"键校验任务，成功时记录并更新任务
	 */
	final boolean verifyAndroidTask(final String taskId) {
		String requestUrl = Md5Util.md5String("Android" + taskId);
		String response = HttpClient.request(appContext, requestUrl, null);
		String data = ResponseDecoder.decode(appContext, response);
		JSONObject json = JsonUtils.parseJsonObject(data);
		if (json == null) {
			return false;
		} else {
			try {
				int code = JsonUtils.optInt(json, "c", -1);
				// Same flow as tryCompleteTask but with the "Android" prefix. On c == 0 it sets
				// state 1 instead of count 1 and records event 13.
				if (code == 0) {
					DownloadManager manager = DownloadManager.getInstance(appContext);
					DownloadTask task = new DownloadTask();
					task.setTaskId(taskId);
					task.setState(1);
					StatsTracker.getInstance().recordEvent(taskId, 13, 1);
					manager.updateTask(task);
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	private void notifyTimeout() {
		// Posted through ThreadUtils rather than run on the checking thread.
		Runnable runnable = new TimeoutNotifier(this);
		ThreadUtils.getInstance().post(runnable);
	}
	
	private void notifyReward(String taskId) {
		DownloadManager manager = DownloadManager.getInstance(appContext);
		DownloadTask task = manager.getTask(taskId);
		// The message starts empty. If the task lookup or getType throws, it stays empty and
		// nothing is posted.
		String message = "";
		try {
			// A stored message takes priority. Otherwise type 3 gets one fixed text and every
			// other type gets a second one.
			if(task.getMessage() != null) {
				message = task.getMessage();
			} else {
				switch(task.getType()) {
					case 3:
						message="\u60a8\u7684\u4f53\u9a8c\u8fd8\u4e0d\u591f\u65f6\u95f4\u54e6\uff0c\u8bf7\u56de\u53bb\u518d\u4f53\u9a8c\u4e00\u4e0b\u5427\uff01";
						break;
					default:
						message="\u60a8\u7684\u5956\u52b1\u4efb\u52a1\u8fd8\u6ca1\u6709\u5b8c\u6210\u54e6\uff0c\u8bf7\u56de\u53bb\u518d\u4f53\u9a8c\u4e00\u4e0b\u5427\uff01";
						break;
				}
			}
		} catch(Exception e) {
			
		}
		if(!message.equals(""))
		{
			Runnable runnable = new RewardNotifier(this, message);
			ThreadUtils.getInstance().post(runnable);
		}
	}
	
	public void checkTask() {
		try {
			// Any Throwable from getTaskState is swallowed, so a failed check leaves the monitor
			// running.
			int state = getTaskState();
			if (STATE_WAITING == state) {
				TaskMonitor.stop(appContext);
			}
		} catch (Throwable e) {
			// ignore
		}
	}
	

	/**
	 * Returns STATE_WAITING only when the store has no tasks (null or empty). Every other path
	 * acts on the foreground app and returns STATE_FINISHED.
	 */
	private int getTaskState() {
		int state = STATE_FINISHED;
		List tasks = taskStore.getTasks();// 本地任务列表
		if (tasks == null) {
			state = STATE_WAITING;
		} else if (tasks.size() == 0) {
			state = STATE_WAITING;
		} else {
			// 获取当前栈顶Activity
			ActivityManager am = (ActivityManager) appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks lists the most recent task first, so index 0 is the foreground one.
			// An empty list throws here and is caught in checkTask.
			List rti = am.getRunningTasks(Integer.MAX_VALUE);
			ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) rti
					.get(0);
			String topActivityPackage = runningTaskInfo.topActivity
					.getPackageName();// 栈顶Activity的包名
			// Stored options are keyed by the MD5 of the package name, so this hash also serves as
			// the task id below.
			String topActiviyId = Md5Util.md5String(topActivityPackage);

			TaskOption to = taskStore.getOption(topActiviyId);
			// The foreground app is not a stored task, so any current task is closed out. A
			// response to its check URL posts a reward notice and reports the exit; no response
			// posts a timeout notice and deletes the task.
			if (to == null) {// 1.用户启动了非本地任务

				// 获取当前记录的任务
				TaskOption currentTask = taskStore.getCurrentTask();
				if (currentTask != null) {
					// Elapsed time in milliseconds, e.g. a task started at 1,000,000 checked at
					// 1,090,000 gives 90,000.
					long duration = System.currentTimeMillis()
							- currentTask.getStartTime();
					String requestUrl = Md5Util.md5String("Android"
							+ currentTask.getTaskId());
					String response = HttpClient.request(appContext, requestUrl,
							null);
					// Only whether any response arrived matters here; its content is not decoded.
					if (response != null) {

						notifyReward(currentTask.getTaskId());
						reportUnexpectedExit(currentTask.getTaskId(), duration);

					} else {
						notifyTimeout();
						// 删除任务信息
						taskStore.deleteTask(currentTask);
					}
				}
				// 清空当前任务
				taskStore.clearCurrentTask();
				state = STATE_FINISHED;
			} else if (to.getState() == 0) {// 2.用户第一次启动本地任务

				// 获取当前记录的任务
				TaskOption currentTask = taskStore.getCurrentTask();
				// Same close-out of the previous current task as the branch above, before
				// switching to the newly launched one.
				if (currentTask != null) {

					long duration = System.currentTimeMillis()
							- currentTask.getStartTime();
					String requestUrl = Md5Util.md5String("Android"
							+ currentTask.getTaskId());
					String response = HttpClient.request(appContext, requestUrl,
							null);
					if (response != null) {

						notifyReward(currentTask.getTaskId());
						reportUnexpectedExit(currentTask.getTaskId(), duration);
					} else {
						notifyTimeout();
						// 删除任务信息
						taskStore.deleteTask(currentTask);
					}
				}
				// 清空当前任务
				taskStore.clearCurrentTask();
				// 更新状态为1，记录活动时间
				to.setState(1);
				// State 1 with a fresh start time makes the next check take the running branch and
				// measure the timeout from now.
				to.setStartTime(System.currentTimeMillis());
				taskStore.updateTask(to);
				state = STATE_FINISHED;
			} else if (to.getState() == 1) {// 3.用户再次启动本地任务
				// Here the URL hashes "Android" with topActiviyId, the package's MD5, since that
				// is the stored task id.
				String topActivityPackageAction = Md5Util
						.md5String("Android" + topActiviyId);
				String response = HttpClient.request(appContext,
						topActivityPackageAction, null);
				// No response cancels the task: a timeout notice is posted and the task is removed
				// by id.
				if (response == null) {// 取消任务，删除任务信息

					notifyTimeout();

					taskStore.removeTask(topActiviyId);
					state = STATE_FINISHED;
				} else {// 判断任务存活时间是否已经到达持续验证的时间
					// Verification waits until elapsed time reaches the option's timeout. E.g. a
					// task started 60,000 ms ago with a timeout of 30,000 proceeds; earlier checks
					// just return FINISHED.
					if (System.currentTimeMillis() - to.getStartTime() >= to
							.getTimeout()) {
						DownloadManager manager = DownloadManager
								.getInstance(appContext);
						DownloadTask task = manager.getTask(topActiviyId);
						// Check mode 1 verifies at once and deletes the option on success. Any
						// other mode completes first, marks state 2, then schedules
						// DelayedTaskCheck one more timeout later to verify and remove it.
						if (task.getCheckMode() == 1) {
							if (verifyAndroidTask(topActiviyId)) {// 校验成功
								taskStore.deleteTask(to);
							}
						} else {
							if (tryCompleteTask(topActiviyId)) {// 校验成功
								to.setState(2);// 已完成，等待延时校验
								taskStore.updateTask(to);
								// Each completion creates its own Timer, which runs
								// DelayedTaskCheck on that Timer's background thread.
								Timer timer = new Timer();
								DelayedTaskCheck timerTask = new DelayedTaskCheck(
										this, topActiviyId);
								timer.schedule(timerTask, to.getTimeout());
							}
						}
					}
					state = STATE_FINISHED;
				}
			} else {// 未知状态
				// States other than 0 and 1, including 2 while the timer is pending, are left
				// unchanged.
				state = STATE_FINISHED;
			}
		}
		return state;
	}

}
