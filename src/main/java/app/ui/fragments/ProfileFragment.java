/*
 * Shows the profile page with four menu items. onCreate captures the host MainActivity, and
 * onCreateView inflates the layout, labels the items and listens for their clicks. onClick turns a
 * click into a MainActivity intent carrying a numeric code in req_frag. Logout instead saves an
 * empty UserModel as the session, starts MainActivity with code 13 and finishes the current
 * activity. The bottom bar is set to its profile button when the view is built and on every
 * resume, and reset on pause.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.model.UserModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.views.MenuIProfileView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    public PageBottomView pageBottomView;
    public MenuIProfileView accountItem;
    public MenuIProfileView favouriteItem;
    public MenuIProfileView accountSettingsItem;
    public MenuIProfileView logoutItem;
    public MainActivity mainActivity;


    @Override
    public void onPause() {
        // Clears the bottom bar's state before the page stops; onResume restores it with the
        // profile button selected.
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
        pageBottomView.setSelected(pageBottomView.profileButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        PageTopView pageTopView = v.findViewById(R.id.page_top_view);
        pageBottomView = v.findViewById(R.id.page_bottom_view);

        LinearLayout linearLayoutMain = v.findViewById(R.id.ll_parent);
        accountItem = v.findViewById(R.id.btn_account);
        accountSettingsItem = v.findViewById(R.id.btn_account_setting);
        favouriteItem = v.findViewById(R.id.btn_favourite);
        logoutItem = v.findViewById(R.id.btn_logout);
        // Needs mainActivity, which is set in onCreate(), so onCreate() must have run first.
        accountItem.setTextAndSize(mainActivity.getString(R.string.profile_account));
        favouriteItem.setTextAndSize(mainActivity.getString(R.string.profile_my_list));
        accountSettingsItem.setTextAndSize(mainActivity.getString(R.string.profile_change_password));
        logoutItem.setTextAndSize(mainActivity.getString(R.string.profile_logout));
        accountItem.setOnClickListener(this);
        accountSettingsItem.setOnClickListener(this);
        favouriteItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        pageBottomView.setSelected(pageBottomView.profileButton);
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
        // Starts at -1, so logout and any unlisted view skip the shared intent at the end of this
        // method.
        int frag = -1;
        switch (v.getId()) {

            case R.id.btn_favourite:
                frag = 11;
                break;
            case R.id.btn_account:
                frag = 17;
                break;

            case R.id.btn_account_setting:
                frag = 18;
                break;

            case R.id.btn_logout:
                // Replaces the stored session with a new, empty UserModel before relaunching.
                MyApplication.getInstance().getComponent().saveSession(new UserModel());
                Intent mainIntent = new Intent(mainActivity, MainActivity.class);
                mainIntent.putExtra("req_frag", 13);
                mainActivity.startActivity(mainIntent);
                // Finishing after startActivity removes this activity from the back stack, so Back
                // does not lead back to it.
                mainActivity.finish();

                break;
        }
        if (frag != -1) {

            Intent intent = new Intent(mainActivity, MainActivity.class);
            intent.putExtra("req_frag", frag);
            // The cast selects the String overload of putExtra, so media_id is stored as a null
            // String.
            intent.putExtra("media_id", (String) null);
            mainActivity.startActivity(intent);
        }

    }

}
