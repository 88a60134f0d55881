/*
 * Lists the entries of a string map as rows that pair each key, shown in the name field, with its
 * value, shown in the time field, on alternating background colours. The key list is copied from
 * the map once in the constructor, and each bind looks the value up again by key. A row click
 * hands the holder, position and key to the listener, which is cast to FrequencyClickListener.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.FrequencyClickListener;
import app.ui.view.AppUtils;

import java.util.ArrayList;

import java.util.HashMap;
import java.util.List;

public class FrequencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Snapshot of the map's keys in HashMap iteration order, which fixes the row order; the count
     * comes from the map, so both must stay the same size.
     */
    public List<String> keys;
    public HashMap<String, String> list;
    public OnFrequencyClickListener listener;

    public class FrequencyViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout cardLayout;
        public final TextView nameView;
        public final TextView timeView;

        public FrequencyViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.frequency_name);
            this.timeView = (TextView) view.findViewById(R.id.frequency_time);
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.item_frequency_card);
            AppUtils.underline(this.nameView);
            AppUtils.underline(this.timeView);
        }
    }

    public interface OnFrequencyClickListener {
        void onItemClick(FrequencyViewHolder holder, int position, String key);
    }

    public FrequencyAdapter(Context context, HashMap<String, String> hashMap, OnFrequencyClickListener onFrequencyClickListener) {
        this.context = context;
        this.list = hashMap;
        this.listener = onFrequencyClickListener;
        this.inflater = LayoutInflater.from(context);
        this.keys = new ArrayList<>(this.list.keySet());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int i) {
        // The position doubles as the id.
        return (long) i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FrequencyViewHolder(this.inflater.inflate(R.layout.cardview_frequency, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof FrequencyViewHolder) {
            final FrequencyViewHolder frequencyViewHolder = (FrequencyViewHolder) viewHolder;
            final String key = String.valueOf(this.keys.get(i));
            // Read from the live map, so a value changed after construction appears on the next
            // bind.
            String value = this.list.get(key);
            frequencyViewHolder.nameView.setText(key);
            frequencyViewHolder.timeView.setText(value);
            // Position parity picks the colour: rows 0, 2 and 4 use the even colour, rows 1 and 3
            // the odd one. Both branches set a colour, so a reused card never keeps the shade of
            // its previous row.
            if (i % 2 == 0) {
                frequencyViewHolder.cardLayout.setBackgroundColor(this.context.getResources().getColor(R.color.frequency_color_even));
            } else {
                frequencyViewHolder.cardLayout.setBackgroundColor(this.context.getResources().getColor(R.color.frequency_color_odd));
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    OnFrequencyClickListener onFrequencyClickListener = FrequencyAdapter.this.listener;
                    if (onFrequencyClickListener != null) {
                        // The listener is cast to FrequencyClickListener; the position and key
                        // passed on are the ones captured at bind time.
                        FrequencyClickListener frequencyClickListener = (FrequencyClickListener) onFrequencyClickListener;
                        frequencyClickListener.onItemClick(frequencyViewHolder, i, key);
                    }
                }
            });
        }
    }
}
