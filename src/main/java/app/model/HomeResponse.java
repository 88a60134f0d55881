/*
 * Describes a home response: top-level String fields, two boolean flags and three lists, banners
 * of HomeBanner, items of HomeItem and mixed of any MediaItem. Each setter stores its argument as
 * given. A list setter keeps the caller's list reference, so later changes to that list show
 * through here. Lists stay null until set, and featured and radio start false. There are no
 * getters, so readers use the public fields.
 */
package app.model;

import java.util.List;

public class HomeResponse extends MediaItem {

    public String id;
    public String title;
    public String image;
    public String type;
    public String slug;
    public String description;
    public String link;
    public String category;
    public String subtitle;
    /**
     * featured and radio are primitive booleans, so an unset flag reads as false, never null.
     */
    public boolean featured;
    public List<HomeBanner> banners;
    public List<HomeItem> items;
    /**
     * mixed accepts any MediaItem, so its elements may be HomeItem, HomeBanner, HomeResponse or
     * other models such as MostViewedModel. A reader has to test each element with instanceof
     * before using its fields.
     */
    public List<MediaItem> mixed;
    public String footer;
    public boolean radio;

    public HomeResponse() {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMixed(List<MediaItem> mixed) {
        this.mixed = mixed;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Assigns the reference without copying it. Passing null clears the banners, and passing a
     * list that is also held elsewhere shares it.
     */
    public void setBanners(List<HomeBanner> banners) {
        this.banners = banners;
    }

    /**
     * Same rule as setBanners: the list object is kept, not copied, and null is accepted.
     */
    public void setItems(List<HomeItem> items) {
        this.items = items;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    /**
     * One row inside items: url, three images and date of its own, and the String fields of the
     * top level, minus type, slug, link lists and
     * footer.
     */
    public static class HomeItem extends MediaItem {
        public String id;
        public String title;
        public String image;
        public String subtitle;
        public String description;
        public String link;
        public String category;
        public String url;
        /**
         * primaryImage, secondaryImage and fallbackImage are three independent slots beside image.
         * No method here chooses between them, so a reader must decide which one to use and handle
         * nulls.
         */
        public String primaryImage;
        public String secondaryImage;
        public String fallbackImage;
        /**
         * date is plain text, and no format is checked.
         */
        public String date;

        public void setLink(String link) {
            this.link = link;
        }

        public void setCategory(String category) {
            this.category = category;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setImage(String image) {
            this.image = image;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setPrimaryImage(String primaryImage) {
            this.primaryImage = primaryImage;
        }
        public void setSecondaryImage(String secondaryImage) {
            this.secondaryImage = secondaryImage;
        }
        public void setFallbackImage(String fallbackImage) {
            this.fallbackImage = fallbackImage;
        }
        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Banner holding an image String and a name.
     */
    public static class HomeBanner extends MediaItem {
        /**
         * Both banner fields start null and are set only through these setters or the public
         * fields. There is no getter.
         */
        public String image;
        public String name;
        public void setImage(String image) {
            this.image = image;
        }
        public void setName(String name) {
            this.name = name;
        }
    }
}
