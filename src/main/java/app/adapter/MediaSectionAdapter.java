/*
 * Turns a map of section titles to media lists into rows, each with a title, a result count, a
 * More button and an inner RecyclerView driven by SubItemAdapter. Section order is fixed at
 * construction from the map's keys, while each bind reads that key's list from the map again. When
 * the context is a MainActivity, its fragmentType, read on every bind, decides each row's search
 * mode, background and scroll direction. Search-mode rows open as a two-column grid of at most
 * four items, and More calls bindSubList to show four more at a time. Inner item events reach
 * CategoryItemListener with both the inner and the row position.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaItem;
import app.ui.view.AppUtils;

import java.util.ArrayList;

import com.my.tv.startfmmobile.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for showing titled sections of media items
 */

public class MediaSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, for resources and strings, and checked on every bind for being a
     * MainActivity to read its fragmentType.
     */
    public Context context;
    /**
     * The adapter-wide default; a single bind may override it in a local copy without changing
     * this field.
     */
    public boolean searchMode;
    /**
     * May be null; every forward from an inner list checks it first, so events are then simply
     * dropped.
     */
    public CategoryItemListener listener;
    public LayoutInflater inflater;
    /**
     * A snapshot of the keys taken in the constructor; keys added to or removed from sectionMap
     * later are not reflected here.
     */
    public List<String> sectionKeys;
    /**
     * Held by reference, so replacing a key's list in the map changes what the next bind of that
     * row shows.
     */
    public HashMap<String, List<MediaItem>> sectionMap;

    /**
     * The map must be non-null, because its key set is read right away.
     */
    public MediaSectionAdapter(Context context, HashMap<String, List<MediaItem>> map, boolean searchMode, CategoryItemListener listener) {
        this.context = context;
        this.sectionMap = map;
        this.listener = listener;
        this.searchMode = searchMode;
        this.inflater = LayoutInflater.from(context);
        // Row positions index sectionKeys, whose order follows the map's key set. A HashMap has no
        // defined iteration order, so section order is not guaranteed.
        sectionKeys = new ArrayList<>(sectionMap.keySet());

    }

    @Override
    public int getItemCount() {
        // The count comes from the map, but rows are looked up in sectionKeys. The two must have
        // the same size, or sectionKeys.get(position) goes out of bounds.
        return sectionMap.size();
    }

    /**
     * There is only one view type, so every row inflates the same layout; false leaves attaching
     * the view to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = inflater.inflate(R.layout.cardview_home_main,
                parent, false);
        // Holders of this type are the only ones onBindViewHolder fills; any other holder would be
        // left untouched.
        MediaSectionAdapter.CategoryViewHolder holder = new MediaSectionAdapter.CategoryViewHolder(listItem);
        return holder;
    }

    /**
     * These are adapter fields, not per-row state. Every bind and every More click overwrites
     * them, so the More handler counts the items its own row shows instead of reading
     * displayedItems.
     */
    public boolean filtered = false;
    public List<MediaItem> displayedItems;

    /**
     * The row's key comes from sectionKeys by position and its list from sectionMap by key; the
     * host's fragment type then decides the mode, and the chosen mode decides the inner layout
     * manager and adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CategoryViewHolder) {
            final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // A local copy, so the per-row overrides below affect only this bind and never the
            // next row.
            boolean searchMode = this.searchMode;
            final String key = String.valueOf(sectionKeys.get(position));
            // Looked up on every bind, so a list replaced in the map since the last bind is the
            // one that gets shown.
            final List<MediaItem> list = sectionMap.get(key);
            holder.title.setText(key);
            if (context instanceof MainActivity) {
                // Read on every bind, so a change to fragmentType takes effect when rows are next
                // bound.
                int type = ((MainActivity) context).fragmentType;
                // In fragment type 10 rows are marked filtered and searchMode is switched off for
                // this row's bind.
                if (type == 10) {
                    // Nothing in this class sets filtered back to false, so once a type 10 or 11
                    // row is bound, the count label stays hidden on every later search-mode bind.
                    filtered = true;
                    searchMode = false;
                    // The podcasts row keeps a transparent background; every other row in type 10
                    // gets the related-list colour.
                    boolean isPodcastCategory = key.equals(context.getString(R.string.str_podcasts));
                    if (isPodcastCategory) {
                        holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    } else {
                        holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.related_list_bg_color));
                    }

                } else if (type == 11) {
                    // In fragment type 11 only the section keyed by the favourites string turns
                    // search mode off, for its own bind; the other rows keep the adapter's mode.
                    filtered = true;
                    boolean isFavouriteSection = key.equals(context.getString(R.string.str_my_favourite));
                    if (isFavouriteSection) {
                        searchMode = false;
                    }
                }
            }

            // Search mode uses a two-column grid that starts with at most 4 items and grows by 4
            // per More click.
            if (searchMode) {
                // The result count label is shown only while no fragment type has set filtered.
                if(!filtered)
                {
                    holder.episodeCount.setVisibility(View.VISIBLE);
                }else
                {
                    holder.episodeCount.setVisibility(View.GONE);

                }
                // The item count is placed in front of the localized result text through the %s
                // slot.
                holder.episodeCount.setText(String.format("%s " + context.getString(R.string.str_result_found), list.size()));
                // With 6 items the row shows the first 4 and the More button; with exactly 4 it
                // shows all four and hides More.
                if (list.size() > 4) {
                    // subList returns a view backed by list, so changes to the section's list show
                    // through displayedItems.
                    displayedItems = list.subList(0, 4);
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                    displayedItems = list;
                }
                // bindSubList sets the same grid manager again, so this line and the one in
                // bindSubList must stay in step.
                holder.recycler.setLayoutManager(new GridLayoutManager(context, 2));
                bindSubList(holder, key, displayedItems, position);

            } else {
                // Outside search mode there is no count and no paging; the inner list shows the
                // whole section at once.
                holder.episodeCount.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);

                // A context other than MainActivity takes the default horizontal layout.
                int fragmentType = context instanceof MainActivity ? ((MainActivity) context).fragmentType : 0;
                // The layout choice tests the key against the same two localized strings as the
                // type 10 and 11 branches above.
                if(fragmentType == 10 || fragmentType == 11)
                {
                    // Podcasts and favourites sections scroll vertically in types 10 and 11; every
                    // other section scrolls horizontally.
                    if(key.equals(context.getString(R.string.str_podcasts)) || key.equals(context.getString(R.string.str_my_favourite)))
                    {
                        holder.recycler.setLayoutManager(new LinearLayoutManager(context));
                    }else
                    {
                        holder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    }
                }else if (fragmentType == 3) {
                    holder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                } else {
                    holder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                }

                // A missing or empty section list shows the empty text in place of the inner list.
                if (list != null && list.size() > 0) {
                    holder.recycler.setVisibility(View.VISIBLE);
                    holder.emptyText.setVisibility(View.GONE);
                    // The sub adapter's contentMode takes searchMode as it stands at this point,
                    // which is false here in types 10 and 11.
                    final SubItemAdapter subAdapter = new SubItemAdapter(context, list, 2.5f, key, searchMode,
                            new SubItemAdapter.SubItemListener() {
                                @Override
                                public void onItemClick(SubItemAdapter.MediaViewHolder mediaViewHolder, int pos, MediaItem item) {
                                    if (listener != null) {
                                        // The inner onItemClick event is reported as
                                        // onSectionItemFavourite, with the row's bound position
                                        // captured when this row was last bound.
                                        listener.onSectionItemFavourite(holder, mediaViewHolder, pos, position, item);
                                    }
                                }

                                @Override
                                public void onItemCancel(SubItemAdapter.MediaViewHolder mediaViewHolder, int pos, MediaItem item) {
                                    if (listener != null) {
                                        // The inner onItemCancel event is reported as
                                        // onSectionItemClick.
                                        listener.onSectionItemClick(holder, mediaViewHolder, pos, position, item);
                                    }
                                }
                            });
                    // A new inner adapter replaces the previous one on every bind, so no inner
                    // state is carried across rebinds of a recycled row.
                    holder.recycler.setAdapter(subAdapter);
                } else {
                    holder.recycler.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.GONE);
                    holder.emptyText.setVisibility(View.VISIBLE);
                }

            }
            // The handler is attached on every bind, even while the button is hidden, and captures
            // this row's list, key and position.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In search mode the handler reads the current inner adapter's count, which
                    // bindSubList has set on the bind before any click.
                    if (list != null) {
                        int count = 0;
                        // Each click adds 4 items, capped at the list size, and hides More once
                        // everything is shown. With 10 items: 4, then 8, then 10 and the button is
                        // hidden.
                        if ((holder.recycler.getAdapter().getItemCount() + 4) >= list.size()) {
                            holder.moreButton.setVisibility(View.GONE);
                            count = list.size();
                        } else {
                            holder.moreButton.setVisibility(View.VISIBLE);
                            // With 10 items and 4 shown, 4 + 4 = 8 is below 10, so 8 items are
                            // shown and More stays visible.
                            count = holder.recycler.getAdapter().getItemCount() + 4;
                        }
                        // The new sublist always starts at index 0, so each click rebuilds the
                        // grid from the top of the section.
                        displayedItems = list.subList(0, count);
                        bindSubList(holder, key, displayedItems, position);
                    }
                }
            });

        }
    }

    /**
     * Rebinds a section as a two-column grid and always passes true as contentMode, so DEFAULT
     * items in it use the grid layout.
     */
    public final void bindSubList(final CategoryViewHolder holder, final String header,
                             List<MediaItem> list, final int pos) {
        // A null or empty list hides both the inner list and More and shows the empty text
        // instead.
        if (list != null && list.size() > 0) {
            holder.recycler.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.GONE);
            final SubItemAdapter subAdapter = new SubItemAdapter(context, list, 2.5f, header, true,
                    new SubItemAdapter.SubItemListener() {
                        @Override
                        public void onItemClick(SubItemAdapter.MediaViewHolder mediaViewHolder, int itemPos, MediaItem item) {
                            if (listener != null) {
                                // pos is the row position passed in by the caller, so events from
                                // a grid rebuilt by More still carry their row's index.
                                listener.onSectionItemFavourite(holder, mediaViewHolder, itemPos, pos, item);
                            }
                        }

                        @Override
                        public void onItemCancel(SubItemAdapter.MediaViewHolder mediaViewHolder, int itemPos, MediaItem item) {
                            if (listener != null) {
                                listener.onSectionItemClick(holder, mediaViewHolder, itemPos, pos, item);
                            }
                        }
                    });
            // The layout manager is set here as well, because the More click path calls this
            // method without passing through onBindViewHolder.
            holder.recycler.setLayoutManager(new GridLayoutManager(context, 2));

            // Setting a new adapter throws away the old inner adapter, so any state it held is
            // lost on each More click.
            holder.recycler.setAdapter(subAdapter);
        } else {
            holder.recycler.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the section row views once per inflation; rebinds reuse these references.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView recycler;
        public final RelativeLayout parentLayout;
        public final TextView moreButton;
        public final TextView episodeCount;
        public final TextView emptyText;

        /**
         * Each view is found once per inflated row; the fields are final, so a recycled holder
         * keeps pointing at the same views.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
            recycler = itemView.findViewById(R.id.category_recycler);
            parentLayout = itemView.findViewById(R.id.rl_parent);
            moreButton = itemView.findViewById(R.id.tv_more);
            episodeCount = itemView.findViewById(R.id.category_episode_count);
            emptyText = itemView.findViewById(R.id.text_episodes_not_found);

            // These four calls run once per inflated row, not on every bind.
            AppUtils.underline(title);
            AppUtils.underline(moreButton);
            AppUtils.underline(episodeCount);
            AppUtils.underline(emptyText);

        }
    }

    /**
     * Interface listener
     */
    public interface CategoryItemListener {
        /**
         * subPosition is the index inside the section's inner list; mainPosition is the section
         * row that was bound.
         */
        void onSectionItemFavourite(CategoryViewHolder holder, RecyclerView.ViewHolder subViewHolder, int subPosition,
                                    int mainPosition, MediaItem item);

        /**
         * Receives the inner onItemCancel event, with the same position pair as
         * onSectionItemFavourite.
         */
        void onSectionItemClick(CategoryViewHolder holder, RecyclerView.ViewHolder subViewHolder, int subPosition,
                                int mainPosition, MediaItem item);
    }
}
