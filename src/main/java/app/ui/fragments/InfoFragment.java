/*
 * Shows an info page that hands four fixed section titles to a CategoryAdapter in a horizontal
 * RecyclerView and puts the chosen section into a child container. onCreate caches the host
 * MainActivity. onCreateView then uses it to build the ordered title map, bind the adapter and
 * open the about-us section. showSection maps a title to a child fragment and commits it into
 * sub_fragment_container through the child fragment manager, keeping it in subFragment. onPause
 * and onResume keep the shared bottom bar in step with this page, and onPause also cancels
 * loadTask if it is still running.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;
import app.adapter.CategoryAdapter;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class InfoFragment extends Fragment
{

    public ProgressBar loadingBar;
    public LinearLayout contentLayout;
    public ErrorView errorView;
    public RecyclerView listView;
    /**
     * Keys are the localized titles that showSection compares against, and values are what
     * CustomTextFragment receives; the map stays null until onCreateView fills it.
     */
    public HashMap<String, String> menuItems;
    public PageBottomView pageBottomView;
    /**
     * The section fragment last chosen by showSection; it is not cleared between calls.
     */
    public Fragment subFragment;
    public MainActivity mainActivity;

    public final void showSection(String title) {


        if (menuItems == null) {
            return;
        }

        Fragment newFragment = null;

        // The three text sections are matched against the same string resources used as map keys,
        // so the value passed on is that title's map entry, which here is the title itself.
        if ((title.equals(mainActivity.getString(R.string.str_about_us))) || (title.equals(mainActivity.getString(R.string.str_terms_condition))) || (title.equals(mainActivity.getString(R.string.str_privacy_policy)))) {
            newFragment = (CustomTextFragment.newInstance(menuItems.get(title),""));
            subFragment = newFragment;
        } else if (title.equals(mainActivity.getString(R.string.str_contact_us))) {
            newFragment = new ContactUsFragment();
            Bundle args = new Bundle();

            args.putString("param1", "");
            args.putString("param2", "");
            newFragment.setArguments(args);
            subFragment = newFragment;
        }


        // An unmatched title leaves newFragment null but subFragment unchanged, so the section
        // shown last is committed again; before any match nothing is committed.
        if(subFragment!=null) {
            // Show the selected section in the sub container.
            final androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Replacing rather than adding keeps at most one section in the container, tagged with
            // its class name.
            transaction.replace(R.id.sub_fragment_container, subFragment, subFragment.getClass().getName());
            transaction.commit();
        }

    }



    /**
     * onPause cancels it, allowing interruption, only while its status is RUNNING; a pending or
     * finished task is left alone.
     */
    public AsyncTask<Void, Void, Integer> loadTask;

    /**
     * Static entry point that forwards to showSection on the given fragment.
     */
    public static void openSection(InfoFragment infoFragment, String title) {
        infoFragment.showSection(title);
    }

    @Override
    public void onPause()
    {
        // Resetting the shared bottom bar here mirrors onResume, which refreshes its playback
        // state and reselects the info button.
        pageBottomView.reset();
        if(loadTask!=null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
            loadTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume()
    {

        super.onResume();
        pageBottomView.updatePlaybackState();
        pageBottomView.setSelected(pageBottomView.infoButton);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        loadingBar = view.findViewById(R.id.progressBar);
        PageTopView topPage = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);
        contentLayout = view.findViewById(R.id.ll_parent);
        errorView = view.findViewById(R.id.error_view);
        listView = view.findViewById(R.id.recycler_main);

        pageBottomView.setSelected(pageBottomView.infoButton);


        // A LinkedHashMap keeps insertion order, so the adapter gets about us, contact us, terms
        // and privacy in that order. Contact us maps to an empty string because showSection opens
        // ContactUsFragment without reading the value. Two equal titles would merge into one
        // entry.
        menuItems = new LinkedHashMap<>();
        menuItems.put(mainActivity.getString(R.string.str_about_us),mainActivity.getString(R.string.str_about_us));
        menuItems.put(mainActivity.getString(R.string.str_contact_us),"");
        menuItems.put(mainActivity.getString(R.string.str_terms_condition),mainActivity.getString(R.string.str_terms_condition));
        menuItems.put(mainActivity.getString(R.string.str_privacy_policy),mainActivity.getString(R.string.str_privacy_policy));

        HashMap<String,String> categories = menuItems;

        // The map is built synchronously here, so the loading bar is hidden straight away.
        loadingBar.setVisibility(View.GONE);
        if (categories != null && categories.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);

            CategoryAdapter categoryAdapter = new CategoryAdapter(

                    mainActivity,
                    categories,
                    new InfoItemClickListener(this)
            );
            // A horizontal, non-reversed layout lays the titles out as a single row.
            listView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
            listView.setAdapter(categoryAdapter);
        } else {
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
            errorView.retryButton.setVisibility(View.GONE);
        }

        // Must run after menuItems is filled, because showSection returns early while the map is
        // null.
        showSection(mainActivity.getString(R.string.str_about_us));


        return view;


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView and showSection call getString on it, and onCreate runs
        // before onCreateView in the fragment lifecycle.
        mainActivity = (MainActivity)getActivity();

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

}
