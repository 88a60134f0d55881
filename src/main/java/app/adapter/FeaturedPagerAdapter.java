/*
 * Pages a list of MediaItem objects in a ViewPager as center-cropped images, one ImageView per
 * page. Each page view is its own key object: instantiateItem adds it to the container and
 * destroyItem removes it again. Taps on a page are routed through ItemClickHandler to the
 * adapter's listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.json.parser.UiUtils;
import app.model.MediaItem;
import app.model.MostViewedModel;

import java.util.List;

public class FeaturedPagerAdapter extends PagerAdapter {
    public Context context;
    public List<MediaItem> items;
    public FeaturedPagerAdapter.OnFeaturedItemListener listener;

    public interface OnFeaturedItemListener {
        void onFeaturedItemClick(int position, MediaItem item);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // The list is read live, so after changing it the pager needs notifyDataSetChanged.
        return this.items.size();
    }

    public FeaturedPagerAdapter(Context context, List<MediaItem> list, FeaturedPagerAdapter.OnFeaturedItemListener onFeaturedItemListener) {
        this.context = context;
        this.items = list;
        this.listener = onFeaturedItemListener;
    }

    /**
     * One page per item: its image, and a tap handed through ItemClickHandler to the listener.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // Only MostViewedModel items get a picture, loaded from img; other items produce an empty
        // page that still responds to taps.
        MediaItem item = this.items.get(position);
        ImageView page = new ImageView(this.context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item instanceof MostViewedModel) {
            Glide.with(this.context).load(((MostViewedModel) item).img).apply(UiUtils.defaultImageOptions()).into(page);
        }
        page.setOnClickListener(new ItemClickHandler(this, position, item));
        container.addView(page);
        return page;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }
}
