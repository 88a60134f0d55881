/*
 * Displays a web page whose address arrives in the "req_url" argument. onCreate stores it, and
 * onCreateView loads it in a WebView with JavaScript, DOM storage and autoplay enabled. For an
 * empty address it hides the WebView and leaves the progress bar showing. PageWebViewClient keeps
 * every followed link inside the same view and shows the progress bar from each page start to its
 * finish.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

public class WebViewFragment extends Fragment {

    public WebView webView;
    /**
     * Set only in onCreate from the arguments and read once when the view is built.
     */
    public String url;
    public PageTopView topBar;
    public ProgressBar progressBar;
    public PageBottomView bottomBar;

    @Override
    public void onPause() {
        bottomBar.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bottomBar.updatePlaybackState();
    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar);
        TextView errorText = rootView.findViewById(R.id.text_error);
        topBar = rootView.findViewById(R.id.page_top_view);
        bottomBar = rootView.findViewById(R.id.page_bottom_view);
        topBar.showBackButton();
        // Marks the more tab as selected in the bottom bar, while the top bar gets a back button.
        bottomBar.setSelected(bottomBar.moreButton);
        String url = this.url;

        // Any non-empty address is loaded as given, with no further checks on its form.
        if (!url.equalsIgnoreCase("")) {
            this.webView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.webView.loadUrl(url);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Lets media on the page start playing without a user tap.
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = this.webView.getSettings();
            // Overview mode together with a wide viewport makes the page fit the screen width.
            settings.setLoadWithOverviewMode(true);
            settings.setAllowContentAccess(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            // A default chrome client is attached, while PageWebViewClient handles navigation and
            // the progress bar.
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setWebViewClient(new PageWebViewClient());
        } else {
            this.webView.setVisibility(View.GONE);
            // With no address nothing loads and the progress bar stays visible.
            this.progressBar.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view instead of handing it to another app; true tells
            // the view not to load it a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of every page load, including links followed through
            // shouldOverrideUrlLoading.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden again once that page has finished.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Without arguments, url stays null and onCreateView will throw on the
            // empty check.
            url = getArguments().getString("req_url");
        }
    }
}
