/*
 * Opens MainActivity with req_frag 22 and the URL as media_id through Screens.open, then takes the
 * WebViewFragment it shows by tag. It checks that the fragment's web view is visible and that the
 * URL was the last one it was asked to load.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void webPageLoadsTheGivenUrl() {
        WebViewFragment page = open(22, "https://radio.example/win", WebViewFragment.class);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals("https://radio.example/win", shadowOf(page.webView).getLastLoadedUrl());
    }
}
