/*
 * Holds app-wide settings read from string resources once, when the class is first loaded, plus a
 * fixed app name. The static final fields are set in the order they are declared, and each
 * resource lookup goes through MyApplication.getAppContext(). The class must therefore not be
 * touched before MyApplication.onCreate has stored its instance, or getAppContext dereferences a
 * null instance.
 */
package app.json.parser;

import ae.admedia.radio1.R;

import com.my.tv.startfmmobile.MyApplication;

/**
 * Global Application Configuration
 */
public class AppConfig {
    public static final String apiKey = MyApplication.getAppContext().getString(R.string.url_key);
    public static final String userId = MyApplication.getAppContext().getString(R.string.url_user_id);
    public static final String channelId = MyApplication.getAppContext().getString(R.string.url_channel_id);
    private static final String visualChannelId = MyApplication.getAppContext().getString(R.string.url_visual_channel_id);
    public static final String appId = MyApplication.getAppContext().getString(R.string.url_app_id);

    /**
     * This uses apiKey and userId by simple name, so it must stay below them; a forward reference
     * to a static field in an initializer does not compile.
     */
    private static final String GET_VISITOR = "https://admin.mangomolo.com/analytics/index.php/nand/fullVideo?key=" + apiKey + "&user_id=" + userId + "&id=";
    private static final String privacyPolicy = MyApplication.getAppContext().getString(R.string.link_privacy_policy);
    private static final String termsOfUse = MyApplication.getAppContext().getString(R.string.link_terms_condition);
    public static final String twitterLink = MyApplication.getAppContext().getString(R.string.link_twitter);
    public static final String facebookLink = MyApplication.getAppContext().getString(R.string.link_facebook);
    public static final String youtubeLink = MyApplication.getAppContext().getString(R.string.link_youtube);
    public static final String instagramLink = MyApplication.getAppContext().getString(R.string.link_instagram);

    /**
     * Returns a fixed literal; MainActivity appends it to analytics screen titles, for example
     * "Programs - Radio 1".
     */
    public static String getAppName(){
        return "Radio 1";
    }
}
