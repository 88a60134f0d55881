/*
 * Turns JSON text from the content API into app model objects: ShowModel, ContentModel and
 * MostViewedModel items returned as MediaItem lists, maps of named MediaItem lists, and one
 * HomeResponse for a category page. Every method is static and the class has no fields, so calls
 * share no state and can run in any order. Each method creates its result before the try block and
 * returns it even when parsing stops early. A JSONException aborts the rest of that call, so
 * callers get partial or empty data rather than an error, and several loops keep only elements
 * whose "publish" text is exactly "yes".
 */
package app.json.parser;

import ae.admedia.radio1.R;

import android.content.Context;
import android.text.TextUtils;

import app.model.ContentModel;
import app.model.HomeResponse;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.model.ShowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/*** File Name : ContentJsonParser.java* Purpose : Class for parsing json from api.*/
public class ContentJsonParser {
    /**
     * Reads the array stored under jsonKey in a top-level JSON object and turns each element into
     * a ShowModel. Only elements whose "publish" is exactly "yes" are kept. A missing key yields
     * an empty list. A non-array value under the key, or any element that is not an object, throws
     * inside the try, and the list comes back with whatever was gathered before that point. The
     * result is never null.
     */
    public static List<MediaItem> parseArrayByKey(String jsonResponse, String jsonKey) {
        List<MediaItem> listData = new ArrayList<>();
        try {
            // The whole text must be a JSON object. A top-level array, or text that is not JSON,
            // throws here, and the method returns the empty list without reading anything.
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has(jsonKey)) {
                JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    // Each element gets a fresh ShowModel whose public fields are assigned
                    // directly rather than through setters. A field whose key is absent keeps the
                    // value ShowModel starts with, so two elements never share state.
                    ShowModel showModel = new ShowModel();
                    if (jb.has("id")) {
                        showModel.id = jb.getString("id");
                    }
                    if (jb.has("formatted_time")) {
                        String formattedTime = jb.getString("formatted_time");
                    }
                    if (jb.has("channel_id")) {
                        String channelId = jb.getString("channel_id");
                    }
                    if (jb.has("title_en")) {
                        // The model's title holds the English title. The Arabic title does not go
                        // into title; it is written to the image field below, so code that shows
                        // items from this method must read the Arabic text from image.
                        showModel.title = jb.getString("title_en");
                    }
                    if (jb.has("title_ar")) {
                        showModel.image = jb.getString("title_ar");
                    }
                    if (jb.has("recorder_date")) {
                        String recorder_date = jb.getString("recorder_date");
                    }
                    if (jb.has("first_start")) {
                        String first_start = jb.getString("first_start");
                    }
                    if (jb.has("start_time")) {
                        String start_time = jb.getString("start_time");
                        // The schedule times travel in text fields: start_time becomes description
                        // and stop_time becomes date. Example: start_time "20:00" and stop_time
                        // "21:00" give description "20:00" and date "21:00". The other time keys
                        // read in this loop do not reach the model.
                        showModel.description = start_time;
                    }
                    if (jb.has("stop_time")) {
                        String stop_time = jb.getString("stop_time");
                        showModel.date = stop_time;
                    }
                    if (jb.has("duration")) {
                        String duration = jb.getString("duration");
                    }
                    if (jb.has("custom_thumbnail")) {
                        String custom_thumbnail = jb.getString("custom_thumbnail");
                        // The custom thumbnail is the preferred picture for the item and is
                        // written to url. The block that follows replaces it only when it carries
                        // nothing usable.
                        showModel.url = custom_thumbnail;
                    }
                    // schedule_img is a fallback for url. It is used when url is null or empty,
                    // which covers an absent custom_thumbnail, or when url is the text "null",
                    // which is how a JSON null reads through getString. Example:
                    // "custom_thumbnail": null with "schedule_img": "s.jpg" gives url "s.jpg". A
                    // real custom_thumbnail is kept and schedule_img is ignored, and with no
                    // schedule_img the url stays as it was.
                    if (TextUtils.isEmpty(showModel.url)
                            || (showModel.url.equals("null"))) {
                        if (jb.has("schedule_img")) {
                            String schedule_img = jb.getString("schedule_img");
                            showModel.url = schedule_img;
                        }
                    }
                    // An element without "publish" reads as empty text and is dropped alone; the
                    // elements after it are still read.
                    String publish = jb.optString("publish");
                    // The match is exact and case-sensitive, so "Yes", "YES" or "yes " are dropped
                    // along with "no". The test runs only after the whole element has been read
                    // into the model.
                    if (publish != null && publish.equals("yes")) {
                        listData.add(showModel);
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and it is printed and swallowed, so the caller cannot
            // tell a failed parse from a response with no published items. Other runtime
            // exceptions are not caught here and reach the caller.
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Finds one array of shows or videos in the response and maps each of its object elements to a
     * ContentModel. Several envelope shapes are accepted, and the first one that matches decides
     * which array is used. Only elements whose publish is exactly "yes" are returned, in array
     * order. When no recognised array is found the list is empty, and a JSONException ends the
     * loop and returns the items kept up to that point.
     */
    public static List<MediaItem> parseVideos(String jsonResponse) {
        List<MediaItem> listData = new ArrayList<>();
        try {
            // nextValue reads only the first JSON value, to learn whether the text is an array or
            // an object. The matching constructor then parses the full text again. A bare string,
            // number or boolean at top level matches neither branch, so jsonArray stays null and
            // the result is empty.
            Object json = new JSONTokener(jsonResponse).nextValue();
            JSONArray jsonArray = null;
            // A top-level array is used as it is, with no envelope lookup, so each of its elements
            // must be one content object.
            if (json instanceof JSONArray) {
                jsonArray = new JSONArray(jsonResponse);
            } else if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // The envelope keys are tried in a fixed order, and the first one present wins:
                // "results", then "shows", then "data" holding an object, then "data" holding an
                // array, then "videos". Example: an object with both "shows" and "videos" yields
                // only the "shows" array. Once "results" is present, no later key is consulted,
                // even if results turns out to hold nothing usable.
                if (jsonObject.has("results")) {
                    if (jsonObject.get("results") instanceof JSONArray) {
                        jsonArray = jsonObject.getJSONArray("results");
                    } else {
                        // A results value that is not an array is read as an object. If it is a
                        // string, number or JSON null, getJSONObject throws and the empty list is
                        // returned.
                        jsonObject = jsonObject.getJSONObject("results");
                        if (jsonObject.has("categories")) {

                            // Inside results, only an array under "categories" is taken. A missing
                            // key, or a categories value of any other type, leaves jsonArray null
                            // and the result empty.
                            if (jsonObject.get("categories") instanceof JSONArray) {
                                jsonArray = jsonObject.getJSONArray("categories");
                            }
                        }
                    }
                } else if (jsonObject.has("shows")) {
                    // "shows" is read without a type check. A non-array value throws, which
                    // returns the empty list, and the keys after it are never tried.
                    jsonArray = jsonObject.getJSONArray("shows");
                } else if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // When data is an object without "shows", jsonArray stays null and the result
                    // is empty. "videos" is not consulted, because this branch of the chain has
                    // already matched.
                    if (dataObj.has("shows")) {
                        jsonArray = dataObj.getJSONArray("shows");
                    }
                } else if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("data");
                } else if (jsonObject.has("videos")) {
                    // A "videos" value that is not an array is ignored, leaving jsonArray null and
                    // the list empty.
                    if (jsonObject.get("videos") instanceof JSONArray) {
                        jsonArray = jsonObject.getJSONArray("videos");
                    }
                }

            }
            // jsonArray is still null here when no shape matched, and then the empty list is
            // returned.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every element must be an object. A string or number element throws, which
                    // ends the whole loop; published items from earlier elements are still
                    // returned, and later elements are lost.
                    JSONObject jb = jsonArray.getJSONObject(i);
                    ContentModel contentModel = new ContentModel();
                    if (jb.has("id")) {
                        // The API id becomes the model's key. Title and description are taken only
                        // from the Arabic keys, so an element that has only English text gets no
                        // title or description.
                        contentModel.setKey(jb.getString("id"));
                    }
                    if (jb.has("source_id")) {
                        String source_id = jb.getString("source_id");
                    }
                    if (jb.has("title_ar")) {
                        contentModel.setTitle(jb.getString("title_ar"));
                    }
                    if (jb.has("title_en")) {
                        String title_en = jb.getString("title_en");
                    }
                    if (jb.has("description_ar")) {
                        contentModel.setDescription(jb.getString("description_ar"));
                    }
                    if (jb.has("description_en")) {
                        String description_en = jb.getString("description_en");
                    }
                    if (jb.has("supplier")) {
                        String supplier = jb.getString("supplier");
                    }
                    if (jb.has("synapsis")) {
                        String synapsis = jb.getString("synapsis");
                    }
                    if (jb.has("alias")) {
                        String alias = jb.getString("alias");
                    }
                    if (jb.has("year")) {
                        String year = jb.getString("year");
                    }
                    if (jb.has("facebook")) {
                        String facebook = jb.getString("facebook");
                    }
                    if (jb.has("twitter")) {
                        String twitter = jb.getString("twitter");
                    }
                    if (jb.has("instagram")) {
                        String instagram = jb.getString("instagram");
                    }
                    if (jb.has("youtube")) {
                        String youtube = jb.getString("youtube");
                    }
                    if (jb.has("tags")) {
                        String tags = jb.getString("tags");
                    }
                    if (jb.has("parent_id")) {
                        String parent_id = jb.getString("parent_id");
                    }
                    if (jb.has("authors")) {
                        String authors = jb.getString("authors");
                    }
                    if (jb.has("img")) {
                        String img = jb.getString("img");
                        // img sets the thumbnail first, and app_thumbnail, read later, overwrites
                        // it when present. Example: img "a.jpg" with app_thumbnail "b.jpg" leaves
                        // thumbnail "b.jpg", while img alone leaves "a.jpg". Keep this order if
                        // keys are moved, or the precedence flips.
                        contentModel.setThumbnail(img);
                    }
                    if (jb.has("cover")) {
                        String cover = jb.getString("cover");
                    }
                    if (jb.has("app_cover")) {
                        String app_cover = jb.getString("app_cover");
                    }
                    // The names cross here: the JSON "thumbnail" fills the model's image, while
                    // "img" and "app_thumbnail" fill its thumbnail. Keep this mapping the same in
                    // every ContentModel loop of this class, or screens fed by different parsers
                    // will disagree.
                    if (jb.has("thumbnail")) {
                        String thumbnail = jb.getString("thumbnail");
                        contentModel.setImage(thumbnail);
                    }
                    if (jb.has("app_thumbnail")) {
                        String app_thumbnail = jb.getString("app_thumbnail");
                        contentModel.setThumbnail(app_thumbnail);
                    }
                    if (jb.has("atv_thumbnail")) {
                        String atv_thumbnail = jb.getString("atv_thumbnail");
                    }
                    if (jb.has("atv_square")) {
                        String atv_square = jb.getString("atv_square");
                    }
                    if (jb.has("icon")) {
                        String icon = jb.getString("icon");
                    }
                    if (jb.has("app_icon")) {
                        String app_icon = jb.getString("app_icon");
                    }
                    if (jb.has("icon_cat")) {
                        String icon_cat = jb.getString("icon_cat");
                    }
                    if (jb.has("bg")) {
                        String bg = jb.getString("bg");
                    }
                    if (jb.has("ischannel")) {
                        String ischannel = jb.getString("ischannel");
                    }
                    if (jb.has("smartTV")) {
                        String smartTV = jb.getString("smartTV");
                    }
                    if (jb.has("publish")) {
                        // The publish value is only stored here. The keep-or-drop decision is made
                        // after the rest of the element has been read, so a dropped element is
                        // still read in full.
                        contentModel.setPublish(jb.getString("publish"));
                    }
                    if (jb.has("featured")) {
                        String featured = jb.getString("featured");
                    }
                    if (jb.has("premium")) {
                        String premium = jb.getString("premium");
                    }
                    if (jb.has("geo_countries")) {
                        String geo_countries = jb.getString("geo_countries");
                    }
                    if (jb.has("geo_status")) {
                        String geo_status = jb.getString("geo_status");
                    }
                    if (jb.has("channel_id")) {
                        String channel_id = jb.getString("channel_id");
                    }
                    if (jb.has("order")) {
                        String order = jb.getString("order");
                    }
                    if (jb.has("schedule")) {
                        String schedule = jb.getString("schedule");
                    }
                    if (jb.has("eschedule")) {
                        String eschedule = jb.getString("eschedule");
                    }
                    if (jb.has("deleted")) {
                        String deleted = jb.getString("deleted");
                    }
                    if (jb.has("create_time")) {
                        String create_time = jb.getString("create_time");
                    }
                    if (jb.has("update_time")) {
                        String update_time = jb.getString("update_time");
                        // update_time is stored through setGenre, so wherever this model's genre
                        // is displayed, items from this parser show the update time text.
                        contentModel.setGenre(update_time);
                    }
                    if (jb.has("user_id")) {
                        String user_id = jb.getString("user_id");
                    }
                    if (jb.has("geo_zone")) {
                        String geo_zone = jb.getString("geo_zone");
                    }
                    if (jb.has("player_id")) {
                        String player_id = jb.getString("player_id");
                    }
                    if (jb.has("genre_id")) {
                        String genre_id = jb.getString("genre_id");
                    }
                    if (jb.has("default_event")) {
                        String default_event = jb.getString("default_event");
                    }
                    if (jb.has("public_event")) {
                        String public_event = jb.getString("public_event");
                    }
                    if (jb.has("meta_keywords")) {
                        String meta_keywords = jb.getString("meta_keywords");
                    }
                    if (jb.has("ended")) {
                        String ended = jb.getString("ended");
                    }
                    if (jb.has("production_year")) {
                        String production_year = jb.getString("production_year");
                    }
                    if (jb.has("language")) {
                        String language = jb.getString("language");
                    }
                    if (jb.has("is_radio")) {
                        String is_radio = jb.getString("is_radio");
                    }
                    if (jb.has("sync_cat_id")) {
                        String sync_cat_id = jb.getString("sync_cat_id");
                    }
                    if (jb.has("sync_cat_type")) {
                        String sync_cat_type = jb.getString("sync_cat_type");
                    }
                    if (jb.has("group_id")) {
                        String group_id = jb.getString("group_id");
                    }
                    if (jb.has("parental_guide")) {
                        String parental_guide = jb.getString("parental_guide");
                    }
                    if (jb.has("display_resolution")) {
                        String display_resolution = jb.getString("display_resolution");
                    }
                    if (jb.has("ch_id")) {
                        String ch_id = jb.getString("ch_id");
                    }
                    if (jb.has("seasons_count")) {
                        String seasons_count = jb.getString("seasons_count");
                    }
                    if (jb.has("faved_id")) {
                        String faved_id = jb.getString("faved_id");
                    }
                    if (jb.has("fav_type")) {
                        String fav_type = jb.getString("fav_type");
                    }
                    if (jb.has("ratings_avg")) {
                        String ratings_avg = jb.getString("ratings_avg");
                        // The rating is kept as text. getString turns a JSON number into its text
                        // form, for example 4.5 into "4.5", so the model receives the same kind of
                        // value whether the API sends a string or a number.
                        contentModel.setRating(ratings_avg);
                    }
                    if (jb.has("show_times")) {
                        // show_times is used only when it is an array. Each entry that has a "day"
                        // overwrites the date, so the last such entry wins. Example:
                        // [{"day":"Sat"},{"time":"x"},{"day":"Mon"}] sets date "Mon". If no entry
                        // has a day, the date keeps the value it had before.
                        if (jb.get("show_times") instanceof JSONArray) {
                            JSONArray showTimes = jb.getJSONArray("show_times");
                            for (int m = 0; m < showTimes.length(); m++) {
                                // A show_times entry that is not an object throws. That ends this
                                // element and the outer loop too, so the current element is never
                                // added.
                                JSONObject showTime = showTimes.getJSONObject(m);
                                if (showTime.has("day")) {
                                    String showTimesDay = showTime.getString("day");
                                    contentModel.setDate(showTimesDay);
                                }
                            }
                        }
                    }
                    // Kept only for the exact text "yes". If the element had no publish key,
                    // getPublish returns whatever ContentModel starts with, and a null is rejected
                    // by the first test before equals is called.
                    if (contentModel.getPublish() != null && contentModel.getPublish().equals("yes")) {
                        listData.add(contentModel);
                    }
                }
            }
        } catch (JSONException e) {
            // The items already gathered are returned after the trace is printed, so a malformed
            // element halfway through the array produces a shorter list rather than an error.
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Maps content objects the same way as parseVideos, with the same publish filter. It accepts
     * only two shapes: a top-level array, or an object whose "data" key holds an array. Every
     * other shape returns an empty list.
     */
    public static List<MediaItem> parseDataList(String jsonResponse) {
        List<MediaItem> listData = new ArrayList<>();
        try {
            // The text is peeked first so that an array and an object can each be parsed with the
            // right constructor. A scalar at top level leaves jsonArray null.
            Object json = new JSONTokener(jsonResponse).nextValue();
            JSONArray jsonArray = null;
            if (json instanceof JSONArray) {
                jsonArray = new JSONArray(jsonResponse);
            } else if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // The instanceof test makes a data value that is an object, string or null get
                // skipped without throwing, so the method returns an empty list instead of
                // reaching the catch.
                if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("data");
                }
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws and ends the loop. Published items read before
                    // it are kept in the returned list.
                    JSONObject jb = jsonArray.getJSONObject(i);
                    ContentModel contentModel = new ContentModel();
                    if (jb.has("id")) {
                        // The id becomes the model's key, and the title and description come only
                        // from the Arabic keys.
                        contentModel.setKey(jb.getString("id"));
                    }
                    if (jb.has("source_id")) {
                        String source_id = jb.getString("source_id");
                    }
                    if (jb.has("title_ar")) {
                        contentModel.setTitle(jb.getString("title_ar"));
                    }
                    if (jb.has("title_en")) {
                        String title_en = jb.getString("title_en");
                    }
                    if (jb.has("description_ar")) {
                        contentModel.setDescription(jb.getString("description_ar"));
                    }
                    if (jb.has("description_en")) {
                        String description_en = jb.getString("description_en");
                    }
                    if (jb.has("supplier")) {
                        String supplier = jb.getString("supplier");
                    }
                    if (jb.has("synapsis")) {
                        String synapsis = jb.getString("synapsis");
                    }
                    if (jb.has("alias")) {
                        String alias = jb.getString("alias");
                    }
                    if (jb.has("year")) {
                        String year = jb.getString("year");
                    }
                    if (jb.has("facebook")) {
                        String facebook = jb.getString("facebook");
                    }
                    if (jb.has("twitter")) {
                        String twitter = jb.getString("twitter");
                    }
                    if (jb.has("instagram")) {
                        String instagram = jb.getString("instagram");
                    }
                    if (jb.has("youtube")) {
                        String youtube = jb.getString("youtube");
                    }
                    if (jb.has("tags")) {
                        String tags = jb.getString("tags");
                    }
                    if (jb.has("parent_id")) {
                        String parent_id = jb.getString("parent_id");
                    }
                    if (jb.has("authors")) {
                        String authors = jb.getString("authors");
                    }
                    if (jb.has("img")) {
                        String img = jb.getString("img");
                        // Thumbnail precedence is the same as in parseVideos: img first, then
                        // app_thumbnail overwrites it when present. Example: both present gives
                        // the app_thumbnail value.
                        contentModel.setThumbnail(img);
                    }
                    if (jb.has("cover")) {
                        String cover = jb.getString("cover");
                    }
                    if (jb.has("app_cover")) {
                        String app_cover = jb.getString("app_cover");
                    }
                    // The JSON "thumbnail" goes into the model's image, crossing names the same way
                    // as the other ContentModel loops.
                    if (jb.has("thumbnail")) {
                        String thumbnail = jb.getString("thumbnail");
                        contentModel.setImage(thumbnail);
                    }
                    if (jb.has("app_thumbnail")) {
                        String app_thumbnail = jb.getString("app_thumbnail");
                        contentModel.setThumbnail(app_thumbnail);
                    }
                    if (jb.has("atv_thumbnail")) {
                        String atv_thumbnail = jb.getString("atv_thumbnail");
                    }
                    if (jb.has("atv_square")) {
                        String atv_square = jb.getString("atv_square");
                    }
                    if (jb.has("icon")) {
                        String icon = jb.getString("icon");
                    }
                    if (jb.has("app_icon")) {
                        String app_icon = jb.getString("app_icon");
                    }
                    if (jb.has("icon_cat")) {
                        String icon_cat = jb.getString("icon_cat");
                    }
                    if (jb.has("bg")) {
                        String bg = jb.getString("bg");
                    }
                    if (jb.has("ischannel")) {
                        String ischannel = jb.getString("ischannel");
                    }
                    if (jb.has("smartTV")) {
                        String smartTV = jb.getString("smartTV");
                    }
                    if (jb.has("publish")) {
                        // publish is stored now and tested after all keys are read. An element
                        // without it depends on ContentModel's starting value, and a null value is
                        // dropped.
                        contentModel.setPublish(jb.getString("publish"));
                    }
                    if (jb.has("featured")) {
                        String featured = jb.getString("featured");
                    }
                    if (jb.has("premium")) {
                        String premium = jb.getString("premium");
                    }
                    if (jb.has("geo_countries")) {
                        String geo_countries = jb.getString("geo_countries");
                    }
                    if (jb.has("geo_status")) {
                        String geo_status = jb.getString("geo_status");
                    }
                    if (jb.has("channel_id")) {
                        String channel_id = jb.getString("channel_id");
                    }
                    if (jb.has("order")) {
                        String order = jb.getString("order");
                    }
                    if (jb.has("schedule")) {
                        String schedule = jb.getString("schedule");
                    }
                    if (jb.has("eschedule")) {
                        String eschedule = jb.getString("eschedule");
                    }
                    if (jb.has("deleted")) {
                        String deleted = jb.getString("deleted");
                    }
                    if (jb.has("create_time")) {
                        String create_time = jb.getString("create_time");
                    }
                    if (jb.has("update_time")) {
                        String update_time = jb.getString("update_time");
                        // As in the other ContentModel loops, the update time is stored as the
                        // genre, so the genre text shown for these items is the update_time value.
                        contentModel.setGenre(update_time);
                    }
                    if (jb.has("user_id")) {
                        String user_id = jb.getString("user_id");
                    }
                    if (jb.has("geo_zone")) {
                        String geo_zone = jb.getString("geo_zone");
                    }
                    if (jb.has("player_id")) {
                        String player_id = jb.getString("player_id");
                    }
                    if (jb.has("genre_id")) {
                        String genre_id = jb.getString("genre_id");
                    }
                    if (jb.has("default_event")) {
                        String default_event = jb.getString("default_event");
                    }
                    if (jb.has("public_event")) {
                        String public_event = jb.getString("public_event");
                    }
                    if (jb.has("meta_keywords")) {
                        String meta_keywords = jb.getString("meta_keywords");
                    }
                    if (jb.has("ended")) {
                        String ended = jb.getString("ended");
                    }
                    if (jb.has("production_year")) {
                        String production_year = jb.getString("production_year");
                    }
                    if (jb.has("language")) {
                        String language = jb.getString("language");
                    }
                    if (jb.has("is_radio")) {
                        String is_radio = jb.getString("is_radio");
                    }
                    if (jb.has("sync_cat_id")) {
                        String sync_cat_id = jb.getString("sync_cat_id");
                    }
                    if (jb.has("sync_cat_type")) {
                        String sync_cat_type = jb.getString("sync_cat_type");
                    }
                    if (jb.has("group_id")) {
                        String group_id = jb.getString("group_id");
                    }
                    if (jb.has("parental_guide")) {
                        String parental_guide = jb.getString("parental_guide");
                    }
                    if (jb.has("display_resolution")) {
                        String display_resolution = jb.getString("display_resolution");
                    }
                    if (jb.has("ch_id")) {
                        String ch_id = jb.getString("ch_id");
                    }
                    if (jb.has("seasons_count")) {
                        String seasons_count = jb.getString("seasons_count");
                    }
                    if (jb.has("faved_id")) {
                        String faved_id = jb.getString("faved_id");
                    }
                    if (jb.has("fav_type")) {
                        String fav_type = jb.getString("fav_type");
                    }
                    if (jb.has("ratings_avg")) {
                        String ratings_avg = jb.getString("ratings_avg");
                        // Ratings arrive as text through getString, so numeric ratings become
                        // strings such as "3" or "4.5".
                        contentModel.setRating(ratings_avg);
                    }
                    if (jb.has("show_times")) {
                        // Only an array is walked, and the last entry with a "day" wins the date.
                        // Example: days "Sun" then "Wed" leave "Wed". A non-object entry throws
                        // and ends the whole parse.
                        if (jb.get("show_times") instanceof JSONArray) {
                            JSONArray showTimes = jb.getJSONArray("show_times");
                            for (int m = 0; m < showTimes.length(); m++) {
                                JSONObject showTime = showTimes.getJSONObject(m);
                                if (showTime.has("day")) {
                                    String showTimesDay = showTime.getString("day");
                                    contentModel.setDate(showTimesDay);
                                }
                            }
                        }
                    }
                    // The same exact "yes" filter as parseVideos, so both parsers drop the same
                    // elements for the same publish values.
                    if (contentModel.getPublish() != null && contentModel.getPublish().equals("yes")) {
                        listData.add(contentModel);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, and the partial list is returned.
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Builds one list per top-level key whose value is an array, mapping every element of that
     * array to a MostViewedModel. No publish filter is applied here. A key whose array is empty
     * still gets an entry with an empty list. A JSONException stops at the current group: groups
     * already stored stay in the map, and the group being read is lost.
     */
    public static HashMap<String, List<MediaItem>> parseGroupedShows(String jsonResponse) {
        // The return type is HashMap, but the map is a LinkedHashMap, so iterating the result
        // follows the order in which groups were put. Copying it into a plain HashMap loses that
        // order.
        HashMap<String, List<MediaItem>> maplist = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // Groups follow the order in which keys() yields the top-level names. Values that are
            // not arrays, such as strings or numbers, are skipped.
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                // A fresh list is made for each key, so groups never share a list even when two
                // keys hold the same items.
                List<MediaItem> listData = new ArrayList<>();
                String key = keysItr.next();
                if (jsonObject.has(key)) {
                    // The instanceof test skips non-array values instead of letting getJSONArray
                    // throw, so one scalar field beside the groups does not empty the whole
                    // result.
                    if (jsonObject.get(key) instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not an object throws here. The current group is
                            // not stored, and no later key is visited.
                            JSONObject jb = jsonArray.getJSONObject(i);
                            // Every field set on the model below is copied as text, except
                            // position, which is read as an int.
                            MostViewedModel itemModel = new MostViewedModel();
                            if (jb.has("id")) {
                                String id = jb.getString("id");
                                itemModel.setId(id);
                            }
                            if (jb.has("url")) {
                                String url = jb.getString("url");
                                itemModel.setUrl(url);
                            }
                            if (jb.has("img")) {
                                String img = jb.getString("img");
                                itemModel.setImg(img);
                            }
                            if (jb.has("app_img")) {
                                String app_img = jb.getString("app_img");
                                itemModel.setAppImg(app_img);
                            }
                            if (jb.has("img_wide")) {
                                String img_wide = jb.getString("img_wide");
                                itemModel.setImgWide(img_wide);
                            }
                            if (jb.has("title")) {
                                String title = jb.getString("title");
                                itemModel.setTitle(title);
                            }

                            // title fills both title and titleAr. title_ar is not read in this
                            // loop, so for these items titleAr equals title whenever the key
                            // exists.
                            if (jb.has("title")) {
                                String titleAr = jb.getString("title");
                                itemModel.setTitleAr(titleAr);
                            }
                            if (jb.has("title_en")) {
                                String titleEn = jb.getString("title_en");
                                itemModel.setTitleEn(titleEn);
                            }
                            if (jb.has("description_ar")) {
                                String dsAr = jb.getString("description_ar");
                                itemModel.setDescriptionAr(dsAr);
                            }
                            if (jb.has("description_en")) {
                                String dsEn = jb.getString("description_en");
                                itemModel.setDescriptionEn(dsEn);
                            }
                            if (jb.has("recorder_date")) {
                                String recorder_date = jb.getString("recorder_date");
                                itemModel.setRecorderDate(recorder_date);
                            }
                            if (jb.has("meta_keywords")) {
                                String meta_keywords = jb.getString("meta_keywords");
                                itemModel.setMetaKeywords(meta_keywords);
                            }
                            if (jb.has("first_start")) {
                                String first_start = jb.getString("first_start");
                                itemModel.setFirstStart(first_start);
                            }
                            if (jb.has("start_time")) {
                                String start_time = jb.getString("start_time");
                                itemModel.setStartTime(start_time);
                            }
                            if (jb.has("stop_time")) {
                                String stop_time = jb.getString("stop_time");
                                itemModel.setStopTime(stop_time);
                            }
                            if (jb.has("duration")) {
                                String duration = jb.getString("duration");
                                itemModel.setDuration(duration);
                            }
                            if (jb.has("islocked")) {
                                String islocked = jb.getString("islocked");
                                itemModel.setIslocked(islocked);
                            }
                            if (jb.has("isPage")) {
                                String isPage = jb.getString("isPage");
                                itemModel.setIsPage(isPage);
                            }
                            if (jb.has("isReady")) {
                                String isReady = jb.getString("isReady");
                                itemModel.setIsReady(isReady);
                            }
                            if (jb.has("tags")) {
                                String tags = jb.getString("tags");
                                itemModel.setTags(tags);
                            }
                            if (jb.has("parent_id")) {
                                String parent_id = jb.getString("parent_id");
                                itemModel.setParentId(parent_id);
                            }
                            if (jb.has("bitrates")) {
                                String bitrates = jb.getString("bitrates");
                                itemModel.setBitrates(bitrates);
                            }
                            if (jb.has("smil")) {
                                String smil = jb.getString("smil");
                                itemModel.setSmil(smil);
                            }
                            if (jb.has("youtube_link")) {
                                String youtube_link = jb.getString("youtube_link");
                                itemModel.setYoutubeLink(youtube_link);
                            }
                            if (jb.has("youtube_views")) {
                                String youtube_views = jb.getString("youtube_views");
                                itemModel.setYoutubeViews(youtube_views);
                            }
                            if (jb.has("wowza_views")) {
                                String wowza_views = jb.getString("wowza_views");
                                itemModel.setWowzaViews(wowza_views);
                            }
                            if (jb.has("today_views")) {
                                String today_views = jb.getString("today_views");
                                itemModel.setTodayViews(today_views);
                            }
                            if (jb.has("publish_time")) {
                                String publish_time = jb.getString("publish_time");
                                itemModel.setPublishTime(publish_time);
                            }
                            if (jb.has("category_id")) {
                                String category_id = jb.getString("category_id");
                                itemModel.setCategoryId(category_id);
                            }

                            if (jb.has("vip")) {
                                String vip = jb.getString("vip");
                                itemModel.setVip(vip);
                            }
                            if (jb.has("vod")) {
                                String vod = jb.getString("vod");
                                itemModel.setVod(vod);
                            }
                            if (jb.has("catchup")) {
                                String catchup = jb.getString("catchup");
                                itemModel.setCatchup(catchup);
                            }

                            if (jb.has("edited")) {
                                String edited = jb.getString("edited");
                                itemModel.setEdited(edited);
                            }
                            if (jb.has("smartTV")) {
                                String smartTV = jb.getString("smartTV");
                                itemModel.setSmartTv(smartTV);
                            }
                            if (jb.has("publish")) {
                                String publish = jb.getString("publish");
                                itemModel.setPublish(publish);
                            }
                            if (jb.has("featured")) {
                                String featured = jb.getString("featured");
                                itemModel.setFeatured(featured);
                            }
                            if (jb.has("premium")) {
                                String premium = jb.getString("premium");
                                itemModel.setPremium(premium);
                            }
                            if (jb.has("geo_countries")) {
                                String geo_countries = jb.getString("geo_countries");
                                itemModel.setGeoCountries(geo_countries);
                            }
                            if (jb.has("geo_status")) {
                                String geo_status = jb.getString("geo_status");
                                itemModel.setGeoStatus(geo_status);
                            }
                            if (jb.has("channel_id")) {
                                String channel_id = jb.getString("channel_id");
                                itemModel.setChannelId(channel_id);
                            }
                            if (jb.has("order")) {
                                String order = jb.getString("order");
                                itemModel.setOrder(order);
                            }
                            if (jb.has("schedule")) {
                                String schedule = jb.getString("schedule");
                                itemModel.setSchedule(schedule);
                            }
                            if (jb.has("eschedule")) {
                                String eschedule = jb.getString("eschedule");
                                itemModel.setEschedule(eschedule);
                            }
                            if (jb.has("deleted")) {
                                String deleted = jb.getString("deleted");
                                itemModel.setDeleted(deleted);
                            }
                            if (jb.has("create_time")) {
                                String create_time = jb.getString("create_time");
                                itemModel.setCreateTime(create_time);
                            }
                            if (jb.has("update_time")) {
                                String update_time = jb.getString("update_time");
                                itemModel.setUpdateTime(update_time);
                            }
                            if (jb.has("user_id")) {
                                String user_id = jb.getString("user_id");
                                itemModel.setUserId(user_id);
                            }
                            if (jb.has("geo_zone")) {
                                String geo_zone = jb.getString("geo_zone");
                                itemModel.setGeoZone(geo_zone);
                            }
                            if (jb.has("protected")) {
                                String aProtected = jb.getString("protected");
                                itemModel.setProtected1(aProtected);
                            }
                            if (jb.has("genre_id")) {
                                String genre_id = jb.getString("genre_id");
                                itemModel.setGenreId(genre_id);
                            }
                            if (jb.has("autoplay")) {
                                String autoplay = jb.getString("autoplay");
                                itemModel.setAutoplay(autoplay);
                            }
                            if (jb.has("external_url")) {
                                String external_url = jb.getString("external_url");
                                itemModel.setExternalUrl(external_url);
                            }
                            if (jb.has("meta_keywords")) {
                                String meta_keywords = jb.getString("meta_keywords");
                                itemModel.setMetaKeywords(meta_keywords);
                            }
                            if (jb.has("author_id")) {
                                String author_id = jb.getString("author_id");
                                itemModel.setAuthorId(author_id);
                            }
                            if (jb.has("production_year")) {
                                String production_year = jb.getString("production_year");
                                itemModel.setProductionYear(production_year);
                            }
                            if (jb.has("language")) {
                                String language = jb.getString("language");
                                itemModel.setLanguage(language);
                            }
                            if (jb.has("created_by")) {
                                String created_by = jb.getString("created_by");
                                itemModel.setCreatedBy(created_by);
                            }
                            if (jb.has("reporter_id")) {
                                String reporter_id = jb.getString("reporter_id");
                                itemModel.setReporterId(reporter_id);
                            }
                            if (jb.has("shub_id")) {
                                String shub_id = jb.getString("shub_id");
                                itemModel.setShubId(shub_id);
                            }
                            if (jb.has("group_tags")) {
                                String group_tags = jb.getString("group_tags");
                                itemModel.setGroupTags(group_tags);
                            }
                            if (jb.has("from_featured")) {
                                String from_featured = jb.getString("from_featured");
                                itemModel.setFromFeatured(from_featured);
                            }
                            if (jb.has("to_featured")) {
                                String to_featured = jb.getString("to_featured");
                                itemModel.setToFeatured(to_featured);
                            }
                            if (jb.has("featured_schedule")) {
                                String featured_schedule = jb.getString("featured_schedule");
                                itemModel.setFeaturedSchedule(featured_schedule);
                            }
                            if (jb.has("subtitles")) {
                                String subtitles = jb.getString("subtitles");
                                itemModel.setSubtitles(subtitles);
                            }
                            if (jb.has("api")) {
                                String api = jb.getString("api");
                                itemModel.setApi(api);
                            }
                            if (jb.has("mobile_app")) {
                                String mobile_app = jb.getString("mobile_app");
                                itemModel.setMobileApp(mobile_app);
                            }
                            if (jb.has("mango_user_id")) {
                                String mango_user_id = jb.getString("mango_user_id");
                                itemModel.setMangoUserId(mango_user_id);
                            }
                            if (jb.has("external_playback")) {
                                String external_playback = jb.getString("external_playback");
                                itemModel.setExternalPlayback(external_playback);
                            }
                            if (jb.has("cat_id")) {
                                String cat_id = jb.getString("cat_id");
                                itemModel.setCatId(cat_id);
                            }
                            if (jb.has("cat_en")) {
                                String cat_en = jb.getString("cat_en");
                                itemModel.setCatEn(cat_en);
                            }
                            if (jb.has("cat_ar")) {
                                String cat_ar = jb.getString("cat_ar");
                                itemModel.setCatAr(cat_ar);
                            }
                            if (jb.has("atv_thumbnail")) {
                                String atv_thumbnail = jb.getString("atv_thumbnail");
                                itemModel.setAtvThumbnail(atv_thumbnail);
                            }

                            if (jb.has("position")) {
                                // getInt throws for a position that cannot be read as a number.
                                // That ends the whole parse, losing this group and every key after
                                // it.
                                int position = jb.getInt("position");
                                itemModel.setPosition(position);
                            }

                            if (jb.has("cat_thumbnail")) {
                                // cat_thumbnail is only a fallback. It replaces img when getImg is
                                // null or the text "null", which is how a JSON null img reads. It
                                // must stay after the img read, or img would overwrite it.
                                // Example: "img": null with "cat_thumbnail": "c.jpg" gives img
                                // "c.jpg"; "img": "a.jpg" keeps "a.jpg".
                                if (itemModel.getImg() == null || itemModel.getImg().equals("null")) {
                                    String cat_thumbnail = jb.getString("cat_thumbnail");
                                    itemModel.setImg(cat_thumbnail);
                                }
                            }
                            if (jb.has("bcm_season_thumbnail")) {
                                String bcm_season_thumbnail = jb.getString("bcm_season_thumbnail");
                                itemModel.setBcmSeasonThumbnail(bcm_season_thumbnail);
                            }
                            // Every element is added whatever its publish value, unlike the
                            // ContentModel loops above, so unpublished items reach the group list.
                            listData.add(itemModel);
                        }
                        // The put happens only after the whole array has been read, so a group
                        // appears in the map complete or not at all.
                        maplist.put(key, listData);
                    }
                }
            }
        } catch (JSONException e) {
            // Groups stored before the failure are returned. The failing group and the keys after
            // it are missing from the map.
            e.printStackTrace();
        }
        return maplist;
    }


    /**
     * Reads the "results" object and builds up to two labelled sections. Published audios become
     * MostViewedModel items under the str_podcasts string, then published categories become
     * ContentModel items under the str_shows string. The labels are resolved through the given
     * context, so map keys follow the app's current resources and language. A section with no
     * published item is left out, so the map has zero, one or two entries, with podcasts first
     * when present.
     */
    public static HashMap<String, List<MediaItem>> parseHomeSections(Context context, String jsonResponse) {
        // A LinkedHashMap keeps podcasts before shows when both are present, because they are put
        // in that order.
        HashMap<String, List<MediaItem>> maplist = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // Without "results", nothing is read and the map is empty.
            if (jsonObject.has("results")) {
                // A results value that is not an object throws here, which also returns an empty
                // map.
                JSONObject resultJobj = jsonObject.getJSONObject("results");
                if (resultJobj.has("audios")) {
                    // The type test lets a non-array "audios" be skipped quietly, and the
                    // categories check still runs.
                    if (resultJobj.get("audios") instanceof JSONArray) {
                        JSONArray jsonArray = resultJobj.getJSONArray("audios");
                        List<MediaItem> listData = new ArrayList<>();
                        // An audio element that is not an object throws. The podcasts section is
                        // then never put, and categories are not read either.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            MostViewedModel mostViewedModel = new MostViewedModel();
                            if (jb.has("id")) {
                                mostViewedModel.setId(jb.getString("id"));
                            }
                            if (jb.has("url")) {
                                mostViewedModel.setUrl(jb.getString("url"));
                            }
                            if (jb.has("img")) {
                                mostViewedModel.setImg(jb.getString("img"));
                            }
                            if (jb.has("app_img")) {
                                mostViewedModel.setAppImg(jb.getString("app_img"));
                            }
                            if (jb.has("img_wide")) {
                                mostViewedModel.setImgWide(jb.getString("img_wide"));
                            }
                            if (jb.has("title")) {
                                mostViewedModel.setTitle(jb.getString("title"));
                            }
                            // Unlike the grouped parsers, titleAr here comes from title_ar, while
                            // title keeps the plain title. An item with only "title" therefore has
                            // no titleAr.
                            if (jb.has("title_ar")) {
                                mostViewedModel.setTitleAr(jb.getString("title_ar"));
                            }
                            if (jb.has("title_en")) {
                                mostViewedModel.setTitleEn(jb.getString("title_en"));
                            }
                            if (jb.has("description_ar")) {
                                mostViewedModel.setDescriptionAr(jb.getString("description_ar"));
                            }
                            if (jb.has("description_en")) {
                                mostViewedModel.setDescriptionEn(jb.getString("description_en"));
                            }
                            if (jb.has("recorder_date")) {
                                mostViewedModel.setRecorderDate(jb.getString("recorder_date"));
                            }
                            if (jb.has("meta_keywords")) {
                                mostViewedModel.setMetaKeywords(jb.getString("meta_keywords"));
                            }
                            if (jb.has("first_start")) {
                                mostViewedModel.setFirstStart(jb.getString("first_start"));
                            }
                            if (jb.has("start_time")) {
                                mostViewedModel.setStartTime(jb.getString("start_time"));
                            }
                            if (jb.has("stop_time")) {
                                mostViewedModel.setStopTime(jb.getString("stop_time"));
                            }
                            if (jb.has("duration")) {
                                mostViewedModel.setDuration(jb.getString("duration"));
                            }
                            if (jb.has("islocked")) {
                                mostViewedModel.setIslocked(jb.getString("islocked"));
                            }
                            if (jb.has("isPage")) {
                                mostViewedModel.setIsPage(jb.getString("isPage"));
                            }
                            if (jb.has("isReady")) {
                                mostViewedModel.setIsReady(jb.getString("isReady"));
                            }
                            if (jb.has("tags")) {
                                mostViewedModel.setTags(jb.getString("tags"));
                            }
                            if (jb.has("parent_id")) {
                                mostViewedModel.setParentId(jb.getString("parent_id"));
                            }
                            if (jb.has("bitrates")) {
                                mostViewedModel.setBitrates(jb.getString("bitrates"));
                            }
                            if (jb.has("smil")) {
                                mostViewedModel.setSmil(jb.getString("smil"));
                            }
                            if (jb.has("youtube_link")) {
                                mostViewedModel.setYoutubeLink(jb.getString("youtube_link"));
                            }
                            if (jb.has("youtube_views")) {
                                mostViewedModel.setYoutubeViews(jb.getString("youtube_views"));
                            }
                            if (jb.has("wowza_views")) {
                                mostViewedModel.setWowzaViews(jb.getString("wowza_views"));
                            }
                            if (jb.has("today_views")) {
                                mostViewedModel.setTodayViews(jb.getString("today_views"));
                            }
                            if (jb.has("publish_time")) {
                                mostViewedModel.setPublishTime(jb.getString("publish_time"));
                            }
                            if (jb.has("category_id")) {
                                mostViewedModel.setCategoryId(jb.getString("category_id"));
                            }
                            if (jb.has("vip")) {
                                mostViewedModel.setVip(jb.getString("vip"));
                            }
                            if (jb.has("vod")) {
                                mostViewedModel.setVod(jb.getString("vod"));
                            }
                            if (jb.has("catchup")) {
                                mostViewedModel.setCatchup(jb.getString("catchup"));
                            }
                            if (jb.has("edited")) {
                                mostViewedModel.setEdited(jb.getString("edited"));
                            }
                            if (jb.has("smartTV")) {
                                mostViewedModel.setSmartTv(jb.getString("smartTV"));
                            }
                            if (jb.has("publish")) {
                                mostViewedModel.setPublish(jb.getString("publish"));
                            }
                            if (jb.has("featured")) {
                                mostViewedModel.setFeatured(jb.getString("featured"));
                            }
                            if (jb.has("premium")) {
                                mostViewedModel.setPremium(jb.getString("premium"));
                            }
                            if (jb.has("geo_countries")) {
                                mostViewedModel.setGeoCountries(jb.getString("geo_countries"));
                            }
                            if (jb.has("geo_status")) {
                                mostViewedModel.setGeoStatus(jb.getString("geo_status"));
                            }
                            if (jb.has("channel_id")) {
                                mostViewedModel.setChannelId(jb.getString("channel_id"));
                            }
                            if (jb.has("order")) {
                                mostViewedModel.setOrder(jb.getString("order"));
                            }
                            if (jb.has("schedule")) {
                                mostViewedModel.setSchedule(jb.getString("schedule"));
                            }
                            if (jb.has("eschedule")) {
                                mostViewedModel.setEschedule(jb.getString("eschedule"));
                            }
                            if (jb.has("deleted")) {
                                mostViewedModel.setDeleted(jb.getString("deleted"));
                            }
                            if (jb.has("create_time")) {
                                mostViewedModel.setCreateTime(jb.getString("create_time"));
                            }
                            if (jb.has("update_time")) {
                                mostViewedModel.setUpdateTime(jb.getString("update_time"));
                            }
                            if (jb.has("user_id")) {
                                mostViewedModel.setUserId(jb.getString("user_id"));
                            }
                            if (jb.has("geo_zone")) {
                                mostViewedModel.setGeoZone(jb.getString("geo_zone"));
                            }
                            if (jb.has("protected")) {
                                mostViewedModel.setProtected1(jb.getString("protected"));
                            }
                            if (jb.has("genre_id")) {
                                mostViewedModel.setGenreId(jb.getString("genre_id"));
                            }
                            if (jb.has("autoplay")) {
                                mostViewedModel.setAutoplay(jb.getString("autoplay"));
                            }
                            if (jb.has("external_url")) {
                                mostViewedModel.setExternalUrl(jb.getString("external_url"));
                            }
                            if (jb.has("meta_keywords")) {
                                mostViewedModel.setMetaKeywords(jb.getString("meta_keywords"));
                            }
                            if (jb.has("author_id")) {
                                mostViewedModel.setAuthorId(jb.getString("author_id"));
                            }
                            if (jb.has("production_year")) {
                                mostViewedModel.setProductionYear(jb.getString("production_year"));
                            }
                            if (jb.has("language")) {
                                mostViewedModel.setLanguage(jb.getString("language"));
                            }
                            if (jb.has("created_by")) {
                                mostViewedModel.setCreatedBy(jb.getString("created_by"));
                            }
                            if (jb.has("reporter_id")) {
                                mostViewedModel.setReporterId(jb.getString("reporter_id"));
                            }
                            if (jb.has("shub_id")) {
                                mostViewedModel.setShubId(jb.getString("shub_id"));
                            }
                            if (jb.has("group_tags")) {
                                mostViewedModel.setGroupTags(jb.getString("group_tags"));
                            }
                            if (jb.has("from_featured")) {
                                mostViewedModel.setFromFeatured(jb.getString("from_featured"));
                            }
                            if (jb.has("to_featured")) {
                                mostViewedModel.setToFeatured(jb.getString("to_featured"));
                            }
                            if (jb.has("featured_schedule")) {
                                mostViewedModel.setFeaturedSchedule(jb.getString("featured_schedule"));
                            }
                            if (jb.has("subtitles")) {
                                mostViewedModel.setSubtitles(jb.getString("subtitles"));
                            }
                            if (jb.has("api")) {
                                mostViewedModel.setApi(jb.getString("api"));
                            }
                            if (jb.has("mobile_app")) {
                                mostViewedModel.setMobileApp(jb.getString("mobile_app"));
                            }
                            if (jb.has("mango_user_id")) {
                                mostViewedModel.setMangoUserId(jb.getString("mango_user_id"));
                            }
                            if (jb.has("external_playback")) {
                                mostViewedModel.setExternalPlayback(jb.getString("external_playback"));
                            }
                            if (jb.has("cat_id")) {
                                mostViewedModel.setCatId(jb.getString("cat_id"));
                            }
                            if (jb.has("cat_en")) {
                                mostViewedModel.setCatEn(jb.getString("cat_en"));
                            }
                            if (jb.has("cat_ar")) {
                                mostViewedModel.setCatAr(jb.getString("cat_ar"));
                            }
                            if (jb.has("atv_thumbnail")) {
                                mostViewedModel.setAtvThumbnail(jb.getString("atv_thumbnail"));
                            }
                            // Only audios whose publish is exactly "yes" are kept. The null check
                            // covers elements with no publish key, if MostViewedModel starts with
                            // a null publish.
                            if (mostViewedModel.getPublish() != null && mostViewedModel.getPublish().equals("yes")) {
                                listData.add(mostViewedModel);
                            }
                        }
                        // Only a non-empty list is put, under the podcasts label. If the podcasts
                        // and shows labels resolve to the same text, the shows list put later
                        // replaces this one under that single key.
                        if (listData.size() > 0) {
                            maplist.put(context.getString(R.string.str_podcasts), listData);
                        }
                    }
                }

                // categories is checked even when audios was missing or not an array. It is not
                // reached after a JSONException in the audios loop, which jumps straight to the
                // catch.
                if (resultJobj.has("categories")) {
                    if (resultJobj.get("categories") instanceof JSONArray) {
                        // The instanceof check above makes this read safe from a type mismatch.
                        // Each element must still be an object, or the loop throws and the shows
                        // section is never put.
                        JSONArray jsonArray = resultJobj.getJSONArray("categories");
                        List<MediaItem> listData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            // Each category becomes a ContentModel with its key from id and its
                            // title and description from the Arabic keys, mapped the same way as
                            // in parseVideos.
                            ContentModel contentModel = new ContentModel();
                            if (jb.has("id")) {
                                contentModel.setKey(jb.getString("id"));
                            }
                            if (jb.has("source_id")) {
                                jb.getString("source_id");
                            }
                            if (jb.has("title_ar")) {
                                contentModel.setTitle(jb.getString("title_ar"));
                            }
                            if (jb.has("title_en")) {
                                jb.getString("title_en");
                            }
                            if (jb.has("description_ar")) {
                                contentModel.setDescription(jb.getString("description_ar"));
                            }
                            if (jb.has("description_en")) {
                                jb.getString("description_en");
                            }
                            if (jb.has("supplier")) {
                                jb.getString("supplier");
                            }
                            if (jb.has("synapsis")) {
                                jb.getString("synapsis");
                            }
                            if (jb.has("alias")) {
                                jb.getString("alias");
                            }
                            if (jb.has("year")) {
                                jb.getString("year");
                            }
                            if (jb.has("facebook")) {
                                jb.getString("facebook");
                            }
                            if (jb.has("twitter")) {
                                jb.getString("twitter");
                            }
                            if (jb.has("instagram")) {
                                jb.getString("instagram");
                            }
                            if (jb.has("youtube")) {
                                jb.getString("youtube");
                            }
                            if (jb.has("tags")) {
                                jb.getString("tags");
                            }
                            if (jb.has("parent_id")) {
                                jb.getString("parent_id");
                            }
                            if (jb.has("authors")) {
                                jb.getString("authors");
                            }
                            if (jb.has("cover")) {
                                jb.getString("cover");
                            }
                            if (jb.has("app_cover")) {
                                jb.getString("app_cover");
                            }
                            // The JSON "thumbnail" fills the model's image and "app_thumbnail" fills
                            // its thumbnail. This loop reads no "img" key, so the thumbnail comes
                            // only from "app_thumbnail".
                            if (jb.has("thumbnail")) {
                                String thumbnail = jb.getString("thumbnail");
                                contentModel.setImage(thumbnail);
                            }
                            if (jb.has("app_thumbnail")) {
                                String app_thumbnail = jb.getString("app_thumbnail");
                                contentModel.setThumbnail(app_thumbnail);
                            }
                            if (jb.has("atv_thumbnail")) {
                                jb.getString("atv_thumbnail");
                            }
                            if (jb.has("atv_square")) {
                                jb.getString("atv_square");
                            }
                            if (jb.has("icon")) {
                                jb.getString("icon");
                            }
                            if (jb.has("app_icon")) {
                                jb.getString("app_icon");
                            }
                            if (jb.has("icon_cat")) {
                                jb.getString("icon_cat");
                            }
                            if (jb.has("bg")) {
                                jb.getString("bg");
                            }
                            if (jb.has("ischannel")) {
                                jb.getString("ischannel");
                            }
                            if (jb.has("smartTV")) {
                                jb.getString("smartTV");
                            }
                            if (jb.has("publish")) {
                                // publish is recorded here and decides, after the element has been
                                // read, whether the category enters the shows section.
                                contentModel.setPublish(jb.getString("publish"));
                            }
                            if (jb.has("featured")) {
                                jb.getString("featured");
                            }
                            if (jb.has("premium")) {
                                jb.getString("premium");
                            }
                            if (jb.has("geo_countries")) {
                                jb.getString("geo_countries");
                            }
                            if (jb.has("geo_status")) {
                                jb.getString("geo_status");
                            }
                            if (jb.has("channel_id")) {
                                jb.getString("channel_id");
                            }
                            if (jb.has("order")) {
                                jb.getString("order");
                            }
                            if (jb.has("schedule")) {
                                jb.getString("schedule");
                            }
                            if (jb.has("eschedule")) {
                                jb.getString("eschedule");
                            }
                            if (jb.has("deleted")) {
                                jb.getString("deleted");
                            }
                            if (jb.has("create_time")) {
                                jb.getString("create_time");
                            }
                            if (jb.has("update_time")) {
                                String update_time = jb.getString("update_time");
                                // The update time again goes into the genre field, matching the
                                // other ContentModel loops so that screens fed by any of them read
                                // it from the same place.
                                contentModel.setGenre(update_time);
                            }
                            if (jb.has("user_id")) {
                                jb.getString("user_id");
                            }
                            if (jb.has("geo_zone")) {
                                jb.getString("geo_zone");
                            }
                            if (jb.has("player_id")) {
                                jb.getString("player_id");
                            }
                            if (jb.has("genre_id")) {
                                jb.getString("genre_id");
                            }
                            if (jb.has("default_event")) {
                                jb.getString("default_event");
                            }
                            if (jb.has("public_event")) {
                                jb.getString("public_event");
                            }
                            if (jb.has("meta_keywords")) {
                                jb.getString("meta_keywords");
                            }
                            if (jb.has("ended")) {
                                jb.getString("ended");
                            }
                            if (jb.has("production_year")) {
                                jb.getString("production_year");
                            }
                            if (jb.has("language")) {
                                jb.getString("language");
                            }
                            if (jb.has("is_radio")) {
                                jb.getString("is_radio");
                            }
                            if (jb.has("sync_cat_id")) {
                                jb.getString("sync_cat_id");
                            }
                            if (jb.has("sync_cat_type")) {
                                jb.getString("sync_cat_type");
                            }
                            if (jb.has("group_id")) {
                                jb.getString("group_id");
                            }
                            if (jb.has("parental_guide")) {
                                jb.getString("parental_guide");
                            }
                            if (jb.has("display_resolution")) {
                                jb.getString("display_resolution");
                            }
                            if (jb.has("ch_id")) {
                                jb.getString("ch_id");
                            }
                            if (jb.has("seasons_count")) {
                                jb.getString("seasons_count");
                            }
                            if (jb.has("faved_id")) {
                                jb.getString("faved_id");
                            }
                            if (jb.has("fav_type")) {
                                jb.getString("fav_type");
                            }
                            // Only categories whose publish is exactly "yes" reach the shows list,
                            // and elements without publish are dropped when ContentModel starts
                            // with null.
                            if (contentModel.getPublish() != null && contentModel.getPublish().equals("yes")) {
                                listData.add(contentModel);
                            }
                        }

                        if (listData.size() > 0) {
                            // Like podcasts, the shows section is put only when at least one
                            // category passed the filter, so an all-unpublished response gives a
                            // map without it.
                            maplist.put(context.getString(R.string.str_shows), listData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Sections put before the failure survive. A failure inside categories leaves the
            // podcasts section, if it was put, as the only entry.
            e.printStackTrace();
        }
        return maplist;
    }


    /**
     * Maps a top-level array, or the array under "data", to MostViewedModel items, keeping every
     * element whatever its publish value. Several model fields can be filled from more than one
     * key, and the key read last wins, so the order of the ifs sets the precedence. Extra fields
     * carry the list's own data: the start_date or post_date value goes to ExtraFirst,
     * audio_playback_url to ExtraSecond, cat_title to ExtraThird, and the radio, season and show
     * English titles to ExtraFourth, ExtraFifth and ExtraSixth. parent_thumbnail goes to
     * ExtraSeventh.
     */
    public static List<MediaItem> parseAudioList(String jsonResponse) {
        List<MediaItem> listData = new ArrayList<>();
        try {
            // The first value is peeked to pick array or object parsing. Any other top-level value
            // leaves jsonArray null and the list empty.
            Object json = new JSONTokener(jsonResponse).nextValue();
            JSONArray jsonArray = null;
            if (json instanceof JSONArray) {
                jsonArray = new JSONArray(jsonResponse);
            } else if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // "data" is read without a type test. A data object, string or null throws and the
                // list comes back empty, while a missing data key leaves jsonArray null with the
                // same empty result.
                if (jsonObject.has("data")) {
                    jsonArray = jsonObject.getJSONArray("data");
                }
            }

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    // Each element becomes one MostViewedModel. A non-object element throws, and
                    // the items already added are returned.
                    MostViewedModel itemModel = new MostViewedModel();

                    if (jb.has("id")) {
                        String id = jb.getString("id");
                        itemModel.setId(id);
                    }

                    // titleAr is written by name, then by title, then by title_ar, and the last
                    // key present wins. Example: name "N" with title_ar "T" gives "T"; name alone
                    // gives "N". Nothing in this loop calls setTitle, so the plain title keeps its
                    // starting value.
                    if (jb.has("name")) {
                        String name = jb.getString("name");
                        itemModel.setTitleAr(name);
                    }

                    if (jb.has("url")) {
                        String url = jb.getString("url");
                        itemModel.setUrl(url);
                    }
                    // thumbnail sets img first, and img overwrites it when present. Example:
                    // thumbnail "t.jpg" with img "i.jpg" gives "i.jpg". Either value can still be
                    // replaced by cat_thumbnail further down when it reads as "null".
                    if (jb.has("thumbnail")) {
                        String img = jb.getString("thumbnail");
                        itemModel.setImg(img);
                    }
                    if (jb.has("img")) {
                        String img = jb.getString("img");
                        itemModel.setImg(img);
                    }
                    if (jb.has("app_img")) {
                        String app_img = jb.getString("app_img");
                        itemModel.setAppImg(app_img);
                    }
                    if (jb.has("img_wide")) {
                        String img_wide = jb.getString("img_wide");
                        itemModel.setImgWide(img_wide);
                    }
                    if (jb.has("title")) {
                        String title = jb.getString("title");
                        itemModel.setTitleAr(title);
                    }

                    if (jb.has("title_ar")) {
                        String titleAr = jb.getString("title_ar");
                        itemModel.setTitleAr(titleAr);
                    }
                    if (jb.has("title_en")) {
                        String titleEn = jb.getString("title_en");
                        itemModel.setTitleEn(titleEn);
                    }

                    // content fills the Arabic description first, and description_ar overwrites it
                    // when present. An item with only content therefore shows the content text as
                    // its description.
                    if (jb.has("content")) {
                        String content = jb.getString("content");
                        itemModel.setDescriptionAr(content);
                    }

                    if (jb.has("description_ar")) {
                        String dsAr = jb.getString("description_ar");
                        itemModel.setDescriptionAr(dsAr);
                    }
                    if (jb.has("description_en")) {
                        String dsEn = jb.getString("description_en");
                        itemModel.setDescriptionEn(dsEn);
                    }
                    if (jb.has("recorder_date")) {
                        String recorder_date = jb.getString("recorder_date");
                        itemModel.setRecorderDate(recorder_date);
                    }
                    if (jb.has("meta_keywords")) {
                        String meta_keywords = jb.getString("meta_keywords");
                        itemModel.setMetaKeywords(meta_keywords);
                    }
                    if (jb.has("first_start")) {
                        String first_start = jb.getString("first_start");
                        itemModel.setFirstStart(first_start);
                    }
                    if (jb.has("start_time")) {
                        String start_time = jb.getString("start_time");
                        itemModel.setStartTime(start_time);
                    }
                    if (jb.has("stop_time")) {
                        String stop_time = jb.getString("stop_time");
                        itemModel.setStopTime(stop_time);
                    }
                    if (jb.has("duration")) {
                        String duration = jb.getString("duration");
                        itemModel.setDuration(duration);
                    }
                    if (jb.has("islocked")) {
                        String islocked = jb.getString("islocked");
                        itemModel.setIslocked(islocked);
                    }
                    if (jb.has("isPage")) {
                        String isPage = jb.getString("isPage");
                        itemModel.setIsPage(isPage);
                    }
                    if (jb.has("isReady")) {
                        String isReady = jb.getString("isReady");
                        itemModel.setIsReady(isReady);
                    }
                    if (jb.has("tags")) {
                        String tags = jb.getString("tags");
                        itemModel.setTags(tags);
                    }
                    if (jb.has("parent_id")) {
                        String parent_id = jb.getString("parent_id");
                        itemModel.setParentId(parent_id);
                    }
                    // The parent's title has its own setter, while the parent's thumbnail below
                    // goes into a generic extra slot.
                    if (jb.has("parent_title")) {
                        String parent_title = jb.getString("parent_title");
                        itemModel.setParentTitle(parent_title);
                    }
                    if (jb.has("parent_thumbnail")) {
                        // The parent thumbnail is stored in ExtraSeventh. Code that needs it must
                        // read it from that slot, because it is not copied into img.
                        String parent_thumbnail = jb.getString("parent_thumbnail");
                        itemModel.setExtraSeventh(parent_thumbnail);
                    }

                    // The category title is stored in ExtraThird, separate from cat_en and cat_ar,
                    // which keep their own setters below.
                    if (jb.has("cat_title")) {
                        String cat_title = jb.getString("cat_title");
                        itemModel.setExtraThird(cat_title);
                    }

                    if (jb.has("bitrates")) {
                        String bitrates = jb.getString("bitrates");
                        itemModel.setBitrates(bitrates);
                    }
                    if (jb.has("smil")) {
                        String smil = jb.getString("smil");
                        itemModel.setSmil(smil);
                    }
                    if (jb.has("youtube_link")) {
                        String youtube_link = jb.getString("youtube_link");
                        itemModel.setYoutubeLink(youtube_link);
                    }
                    if (jb.has("youtube_views")) {
                        String youtube_views = jb.getString("youtube_views");
                        itemModel.setYoutubeViews(youtube_views);
                    }
                    if (jb.has("wowza_views")) {
                        String wowza_views = jb.getString("wowza_views");
                        itemModel.setWowzaViews(wowza_views);
                    }
                    if (jb.has("today_views")) {
                        String today_views = jb.getString("today_views");
                        itemModel.setTodayViews(today_views);
                    }
                    if (jb.has("publish_time")) {
                        String publish_time = jb.getString("publish_time");
                        itemModel.setPublishTime(publish_time);
                    }
                    if (jb.has("category_id")) {
                        String category_id = jb.getString("category_id");
                        itemModel.setCategoryId(category_id);
                    }

                    if (jb.has("vip")) {
                        String vip = jb.getString("vip");
                        itemModel.setVip(vip);
                    }
                    if (jb.has("vod")) {
                        String vod = jb.getString("vod");
                        itemModel.setVod(vod);
                    }
                    if (jb.has("catchup")) {
                        String catchup = jb.getString("catchup");
                        itemModel.setCatchup(catchup);
                    }

                    if (jb.has("edited")) {
                        String edited = jb.getString("edited");
                        itemModel.setEdited(edited);
                    }
                    if (jb.has("smartTV")) {
                        String smartTV = jb.getString("smartTV");
                        itemModel.setSmartTv(smartTV);
                    }
                    if (jb.has("publish")) {
                        String publish = jb.getString("publish");
                        itemModel.setPublish(publish);
                    }
                    if (jb.has("featured")) {
                        String featured = jb.getString("featured");
                        itemModel.setFeatured(featured);
                    }
                    if (jb.has("premium")) {
                        String premium = jb.getString("premium");
                        itemModel.setPremium(premium);
                    }
                    if (jb.has("geo_countries")) {
                        String geo_countries = jb.getString("geo_countries");
                        itemModel.setGeoCountries(geo_countries);
                    }
                    if (jb.has("geo_status")) {
                        String geo_status = jb.getString("geo_status");
                        itemModel.setGeoStatus(geo_status);
                    }
                    if (jb.has("channel_id")) {
                        String channel_id = jb.getString("channel_id");
                        itemModel.setChannelId(channel_id);
                    }
                    if (jb.has("order")) {
                        String order = jb.getString("order");
                        itemModel.setOrder(order);
                    }
                    if (jb.has("schedule")) {
                        String schedule = jb.getString("schedule");
                        itemModel.setSchedule(schedule);
                    }
                    if (jb.has("eschedule")) {
                        String eschedule = jb.getString("eschedule");
                        itemModel.setEschedule(eschedule);
                    }
                    if (jb.has("deleted")) {
                        String deleted = jb.getString("deleted");
                        itemModel.setDeleted(deleted);
                    }
                    if (jb.has("create_time")) {
                        String create_time = jb.getString("create_time");
                        itemModel.setCreateTime(create_time);
                    }
                    if (jb.has("update_time")) {
                        String update_time = jb.getString("update_time");
                        itemModel.setUpdateTime(update_time);
                    }
                    if (jb.has("user_id")) {
                        String user_id = jb.getString("user_id");
                        itemModel.setUserId(user_id);
                    }
                    if (jb.has("geo_zone")) {
                        String geo_zone = jb.getString("geo_zone");
                        itemModel.setGeoZone(geo_zone);
                    }
                    if (jb.has("protected")) {
                        String aProtected = jb.getString("protected");
                        itemModel.setProtected1(aProtected);
                    }
                    if (jb.has("genre_id")) {
                        String genre_id = jb.getString("genre_id");
                        itemModel.setGenreId(genre_id);
                    }
                    if (jb.has("autoplay")) {
                        String autoplay = jb.getString("autoplay");
                        itemModel.setAutoplay(autoplay);
                    }
                    if (jb.has("external_url")) {
                        String external_url = jb.getString("external_url");
                        itemModel.setExternalUrl(external_url);
                    }
                    if (jb.has("meta_keywords")) {
                        String meta_keywords = jb.getString("meta_keywords");
                        itemModel.setMetaKeywords(meta_keywords);
                    }
                    if (jb.has("author_id")) {
                        String author_id = jb.getString("author_id");
                        itemModel.setAuthorId(author_id);
                    }
                    if (jb.has("production_year")) {
                        String production_year = jb.getString("production_year");
                        itemModel.setProductionYear(production_year);
                    }
                    if (jb.has("language")) {
                        String language = jb.getString("language");
                        itemModel.setLanguage(language);
                    }
                    if (jb.has("created_by")) {
                        String created_by = jb.getString("created_by");
                        itemModel.setCreatedBy(created_by);
                    }
                    if (jb.has("reporter_id")) {
                        String reporter_id = jb.getString("reporter_id");
                        itemModel.setReporterId(reporter_id);
                    }
                    if (jb.has("shub_id")) {
                        String shub_id = jb.getString("shub_id");
                        itemModel.setShubId(shub_id);
                    }
                    if (jb.has("group_tags")) {
                        String group_tags = jb.getString("group_tags");
                        itemModel.setGroupTags(group_tags);
                    }
                    if (jb.has("from_featured")) {
                        String from_featured = jb.getString("from_featured");
                        itemModel.setFromFeatured(from_featured);
                    }
                    if (jb.has("to_featured")) {
                        String to_featured = jb.getString("to_featured");
                        itemModel.setToFeatured(to_featured);
                    }
                    if (jb.has("featured_schedule")) {
                        String featured_schedule = jb.getString("featured_schedule");
                        itemModel.setFeaturedSchedule(featured_schedule);
                    }
                    if (jb.has("subtitles")) {
                        String subtitles = jb.getString("subtitles");
                        itemModel.setSubtitles(subtitles);
                    }
                    if (jb.has("api")) {
                        String api = jb.getString("api");
                        itemModel.setApi(api);
                    }
                    if (jb.has("mobile_app")) {
                        String mobile_app = jb.getString("mobile_app");
                        itemModel.setMobileApp(mobile_app);
                    }
                    if (jb.has("mango_user_id")) {
                        String mango_user_id = jb.getString("mango_user_id");
                        itemModel.setMangoUserId(mango_user_id);
                    }
                    if (jb.has("external_playback")) {
                        String external_playback = jb.getString("external_playback");
                        itemModel.setExternalPlayback(external_playback);
                    }
                    if (jb.has("cat_id")) {
                        String cat_id = jb.getString("cat_id");
                        itemModel.setCatId(cat_id);
                    }
                    if (jb.has("cat_en")) {
                        String cat_en = jb.getString("cat_en");
                        itemModel.setCatEn(cat_en);
                    }
                    if (jb.has("cat_ar")) {
                        String cat_ar = jb.getString("cat_ar");
                        itemModel.setCatAr(cat_ar);
                    }
                    if (jb.has("atv_thumbnail")) {
                        String atv_thumbnail = jb.getString("atv_thumbnail");
                        itemModel.setAtvThumbnail(atv_thumbnail);
                    }

                    if (jb.has("position")) {
                        int position = jb.getInt("position");
                        itemModel.setPosition(position);
                    }

                    // cat_thumbnail replaces img only when neither thumbnail nor img gave a usable
                    // value, meaning getImg is null or the text "null". Placed after both reads,
                    // it acts as the last fallback. Example: "img": null with "cat_thumbnail":
                    // "c.jpg" gives "c.jpg".
                    if (jb.has("cat_thumbnail")) {
                        if (itemModel.getImg() == null || itemModel.getImg().equals("null")) {
                            String cat_thumbnail = jb.getString("cat_thumbnail");
                            itemModel.setImg(cat_thumbnail);
                        }
                    }

                    // start_date fills ExtraFirst, but post_date, read later, overwrites it when
                    // present. Example: start_date "s" with post_date "p" leaves "p"; start_date
                    // alone leaves "s".
                    if (jb.has("start_date")) {
                        String start_date = jb.getString("start_date");
                        itemModel.setExtraFirst(start_date);
                    }
                    if (jb.has("end_date")) {
                        String end_date = jb.getString("end_date");
                    }
                    // post_date is checked after start_date, so it has priority for ExtraFirst
                    // when both keys exist.
                    if (jb.has("post_date")) {
                        String post_date = jb.getString("post_date");
                        itemModel.setExtraFirst(post_date);
                    }

                    // The playback address for the audio is kept in ExtraSecond, apart from url,
                    // which holds the API's url key.
                    if (jb.has("audio_playback_url")) {
                        String audio_playback_url = jb.getString("audio_playback_url");
                        itemModel.setExtraSecond(audio_playback_url);
                    }

                    // audio_id, read after id, replaces the id when present. Example: id "10" with
                    // audio_id "77" leaves id "77"; id alone leaves "10".
                    if (jb.has("audio_id")) {
                        String audio_id = jb.getString("audio_id");
                        itemModel.setId(audio_id);
                    }

                    // The English radio, season and show titles fill ExtraFourth, ExtraFifth and
                    // ExtraSixth in that order, so readers must use the matching slot for each.
                    if (jb.has("radio_title_en")) {
                        String radio_title_en = jb.getString("radio_title_en");
                        itemModel.setExtraFourth(radio_title_en);
                    }

                    if (jb.has("season_title_en")) {
                        String season_title_en = jb.getString("season_title_en");
                        itemModel.setExtraFifth(season_title_en);
                    }

                    if (jb.has("show_title_en")) {
                        String show_title_en = jb.getString("show_title_en");
                        itemModel.setExtraSixth(show_title_en);
                    }

                    // Every element is added, with no publish filter, so the list has one item for
                    // each object element read before any failure.
                    listData.add(itemModel);
                }
            }
        } catch (JSONException e) {
            // A failure keeps the items added so far, and the caller receives a shorter list
            // without any sign of the error.
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Like parseGroupedShows, builds one list of MostViewedModel per top-level array key, with no
     * publish filter. This method also reads the season and episode keys, skips groups whose list
     * ends up empty, and keeps at most seven groups. Keys are visited in the order keys() yields
     * them, so the first seven non-empty arrays are the ones kept. A JSONException keeps the
     * groups already put and drops the rest.
     */
    public static HashMap<String, List<MediaItem>> parseGroupedVideos(String jsonResponse) {
        HashMap<String, List<MediaItem>> maplist = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                // A new list for each key means a group that is skipped or over the limit leaves
                // no trace in the groups already stored.
                List<MediaItem> listData = new ArrayList<>();
                String key = keysItr.next();
                if (jsonObject.has(key)) {
                    // Keys whose value is not an array are passed over, so scalar fields next to
                    // the groups neither fail the parse nor use up one of the seven slots.
                    if (jsonObject.get(key) instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jb = jsonArray.getJSONObject(i);
                            MostViewedModel itemModel = new MostViewedModel();
                            if (jb.has("id")) {
                                String id = jb.getString("id");
                                itemModel.setId(id);
                            }
                            if (jb.has("url")) {
                                String url = jb.getString("url");
                                itemModel.setUrl(url);
                            }
                            // The element's img is stored first, so the cat_thumbnail fallback
                            // further down can see whether it was missing or null.
                            if (jb.has("img")) {
                                String img = jb.getString("img");
                                itemModel.setImg(img);
                            }
                            if (jb.has("app_img")) {
                                String app_img = jb.getString("app_img");
                                itemModel.setAppImg(app_img);
                            }
                            if (jb.has("img_wide")) {
                                String img_wide = jb.getString("img_wide");
                                itemModel.setImgWide(img_wide);
                            }
                            if (jb.has("title")) {
                                String title = jb.getString("title");
                                itemModel.setTitle(title);
                            }

                            // As in parseGroupedShows, both title and titleAr take the "title"
                            // value. title_ar is not read here, so the two always match when title
                            // exists.
                            if (jb.has("title")) {
                                String titleAr = jb.getString("title");
                                itemModel.setTitleAr(titleAr);
                            }
                            if (jb.has("title_en")) {
                                String titleEn = jb.getString("title_en");
                                itemModel.setTitleEn(titleEn);
                            }
                            if (jb.has("description_ar")) {
                                String dsAr = jb.getString("description_ar");
                                itemModel.setDescriptionAr(dsAr);
                            }
                            if (jb.has("description_en")) {
                                String dsEn = jb.getString("description_en");
                                itemModel.setDescriptionEn(dsEn);
                            }
                            if (jb.has("recorder_date")) {
                                String recorder_date = jb.getString("recorder_date");
                                itemModel.setRecorderDate(recorder_date);
                            }
                            if (jb.has("meta_keywords")) {
                                String meta_keywords = jb.getString("meta_keywords");
                                itemModel.setMetaKeywords(meta_keywords);
                            }
                            if (jb.has("first_start")) {
                                String first_start = jb.getString("first_start");
                                itemModel.setFirstStart(first_start);
                            }
                            if (jb.has("start_time")) {
                                String start_time = jb.getString("start_time");
                                itemModel.setStartTime(start_time);
                            }
                            if (jb.has("stop_time")) {
                                String stop_time = jb.getString("stop_time");
                                itemModel.setStopTime(stop_time);
                            }
                            if (jb.has("duration")) {
                                String duration = jb.getString("duration");
                                itemModel.setDuration(duration);
                            }
                            if (jb.has("islocked")) {
                                String islocked = jb.getString("islocked");
                                itemModel.setIslocked(islocked);
                            }
                            if (jb.has("isPage")) {
                                String isPage = jb.getString("isPage");
                                itemModel.setIsPage(isPage);
                            }
                            if (jb.has("isReady")) {
                                String isReady = jb.getString("isReady");
                                itemModel.setIsReady(isReady);
                            }
                            if (jb.has("tags")) {
                                String tags = jb.getString("tags");
                                itemModel.setTags(tags);
                            }
                            if (jb.has("parent_id")) {
                                String parent_id = jb.getString("parent_id");
                                itemModel.setParentId(parent_id);
                            }
                            if (jb.has("bitrates")) {
                                String bitrates = jb.getString("bitrates");
                                itemModel.setBitrates(bitrates);
                            }
                            if (jb.has("smil")) {
                                String smil = jb.getString("smil");
                                itemModel.setSmil(smil);
                            }
                            if (jb.has("youtube_link")) {
                                String youtube_link = jb.getString("youtube_link");
                                itemModel.setYoutubeLink(youtube_link);
                            }
                            if (jb.has("youtube_views")) {
                                String youtube_views = jb.getString("youtube_views");
                                itemModel.setYoutubeViews(youtube_views);
                            }
                            if (jb.has("wowza_views")) {
                                String wowza_views = jb.getString("wowza_views");
                                itemModel.setWowzaViews(wowza_views);
                            }
                            if (jb.has("today_views")) {
                                String today_views = jb.getString("today_views");
                                itemModel.setTodayViews(today_views);
                            }
                            if (jb.has("publish_time")) {
                                String publish_time = jb.getString("publish_time");
                                itemModel.setPublishTime(publish_time);
                            }
                            if (jb.has("category_id")) {
                                String category_id = jb.getString("category_id");
                                itemModel.setCategoryId(category_id);
                            }

                            if (jb.has("vip")) {
                                String vip = jb.getString("vip");
                                itemModel.setVip(vip);
                            }
                            if (jb.has("vod")) {
                                String vod = jb.getString("vod");
                                itemModel.setVod(vod);
                            }
                            if (jb.has("catchup")) {
                                String catchup = jb.getString("catchup");
                                itemModel.setCatchup(catchup);
                            }

                            if (jb.has("edited")) {
                                String edited = jb.getString("edited");
                                itemModel.setEdited(edited);
                            }
                            if (jb.has("smartTV")) {
                                String smartTV = jb.getString("smartTV");
                                itemModel.setSmartTv(smartTV);
                            }
                            if (jb.has("publish")) {
                                String publish = jb.getString("publish");
                                itemModel.setPublish(publish);
                            }
                            if (jb.has("featured")) {
                                String featured = jb.getString("featured");
                                itemModel.setFeatured(featured);
                            }
                            if (jb.has("premium")) {
                                String premium = jb.getString("premium");
                                itemModel.setPremium(premium);
                            }
                            if (jb.has("geo_countries")) {
                                String geo_countries = jb.getString("geo_countries");
                                itemModel.setGeoCountries(geo_countries);
                            }
                            if (jb.has("geo_status")) {
                                String geo_status = jb.getString("geo_status");
                                itemModel.setGeoStatus(geo_status);
                            }
                            if (jb.has("channel_id")) {
                                String channel_id = jb.getString("channel_id");
                                itemModel.setChannelId(channel_id);
                            }
                            if (jb.has("order")) {
                                String order = jb.getString("order");
                                itemModel.setOrder(order);
                            }
                            if (jb.has("schedule")) {
                                String schedule = jb.getString("schedule");
                                itemModel.setSchedule(schedule);
                            }
                            if (jb.has("eschedule")) {
                                String eschedule = jb.getString("eschedule");
                                itemModel.setEschedule(eschedule);
                            }
                            if (jb.has("deleted")) {
                                String deleted = jb.getString("deleted");
                                itemModel.setDeleted(deleted);
                            }
                            if (jb.has("create_time")) {
                                String create_time = jb.getString("create_time");
                                itemModel.setCreateTime(create_time);
                            }
                            if (jb.has("update_time")) {
                                String update_time = jb.getString("update_time");
                                itemModel.setUpdateTime(update_time);
                            }
                            if (jb.has("user_id")) {
                                String user_id = jb.getString("user_id");
                                itemModel.setUserId(user_id);
                            }
                            if (jb.has("geo_zone")) {
                                String geo_zone = jb.getString("geo_zone");
                                itemModel.setGeoZone(geo_zone);
                            }
                            if (jb.has("protected")) {
                                String aProtected = jb.getString("protected");
                                itemModel.setProtected1(aProtected);
                            }
                            if (jb.has("genre_id")) {
                                String genre_id = jb.getString("genre_id");
                                itemModel.setGenreId(genre_id);
                            }
                            if (jb.has("autoplay")) {
                                String autoplay = jb.getString("autoplay");
                                itemModel.setAutoplay(autoplay);
                            }
                            if (jb.has("external_url")) {
                                String external_url = jb.getString("external_url");
                                itemModel.setExternalUrl(external_url);
                            }
                            if (jb.has("meta_keywords")) {
                                String meta_keywords = jb.getString("meta_keywords");
                                itemModel.setMetaKeywords(meta_keywords);
                            }
                            if (jb.has("author_id")) {
                                String author_id = jb.getString("author_id");
                                itemModel.setAuthorId(author_id);
                            }
                            if (jb.has("production_year")) {
                                String production_year = jb.getString("production_year");
                                itemModel.setProductionYear(production_year);
                            }
                            if (jb.has("language")) {
                                String language = jb.getString("language");
                                itemModel.setLanguage(language);
                            }
                            if (jb.has("created_by")) {
                                String created_by = jb.getString("created_by");
                                itemModel.setCreatedBy(created_by);
                            }
                            if (jb.has("reporter_id")) {
                                String reporter_id = jb.getString("reporter_id");
                                itemModel.setReporterId(reporter_id);
                            }
                            if (jb.has("shub_id")) {
                                String shub_id = jb.getString("shub_id");
                                itemModel.setShubId(shub_id);
                            }
                            if (jb.has("group_tags")) {
                                String group_tags = jb.getString("group_tags");
                                itemModel.setGroupTags(group_tags);
                            }
                            if (jb.has("from_featured")) {
                                String from_featured = jb.getString("from_featured");
                                itemModel.setFromFeatured(from_featured);
                            }
                            if (jb.has("to_featured")) {
                                String to_featured = jb.getString("to_featured");
                                itemModel.setToFeatured(to_featured);
                            }
                            if (jb.has("featured_schedule")) {
                                String featured_schedule = jb.getString("featured_schedule");
                                itemModel.setFeaturedSchedule(featured_schedule);
                            }
                            if (jb.has("subtitles")) {
                                String subtitles = jb.getString("subtitles");
                                itemModel.setSubtitles(subtitles);
                            }
                            if (jb.has("api")) {
                                String api = jb.getString("api");
                                itemModel.setApi(api);
                            }
                            if (jb.has("mobile_app")) {
                                String mobile_app = jb.getString("mobile_app");
                                itemModel.setMobileApp(mobile_app);
                            }
                            if (jb.has("mango_user_id")) {
                                String mango_user_id = jb.getString("mango_user_id");
                                itemModel.setMangoUserId(mango_user_id);
                            }
                            if (jb.has("external_playback")) {
                                String external_playback = jb.getString("external_playback");
                                itemModel.setExternalPlayback(external_playback);
                            }
                            if (jb.has("cat_id")) {
                                String cat_id = jb.getString("cat_id");
                                itemModel.setCatId(cat_id);
                            }
                            if (jb.has("cat_en")) {
                                String cat_en = jb.getString("cat_en");
                                itemModel.setCatEn(cat_en);
                            }
                            if (jb.has("cat_ar")) {
                                String cat_ar = jb.getString("cat_ar");
                                itemModel.setCatAr(cat_ar);
                            }
                            if (jb.has("atv_thumbnail")) {
                                String atv_thumbnail = jb.getString("atv_thumbnail");
                                itemModel.setAtvThumbnail(atv_thumbnail);
                            }

                            if (jb.has("position")) {
                                int position = jb.getInt("position");
                                itemModel.setPosition(position);
                            }

                            // cat_thumbnail fills img only when getImg is null or the text "null".
                            // It comes after the img read for that reason. Example: img "null"
                            // with cat_thumbnail "c.jpg" gives "c.jpg".
                            if (jb.has("cat_thumbnail")) {
                                if (itemModel.getImg() == null || itemModel.getImg().equals("null")) {
                                    String cat_thumbnail = jb.getString("cat_thumbnail");
                                    itemModel.setImg(cat_thumbnail);
                                }
                            }
                            // The season fields each have their own setter on MostViewedModel and
                            // are copied as text. No fallback links them to the item's own title
                            // or images.
                            if (jb.has("bcm_season_id")) {
                                String bcm_season_id = jb.getString("bcm_season_id");
                                itemModel.setBcmSeasonId(bcm_season_id);
                            }
                            if (jb.has("bcm_season_show_id")) {
                                String bcm_season_show_id = jb.getString("bcm_season_show_id");
                                itemModel.setBcmSeasonShowId(bcm_season_show_id);
                            }
                            if (jb.has("bcm_season_title_ar")) {
                                String bcm_season_title_ar = jb.getString("bcm_season_title_ar");
                                itemModel.setBcmSeasonTitleAr(bcm_season_title_ar);
                            }
                            if (jb.has("bcm_season_title_en")) {
                                String bcm_season_title_en = jb.getString("bcm_season_title_en");
                                itemModel.setBcmSeasonTitleEn(bcm_season_title_en);
                            }
                            if (jb.has("bcm_season_description_ar")) {
                                String bcm_season_description_ar = jb.getString("bcm_season_description_ar");
                                itemModel.setBcmSeasonDescriptionAr(bcm_season_description_ar);
                            }
                            if (jb.has("bcm_season_description_en")) {
                                String bcm_season_description_en = jb.getString("bcm_season_description_en");
                                itemModel.setBcmSeasonDescriptionEn(bcm_season_description_en);
                            }
                            if (jb.has("bcm_season_parent_id")) {
                                String bcm_season_parent_id = jb.getString("bcm_season_parent_id");
                                itemModel.setBcmSeasonParentId(bcm_season_parent_id);
                            }
                            if (jb.has("bcm_season_cover")) {
                                String bcm_season_cover = jb.getString("bcm_season_cover");
                                itemModel.setBcmSeasonCover(bcm_season_cover);
                            }
                            if (jb.has("bcm_season_thumbnail")) {
                                String bcm_season_thumbnail = jb.getString("bcm_season_thumbnail");
                                itemModel.setBcmSeasonThumbnail(bcm_season_thumbnail);
                            }
                            if (jb.has("bcm_season_icon")) {
                                String bcm_season_icon = jb.getString("bcm_season_icon");
                                itemModel.setBcmSeasonIcon(bcm_season_icon);
                            }
                            if (jb.has("bcm_season_icon_cat")) {
                                String bcm_season_icon_cat = jb.getString("bcm_season_icon_cat");
                                itemModel.setBcmSeasonIconCat(bcm_season_icon_cat);
                            }
                            if (jb.has("bcm_season_bg")) {
                                String bcm_season_bg = jb.getString("bcm_season_bg");
                                itemModel.setBcmSeasonBg(bcm_season_bg);
                            }
                            // The episode number is kept as text through setEpisodesNumber, so a
                            // JSON number such as 3 arrives as "3".
                            if (jb.has("episode_number")) {
                                String episode_number = jb.getString("episode_number");
                                itemModel.setEpisodesNumber(episode_number);
                            }
                            listData.add(itemModel);
                        }
                        // The size test runs before the put, so at most seven groups are stored.
                        // Example: with seven groups stored, an eighth non-empty array is still
                        // parsed in full and then discarded, and a bad element in it still throws.
                        if (maplist.size()<7) {
                            // An empty list never takes a slot, so a response whose first keys
                            // hold empty arrays still gets up to seven filled groups from later
                            // keys.
                            if (listData.size()>0){
                                maplist.put(key, listData);
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // Groups already stored are returned. Because of the seven-group limit, a failure
            // after the limit is reached still leaves all seven groups.
            e.printStackTrace();
        }
        return maplist;
    }

    /**
     * Builds a HomeResponse for one category page from four optional parts, read in this order:
     * "cat" details, "seasons" banners, "audio" items and "also" related shows. Each part is set
     * on the response only when its key exists, so a missing part leaves that field as
     * HomeResponse starts it. A JSONException in one part skips every later part but keeps what
     * was already set.
     */
    public static HomeResponse parseCategoryDetails(String jsonResponse) {
        HomeResponse homeResponse = new HomeResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            // A "cat" value that is not an object throws here. Then no seasons, audio or also are
            // read, and the response is returned empty.
            if (jsonObject.has("cat")) {
                JSONObject jb = jsonObject.getJSONObject("cat");
                if (jb.has("id")) {
                    String id = jb.getString("id");
                    homeResponse.setId(id);
                }
                if (jb.has("title_ar")) {
                    String titleAr = jb.getString("title_ar");
                    // HomeResponse fields carry category data under other names: title_ar goes to
                    // title, title_en to image, description_ar to slug and description_en to type,
                    // while thumbnail goes to description, app_thumbnail to subtitle and
                    // atv_thumbnail to link. Code that reads a category from this response must
                    // follow the same mapping.
                    homeResponse.setTitle(titleAr);
                }
                if (jb.has("title_en")) {
                    String titleEn = jb.getString("title_en");
                    homeResponse.setImage(titleEn);
                }
                if (jb.has("description_ar")) {
                    String dsAr = jb.getString("description_ar");
                    homeResponse.setSlug(dsAr);
                }
                if (jb.has("description_en")) {
                    String dsEn = jb.getString("description_en");
                    homeResponse.setType(dsEn);
                }

                if (jb.has("cover")) {
                    String cover = jb.getString("cover");

                }
                if (jb.has("app_cover")) {
                    String app_cover = jb.getString("app_cover");

                }
                if (jb.has("thumbnail")) {
                    String thumbnail = jb.getString("thumbnail");
                    homeResponse.setDescription(thumbnail);
                }
                if (jb.has("app_thumbnail")) {
                    String app_thumbnail = jb.getString("app_thumbnail");
                    homeResponse.setSubtitle(app_thumbnail);
                }
                if (jb.has("atv_thumbnail")) {
                    String atv_thumbnail = jb.getString("atv_thumbnail");
                    homeResponse.setLink(atv_thumbnail);
                }
                if (jb.has("atv_square")) {
                    String atv_square = jb.getString("atv_square");
                }

                if (jb.has("production_year")) {
                    String production_year = jb.getString("production_year");
                }
                if (jb.has("faved_id")) {
                    String faved_id = jb.getString("faved_id");
                }
                if (jb.has("parental_guide")) {
                    String parental_guide = jb.getString("parental_guide");
                }
                if (jb.has("display_resolution")) {
                    String display_resolution = jb.getString("display_resolution");
                }
                // The average rating is stored as the category text, and fav_type further down is
                // stored as the footer. Both follow the renamed-field mapping used for this
                // response.
                if (jb.has("ratings_avg")) {
                    String rateAvg = jb.getString("ratings_avg");
                    homeResponse.setCategory(rateAvg);
                }
                if (jb.has("fav_type")) {
                    String fav_type = jb.getString("fav_type");
                    homeResponse.setFooter(fav_type);
                }
                if (jb.has("has_subtitle")) {
                    String has_subtitle = jb.getString("has_subtitle");
                }

                if (jb.has("is_radio")) {
                    // Radio is set only when is_radio is a JSON string equal to "1". A JSON number
                    // 1 fails the instanceof test, and text such as "0" or "true" fails equals, so
                    // in those cases setRadio is not called at all.
                    if (jb.get("is_radio") instanceof String) {
                        String isRadio = jb.getString("is_radio");
                        if (isRadio.equals("1")) {
                            homeResponse.setRadio(true);
                        }
                    }
                }
            }

            if (jsonObject.has("seasons")) {
                // "seasons" must be an array. Any other value throws, which skips the audio and
                // also parts while keeping the category details already set.
                JSONArray jsonArray = jsonObject.getJSONArray("seasons");
                ArrayList<HomeResponse.HomeBanner> seasonsList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    // Each season becomes a banner with only its name set. A season without
                    // title_ar still adds a nameless banner, so banner positions stay aligned with
                    // the seasons array.
                    HomeResponse.HomeBanner homeBanner = new HomeResponse.HomeBanner();
                    if (jb.has("id")) {
                        String id = jb.getString("id");
                    }
                    if (jb.has("title_en")) {
                        String title_en = jb.getString("title_en");
                    }
                    if (jb.has("title_ar")) {
                        String title_ar = jb.getString("title_ar");
                        // The Arabic season title is the banner's name, and the English title is
                        // not stored on the banner.
                        homeBanner.setName(title_ar);
                    }
                    seasonsList.add(homeBanner);
                }
                // The banner list is set even when the seasons array is empty, which gives the
                // response an empty list rather than leaving the field unset.
                homeResponse.setBanners(seasonsList);
            }

            /*Audio*/
            if (jsonObject.has("audio")) {
                // "audio" must be an array, and a non-array value throws, so the also part is
                // never read.
                JSONArray jsonArray = jsonObject.getJSONArray("audio");
                ArrayList<HomeResponse.HomeItem> audioList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    // Each audio entry becomes a HomeItem holding id, url, three images, the
                    // Arabic title, the recorder date as date and cat_ar as subtitle.
                    HomeResponse.HomeItem itemModel = new HomeResponse.HomeItem();
                    if (jb.has("id")) {
                        String id = jb.getString("id");
                        itemModel.setId(id);
                    }
                    if (jb.has("url")) {
                        String url = jb.getString("url");
                        itemModel.setUrl(url);
                    }
                    if (jb.has("img")) {
                        String img = jb.getString("img");
                        // The three image keys go to separate slots: img as primary, cat_thumbnail
                        // as fallback and app_img as secondary. No choice is made here, so whoever
                        // displays the item decides which one to use.
                        itemModel.setPrimaryImage(img);
                    }
                    if (jb.has("cat_thumbnail")) {
                        String img = jb.getString("cat_thumbnail");
                        itemModel.setFallbackImage(img);
                    }
                    if (jb.has("app_img")) {
                        String app_img = jb.getString("app_img");
                        itemModel.setSecondaryImage(app_img);
                    }
                    if (jb.has("title")) {
                        String title = jb.getString("title");
                    }
                    if (jb.has("title_en")) {
                        String titleEn = jb.getString("title_en");
                    }
                    if (jb.has("title_ar")) {
                        String titleAr = jb.getString("title_ar");
                        // The title comes only from title_ar. An entry with only title or title_en
                        // gets no title.
                        itemModel.setTitle(titleAr);
                    }
                    if (jb.has("duration")) {
                        String duration = jb.getString("duration");
                    }
                    if (jb.has("category_id")) {
                        String categoryId = jb.getString("category_id");
                    }
                    if (jb.has("completion_position")) {
                        String completionPosition = jb.getString("completion_position");
                    }
                    if (jb.has("description_en")) {
                        String dsEn = jb.getString("description_en");
                    }
                    if (jb.has("description_ar")) {
                        String dsAr = jb.getString("description_ar");
                    }
                    if (jb.has("recorder_date")) {
                        String recorder_date = jb.getString("recorder_date");
                        // The recorder date is stored as the item's date text, unchanged.
                        itemModel.setDate(recorder_date);
                    }
                    if (jb.has("cat_ar")) {
                        String catAr = jb.getString("cat_ar");
                        // The Arabic category name becomes the subtitle line of the audio item.
                        itemModel.setSubtitle(catAr);
                    }
                    if (jb.has("cat_id")) {
                        String catId = jb.getString("cat_id");
                    }
                    if (jb.has("all_fav_types")) {
                        // all_fav_types is walked only when it is an array. Each entry must be an
                        // object, or it throws, ending the audio part before setItems and skipping
                        // the also part.
                        if (jb.get("all_fav_types") instanceof JSONArray) {
                            JSONArray favTypes = jb.getJSONArray("all_fav_types");
                            for (int m = 0; m < favTypes.length(); m++) {
                                JSONObject favType = favTypes.getJSONObject(m);
                                if (favType.has("fav_type")) {
                                    String favTypeValue = favType.getString("fav_type");
                                }
                            }
                        }
                    }
                    // Every audio entry is added with no publish filter, in array order.
                    audioList.add(itemModel);
                }
                // setItems is called only after the whole audio array is read, so a failure inside
                // it leaves the items unset rather than partly filled.
                homeResponse.setItems(audioList);
            }

            /*ALSO*/
            if (jsonObject.has("also")) {
                // The instanceof test lets a non-array "also" be skipped without throwing, and the
                // fields read after it are still reached.
                if (jsonObject.get("also") instanceof JSONArray) {
                    JSONArray jsonArray = jsonObject.getJSONArray("also");
                    ArrayList<MediaItem> listData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        // Related shows are mapped to ContentModel with the same fields as
                        // parseVideos, apart from show_times and ratings: key from id, Arabic
                        // title and description, image and thumbnail, and the update time as
                        // genre.
                        ContentModel contentModel = new ContentModel();
                        if (jb.has("id")) {
                            contentModel.setKey(jb.getString("id"));
                        }
                        if (jb.has("source_id")) {
                            String source_id = jb.getString("source_id");
                        }
                        if (jb.has("title_ar")) {
                            contentModel.setTitle(jb.getString("title_ar"));
                        }
                        if (jb.has("title_en")) {
                            String title_en = jb.getString("title_en");
                        }
                        if (jb.has("description_ar")) {
                            contentModel.setDescription(jb.getString("description_ar"));
                        }
                        if (jb.has("description_en")) {
                            String description_en = jb.getString("description_en");
                        }
                        if (jb.has("supplier")) {
                            String supplier = jb.getString("supplier");
                        }
                        if (jb.has("synapsis")) {
                            String synapsis = jb.getString("synapsis");
                        }
                        if (jb.has("alias")) {
                            String alias = jb.getString("alias");
                        }
                        if (jb.has("year")) {
                            String year = jb.getString("year");
                        }
                        if (jb.has("facebook")) {
                            String facebook = jb.getString("facebook");
                        }
                        if (jb.has("twitter")) {
                            String twitter = jb.getString("twitter");
                        }
                        if (jb.has("instagram")) {
                            String instagram = jb.getString("instagram");
                        }
                        if (jb.has("youtube")) {
                            String youtube = jb.getString("youtube");
                        }
                        if (jb.has("tags")) {
                            String tags = jb.getString("tags");
                        }
                        if (jb.has("parent_id")) {
                            String parent_id = jb.getString("parent_id");
                        }
                        if (jb.has("authors")) {
                            String authors = jb.getString("authors");
                        }

                        if (jb.has("cover")) {
                            String cover = jb.getString("cover");
                        }
                        if (jb.has("app_cover")) {
                            String app_cover = jb.getString("app_cover");
                        }
                        // Same crossed mapping as the other ContentModel loops: "thumbnail" goes
                        // to image and "app_thumbnail" to the thumbnail.
                        if (jb.has("thumbnail")) {
                            String thumbnail = jb.getString("thumbnail");
                            contentModel.setImage(thumbnail);
                        }
                        if (jb.has("app_thumbnail")) {
                            String app_thumbnail = jb.getString("app_thumbnail");
                            contentModel.setThumbnail(app_thumbnail);
                        }
                        if (jb.has("atv_thumbnail")) {
                            String atv_thumbnail = jb.getString("atv_thumbnail");
                        }
                        if (jb.has("atv_square")) {
                            String atv_square = jb.getString("atv_square");
                        }
                        if (jb.has("icon")) {
                            String icon = jb.getString("icon");
                        }
                        if (jb.has("app_icon")) {
                            String app_icon = jb.getString("app_icon");
                        }
                        if (jb.has("icon_cat")) {
                            String icon_cat = jb.getString("icon_cat");
                        }
                        if (jb.has("bg")) {
                            String bg = jb.getString("bg");
                        }
                        if (jb.has("ischannel")) {
                            String ischannel = jb.getString("ischannel");
                        }
                        if (jb.has("smartTV")) {
                            String smartTV = jb.getString("smartTV");
                        }
                        if (jb.has("publish")) {
                            contentModel.setPublish(jb.getString("publish"));
                        }
                        if (jb.has("featured")) {
                            String featured = jb.getString("featured");
                        }
                        if (jb.has("premium")) {
                            String premium = jb.getString("premium");
                        }
                        if (jb.has("geo_countries")) {
                            String geo_countries = jb.getString("geo_countries");
                        }
                        if (jb.has("geo_status")) {
                            String geo_status = jb.getString("geo_status");
                        }
                        if (jb.has("channel_id")) {
                            String channel_id = jb.getString("channel_id");
                        }
                        if (jb.has("order")) {
                            String order = jb.getString("order");
                        }
                        if (jb.has("schedule")) {
                            String schedule = jb.getString("schedule");
                        }
                        if (jb.has("eschedule")) {
                            String eschedule = jb.getString("eschedule");
                        }
                        if (jb.has("deleted")) {
                            String deleted = jb.getString("deleted");
                        }
                        if (jb.has("create_time")) {
                            String create_time = jb.getString("create_time");
                        }
                        if (jb.has("update_time")) {
                            String update_time = jb.getString("update_time");
                            // The update time is stored as the genre here too, keeping related
                            // shows consistent with the other ContentModel lists.
                            contentModel.setGenre(update_time);
                        }
                        if (jb.has("user_id")) {
                            String user_id = jb.getString("user_id");
                        }
                        if (jb.has("geo_zone")) {
                            String geo_zone = jb.getString("geo_zone");
                        }
                        if (jb.has("player_id")) {
                            String player_id = jb.getString("player_id");
                        }
                        if (jb.has("genre_id")) {
                            String genre_id = jb.getString("genre_id");
                        }
                        if (jb.has("default_event")) {
                            String default_event = jb.getString("default_event");
                        }
                        if (jb.has("public_event")) {
                            String public_event = jb.getString("public_event");
                        }
                        if (jb.has("meta_keywords")) {
                            String meta_keywords = jb.getString("meta_keywords");
                        }
                        if (jb.has("ended")) {
                            String ended = jb.getString("ended");
                        }
                        if (jb.has("production_year")) {
                            String production_year = jb.getString("production_year");
                        }
                        if (jb.has("language")) {
                            String language = jb.getString("language");
                        }
                        if (jb.has("is_radio")) {
                            String is_radio = jb.getString("is_radio");
                        }
                        if (jb.has("sync_cat_id")) {
                            String sync_cat_id = jb.getString("sync_cat_id");
                        }
                        if (jb.has("sync_cat_type")) {
                            String sync_cat_type = jb.getString("sync_cat_type");
                        }
                        if (jb.has("group_id")) {
                            String group_id = jb.getString("group_id");
                        }
                        if (jb.has("parental_guide")) {
                            String parental_guide = jb.getString("parental_guide");
                        }
                        if (jb.has("display_resolution")) {
                            String display_resolution = jb.getString("display_resolution");
                        }
                        if (jb.has("ch_id")) {
                            String ch_id = jb.getString("ch_id");
                        }
                        if (jb.has("seasons_count")) {
                            String seasons_count = jb.getString("seasons_count");
                        }
                        if (jb.has("faved_id")) {
                            String faved_id = jb.getString("faved_id");
                        }
                        if (jb.has("fav_type")) {
                            String fav_type = jb.getString("fav_type");
                        }
                        // Only related shows whose publish is exactly "yes" are kept for the mixed
                        // list.
                        if (contentModel.getPublish() != null && contentModel.getPublish().equals("yes")) {
                            listData.add(contentModel);
                        }
                    }
                    // setMixed receives the list even when nothing passed the filter, so an "also"
                    // array of only unpublished items gives an empty mixed list rather than an
                    // unset one.
                    homeResponse.setMixed(listData);
                }
            }

            /*default season*/
            if (jsonObject.has("default_season")) {
                // default_season, trailer and videos_count are read after all the lists, so a
                // failure in an earlier part skips these reads as well.
                String default_season = jsonObject.getString("default_season");
            }

            /*trailer*/
            if (jsonObject.has("trailer")) {
                String trailer = jsonObject.getString("trailer");
            }
            if (jsonObject.has("videos_count")) {
                String videos_count = jsonObject.getString("videos_count");
            }

        } catch (JSONException e) {
            // Parts set before the failure stay on the response. For example, a bad seasons value
            // leaves the category details filled and the banners, items and mixed list unset.
            e.printStackTrace();
        }
        // The response object is always returned, never null, so callers must check its fields
        // rather than the reference to see what was parsed.
        return homeResponse;
    }

}
