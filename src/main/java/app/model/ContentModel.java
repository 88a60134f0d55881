/*
 * Holds one content entry as public String fields, filled through setters and read mostly straight
 * from the fields. Every field starts null and nothing is checked or converted.
 */
package app.model;

public class ContentModel extends MediaItem {

     public String thumbnail;
     public String title;
     public String subtitle;
     public String description;
     public String category;
     public String genre;
     public String key;
     /**
      * year has no setter in this class, so it can only be written through the public field. Both
      * year and rating are text, not numbers.
      */
     public String year;
     public String rating;
     public String image;
     public String date;
     public String publish;

     /**
      * Leaves all twelve fields null until setters or direct field writes fill them.
      */
     public ContentModel() {

     }

    /**
     * getGenre and getPublish are the only getters. Every other field is read straight from the
     * public field.
     */
    public String getGenre() {
        return genre;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Stores the value as given. getGenre then returns that same value, or null if it was never
     * set.
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPublish() {
        return publish;
    }
}
