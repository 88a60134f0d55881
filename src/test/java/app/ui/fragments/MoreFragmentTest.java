/*
 * Robolectric test of MoreFragment, opened on screen 21 through Screens.open. It taps the menu
 * items and social buttons and checks the Intent that each tap starts, as recorded by the
 * activity's shadow. Each tap consumes exactly one started activity, so taps and assertions must
 * stay in the same order.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import ae.admedia.radio1.R;

import com.my.tv.startfmmobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * performClick runs the listener synchronously. getNextStartedActivity then removes the oldest
     * recorded intent from the queue, so each call reads only what its own click started.
     */
    private static Intent tap(MoreFragment more, View button) {
        button.performClick();
        return shadowOf(more.mainActivity).getNextStartedActivity();
    }

    /**
     * A screen change is a new MainActivity intent: req_frag carries the screen code and media_id
     * the optional link. The -1 default means a missing extra never matches a real code.
     */
    private static void assertScreen(int code, String mediaId, Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getIntExtra("req_frag", -1));
        assertEquals(mediaId, intent.getStringExtra("media_id"));
    }

    @Test
    public void menuOpensInfoAndWinAndSocialLinksOpenTheirAppOrElseTheWebPage() throws Exception {
        MoreFragment more = open(21, null, MoreFragment.class);

        assertScreen(2, null, tap(more, more.infoMenuItem));
        assertScreen(5, null, tap(more, more.winMenuItem));
        // No Facebook, Twitter or Instagram app here: each link opens in the web page screen.
        assertScreen(22, more.getString(R.string.link_facebook), tap(more, more.facebookButton));
        assertScreen(22, more.getString(R.string.link_twitter), tap(more, more.twitterButton));
        assertScreen(22, more.getString(R.string.link_instagram), tap(more, more.linkedInButton));

        // With the Twitter app installed, the link goes to it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(more.getString(R.string.link_twitter))).setPackage("com.twitter.android");
        // From here the package manager shadow resolves an ACTION_VIEW of this link limited to
        // that package, so the fragment sees the app as installed. The fragment must query an
        // Intent of the same shape, or nothing resolves and the web page screen opens again.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.UrlInterpreterActivity";
        shadowOf(more.mainActivity.getPackageManager()).addResolveInfoForIntent(view, twitter);
        Intent opened = tap(more, more.twitterButton);
        // With an app to take the link, the fragment starts it directly instead of a MainActivity
        // screen, so the intent carries the action, the package and the link as its data.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.twitter.android", opened.getPackage());
        assertEquals(more.getString(R.string.link_twitter), opened.getDataString());
    }
}
