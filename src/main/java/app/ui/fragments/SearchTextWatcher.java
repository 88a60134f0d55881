/*
 * Drives live search from the fragment's search box. Each handled text change copies the current
 * text into lastQuery and the query label, then either loads results or hides them.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher {

    public final SearchFragment fragment;
    /**
     * True only while onTextChanged is working, so a change fired during that work is ignored
     * rather than handled re-entrantly.
     */
    public boolean searching;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
        searching = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!searching) {
            searching = true;
            // The text is read from SearchText rather than from charSequence, so the watcher acts
            // on that field's content whatever view it is attached to.
            fragment.lastQuery = fragment.SearchText.getText().toString();
            if (TextUtils.isEmpty(fragment.lastQuery)) {
                fragment.tv_search_query.setText("");
            } else {
                fragment.tv_search_query.setText(fragment.lastQuery);
            }
            // Non-empty text shows and loads results. Empty text hides the results and the spinner
            // and cancels searchTask, but only while it is RUNNING; a PENDING or FINISHED task is
            // not cancelled.
            if (fragment.lastQuery.length() > 0) {
                fragment.recycler_main.setVisibility(View.VISIBLE);
                // Every non-empty change starts a load with 1, "All" and the full current query.
                fragment.loadSearchResults(1, "All", fragment.lastQuery);
            } else {
                fragment.recycler_main.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                if (fragment.searchTask != null) {
                    if (fragment.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                        fragment.searchTask.cancel(true);
                    }
                }
            }
            searching = false;
        }
    }

    @Override
    public void afterTextChanged(Editable e) {
    }
}
