/*
 * Abstract runner that executes doInBackground on threads started through TaskScheduler, with at
 * most maxTasks pending threads. Further requests are held in queuedRequests, and one is released
 * each time a result arrives. Tags identify work: a singleton request is dropped when its tag is
 * already pending or known to the scheduler. Results and sendToHandler data reach subclasses on
 * the handler thread through TaskHandler. The instance itself guards the request queue, runningTag
 * guards removal and cancellation, and postTag guards the delayed list.
 */
package com.we.app.other;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TaskRunner implements ThreadCallback {

	final int                                    messageWhat = 1;
	final int                                    resultWhat  = 2;

	Handler                                      handler;

	ConcurrentLinkedQueue<TaskThread>            pendingTasks;
	private LinkedList<TaskRequest>              queuedRequests;
	private ConcurrentLinkedQueue<DelayedTask>   delayedRunnables;

	private String                               waitingTag  = "";
	private String                               postTag     = "";
	String                                       runningTag  = "";
	private boolean                              queueWhenFull;
	private int                                  maxTasks;

	public TaskRunner() {
		this(Integer.MAX_VALUE);
	}

	public TaskRunner(int maxTasks) {
		queueWhenFull = true;
		this.maxTasks = maxTasks;
		// These per-instance strings act as monitor objects for synchronized blocks: postTag for
		// delayedRunnables and runningTag for pendingTasks removal and cancellation.
		waitingTag = String.valueOf(hashCode()) + "WAITING";
		postTag = String.valueOf(hashCode()) + "_POST";
		runningTag = String.valueOf(hashCode()) + "_RUNNING";

		handler = new TaskHandler(this);
		pendingTasks = new ConcurrentLinkedQueue<TaskThread>();
		queuedRequests = new LinkedList<TaskRequest>();
		delayedRunnables = new ConcurrentLinkedQueue<DelayedTask>();
	}

	public abstract Object doInBackground(Object... params);

	public String enqueue(String tag, Object... args) {
		return enqueueTask(tag, true, args);
	}

	public String enqueueTask(String tag, boolean singleton, Object... args) {
		return enqueueInternal(tag, singleton, null, args);
	}

	String enqueueFromDelayed(String tag, DelayedTask runnable, Object... args) {

		return enqueueInternal(tag, true, runnable, args);
	}

	private synchronized String enqueueInternal(String tag, boolean singleton, DelayedTask runnable,
			Object... args) {
		onPrepare();

		TaskRequest request = new TaskRequest(this);
		// A null tag becomes the request's hash code string. That string is returned, so the
		// caller can later cancel or query the task.
		if (tag == null)
			tag = String.valueOf(request.hashCode());
		request.runnable = runnable;
		request.singleton = singleton;
		request.tag = tag;

		try {
			// Capacity counts pending threads only. With the default maxTasks of
			// Integer.MAX_VALUE, every request starts at once.
			if (pendingTasks.size() < maxTasks) {
				if (singleton) {
					// A duplicate singleton starts nothing and calls no hook, but its tag is still
					// returned.
					if (findPending(tag) == null && TaskScheduler.getInstance().findTask(tag) == null) {
						TaskThread task = TaskScheduler.getInstance().startTask(tag, request, this, args);
						if (task != null) {
							task.setName(tag);
							pendingTasks.add(task);
						} else {
							// When the scheduler returns no thread, onTaskQueued is called, but
							// the request is not added to queuedRequests.
							onTaskQueued(tag, args);
						}
					}
				} else {

					TaskThread task = TaskScheduler.getInstance().startTask(tag, request, this, args);
					if (task != null) {
						task.setName(tag);
						pendingTasks.add(task);
					} else {
						onTaskQueued(tag, args);
					}
				}
			} else {
				if (queueWhenFull) {
					// Args are kept on the request because dispatchQueued replays it later with
					// them.
					request.args = args;
					queuedRequests.add(request);
				}
				onTaskQueued(tag, args);
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, and the tag is still returned.
			DownloadLog.logErrorWithException(this, e);
		}
		return tag;
	}

	public void onPrepare() {

	}

	void dispatchQueued(TaskRequest taskRequest) {

		synchronized (this) {
			if (queuedRequests.size() > 0 && queueWhenFull) {
				// Requests leave in FIFO order, one per finished task.
				TaskRequest request = queuedRequests.remove(0);

				// A plain request re-enters enqueueInternal and may be queued again if still full.
				// A delayed one is reposted with its stored delay.
				if (request.runnable == null) {
					enqueueInternal(request.tag, request.singleton, request.runnable, request.args);
				} else {
					startDelayed(request.runnable);
				}
				onTaskDequeued(request.tag, request.args);
			}

			if (!queueWhenFull) {
				onTaskCompleted(taskRequest.getArgs());
			}
		}
	}

	/**
	 * For example, postDelayed(500, "a", x) schedules a DelayedTask for 500 ms later. It stays in
	 * delayedRunnables, where findDelayed, cancelTasks and isTaskActive can see it until
	 * removeDelayed.
	 */
	public void postDelayed(int delay, String tag, Object... args) {
		DelayedTask runnable = new DelayedTask(this, tag, args);
		runnable.setDelay(delay);
		handler.postDelayed(runnable, delay);
		addDelayed(runnable);
	}

	private void addDelayed(DelayedTask runnable) {
		synchronized (postTag) {
			delayedRunnables.add(runnable);
		}
	}

	void removeDelayed(DelayedTask runnable) {
		synchronized (postTag) {
			handler.removeCallbacks(runnable);
			delayedRunnables.remove(runnable);
		}
	}

	private String startDelayed(DelayedTask runnable) {

		handler.postDelayed(runnable, runnable.delay);
		return runnable.tag;
	}

	@Override
	public void onComplete(TaskThread task) {
		pendingTasks.add(task);
	}

	public void onResult(Object result, String tag) {
	}

	public void cancelTasks(String... tags) {
		synchronized (runningTag) {
			for (String tag : tags) {
				// For each tag, only the first matching pending thread and the first matching
				// delayed runnable are cancelled.
				TaskThread task = findPending(tag);

				if (task != null) {
					task.cancel();
				}
				DelayedTask runnable = findDelayed(tag);
				if (runnable != null) {
					runnable.cancel();
				}
			}
		}
	}

	public synchronized boolean isTaskActive(String tag) {

		// A tag counts as active if it is pending, known to the scheduler, delayed or queued.
		return findPending(tag) != null || TaskScheduler.getInstance().findTask(tag) != null
				|| findDelayed(tag) != null || hasQueuedTask(tag);
	}

	public synchronized boolean deliverToTask(String tag, Object data) {

		// Hands data to the pending thread whose name equals the tag, and returns false when there
		// is none.
		TaskThread task = findPending(tag);
		if (task != null) {
			task.setResult(data);
			return true;
		}
		return false;
	}

	public void onTaskQueued(String tag, Object... args) {

	}

	public final void sendToHandler(Object... data) {
		Message msg = handler.obtainMessage();
		msg.what = messageWhat;
		msg.obj = data;
		msg.sendToTarget();
	}

	public void onMessage(Object... data) {

	}

	public boolean hasQueuedTask(String tag) {
		synchronized (this) {
			if (tag != null) {
				for (TaskRequest r : queuedRequests) {
					if (r.getTag() != null && r.getTag().equals(tag)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public void onTaskFinished(String tag) {
	}

	private TaskThread findPending(String tag) {

		synchronized (pendingTasks) {
			for (TaskThread task : pendingTasks) {
				// Thread names are set to the request tag when the thread starts, which is what
				// makes name lookup work.
				if (task.getName() != null && task.getName().equals(tag)) {
					return task;
				}
			}
			return null;
		}
	}

	private DelayedTask findDelayed(String tag) {
		synchronized (postTag) {
			for (DelayedTask runnable : delayedRunnables) {
				// Lookup compares against runnable.tag without a null check on it.
				if (runnable.tag.equals(tag)) {
					return runnable;
				}
			}
			return null;
		}
	}

	public void onTaskDequeued(String tag, Object... args) {
	}

	public synchronized void onTaskCompleted(Object... args) {
	}
}
