/*
 * Binds MostViewedModel and ShowModel items into programme cards with an image, upper-case name,
 * optional time text and, for some items, a browse button. The compact flag, fixed at
 * construction, picks between two card layouts, makes the image square in compact cards and
 * shortens the time text to the start time alone. Each bind maps the item's fields to an image
 * address, name and times by type, turns the address into an absolute https one and loads it with
 * Glide. Card taps go to the listener, and browse taps open MainActivity for the item's season.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.json.parser.UiUtils;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.model.ShowModel;
import app.ui.view.AppUtils;

import app.util.UrlBuilder;
import com.bumptech.glide.Glide;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<MediaItem> items;
    public OnProgramClickListener listener;
    public boolean compact;

    public interface OnProgramClickListener {
        public void onProgramClick(ProgramViewHolder programViewHolder, int position, MediaItem item);
    }

    @Override
    public int getItemViewType(int i) {
        // Every position is type 2, so onCreateViewHolder always takes the programme-card branch;
        // the lookup still throws for an out-of-range position.
        this.items.get(i);
        return 2;
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView browseButton;

        public ProgramViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sub_image1);
            nameView = view.findViewById(R.id.program_name);
            browseButton = view.findViewById(R.id.btn_browse_program);
            timeView = view.findViewById(R.id.media_time);

            // Reads the outer adapter's compact flag, which the constructor sets before any holder
            // exists. The side is (screen width minus 30 dp in pixels) / 2: on a 1080-pixel screen
            // where 30 dp is 90 pixels, (1080 − 90) / 2 = 495 pixels for both width and height.
            if (ProgramAdapter.this.compact) {
                ViewGroup.LayoutParams params = this.image.getLayoutParams();
                int screenWidth = (int) ((UiUtils.getScreenWidth(ProgramAdapter.this.context) - ((int) UiUtils.dpToPx(ProgramAdapter.this.context, 30))) / 2.0f);
                params.width = screenWidth;
                params.height = screenWidth;
            }

            this.nameView.setAllCaps(true);
            AppUtils.underline(this.nameView);
            AppUtils.underline(this.browseButton);
            AppUtils.underline(this.timeView);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public ProgramAdapter(Context ctx, List<MediaItem> list, boolean compact, OnProgramClickListener listener) {
        context = ctx;
        items = list;
        this.listener = listener;
        this.compact = compact;
        inflater = LayoutInflater.from(ctx);
    }

    @Override 
    public long getItemId(int i) {
        return (long) i;
    }

    @Override 
    public int getItemCount() {
        return items.size();
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Compact mode uses the catch-up card and the other mode the schedule card; both are
        // wrapped in ProgramViewHolder.
        if (viewType == 2) {
            if (compact) {
                View view = inflater.inflate(R.layout.cardview_catchup, parent, false);
                return new ProgramViewHolder(view);
            }
            View view = inflater.inflate(R.layout.cardview_catchup_schedule, parent, false);
            return new ProgramViewHolder(view);
        }
        View view = inflater.inflate(R.layout.cardview_progressbar, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProgramViewHolder) {
            final ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
            final MediaItem item = items.get(position);
            String imageUrl = "";
            String name = "";
            String startTime = "";
            String endTime = "";

            if (item instanceof MostViewedModel) {
                MostViewedModel sectionItem = (MostViewedModel) item;
                String seasonPic = sectionItem.bcmSeasonThumbnail;
                // The season thumbnail is used unless it is null, empty or the text null, in which
                // case img is used.
                String url = (seasonPic == null || seasonPic.equals("") || sectionItem.bcmSeasonThumbnail.equals("null")) ? sectionItem.img : sectionItem.bcmSeasonThumbnail;
                String title = sectionItem.titleAr;
                // titleAr must be non-null because trim is called on it; surrounding whitespace is
                // dropped from the shown name.
                name = title.trim();

                // The browse button needs both a show id and a season id, each non-empty and not
                // the text null, because its click sends both to MainActivity.
                if (TextUtils.isEmpty(sectionItem.bcmSeasonShowId) || sectionItem.bcmSeasonShowId.equals("null") || TextUtils.isEmpty(sectionItem.bcmSeasonId) || sectionItem.bcmSeasonId.equals("null")) {
                    viewHolder.browseButton.setVisibility(View.GONE);
                } else {
                    viewHolder.browseButton.setVisibility(View.VISIBLE);
                }

                String episodesNumber = sectionItem.episodesNumber;

                if (episodesNumber != null && !episodesNumber.equals("") && !sectionItem.episodesNumber.equals("null")) {
                    String episodes = sectionItem.episodesNumber;
                }

                startTime = sectionItem.startTime;
                endTime = sectionItem.stopTime;
                imageUrl = url;
            } else if (item instanceof ShowModel) {
                ShowModel showModel = (ShowModel) item;
                String url = showModel.url;
                // The language preference defaults to EN. EN shows the model's title, and any
                // other value shows its image field as the name, which must be non-null for trim.
                String title = MyApplication.getInstance().getComponent().prefs.getString("key_show_language_selection", "EN").equals("EN") ? showModel.title : showModel.image;
                name = title.trim();
                startTime = showModel.description;
                endTime = showModel.date;
                // Setting GONE explicitly clears a VISIBLE state left on a reused holder by a
                // MostViewedModel row.
                viewHolder.browseButton.setVisibility(View.GONE);
                imageUrl = url;
            }

            // A null address skips both rewrite steps; any address without http in it is treated
            // as relative and joined to the media base.
            if (imageUrl != null && !imageUrl.contains("http")) {

                imageUrl = UrlBuilder.concat("https://media.streamco.example/analytics/", imageUrl);
            }

            // Only URLs lacking "https" reach this line; only the first "http", the scheme, is
            // rewritten.
            if (imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http")) {
                imageUrl = imageUrl.replaceFirst("http", "https");
            }

            Glide.with(context).load(imageUrl).apply(UiUtils.defaultImageOptions()).into(viewHolder.image);

            viewHolder.nameView.setText(name);

            // Both times are required even in compact mode, where only the start time is printed.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                viewHolder.timeView.setVisibility(View.GONE);
            } else {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                // Example: formatted times 18:30 and 20:00 show as 18:30 in compact cards and as
                // 18:30 - 20:00 UAE otherwise.
                if (compact) {
                    viewHolder.timeView.setText(String.format("%s", UiUtils.formatDate(startTime, "HH:mm:ss", "HH:mm")));
                } else {
                    viewHolder.timeView.setText(String.format("%s - %s UAE", UiUtils.formatDate(startTime, "HH:mm:ss", "HH:mm"), UiUtils.formatDate(endTime, "HH:mm:ss", "HH:mm")));
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override 
                public final void onClick(View view) {
                    ProgramAdapter programAdapter = ProgramAdapter.this;
                    OnProgramClickListener listener = programAdapter.listener;
                    if (listener != null) {
                        // The position and item passed on are the values captured at bind time.
                        listener.onProgramClick(viewHolder, position, item);
                    }
                }
            });

            viewHolder.browseButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public final void onClick(View view) {
                    ProgramAdapter programAdapter = ProgramAdapter.this;
                    // ShowModel cards hide this button, so only MostViewedModel items act here;
                    // the intent carries req_frag 10, the show id as media_id, the season id and
                    // data_type 7.
                    if (item instanceof MostViewedModel) {
                        MostViewedModel mostViewedModel = (MostViewedModel) item;
                        Intent intent = new Intent(ProgramAdapter.this.context, MainActivity.class);
                        intent.putExtra("req_frag", 10);
                        intent.putExtra("media_id", mostViewedModel.bcmSeasonShowId);
                        intent.putExtra("season_id", mostViewedModel.bcmSeasonId);
                        intent.putExtra("data_type", 7);
                        programAdapter.context.startActivity(intent);
                    }
                }
            });
        }
    }
}
