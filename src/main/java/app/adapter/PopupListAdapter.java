/*
 * Shows a list of popup entries, each as one uppercase, underlined title in a PopupViewHolder, and
 * reports taps through PopupItemListener. onBindViewHolder picks the title from the item's runtime
 * type. A LinkModel gives its url and a MostViewedModel its title. A String is read as a
 * yyyy-MM-dd date and becomes the today label, or a day and date pair when the hosting
 * MainActivity's fragmentType is 7. The constructor stores the caller's list reference, so a
 * caller that changes that list must notify the adapter itself.
 */
package app.adapter;

import ae.admedia.radio1.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.json.parser.UiUtils;
import app.model.LinkModel;
import app.model.MostViewedModel;
import app.ui.view.AppUtils;

import androidx.core.content.res.ResourcesCompat;

import com.my.tv.startfmmobile.MainActivity;

import java.util.List;

/**
 * Adapter
 */
public class PopupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Object> items;
    public LayoutInflater inflater;
    /**
     * May be null, in which case taps on rows are silently ignored.
     */
    public PopupItemListener listener;

    public PopupListAdapter(Context context, List<Object> list, PopupItemListener listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = inflater.inflate(R.layout.cardview_popup_layout,
                parent, false);
        PopupViewHolder holder = new PopupViewHolder(listItem);
        return holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        if (viewHolder instanceof PopupViewHolder) {
            final PopupViewHolder holder = (PopupViewHolder) viewHolder;
            final Object item = items.get(pos);
            // Stays empty for any item that is not a LinkModel, MostViewedModel or String, so such
            // rows show a blank title.
            String titleText = "";
            if (item instanceof LinkModel) {
                LinkModel categoryModel = (LinkModel) item;
                titleText = categoryModel.url;
            } else if (item instanceof MostViewedModel) {
                MostViewedModel categoryModel = (MostViewedModel) item;
                titleText = categoryModel.title;
            } else if (item instanceof String) {
                titleText = (String) item;
                // An exact string match against the current date formatted with the same pattern,
                // so only a String in exactly yyyy-MM-dd form can become the today label.
                if(titleText.equals(AppUtils.formatDubaiTime("yyyy-MM-dd")))
                {
                    titleText = context.getString(R.string.day_today);
                }else
                {
                    // The cast requires the context to be a MainActivity whenever a String item is
                    // not today's date.
                    if(((MainActivity) context).fragmentType == 7)
                    {
                        String day = UiUtils.formatDate(titleText, "yyyy-MM-dd", "EEEE");
                        String date = UiUtils.formatDate(titleText, "yyyy-MM-dd", "dd MMMM");
                        // Produces the full weekday name, a vertical bar, then the two-digit day
                        // and full month name; both parts come from reparsing the same yyyy-MM-dd
                        // string.
                        titleText = day + " | "+ date;
                    }
                }
            }
            holder.title.setText(titleText);
            // A new listener is set on every bind because holders are recycled; pos is captured at
            // bind time, so it goes stale if items shift without a rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPopupItemClick(holder, pos);
                    }
                }
            });

        }
    }

    public class PopupViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public PopupViewHolder(View itemView) {
            super(itemView);
            // Caps, font and underline are applied once per holder at creation, not per bind; the
            // font lookup uses the enclosing adapter's context.
            title = itemView.findViewById(R.id.text_popup_item);
            title.setAllCaps(true);
            title.setTypeface(ResourcesCompat.getFont(context, R.font.app_dubai_bold));
            AppUtils.underline(title);
        }
    }


    /**
     * Interface listener
     */
    public interface PopupItemListener {
        /**
         * Receives the holder and the position that were current when the row was last bound.
         */
        void onPopupItemClick(PopupViewHolder holder, int position);
    }
}
