package app.ui.fragments;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.json.parser.UiUtils;

public class SearchTextWatcher implements TextWatcher {

    public final SearchFragment fragment;
    /**
     * Set while onTextChanged is running; a nested call that arrives meanwhile returns without
     * searching.
     */
    public boolean searching;

    public SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
        searching = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        UiUtils.init();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        UiUtils.init();
        charSequence.toString();
        if (!searching) {
            searching = true;
            // Reads the field's current text rather than charSequence.
            fragment.lastQuery = fragment.searchInput.getText().toString();
            if (TextUtils.isEmpty(fragment.lastQuery)) {
                fragment.queryText.setText("");
            } else {
                fragment.queryText.setText(fragment.lastQuery);
            }
            // Non-empty text shows and loads results. Empty text hides the results and the spinner
            // and cancels loadTask, but only while it is RUNNING; a PENDING or FINISHED task is
            // not cancelled.
            if (fragment.lastQuery.length() > 0) {
                fragment.mainRecycler.setVisibility(View.VISIBLE);
                fragment.loadSearchResults(1, "All", fragment.lastQuery);
            } else {
                fragment.mainRecycler.setVisibility(View.GONE);
                fragment.loadingBar.setVisibility(View.GONE);
                if (fragment.loadTask != null) {
                    if (fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        fragment.loadTask.cancel(true);
                    }
                }
            }
            searching = false;
        }
    }

    @Override
    public void afterTextChanged(Editable e) {
        UiUtils.init();
    }
}
