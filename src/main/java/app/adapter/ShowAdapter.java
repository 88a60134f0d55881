/*
 * Binds MediaItem lists into RecyclerView cards with a square image, a title and a rating, reading
 * these fields from whichever of four model subtypes an item is. onBindViewHolder normalizes the
 * image URL, hands it to Glide, hides the date and rating views, and lets the hosting
 * MainActivity's fragmentType decide whether the title shows. Bind and click handling share
 * selectedHolder and selectedPosition to keep one card drawn as selected, and each click is
 * forwarded to the listener after the selection moves.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoryModel;
import app.model.ContentModel;
import app.model.GenreModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.json.parser.UiUtils;
import app.ui.fragments.ShowItemClickListener;
import app.ui.view.AppUtils;

import com.bumptech.glide.Glide;

import com.my.tv.startfmmobile.MainActivity;

import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<MediaItem> items;
    public ItemClickListener listener;
    public LayoutInflater inflater;
    /**
     * The holder currently drawn as selected. It is null until the first click, and bind marks no
     * holder as selected while it is null.
     */
    public ShowHolder selectedHolder;
    /**
     * Adapter position of the last clicked card. It starts at 0 but only takes effect once
     * selectedHolder is set.
     */
    public int selectedPosition;

    /**
     * The inflater is built once from the given context and reused for every card. Bind later
     * casts this context to MainActivity, so it must be one.
     */
    public ShowAdapter(Context context, List<MediaItem> items, boolean showLoadMore, ItemClickListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items shift.
        return position;

    }

    // every item uses the show card layout (view type 2)
    @Override
    public int getItemViewType(int position) {
        items.get(position);
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 gets the progress-bar card, bound to a ProgressHolder that
        // onBindViewHolder leaves untouched.
        if (viewType == 2) {
            View v = inflater.inflate(R.layout.cardview_show, parent, false);
            return new ShowHolder(v);
        } else {
            View v = inflater.inflate(R.layout.cardview_progressbar, parent, false);
            return new ProgressHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShowHolder) {
            final ShowHolder showHolder = (ShowHolder) holder;
            final MediaItem item = items.get(position);

            String image = "", title = "", date = "", starring = "";

            if (item instanceof ContentModel) {
                ContentModel contentModel = (ContentModel) item;

                // A thumbnail that is null, empty or the text "null" falls back to the full image
                // field. GenreModel below applies the same rule.
                image = (contentModel.thumbnail == null || contentModel.thumbnail.equals("") || contentModel.thumbnail.equals("null")) ? contentModel.image : contentModel.thumbnail;

                title = contentModel.title;
                date = contentModel.date;
                starring = contentModel.rating;


            } else if (item instanceof CategoryModel) {
                CategoryModel contentModel = (CategoryModel) item;
                image = contentModel.image;
                title = contentModel.title;


            } else if (item instanceof MostViewedModel) {
                MostViewedModel contentModel = (MostViewedModel) item;
                image = contentModel.img;
                title = contentModel.titleAr;

            } else if (item instanceof GenreModel) {
                GenreModel contentModel = (GenreModel) item;
                image = (contentModel.thumbnail == null || contentModel.thumbnail.equals("") || contentModel.thumbnail.equals("null")) ? contentModel.image : contentModel.thumbnail;

                title = contentModel.title;


            }

            // A value without "http" is treated as a relative path and given the fixed CDN base,
            // e.g. "shows/a.jpg" becomes ".../analytics/shows/a.jpg". A null image skips both
            // steps and reaches Glide as null.
            if (image != null && !image.contains("http"))
                image = "https://media-cdn.example/analytics/" + image;
            if (image != null && !image.contains("https") && image.contains("http")) {
                image = image.replaceFirst("http", "https");
            }


            Glide.with(context).load(image).apply(UiUtils.defaultImageOptions()).into(showHolder.image);


            if (!TextUtils.isEmpty(title)) {
                showHolder.titleText.setVisibility(View.VISIBLE);
                showHolder.titleText.setText(title.trim());
            } else
                showHolder.titleText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(date)) {
                showHolder.dateText.setVisibility(View.GONE);
                showHolder.dateText.setText(date.trim());
            } else
                showHolder.dateText.setVisibility(View.GONE);


            // The cast requires the adapter's context to be MainActivity. fragmentType 1 hides the
            // title even when it is non-empty, and any other value shows it even when it is empty,
            // overriding the check above.
            if (((MainActivity) context).fragmentType == 1)
                showHolder.titleText.setVisibility(View.GONE);
            else
                showHolder.titleText.setVisibility(View.VISIBLE);
            showHolder.dateText.setVisibility(View.GONE);


            // Only ContentModel supplies a rating, so for the other types starring stays empty and
            // the else branch runs.
            if (!TextUtils.isEmpty(starring)) {

                showHolder.ratingLayout.setVisibility(View.GONE);
                // The text "null" becomes "0", and a longer value is cut to three characters, e.g.
                // "4.567" gives "4.5/5". ratingLayout stays hidden in both branches, so only
                // ratingText receives the value.
                if (!starring.equals("null")) {
                    if (starring.length() > 3)
                        starring = starring.substring(0, 3);

                } else
                    starring = "0";
                showHolder.ratingText.setText(starring + "/5");
            } else
                showHolder.ratingLayout.setVisibility(View.GONE);

            // A reused holder shows the selection only while it holds the selected position.
            showHolder.image.setSelected(selectedHolder != null && selectedPosition == position);
            // Recording the holder here keeps selectedHolder on whichever recycled view now shows
            // the selected position.
            if (showHolder.image.isSelected())
                selectedHolder = showHolder;

            // position and item are captured when the holder is bound, so a click reports the
            // values from this holder's last bind.
            showHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the previous image first keeps at most one card drawn as selected.
                    if (selectedHolder != null)
                        selectedHolder.image.setSelected(false);

                    selectedPosition = position;
                    selectedHolder = (ShowHolder) holder;
                    selectedHolder.image.setSelected(true);
                    // The listener must also implement ShowItemClickListener, or this cast throws
                    // ClassCastException on the first click.
                    if (listener != null)
                        ((ShowItemClickListener) listener).onItemClick(showHolder, position, item);
                }
            });


        }
    }

    /**
     * Clicks reach onItemClick through the cast to ShowItemClickListener.
     */
    public interface ItemClickListener {
        void onItemClick(ShowHolder holder, int position, MediaItem item);
    }


    public class ShowHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView titleText, ratingText, dateText;
        public final LinearLayout ratingLayout;


        public ShowHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.sub_image1);
            dateText = itemView.findViewById(R.id.media_date);
            titleText = (TextView) itemView.findViewById(R.id.media_name);
            ratingText = (TextView) itemView.findViewById(R.id.text_rating);
            ratingLayout = itemView.findViewById(R.id.ll_rating);

            AppUtils.underline(dateText);
            AppUtils.underline(ratingText);
            AppUtils.underline(titleText);
            // Each image is a square of half the screen width after subtracting dpToPxSystem(30).
            // With a 1080-pixel width and 90 returned, the side is (1080 - 90) / 2 = 495.
            final int imageSize = (UiUtils.getScreenWidth(context) - UiUtils.dpToPxSystem(30)) / 2;
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;

            titleText.setAllCaps(true);

        }
    }

    public class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressHolder(View itemView) {
            super(itemView);
        }
    }

}
