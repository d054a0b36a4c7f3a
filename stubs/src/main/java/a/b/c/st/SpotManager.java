package a.b.c.st;

import android.content.Context;

/**
 * Stand-in for the spot-ad service's SpotManager: the ad service can't be had, so this
 * plain stand-in holds the members the game calls and shows no ad.
 */
public class SpotManager {

	private static SpotManager instance;

	private long spotTimeout;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void setSpotTimeout(long timeout) {
		spotTimeout = timeout;
	}

	/** No spot ad can be had: nothing is shown. */
	public void showSpotAds(Context context) {
	}
}
