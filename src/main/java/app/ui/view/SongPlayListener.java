/*
 * Click listener that plays a MostViewedModel through SongService, closes the dialog it came from
 * and logs a screen view to Firebase Analytics.
 */
package app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.json.parser.UiUtils;
import app.model.MostViewedModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.services.SongService;

public final class SongPlayListener implements android.view.View.OnClickListener
{
    public final MostViewedModel song;

    public final Context context;
    public final Dialog dialog;

    public SongPlayListener(MostViewedModel song, Context context, Dialog dialog)
    {
        this.song = song;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing when extraSecond is empty or the literal "null"; the dialog then stays open.
        if (!TextUtils.isEmpty(song.extraSecond) && !song.extraSecond.equals("null"))
        {
            final Intent intent = new Intent(context, SongService.class);
            // The static title is set before startService, so it already holds titleAr when the
            // service receives the intent.
            SongService.currentSongTitle = song.titleAr;
            intent.putExtra("song_id", song.id);
            context.startService(intent);
            // The dialog closes only after the service has been asked to start.
            dialog.dismiss();

            // Joins extraFourth, extraSixth and extraFifth in that order after a fixed prefix,
            // with " - " between parts; a null part appears as "null".
            String screenName = "Wave FM - " + song.extraFourth + " - " + song.extraSixth + " - " + song.extraFifth;


            try
            {
                // Any failure while logging is ignored, so the song keeps playing either way.
                UiUtils.logScreenView(FirebaseAnalytics.getInstance(context), getClass().getSimpleName(), screenName);
            } catch (Exception e) { }
        }
    }
}
