package app.model;

/**
 * Category entry with the same four String fields as GenreModel. None is required.
 */
public class CategoryModel extends MediaItem {

    public String id;
    public String name;
    public String image;
    public String url;
}
