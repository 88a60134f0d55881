/*
 * Shows the More page. onCreate captures the host MainActivity, and onCreateView inflates the
 * layout, labels two menu items and registers this fragment as click listener on them and on four
 * social buttons. onClick turns a click into either an external app launch or a relaunch of
 * MainActivity carrying a numeric code and an optional link. The bottom bar is set to its More
 * button when the view is built and on every resume, and reset on pause.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.ui.view.AppUtils;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.MenuItemView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

public class MoreFragment extends Fragment implements View.OnClickListener {

    public MenuItemView infoMenuItem;
    public MenuItemView winMenuItem;
    public ImageView linkedInButton;
    public ImageView youtubeButton;
    public ImageView twitterButton;
    public ImageView facebookButton;


    public PageBottomView pageBottomView;


    /**
     * Host activity, cast in onCreate. It supplies strings, resources and the context for every
     * launch in onClick.
     */
    public MainActivity mainActivity;

    @Override
    public void onPause() {
        // Resets the bottom bar before the page stops; onResume refreshes its playback state and
        // reselects the More button.
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
        pageBottomView.setSelected(pageBottomView.moreButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_more, container, false);

        PageTopView pageTopView = v.findViewById(R.id.page_top_view);
        pageBottomView = v.findViewById(R.id.page_bottom_view);
        infoMenuItem = v.findViewById(R.id.menu_info);
        winMenuItem = v.findViewById(R.id.menu_win);
        linkedInButton = v.findViewById(R.id.btn_linkdin);
        youtubeButton = v.findViewById(R.id.btn_youtube);
        twitterButton = v.findViewById(R.id.btn_twitter);
        facebookButton = v.findViewById(R.id.btn_facebook);

        // mainActivity is assigned in onCreate(), which must run before this view is built or these
        // calls will throw.
        infoMenuItem.setTextAndSize(mainActivity.getString(R.string.bottom_bar_info));
        winMenuItem.setTextAndSize(mainActivity.getString(R.string.bottom_bar_win));
        infoMenuItem.setOnClickListener(this);
        winMenuItem.setOnClickListener(this);
        linkedInButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        pageBottomView.setSelected(pageBottomView.moreButton);
        // Tints the bottom bar with the shared selected color, using the theme-less
        // Resources.getColor(int) form.
        pageBottomView.bottomParentLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.common_selected_color));
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v) {
        // Starts at 22, the code sent when a social button's app could not be opened. A successful
        // app launch, or a click on an unknown view, sets it to -1 so that no intent is sent.
        int frag = 22;
        String uriStr = null;
        switch (v.getId()) {
            case R.id.btn_linkdin:
                // When startActivityForPackage returns false, the link is kept in uriStr and sent
                // with code 22. When it returns true, nothing more happens.
                if (!AppUtils.startActivityForPackage(mainActivity, "com.instagram.android", mainActivity.getString(R.string.link_instagram)))
                    uriStr = mainActivity.getString(R.string.link_instagram);
                else
                    frag = -1;
                break;

            case R.id.btn_twitter:
                if (!AppUtils.startActivityForPackage(mainActivity, "com.twitter.android", mainActivity.getString(R.string.link_twitter)))
                    uriStr = mainActivity.getString(R.string.link_twitter);
                else
                    frag = -1;
                break;

            case R.id.btn_facebook:
                // The Facebook app is given a URL built from the link by buildFacebookUrl, while
                // the fallback still sends the plain link string.
                String appUrl = AppUtils.buildFacebookUrl(mainActivity, mainActivity.getString(R.string.link_facebook));
                if (!AppUtils.startActivityForPackage(mainActivity, "com.facebook.katana", appUrl))
                    uriStr = mainActivity.getString(R.string.link_facebook);
                else
                    frag = -1;
                break;
            // Menu items send codes 2 and 5. uriStr stays null for them, so media_id carries null.
            case R.id.menu_info:
                frag = 2;
                break;
            case R.id.menu_win:
                frag = 5;
                break;
            default:
                frag = -1;
                break;
        }

        if (frag != -1) {

            // Starts MainActivity again with the code in req_frag and the link, or null, in
            // media_id.
            Intent intent = new Intent(mainActivity, MainActivity.class);
            intent.putExtra("req_frag", frag);
            intent.putExtra("media_id", uriStr);
            mainActivity.startActivity(intent);
        }
    }

}
