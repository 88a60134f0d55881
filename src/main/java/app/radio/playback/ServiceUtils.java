/*
 * Formats millisecond durations as clock text and checks whether a named service of this package
 * is running. isServiceRunning scans ActivityManager's running-service list; PlaybackControls
 * calls it before moving the queue.
 */
package app.radio.playback;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils
{
	/**
	 * The input is in milliseconds. 3725000 gives "1:02:05" and 65000 gives
	 * "01:05". Hours are not zero-padded.
	 */
	public static String formatTime (int millis)
	{
		// Uses integer division: 59999 ms gives 59 seconds and 0 minutes, so the result is
		// "00:59".
		long sec = ((millis / 1000) % 60);
		long minute = ((millis / (1000 * 60)) % 60);
		long hour = (millis / (1000 * 60 * 60));
		
		String secStr = sec < 10 ? "0" + sec : "" + sec;
		String minuteStr = minute < 10 ? "0" + minute : "" + minute;
		String hourStr = hour + "";
		
		String remainingTime = "";
		if (hour > 0)
		{
			remainingTime = hourStr + ":" + minuteStr + ":" + secStr;
		}
		else
		{
			remainingTime = minuteStr + ":" + secStr;
		}
		return remainingTime;
	}
	
	public static boolean isServiceRunning (String name, Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		for (ActivityManager.RunningServiceInfo serviceInfo : activityManager
				.getRunningServices(Integer.MAX_VALUE))
		{
			if (name.equals(serviceInfo.service.getClassName()))
			{
				// The package must match as well, so a class with the same name from another app
				// does not count.
				if ("ae.admedia.radio1".equals(serviceInfo.service.getPackageName()))
				{
					return true;
				}
			}
		}
		return false;
	}
}
