/*
 * Shows the keys of a string map as a list of upper-case, underlined category labels that can be
 * selected. The constructor copies the map's keys into a list once, and position i always binds
 * keys.get(i), so the map must keep the same size afterwards or getItemCount and the key list
 * disagree. Selection lives in selectedPosition and selectedView: binding re-marks the row at the
 * stored position, and a click moves the mark. Focusing a row reports it to the listener's
 * onItemClick, while clicking it opens that key's section through the listener's InfoFragment.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.InfoFragment;
import app.ui.fragments.InfoItemClickListener;
import app.ui.view.AppUtils;

import java.util.ArrayList;

import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public List<String> keys;
    public HashMap<String, String> list;
    public OnCategoryClickListener listener;
    /**
     * Defaults to 0, so the first row is bound as selected before any click.
     */
    public int selectedPosition;
    /**
     * The row view currently drawn as selected, kept so a click can clear it before marking the
     * new one.
     */
    public View selectedView;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            final String key = String.valueOf(this.keys.get(i));
            categoryViewHolder.nameView.setText(key);
            // A recycled view has its selected state set either way, so it cannot keep the mark
            // from the row it showed before.
            if (i == this.selectedPosition) {
                categoryViewHolder.itemView.setSelected(true);
                this.selectedView = categoryViewHolder.itemView;
            } else {
                categoryViewHolder.itemView.setSelected(false);
            }
            // Gaining focus reports the row to the listener without changing the selection; losing
            // focus does nothing.
            categoryViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override 
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        OnCategoryClickListener listener = CategoryAdapter.this.listener;
                        if (listener != null) {
                            ((InfoItemClickListener) listener).onItemClick(categoryViewHolder, i, key);
                        }
                    }
                }
            });
            categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    // Clearing the previous view first keeps one row marked at a time.
                    View previous = CategoryAdapter.this.selectedView;
                    if (previous != null) {
                        previous.setSelected(false);
                    }
                    CategoryAdapter.this.selectedPosition = i;
                    CategoryAdapter.this.selectedView = categoryViewHolder.itemView;
                    CategoryAdapter.this.selectedView.setSelected(true);
                    OnCategoryClickListener listener = CategoryAdapter.this.listener;
                    if (listener != null) {
                        // The listener is cast to InfoItemClickListener to reach its infoFragment,
                        // which opens the section named by this row's key.
                        InfoFragment infoFragment = ((InfoItemClickListener) listener).infoFragment;
                        InfoFragment.openSection(infoFragment, key);
                    }
                }
            });
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.text_category);
            this.nameView.setAllCaps(true);
            AppUtils.underline(this.nameView);
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(CategoryViewHolder holder, int position, String title);
    }

    public CategoryAdapter(Context context, HashMap<String, String> hashMap, OnCategoryClickListener onCategoryClickListener) {
        this.list = hashMap;
        this.listener = onCategoryClickListener;
        this.inflater = LayoutInflater.from(context);
        // HashMap gives no particular key order, so the row order is the map's iteration order at
        // construction time.
        this.keys = new ArrayList<>(this.list.keySet());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(this.inflater.inflate(R.layout.cardview_category, viewGroup, false));
    }
}
