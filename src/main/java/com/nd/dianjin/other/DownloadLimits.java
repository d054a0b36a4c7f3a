/*
 * Holds three shared static limits, each -1 until some caller sets it.
 */
package com.nd.dianjin.other;

public class DownloadLimits {
	public static int firstLimit = -1;
	public static int secondLimit = -1;
	public static int thirdLimit = -1;
}
