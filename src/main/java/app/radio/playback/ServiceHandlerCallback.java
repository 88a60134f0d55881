/*
 * Applies play and pause action strings from handler messages to the SongService media player. It
 * updates the shared paused flag and refreshes the service notification after each message. Every
 * path returns false, so the Handler still passes the message on to its own handleMessage.
 */
package app.radio.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.my.tv.startfmmobile.services.SongService;

public class ServiceHandlerCallback implements Handler.Callback
{
	public final SongService service;
	
	public ServiceHandlerCallback (SongService service)
	{
		this.service = service;
	}
	
	@Override
	public boolean handleMessage (Message message)
	{
		String action = (String) message.obj;
		// With no player, it returns before the notification refresh.
		if (service.mediaPlayer == null)
		{
			return false;
		}
		if (action.equalsIgnoreCase("ae.admedia.radio1.ic_notification_play"))
		{
			// The flag is cleared before focus is requested, so it reads as playing even when
			// focus is denied.
			PlaybackState.paused = false;
			
			if (service.audioManager.requestAudioFocus(service.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				final MediaPlayer mediaPlayer = service.mediaPlayer;
				if (mediaPlayer != null)
				{
					mediaPlayer.start();
				}
			}
		}
		else if (action.equalsIgnoreCase("ae.admedia.radio1.ic_notification_pause"))
		{
			PlaybackState.paused = true;
			final MediaPlayer mediaPlayer = service.mediaPlayer;
			mediaPlayer.pause();
		}
		// This also runs for action strings other than play and pause.
		service.showNotification();
		return false;
	}
}
