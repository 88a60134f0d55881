/*
 * Opens a tapped show in a new MainActivity, passing req_frag 10, the show's key as media_id and
 * the activity's current fragmentType as data_type.
 */
package app.ui.fragments;

import android.content.Intent;

import com.my.tv.startfmmobile.MainActivity;

import app.adapter.ShowAdapter;
import app.model.ContentModel;
import app.model.MediaItem;

public class ShowItemClickListener implements ShowAdapter.ItemClickListener {
    public final ShowListFragment fragment;

    public ShowItemClickListener(ShowListFragment showListFragment) {
        this.fragment = showListFragment;
    }

    @Override
    public void onItemClick(ShowAdapter.ShowHolder holder, int position, MediaItem item) {
        Intent intent = new Intent(this.fragment.mainActivity, MainActivity.class);
        intent.putExtra("req_frag", 10);
        // The item must be a ContentModel. Any other MediaItem makes this cast throw a
        // ClassCastException.
        String key = ((ContentModel) item).key;
        intent.putExtra("media_id", key);
        intent.putExtra("data_type", this.fragment.mainActivity.fragmentType);
        this.fragment.mainActivity.startActivity(intent);
    }
}
