package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.model.MediaItem;

import java.util.List;

/**
 * Pager over featured MediaItems. Each page's key object is its own View.
 */
public class FeaturedPagerAdapter extends PagerAdapter {
    public Context context;
    public List<MediaItem> items;
    public FeaturedPagerAdapter.OnFeaturedItemListener listener;

    public interface OnFeaturedItemListener {
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.items.size();
    }

    public FeaturedPagerAdapter(Context context, List<MediaItem> list, FeaturedPagerAdapter.OnFeaturedItemListener onFeaturedItemListener) {
        this.context = context;
        this.items = list;
        this.listener = onFeaturedItemListener;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        // The page key is the view itself, so a match means the same instance.
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes exactly the view that was added for this page.
        viewGroup.removeView((View) obj);
    }
}
