/*
 * Binds a mixed list of MediaItem objects to card views, choosing a layout per row from the item's
 * class, the header string and the hosting MainActivity's fragmentType. getItemViewType picks the
 * type and onCreateViewHolder inflates the matching layout into a MediaViewHolder or
 * SocialViewHolder. onBindViewHolder then fills title, date and image from whichever model the
 * item is, and wires click and cancel callbacks to SubItemListener. gridMode is shared state: the
 * constructor sets it, getItemViewType may clear it, and onCreateViewHolder and the
 * MediaViewHolder constructor read it. Its value when a holder is created therefore decides both
 * the layout and the card size.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.json.parser.UiUtils;
import app.model.CategoryModel;
import app.model.ContentModel;
import app.model.GenreModel;
import app.model.HomeResponse;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.model.SearchResponse;
import app.ui.view.AppUtils;

import com.bumptech.glide.Glide;

import com.my.tv.startfmmobile.MainActivity;

import java.util.List;

/**
 * Item adapter categories
 */

public class SubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SubItemListener {
        /**
         * Called when a whole media row is tapped, with the row's holder, bound position and item.
         */
        void onItemClick(MediaViewHolder holder, int position, MediaItem item);

        /**
         * Called only from the cancel icon, which is shown only when the MainActivity's
         * fragmentType is 11.
         */
        void onItemCancel(MediaViewHolder holder, int position, MediaItem item);
    }

    public Context context;
    public String header;
    public List<MediaItem> items;
    public LayoutInflater inflater;
    public SubItemListener listener;
    /**
     * Starts from the constructor's contentMode and can later be switched off by getItemViewType;
     * it is read when holders are created, so it affects only holders inflated after the change.
     */
    public boolean gridMode = false;

    /**
     * header must be non-null, because getItemViewType and onBindViewHolder call header.equals on
     * it for every row.
     */
    public SubItemAdapter(Context context, List<MediaItem> items,
                          float width, String header, boolean contentMode, final SubItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.gridMode = contentMode;
        this.header = header;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an item that moves to another index gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VALUE_TYPE_DEFAULT = 2;
    private static final int VALUE_TYPE_AUDIO = 3;
    private static final int VALUE_TYPE_TRENDING = 4;
    private static final int VALUE_TYPE_SOCIAL = 5;
    private static final int VALUE_TYPE_PODCAST = 6;

    /**
     * The checks run in order, and the first match wins. A ContentModel under the trending header
     * gets TRENDING, but the same item under the favourite header gets AUDIO because that check
     * comes first. A SearchResponse is SOCIAL under any header.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SearchResponse) {
            return VALUE_TYPE_SOCIAL;
        } else if (items.get(position) instanceof HomeResponse.HomeItem || header.equals(context.getString(R.string.str_my_favourite))) {
            // Side effect: any HomeItem row or favourite header turns grid mode off for the rest
            // of the adapter's life, so later DEFAULT holders use the list layout and skip the
            // square sizing.
            gridMode = false;
            return VALUE_TYPE_AUDIO;
        } else if (header.equals(context.getString(R.string.header_trending)) ||
                header.equals(context.getString(R.string.header_highlights))) {
            return VALUE_TYPE_TRENDING;
        } else if(context instanceof MainActivity && ((MainActivity) context).fragmentType == 3
                 && header.equals(context.getString(R.string.header_latest_highlights))){
            return VALUE_TYPE_PODCAST;
        } else {
            return VALUE_TYPE_DEFAULT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VALUE_TYPE_DEFAULT) {
            // The same DEFAULT type maps to two layouts, so switching gridMode does not recreate
            // holders already in the recycled pool.
            View listItem = gridMode ? inflater.inflate(R.layout.cardview_home_sub_grid,
                    parent, false) : inflater.inflate(R.layout.cardview_home_sub, parent, false);
            return new MediaViewHolder(listItem);
        } else if (viewType == VALUE_TYPE_AUDIO) {
            View listItem = inflater.inflate(R.layout.cardview_audio,
                    parent, false);
            return new MediaViewHolder(listItem);
        } else if (viewType == VALUE_TYPE_TRENDING) {
            View listItem = inflater.inflate(R.layout.cardview_trending,
                    parent, false);
            return new MediaViewHolder(listItem);
        }else if (viewType == VALUE_TYPE_PODCAST) {
            View listItem = inflater.inflate(R.layout.cardview_podcast_horizontal,
                    parent, false);
            return new MediaViewHolder(listItem);
        } else if (viewType == VALUE_TYPE_SOCIAL) {
            View listItem = inflater.inflate(R.layout.cardview_social,
                    parent, false);
            return new SocialViewHolder(listItem);
        } else {
            View listItem = inflater.inflate(R.layout.cardview_progressbar,
                    parent, false);
            return new ProgressViewHolder(listItem);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final  int position) {
        // Fetched before the holder check so both holder branches and their click listeners share
        // the same item.
        final MediaItem item = items.get(position);
        if (viewHolder instanceof MediaViewHolder) {
            final MediaViewHolder holder = (MediaViewHolder) viewHolder;
            boolean isContent = item instanceof ContentModel;
            String titleText = "";
            String imageUrl = "";
            String dateText = "";
            String timeText = "";
            if (item instanceof ContentModel) {
                ContentModel contentModel = (ContentModel) item;
                imageUrl = contentModel.image;
                // The literal text null counts as missing as well as a real null or empty value,
                // and the thumbnail is used instead.
                if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                    imageUrl = ((ContentModel) item).thumbnail;
                }
                titleText = contentModel.title;
                dateText = contentModel.genre;
            } else if (item instanceof CategoryModel) {
                CategoryModel mainModel = (CategoryModel) item;
                imageUrl = mainModel.name;
                titleText = mainModel.id;
                dateText = mainModel.image;
            } else if (item instanceof MostViewedModel) {
                MostViewedModel mostModel = (MostViewedModel) item;
                imageUrl = mostModel.img;
                titleText = mostModel.titleAr;
                dateText = mostModel.recorderDate;
                timeText = mostModel.startTime;
            } else if (item instanceof GenreModel) {
                GenreModel genreModel = (GenreModel) item;
                imageUrl = genreModel.url;
                if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                    imageUrl = genreModel.image;
                }
                titleText = genreModel.id;
            }else if (item instanceof HomeResponse.HomeItem) {
                HomeResponse.HomeItem homeItem = (HomeResponse.HomeItem) item;
                // Tries three images in turn. With primary empty and secondary the text null, the
                // fallback is used; if all three are missing, the URL is an empty string.
                imageUrl = homeItem.primaryImage;
                if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                    imageUrl = homeItem.secondaryImage;
                    if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                        imageUrl = homeItem.fallbackImage;
                        if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                            imageUrl = "";
                        }
                    }
                }
                titleText = homeItem.title;
                dateText = homeItem.date;
            }

            // Only for fragmentType 11 is the cancel icon shown and wired to onItemCancel; every
            // other case hides it.
            if(context instanceof MainActivity && ((MainActivity) context).fragmentType == 11)
            {
                holder.favouriteIcon.setVisibility(View.GONE);
                holder.cancelIcon.setVisibility(View.VISIBLE);
                holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemCancel(holder, position, item);
                        }
                    }
                });
            }else
            {
                holder.cancelIcon.setVisibility(View.GONE);
            }
            // Relative image paths are resolved against the CDN base and forced to https
            if(imageUrl != null && !imageUrl.contains("http"))
            {
                imageUrl = "https://media-cdn.example/analytics/" + imageUrl;
            }
            // A path that already contains https is untouched, an http URL has its first http
            // replaced, and a relative path first gets the base prefix from the step above, so it
            // ends up https.
            if(imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
            {
                imageUrl = imageUrl.replaceFirst("http","https");
            }
            if(context instanceof MainActivity)
            {
                int type = ((MainActivity) context).fragmentType;
                // In fragment types 10 and 11, favourite-section rows issue no image load, so
                // holder.image is left as it was.
                if(type == 10 || type == 11)
                {
                    boolean isFavouriteSection = header.equals(context.getString(R.string.str_my_favourite));
                    if (!isFavouriteSection) {
                        Glide.with(context).load(imageUrl)
                                .apply(UiUtils.defaultImageOptions())
                                .into(holder.image);

                    }
                }else
                {
                    Glide.with(context).load(imageUrl)
                            .apply(UiUtils.defaultImageOptions())
                            .into(holder.image);

                }

            }else
            {
                Glide.with(context).load(imageUrl)
                        .apply(UiUtils.defaultImageOptions())
                        .into(holder.image);

            }
            // Title text is parsed as HTML, so markup and entities in the model's title are
            // rendered, not shown raw.
            holder.nameText.setText(Html.fromHtml(titleText));
            // ContentModel rows hide name and date in both context cases; the later date block can
            // still make the date visible again.
            if(isContent)
            {
                if(context instanceof MainActivity)
                {
                    holder.nameText.setVisibility(View.GONE);
                    holder.dateText.setVisibility(View.GONE);
                }else
                {
                    holder.nameText.setVisibility(View.GONE);
                    holder.dateText.setVisibility(View.GONE);

                }

            }else
            {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
            }

            // Only in a MainActivity of type 3 do these headers keep the date text hidden even
            // though a label is set.
            if(context instanceof MainActivity && ((MainActivity) context).fragmentType == 3 &&
                    (header.equals(context.getString(R.string.header_trending)) ||
                            header.equals(context.getString(R.string.header_latest_program)) ||
                            header.equals(context.getString(R.string.header_highlights))))
            {
                holder.dateText.setText(context.getString(R.string.learn_more));
                holder.dateText.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(dateText)) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(UiUtils.formatDate(dateText, "yyyy-MM-dd", "dd-MM-yyyy"));
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
            // As with the cancel icon, position and item are captured at bind time and reported to
            // the listener unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(holder, position, item);
                    }
                }
            });

        } else if (viewHolder instanceof SocialViewHolder) {
            SocialViewHolder holder = (SocialViewHolder) viewHolder;
            // A social holder only binds SearchResponse items; since getItemViewType assigns
            // SOCIAL only to that class, the check always passes here.
            if (item instanceof SearchResponse) {
                final SearchResponse response = (SearchResponse) item;
                Glide.with(context).load(response.title)
                        .apply(UiUtils.defaultImageOptions())
                        .into(holder.image);
                holder.tweetText.setText(Html.fromHtml(response.url));
                holder.linkText.setText(Html.fromHtml(response.image));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For id fb the app tries to open the built URL in the given external
                        // package. If that returns false, MainActivity is started with req_frag 22
                        // and the raw image value as media_id.
                        if (response.id != null && response.id.equals("fb")) {
                            String url = AppUtils.buildFacebookUrl(context, response.image);
                            if (!AppUtils.startActivityForPackage(context, "com.facebook.katana", url)) {
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("req_frag", 22);
                                intent.putExtra("media_id", response.image);
                                context.startActivity(intent);
                            }
                        } else if (response.id != null && response.id.equals("tw")) {
                            // For id tw the image field is opened as a URI through ACTION_VIEW;
                            // any other id makes the tap do nothing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.image));
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }



    public class SocialViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView tweetText;
        public final TextView linkText;

        public SocialViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sub_image1);
            tweetText = itemView.findViewById(R.id.tweet_text);
            linkText = itemView.findViewById(R.id.text_link);
        }
    }

    /**
     * Shared by the DEFAULT, AUDIO, TRENDING and PODCAST layouts, so each of those layouts must
     * contain every view id looked up here.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView nameText;
        public final TextView dateText;
        public final TextView timeText;
        public final ImageView favouriteIcon;
        public final ImageView cancelIcon;
        public final CardView card;

        /**
         * In grid mode the card becomes a square half of the screen width minus 30dp. At 1080px
         * wide and density 3, that is (1080 − 90) / 2 = 495px per side.
         */
        public MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sub_image1);
            nameText = itemView.findViewById(R.id.media_name);
            dateText = itemView.findViewById(R.id.media_date);
            timeText = itemView.findViewById(R.id.media_time);
            card = itemView.findViewById(R.id.cardview_image);
            favouriteIcon = itemView.findViewById(R.id.image_favourite);
            cancelIcon = itemView.findViewById(R.id.image_cancel);
            nameText.setAllCaps(true);
            if (gridMode) {
                int width = UiUtils.getScreenWidth(context) - (int) UiUtils.dpToPx(context, 30);
                width = (int) (width / 2f);
                card.getLayoutParams().width =width;
                card.getLayoutParams().height =width;
            }
            AppUtils.underline(nameText);
            AppUtils.underline(dateText);
            AppUtils.underline(timeText);
            // Hidden once at creation, and onBindViewHolder never changes timeText, so the time
            // line never appears.
            timeText.setVisibility(View.GONE);

        }
    }

    /**
     * Has no views to bind, and onBindViewHolder leaves such holders untouched.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
