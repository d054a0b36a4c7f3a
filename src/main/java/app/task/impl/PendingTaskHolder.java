/*
 * Holds a Context and a TaskOption so the task can be added to the TaskStore later through
 * saveTask, which swallows any failure.
 */
package app.task.impl;

import android.content.Context;

import java.io.Serializable;

public class PendingTaskHolder implements Serializable {
	
	private Context context = null;
	private TaskOption task = null;
	
	public PendingTaskHolder(Context context, TaskOption task) {
		this.context = context;
		this.task = task;
	}
	
	public void saveTask() {
		try {
			TaskStore.getInstance(context).addTask(task);
		} catch (Throwable e) {
			// ignore
		}
	}

}
