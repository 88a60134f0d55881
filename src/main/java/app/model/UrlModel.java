/*
 * Pairs a url with stored response text, a uid and a lastUpdatedTime long. Unlike the other models
 * here, it does not extend MediaItem.
 */
package app.model;

public class UrlModel {

    public long uid;
    public String url;
    public String response;
    public long lastUpdatedTime;

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /**
     * The cached response is left out of this string.
     */
    @Override
    public String toString() {
        return "UrlModel{" +
                "uid=" + uid +
                ", url='" + url + '\'' +
                ", last_updated_time=" + lastUpdatedTime +
                '}';
    }
}
