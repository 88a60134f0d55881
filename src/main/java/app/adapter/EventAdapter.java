/*
 * Binds a list of MediaItem objects of several model types into event cards with an image, name,
 * optional date line and HTML description. Each bind maps the item's fields onto those four slots
 * by its concrete type, turns the image address into an absolute https one and loads it with
 * Glide. Selection is kept in selectedPosition and selectedView and drawn on the card image. A
 * card click moves the selection and passes the holder, position and item to the listener. The
 * learn-more link opens MainActivity only for MostViewedModel items.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.json.parser.UiUtils;
import app.model.CategoryModel;
import app.model.ContentModel;
import app.model.GenreModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.ui.fragments.EventItemClickListener;
import app.ui.view.AppUtils;

import app.util.UrlBuilder;
import com.bumptech.glide.Glide;

import com.my.tv.startfmmobile.MainActivity;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder whose image currently shows the selection; it stays null until the first click, and
     * while null no card is drawn as selected.
     */
    public EventViewHolder selectedView;
    /**
     * Defaults to 0 but has no visible effect until selectedView is set, so no card starts
     * selected.
     */
    public int selectedPosition;
    public Context context;
    public LayoutInflater inflater;
    public List<MediaItem> items;
    public OnEventClickListener listener;

    public interface OnEventClickListener {
        void onEventClick(EventViewHolder eventViewHolder, int position, MediaItem mediaItem);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Every position yields type 2, the event card; the list lookup still throws for a
        // position outside the list.
        this.items.get(i);
        return 2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever items shift.
        return i;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView nameView;
        public final TextView dateView;
        public final TextView descriptionView;
        public final TextView learnMoreView;

        public EventViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.sub_image1);
            this.nameView = (TextView) view.findViewById(R.id.event_name);
            this.dateView = (TextView) view.findViewById(R.id.event_date);
            this.descriptionView = (TextView) view.findViewById(R.id.event_description);
            this.learnMoreView = (TextView) view.findViewById(R.id.text_learn_more);
            AppUtils.underline(this.nameView);
            AppUtils.underline(this.dateView);
            AppUtils.underline(this.descriptionView);
            AppUtils.underline(this.learnMoreView);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public EventAdapter(Context context, List<MediaItem> list, boolean z, OnEventClickListener onEventClickListener) {
        this.context = context;
        this.items = list;
        this.listener = onEventClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // The list is held by reference, so changes made to it later must be followed by a notify
        // call to show up.
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 inflates the event card; any other type gets the progress-bar layout with an
        // empty holder.
        if (i == 2) {
            return new EventViewHolder(this.inflater.inflate(R.layout.cardview_event, viewGroup, false));
        }
        return new ProgressViewHolder(this.inflater.inflate(R.layout.cardview_progressbar, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Only event holders are bound; a progress holder keeps its layout as inflated.
        if (viewHolder instanceof EventViewHolder) {
            final EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
            final MediaItem mediaItem = this.items.get(i);
            String imageUrl = "";
            String name;
            String date;
            String description;
            // ContentModel uses image unless it is empty or "null", with
            // thumbnail as the fallback. title, genre and description fill name, date and
            // description.
            if (mediaItem instanceof ContentModel) {
                ContentModel contentModel = (ContentModel) mediaItem;
                String cover = contentModel.image;
                if (cover != null && !cover.equals("") && !cover.equals("null")) {
                    imageUrl = cover;
                } else {
                    imageUrl = contentModel.thumbnail;
                }
                name = contentModel.title;
                date = contentModel.genre;
                description = contentModel.description;
            } else if (mediaItem instanceof CategoryModel) {
                CategoryModel categoryModel = (CategoryModel) mediaItem;
                imageUrl = categoryModel.name;
                name = categoryModel.id;
                date = categoryModel.image;
                description = categoryModel.url;
            } else if (mediaItem instanceof MostViewedModel) {
                MostViewedModel mostViewedModel = (MostViewedModel) mediaItem;
                imageUrl = mostViewedModel.img;
                name = mostViewedModel.titleAr;
                date = mostViewedModel.extraFirst;
                description = mostViewedModel.descriptionEn;
            } else if (mediaItem instanceof GenreModel) {
                GenreModel genreModel = (GenreModel) mediaItem;
                String url = genreModel.url;
                // A GenreModel takes its picture from url and falls back to image when url is
                // null, empty or the text null; its date is empty, so its date line is always
                // hidden.
                imageUrl = url != null && !url.equals("") && !genreModel.url.equals("null") ? genreModel.url : genreModel.image;
                name = genreModel.name;
                description = genreModel.id;
                date = "";
            } else {
                // Any other MediaItem subtype shows blank text and keeps imageUrl empty, which the
                // next step joins to the base address.
                description = "";
                name = "";
                date = "";
            }
            // The literal string null counts as missing here, as it does for the image fields
            // above.
            if (TextUtils.isEmpty(date) || date.equals("null")) {
                eventViewHolder.dateView.setVisibility(View.GONE);
            } else {
                eventViewHolder.dateView.setVisibility(View.VISIBLE);
                eventViewHolder.dateView.setText(date);
            }
            // Any value without http anywhere in it is treated as a relative path and joined to
            // the media base address; a null value skips both this and the https step and reaches
            // Glide as null.
            if (imageUrl != null && !imageUrl.contains("http")) {
                imageUrl = UrlBuilder.concat("https://media.streamco.example/analytics/", imageUrl);
            }
            if (imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http")) {
                imageUrl = imageUrl.replaceFirst("http", "https");
            }

            // Glide's into on a reused view cancels any earlier request for that view before
            // loading this item's image.
            Glide.with(context).load(imageUrl).apply(UiUtils.defaultImageOptions()).into(eventViewHolder.image);
            eventViewHolder.nameView.setText(name);
            eventViewHolder.descriptionView.setText(Html.fromHtml(description));

            // A reused holder shows the selection only while it holds the selected position.
            eventViewHolder.image.setSelected(this.selectedView != null && this.selectedPosition == i);
            // Remembering the holder here lets a later click clear the mark even when the selected
            // card was re-bound into a different holder after scrolling.
            if (eventViewHolder.image.isSelected()) {
                this.selectedView = eventViewHolder;
            }
            eventViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Unmarking the previous holder first keeps a single card marked; if that
                    // holder now shows another row, only its image state is cleared.
                    EventViewHolder previous = EventAdapter.this.selectedView;
                    if (previous != null) {
                        previous.image.setSelected(false);
                    }
                    // Stores the position captured at bind time, which is where the item sat when
                    // this holder was last bound.
                    EventAdapter.this.selectedPosition = i;
                    EventAdapter.this.selectedView = eventViewHolder;
                    EventAdapter.this.selectedView.image.setSelected(true);
                    OnEventClickListener onEventClickListener = EventAdapter.this.listener;
                    if (onEventClickListener != null) {
                        // The listener is cast to EventItemClickListener before onEventClick
                        // receives the bound holder, position and item.
                        EventItemClickListener eventItemClickListener = (EventItemClickListener) onEventClickListener;
                        eventItemClickListener.onEventClick(eventViewHolder, i, mediaItem);
                    }
                }
            });
            eventViewHolder.learnMoreView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Items of other types ignore the tap. For a MostViewedModel the intent
                    // carries req_frag 12, the item's id as media_id and data_type 5, and is
                    // started from the adapter's context.
                    if (mediaItem instanceof MostViewedModel) {
                        MostViewedModel mostViewedModel = (MostViewedModel) mediaItem;
                        Intent intent = new Intent(EventAdapter.this.context, MainActivity.class);
                        intent.putExtra("req_frag", 12);
                        intent.putExtra("media_id", mostViewedModel.id);
                        intent.putExtra("data_type", 5);
                        EventAdapter.this.context.startActivity(intent);
                    }
                }
            });
        }
    }
}
