/*
 * Shows broadcast frequencies per city. onCreateView builds a fixed two-entry map, hides the
 * progress bar and hands the map to a FrequencyAdapter on a vertical LinearLayoutManager. The
 * bottom bar is reset in onPause and refreshed in onResume.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;
import app.adapter.FrequencyAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FrequencyFragment extends Fragment {

    public PageTopView pageTopView;
    public PageBottomView pageBottomView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout containerLayout;
    public MainActivity activity;


    /**
     * Rebuilt on every onCreateView, and declared as HashMap while it holds a LinkedHashMap.
     */
    public HashMap<String, String> frequencies;

    @Override
    public void onPause() {
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frequency, container, false);

        progressBar =  view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_main);
        pageTopView = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);
        containerLayout = view.findViewById(R.id.ll_parent);

        // Hides search and shows back by setting the top bar's button fields directly.
        pageTopView.searchButton.setVisibility(View.GONE);
        pageTopView.backButton.setVisibility(View.VISIBLE);

        pageBottomView.setSelected(pageBottomView.liveButton);

        // LinkedHashMap keeps insertion order, so iterating the map yields Dubai before Abu Dhabi.
        frequencies = new LinkedHashMap<>();
        frequencies.put("Dubai", "104.1 MHZ");
        frequencies.put("Abu Dhabi", "100.5 MHZ");


        HashMap<String, String> data = frequencies;
        // The progress bar is hidden before the check, and the container becomes visible only when
        // the map has entries.
        progressBar.setVisibility(View.GONE);
        if(data != null && data.size() > 0){
            containerLayout.setVisibility(View.VISIBLE);
            // The adapter gets the activity set in onCreate and a FrequencyClickListener built
            // from this fragment.
            FrequencyAdapter adapter = new FrequencyAdapter(activity, data, new FrequencyClickListener(this));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

}
