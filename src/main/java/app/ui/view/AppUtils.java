/*
 * Static helpers with no shared state: a yyyy-MM-dd string comparator, paint-flag setup for text
 * views, random ids, Base64 encoding, share and view intents, a Facebook link builder and a time
 * formatter for the Asia/Dubai zone.
 */
package app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class AppUtils {


    /**
     * Orders yyyy-MM-dd strings from oldest to newest. A pair with a null or unparsable input is
     * ordered by its text, so swapping the arguments turns the sign.
     */
    public static Comparator<String> dateComparator = new Comparator<String>() {

        @Override
        public int compare(String item1, String item2) {


            try {
                // A new formatter on every comparison keeps SimpleDateFormat state from being
                // shared between threads.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                return f.parse(item1).compareTo(f.parse(item2));

            } catch (Exception ignore) {
            }
            // String.valueOf turns a null argument into the text "null" before comparing.
            return String.valueOf(item1).compareTo(String.valueOf(item2));
        }
    };


    public static void underline(TextView textView) {

        // OR-ing keeps the existing flags and adds subpixel text and anti-aliasing; no underline
        // flag is set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


    }

    /**
     * Builds 32 characters, each drawn with java.util.Random from a 36-character alphabet of
     * digits and lowercase letters.
     */
    public static String generateRandomId() {
        Random rng = new Random();
        char[] text = new char[32];
        char[] characters = "0123456789qwertyuiopasdfghjklzxcvbnm".toCharArray();
        for (int i = 0; i < text.length; i++) {
            text[i] = characters[rng.nextInt(characters.length)];
        }
        return new String(text);
    }


    /**
     * Null becomes empty, then surrounding whitespace is trimmed, e.g. "  ab " encodes "ab" as
     * "YWI=" plus the trailing newline that Base64.DEFAULT adds. getBytes uses the platform
     * default charset.
     */
    public static String base64Encode(String s) {

        if (s == null) {
            s = "";
        }
        s = s.trim();
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }


    /**
     * Sends a plain-text ACTION_SEND directly, without a chooser. The title extra is the fixed
     * text "aaa".
     */
    public static void shareText(Context ctx, String text) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TITLE,
                "aaa");
        i.putExtra(android.content.Intent.EXTRA_TEXT, text);
        ctx.startActivity(i);
    }


    /**
     * Starts the activity and returns true only when the given package has an activity that
     * resolves the VIEW intent for this URL; otherwise it starts nothing and returns false.
     */
    public static boolean startActivityForPackage(Context context, String packageName, String url) {
        boolean isActivityStarted = false;

        Uri shareUri = Uri.parse(url);
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, shareUri);
        shareIntent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            context.startActivity(shareIntent);
            isActivityStarted = true;
        }

        return isActivityStarted;
    }

    public static String buildFacebookUrl(Context context, String url) {
        String targetUrl = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { // newer versions of fb app
                targetUrl = "fb://facewebmodal/f?href=" + url;
            } else { // older versions of fb app
                String username = url.substring(url.lastIndexOf("/") + 1);
                targetUrl = "fb://page/" + username;
            }
        } catch (PackageManager.NameNotFoundException e) {
            targetUrl = url; //normal web url
        }
        return targetUrl;
    }


    /**
     * Formats the current time in Asia/Dubai, parses that text back with the same pattern and
     * zone, then formats it again in GMT+4. Parsing restores only the fields the pattern carries.
     * If parsing fails, the result is an empty string.
     */
    public static String formatDubaiTime(String pattern) {
        String newTimeString = "";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        Date date = new Date();
        String dubaiTime = formatter.format(date);
        try {
            Date d = formatter.parse(dubaiTime);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+4"));
            newTimeString = formatter.format(d);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }


        return newTimeString;

    }


}
