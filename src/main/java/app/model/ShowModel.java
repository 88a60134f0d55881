/*
 * Show entry with id, url, image, title, description and date, all Strings.
 */
package app.model;

public class ShowModel extends MediaItem {

    public String id;
    public String url;
    public String image;
    public String title;
    public String description;
    public String date;
}
