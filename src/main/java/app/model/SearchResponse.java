/*
 * Search result with id, image, title and url. SearchItem adds no fields.
 */
package app.model;

public class SearchResponse extends MediaItem {

    public String id;
    public String image;
    public String title;
    public String url;

    public static class SearchItem extends MediaItem {

    }
}
