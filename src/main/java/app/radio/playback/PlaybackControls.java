/*
 * Static playback commands shared by the media receiver and other callers. Play and pause post
 * their action string as the message object to SongService.timeoutHandler, using the same strings
 * that ServiceHandlerCallback compares against. Next and previous act only while SongService is
 * running. They step PlaybackState.currentIndex around the queue with wrap-around, then post an
 * empty message to PlaybackState.handler.
 */
package app.radio.playback;

import android.content.Context;

import com.my.tv.startfmmobile.services.SongService;

public class PlaybackControls
{
	public static void sendPause ()
	{
		// Any exception, such as a handler that is not yet set, is swallowed, so the command
		// becomes a no-op.
		try
		{
			SongService.timeoutHandler.sendMessage(SongService.timeoutHandler.obtainMessage(0, "ae.admedia.radio1.ic_notification_pause"));
		}
		catch (Exception e)
		{
		}
	}
	
	public static void sendPlay ()
	{
		try
		{
			SongService.timeoutHandler.sendMessage(SongService.timeoutHandler.obtainMessage(0, "ae.admedia.radio1.ic_notification_play"));
		}
		catch (Exception e)
		{
		}
	}
	
	public static void playNext (Context context)
	{
		if (!ServiceUtils.isServiceRunning(SongService.class.getName(), context))
		{
			return;
		}
		
		if (PlaybackState.songQueue.size() > 0)
		{
			// Wraps at the end: with 3 songs, index 2 goes to 0.
			if (PlaybackState.currentIndex < PlaybackState.songQueue.size() - 1)
			{
				PlaybackState.currentIndex += 1;
			}
			else
			{
				PlaybackState.currentIndex = 0;
			}
			
			// The message carries no data; the new position exists only in
			// PlaybackState.currentIndex.
			PlaybackState.handler.sendMessage(PlaybackState.handler.obtainMessage());
		}
		// The paused flag is cleared even when the queue is empty and no message was sent.
		PlaybackState.paused = false;
	}
	
	public static void playPrevious (Context context)
	{
		if (!ServiceUtils.isServiceRunning(SongService.class.getName(), context))
		{
			return;
		}
		
		if (PlaybackState.songQueue.size() > 0)
		{
			if (PlaybackState.currentIndex <= 0)
			{
				// With 3 songs, index 0 becomes 3 here and then 2 after the decrement, which is
				// the last song.
				PlaybackState.currentIndex = PlaybackState.songQueue.size();
			}
			PlaybackState.currentIndex -= 1;
			
			PlaybackState.handler.sendMessage(PlaybackState.handler.obtainMessage());
		}
		PlaybackState.paused = false;
	}
}
