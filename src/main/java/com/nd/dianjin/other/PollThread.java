/*
 * Background loop that calls poll(1) on its Poller about once a second until the Poller's stopped
 * flag becomes true.
 */
package com.nd.dianjin.other;

class PollThread extends Thread {
	final Poller owner;
	PollThread(Poller poller) {
		this.owner = poller;
	}

	@Override
	public void run() {
		super.run();
		while (!this.owner.stopped) {
			try {
				this.owner.poll(1);
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
