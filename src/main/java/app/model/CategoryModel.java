package app.model;

/**
 * Category entry with the id, name, image, url and title fields of GenreModel. None is required.
 */
public class CategoryModel extends MediaItem {

    public String id;
    public String name;
    public String image;
    public String url;
    public String title;
}
