/*
 * Static playback state shared by the media receiver, the controls and the service callback: the
 * queue, the position in it, its handler and the paused flag.
 */
package app.radio.playback;

import android.os.Handler;

import java.util.ArrayList;

public class PlaybackState
{
	public static ArrayList<String> songQueue = new ArrayList<>();
	public static int currentIndex = 0;
	public static Handler handler;
	public static boolean paused = true;
}
