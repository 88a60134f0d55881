/*
 * Routes taps reported by the section adapter. Each tap finds its section header by position among
 * the shared map's keys. Taps in the trending or highlights section build a full-screen detail
 * dialog from the item's Arabic title, description and image. Taps in any other section go to the
 * owning fragment's openItem. The fragment also supplies the activity used for strings, dialog
 * creation and image loading.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaSectionAdapter;
import app.json.parser.UiUtils;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.ui.view.AppUtils;
import app.ui.view.DialogCloseListener;
import app.ui.view.SongPlayListener;

import app.util.UrlBuilder;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

/**
 * Handles taps on section items, which MediaSectionAdapter reports through onSectionItemFavourite.
 * Items in the trending or highlights section open a detail dialog; items in any other section go
 * to fragment.openItem.
 */
public class HighlightDialogListener implements MediaSectionAdapter.CategoryItemListener{
    /**
     * Owning fragment: its activity hosts the dialog and loads strings and images, and its
     * openItem takes every tap outside the two dialog sections.
     */
    public final LiveFragment fragment;
    /**
     * Raw map keyed by section header. Only its key set is read, and position in the map's
     * iteration order is taken as the adapter's section index.
     */
    public final HashMap sectionMap;

    public HighlightDialogListener(LiveFragment fragment, HashMap sectionMap) {
        this.fragment = fragment;
        this.sectionMap = sectionMap;
    }

    /**
     * MediaSectionAdapter sends taps on an item's cancel icon here; the home sections show none, so
     * nothing is done.
     */
    @Override
    public void onSectionItemClick(MediaSectionAdapter.CategoryViewHolder categoryViewHolder, RecyclerView.ViewHolder itemViewHolder,
                                   int itemPos, int sectionPos, MediaItem item) {

    }

    /**
     * The key list is rebuilt on every tap, so sectionPos must be a valid index into it; an
     * out-of-range position throws IndexOutOfBoundsException before any header is compared.
     */
    @Override
    public void onSectionItemFavourite(MediaSectionAdapter.CategoryViewHolder categoryViewHolder, RecyclerView.ViewHolder itemViewHolder,
                                       int itemPos, int sectionPos, MediaItem item) {
        List<String> headers = new ArrayList<>(sectionMap.keySet());
        String trendingHeader = fragment.activity.getString(R.string.header_trending);
        String highlightsHeader = fragment.activity.getString(R.string.header_highlights);
        // The header of the tapped item's section is compared with the localized trending and
        // highlights titles.
        if(headers.get(sectionPos).equals(trendingHeader) || headers.get(sectionPos).equals(highlightsHeader))
        {
            // The cast requires items in these two sections to be MostViewedModel; any other
            // MediaItem subtype throws ClassCastException here, while a null item passes through
            // as a null model.
            MostViewedModel model = (MostViewedModel)item;
            final Dialog dialog = new Dialog(fragment.activity, R.style.ThemeDialog);
            dialog.setContentView(R.layout.dialog_trending);
            dialog.setCancelable(true);
            TextView title = dialog.findViewById(R.id.event_name);
            TextView duration = dialog.findViewById(R.id.event_date);
            TextView extraInfo = dialog.findViewById(R.id.event_description);
            View landLayer = dialog.findViewById(R.id.view_layer);
            FrameLayout parent = dialog.findViewById(R.id.dialog_parent);
            ImageView image = dialog.findViewById(R.id.sub_image1);
            ImageView playIcon = dialog.findViewById(R.id.btn_play);
            ImageView cancel = dialog.findViewById(R.id.btn_cancel);
            AppUtils.underline(title);
            AppUtils.underline(duration);
            AppUtils.underline(extraInfo);

            // With a null model the dialog still opens with the layout's default texts and image,
            // and the play listener is built with null.
            if (model != null) {
                String sub_image, sub_desc, shareUrl;
                sub_image = model.img;
                String sub_title = model.titleAr;
                title.setText(Html.fromHtml(sub_title));
                sub_desc = model.descriptionAr;
                extraInfo.setText(Html.fromHtml(sub_desc));
                shareUrl = model.extraSecond;
                // A path with no "http" in it is treated as relative and joined to the fixed CDN
                // base through UrlBuilder.concat, so "a.jpg" becomes the base followed by "a.jpg".
                if (sub_image != null && !sub_image.contains("http")) {
                    sub_image = UrlBuilder.concat("https://cdn.media.example/analytics/", sub_image);
                }
                if (sub_image != null && !sub_image.contains("https") && sub_image.contains("http")) {
                    sub_image = sub_image.replaceFirst("http", "https");
                }
                // Glide.with(activity) ties the image request to the activity's lifecycle and
                // fills the image view asynchronously.
                Glide.with(fragment.activity).load(sub_image).apply(UiUtils.defaultImageOptions()).into(image);
                // The play icon and its overlay are hidden when extraSecond is empty or is the literal
                // text "null".
                int visibility = (TextUtils.isEmpty(shareUrl) || shareUrl.equals("null")) ? View.GONE : View.VISIBLE;
                playIcon.setVisibility(visibility);
                landLayer.setVisibility(visibility);
            }
            // The backdrop and the cancel icon each get a DialogCloseListener for this dialog, and
            // the play icon hands the model, activity and dialog to SongPlayListener.
            parent.setOnClickListener(new DialogCloseListener(dialog));
            playIcon.setOnClickListener(new SongPlayListener(model, fragment.activity, dialog));
            cancel.setOnClickListener(new DialogCloseListener(dialog));
            // The window layout is set to match the parent in both directions before show, so the
            // dialog covers the screen instead of wrapping its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
        }
        else
        {
            // Any section whose header matches neither localized title lands here.
            fragment.openItem(item);
        }
    }
}
