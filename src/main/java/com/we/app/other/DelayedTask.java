/*
 * A Runnable that, when run, passes its tag, itself and its args to the owning TaskRunner; tick
 * then either reposts it on the owner's handler with the stored delay or removes it from the
 * owner.
 */
package com.we.app.other;

class DelayedTask implements Runnable {

	final TaskRunner	owner;
	String				tag;
	int		delay;
	private int		runCount;
	private int		maxRuns;
	private boolean		stopped;
	private boolean		cancelled;
	private Object[]	args;

	public DelayedTask(TaskRunner owner, String tag, Object... args) {
		this.owner = owner;
		this.tag = tag;
		this.args = args;
	}

	public void cancel() {
		cancelled = true;
		owner.removeDelayed(this);
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void tick() {
		// Stopped or cancelled tasks are neither reposted nor removed here.
		if (!stopped && !cancelled) {
			runCount++;
			if(runCount < maxRuns) {
				owner.handler.postDelayed(this, delay);
			} else {
				owner.removeDelayed(this);
			}
		}
	}

	@Override
	public void run() {
		owner.enqueueFromDelayed(tag, this, args);
	}
}
