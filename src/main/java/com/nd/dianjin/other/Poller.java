package com.nd.dianjin.other;

/**
 * 由 PollThread 每秒调用一次 poll，直到 stopped
 */
abstract class Poller {

	volatile boolean stopped = false;

	abstract void poll(int times);
}
