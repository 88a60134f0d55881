/*
 * Static helpers that join strings for URLs through plain concatenation or a passed-in
 * StringBuilder, plus a trimmed text length for a TextView.
 */
package app.util;

import android.widget.TextView;

/**
 * Builds request and image URLs from their parts, and measures typed field text.
 */
public class UrlBuilder {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String base, String path) {
        return base + path;
    }

    public static String appendAndBuild(StringBuilder builder, String value, String rest) {
        return builder.append(value).append(rest).toString();
    }

    /**
     * Whitespace at both ends is dropped before counting, so a field holding two spaces, then
     * "ab", then one space gives 2.
     */
    public static int trimmedLength(TextView field) {
        return field.getText().toString().trim().length();
    }
}
