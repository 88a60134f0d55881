package app.model;

/**
 * Genre entry laid out like CategoryModel, plus a thumbnail. Any field may stay null.
 */
public class GenreModel extends MediaItem {

    public String id;
    public String name;
    public String image;
    public String url;
    public String title;
    public String thumbnail;
}
