/*
 * Holds a name and url pair as a MediaItem. Both fields start null.
 */
package app.model;

public class LinkModel extends MediaItem {

    public String name;
    public String url;
}
