/*
 * Turns hardware media-button presses and the app's own notification action strings into playback
 * commands. Play and pause go through PlaybackControls, which posts the action to the song
 * service's handler. Next and previous move the shared queue position in PlaybackState. Delete
 * stops SongService, and home opens MainActivity.
 */
package app.radio.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;

public class MediaButtonReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive (Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
		{
			KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			// Only key-down events act, so the release of the same press does not toggle playback
			// a second time.
			switch (event.getAction())
			{
				case KeyEvent.ACTION_DOWN:
					switch (event.getKeyCode())
					{
						// Separate play and pause keys are ignored; only the headset hook and the
						// play/pause toggle change state.
						case KeyEvent.KEYCODE_MEDIA_PLAY:
						case KeyEvent.KEYCODE_MEDIA_PAUSE:
							break;
						case KeyEvent.KEYCODE_HEADSETHOOK:
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							// The choice rests on the shared paused flag, which starts as true, so
							// the first toggle sends play.
							if (PlaybackState.paused)
							{
								PlaybackControls.sendPlay();
							}
							else
							{
								PlaybackControls.sendPause();
							}
							break;
						case KeyEvent.KEYCODE_MEDIA_STOP:
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
							PlaybackControls.playNext(context);
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
							PlaybackControls.playPrevious(context);
							break;
					}
					break;
			}
		}
		else if (intent.getAction().equals("ae.admedia.radio1.ic_notification_play"))
		{
			PlaybackControls.sendPlay();
		}
		else if (intent.getAction().equals("ae.admedia.radio1.ic_notification_pause"))
		{
			PlaybackControls.sendPause();
		}
		else if (intent.getAction().equals("ae.admedia.radio1.next"))
		{
			PlaybackControls.playNext(context);
		}
		else if (intent.getAction().equals("ae.admedia.radio1.delete"))
		{
			// Once the service is stopped, next and previous return at once because they first
			// check that the service is running.
			context.stopService(new Intent(context, SongService.class));
		}
		else if (intent.getAction().equals("ae.admedia.radio1.previous"))
		{
			PlaybackControls.playPrevious(context);
		}
		else if (intent.getAction().equals("ae.admedia.radio1.home"))
		{
			Intent mainIntent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
		}
	}
}
