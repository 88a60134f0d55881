/*
 * Stateless static helpers for view code: Glide image defaults, unit and screen measurements, date
 * text reformatting, showing the soft keyboard and logging a Firebase screen view. No method keeps
 * state between calls; each works only from its arguments and the system services it looks up.
 */
package app.json.parser;

import ae.admedia.radio1.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.request.RequestOptions;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UiUtils {

    /**
     * The same placeholder drawable is used while loading and on error, so a failed image looks
     * like one still loading.
     */
    public static RequestOptions defaultImageOptions() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder);
        options.error(R.drawable.placeholder);
        return  options;
    }

    /**
     * Uses the metrics of the given context's resources; at density 2.0, 16 dp gives 32.0 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }

    /**
     * Uses system-wide metrics, so no context is needed, and the cast truncates: at density 1.5, 3
     * dp gives 4 (from 4.5).
     */
    public static int dpToPxSystem(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the result is the
     * default display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Parses with one pattern and prints with the other, both under Locale.US so month and day
     * names come out in English. The input string is returned unchanged when any argument is null,
     * when parsing fails, or when parse yields null.
     */
    public static String formatDate(String strDate, String strCurrentDateFormat, String strNewDateFormat) {
        if (strDate != null && strCurrentDateFormat != null & strNewDateFormat != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(strCurrentDateFormat, Locale.US);
            try {
                Date myDate = sdf.parse(strDate);
                if (myDate != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat(strNewDateFormat, Locale.US);
                    strDate = formatter.format(myDate);
                }
            } catch (ParseException e) {
                // A parse failure is only printed; the caller gets back the original text, not an
                // error.
                e.printStackTrace();
            }
        }
        return strDate;
    }

    public static void showKeyboard(Context context, View view) {
        // If the view cannot take focus, no keyboard is requested.
        if (view.requestFocus()) {

            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Callers pass the screen's class first and its title second.
     */
    public static void logScreenView(FirebaseAnalytics firebaseAnalytics, String screenClass, String screenName) {
        // Both values go into one bundle and are logged as a single screen_view event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }
}
