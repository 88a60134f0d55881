/*
 * Background fetch of a JSON URL with OkHttp, backed by a per-URL response cache in
 * DatabaseHolder. onPreExecute shows progressView and calls onStart. doInBackground returns a
 * cached body younger than five minutes for eligible GET calls; otherwise it builds the request
 * from the callback's body and headers, executes it, passes the text to onResult and stores it.
 * The outcome is recorded in resultCode and errorMessage, which onPostExecute turns into onSuccess
 * or onError on the main thread. onResult and the request getters run on the worker thread.
 */
package app.ui.view;

import ae.admedia.radio1.R;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.cache.dao.DatabaseHolder;
import app.model.UrlModel;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class JsonFetchTask extends AsyncTask<Void, Void, Integer> {

    public final String url;
    public final Context context;
    public final View progressView;
    public final FetchCallback callback;
    public final int method;
    /**
     * Starts empty, so a run that stops at the input check reports onError with an empty message.
     */
    public String errorMessage = "";
    /**
     * 1 means success and 0 means failure. onPostExecute reads this field, not the Integer that
     * doInBackground returns.
     */
    public int resultCode;
    public HashMap<String, String> headers;
    public RequestBody requestBody;
    /**
     * Checked only in onPostExecute to skip the result once the context has been collected.
     */
    public WeakReference<Context> contextRef;

    public JsonFetchTask(Context context, int method, String url,
                         View progressView, FetchCallback callback) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.progressView = progressView;
        this.callback = callback;

        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);

        if (this.callback != null) {

            callback.onStart();

        }
    }

    @Override
    public Integer doInBackground(final Void... params) {
        // Returns before resultCode changes, so onPostExecute sees 0 and calls onError with the
        // empty errorMessage.
        if (url == null || method == -1 || !url.contains("http")) {
            return -1;
        }
        String urlResult = null;
        // Each run puts a new holder into the static DatabaseHolder.instance before this lookup,
        // and again before the write below.
        DatabaseHolder.instance = new DatabaseHolder(context);
        UrlModel urlModel = DatabaseHolder.instance.database.getUrlModelDao().findByUrl(url);
        // only GET requests (method 11011) to these endpoints are answered from the cache
        if (urlModel != null
                && method == 11011
                && !url.contains("channel_users/favorite_shows")
                && !url.contains("plus/show")
                && !url.contains("api/show-menu")
                && !url.contains("plus/favorites_shows")
                && !url.contains("plus/live_channels")
                && !url.contains("crosssitestats/UpdateOnline")
                && !url.contains("nand/?scope=player&action=completionrate")
                && !url.contains("nand/setResumePosition")
                && !url.contains("plus/getchanneldetails")
                && !url.contains("endpoint/channel_users/favorite_audios")
                && !url.contains("endpoint/channel_users/favorite_shows")
                && !url.contains("crosssitestats/UpdateOnline")
                && !url.contains("&action=live&scope=audio")
                && !url.contains("&scope=audio&action=get_schedule")
                && !url.contains("&scope=audio&action=show&cast=yes&need_ordered_audios=yes&show_id=")
                && !url.contains("endpoint/auth")) {

            long lastUpdatedTime = urlModel.lastUpdatedTime;
            // The cached body is read from the response field, the same one the write below
            // fills.
            urlResult = urlModel.response;

            // a cached response younger than five minutes is reused
            if (lastUpdatedTime != -1 && (System.currentTimeMillis() - lastUpdatedTime) < 300000L && urlResult != null) {
                if (this.callback != null) {

                    callback.onResult(urlResult);
                }

                // The body has already gone to onResult on this worker thread, and resultCode 1
                // later yields onSuccess.
                resultCode = 1;
                return null;
            }
        }

        // Body and headers are requested only after a cache miss, and they are called on the
        // worker thread.
        if (this.callback != null)
            requestBody = callback.getRequestBody();

        if (this.callback != null)

            headers = callback.getHeaders();

        Request.Builder builder = new Request.Builder();
        String requestUrl = url;
        if (requestUrl == null) {
            throw new NullPointerException("url == null");
        }
        // web socket schemes are requested over http(s)
        if (requestUrl.regionMatches(true, 0, "ws:", 0, 3)) {
            requestUrl = "http:" + requestUrl.substring(3);
        } else if (requestUrl.regionMatches(true, 0, "wss:", 0, 4)) {
            requestUrl = "https:" + requestUrl.substring(4);
        }
        builder.url(HttpUrl.get(requestUrl));

        // method 11111 is sent as POST, everything else as GET
        if (method == 11111)

            builder.method("POST", requestBody);
        else

            builder.method("GET", null);


        // Entries with a null value are skipped, and addHeader keeps any header the request
        // already has.
        if (headers != null) {

            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value != null)
                    builder.addHeader(key, value);
            }
        }


        Request request = builder.build();
        OkHttpClient
                .Builder okHttpBuilder = new OkHttpClient.Builder();
        // Each run builds its own client with three-minute connect, read and write timeouts.
        okHttpBuilder.connectTimeout(3,
                TimeUnit.MINUTES);
        okHttpBuilder.readTimeout(3,
                TimeUnit.MINUTES);
        okHttpBuilder.writeTimeout(3,
                TimeUnit.MINUTES);

        OkHttpClient client = okHttpBuilder.build();
        try {
            Call call;
            call = client.newCall(request);

            Response response = call.execute();
            // A response with no network response or no body counts as failure with the
            // unknown-error text.
            if (response.networkResponse() == null || response.body() == null) {
                resultCode = 0;
                errorMessage = context.getString(R.string.str_error_unknown);
            } else {
                int code = response.networkResponse().code();
                // 403 and 422 bodies are handled like 200: they are passed to onResult, cached and
                // reported as success.
                if (code == 200 || code == 403 || code == 422) {
                    ResponseBody body = response.body();

                    String json = null;
                    BufferedSource source = body.source();
                    try {
                        MediaType contentType = body.contentType();
                        // UTF-8 is used unless the Content-Type names a charset Java recognizes;
                        // an unknown name leaves UTF-8 in place.
                        Charset charset = Util.UTF_8;
                        if (contentType != null) {
                            try {
                                String charsetName = contentType.charset() == null ? null : contentType.charset().name();
                                if (charsetName != null) {
                                    charset = Charset.forName(charsetName);
                                }
                            } catch (IllegalArgumentException ignore) {
                            }
                        }

                        // A byte-order mark at the start of the body overrides the charset chosen
                        // above.
                        json = source.readString(Util.bomAwareCharset(source, charset));
                    } finally {
                        // The source is closed even when reading throws; the exception then
                        // reaches the outer catch.
                        Util.closeQuietly(source);
                    }

                    // An empty body is neither delivered nor cached, and it reports the json_null
                    // message.
                    if (!json.equalsIgnoreCase("")) {

                        if (this.callback != null)
                            this.callback.onResult(json);


                        // replace stores the body under this URL with the current time, which
                        // restarts its five-minute freshness window.
                        urlModel = new UrlModel();
                        urlModel.url = url;
                        urlModel.response = json;
                        urlModel.lastUpdatedTime = System.currentTimeMillis();
                        DatabaseHolder.instance = new DatabaseHolder(context);
                        DatabaseHolder.instance.database.getUrlModelDao().replace(urlModel);
                        resultCode = 1;
                        return -1;
                    } else {
                        resultCode = 0;
                        errorMessage = context.getString(R.string.str_error_json_null);
                    }
                } else {
                    // Any other status code reports the no-internet message, whatever the cause.
                    response.close();
                    resultCode = 0;
                    errorMessage = context.getString(R.string.str_error_no_internet);
                }
            }


        } catch (final Exception e) {

            // Any exception inside the try block, including timeouts and I/O errors, reports the
            // internal-server-error message.
            resultCode = 0;
            e.printStackTrace();
            errorMessage = context.getString(R.string.str_error_internal_server_error);

        }

        return -1;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Once the context is collected, the progress view stays visible and no callback is
        // called.
        if (contextRef.get() == null)
            return;
        if (progressView != null)

            progressView.setVisibility(View.GONE);
        if (callback != null) {
            switch (resultCode) {
                case 1:
                    callback.onSuccess();
                    break;
                case 0:
                default:

                    // Only a resultCode other than 0 or 1 replaces the message with the
                    // unknown-error text.
                    if ((resultCode != 1)
                            && (resultCode != 0)) {
                        errorMessage = context.getString(R.string.str_error_unknown);
                    }
                    callback.onError(errorMessage);
                    break;
            }
        }
    }


    /**
     * onStart, onSuccess and onError run on the main thread. getHeaders, getRequestBody and
     * onResult run in doInBackground, and onResult always runs before onSuccess.
     */
    public interface FetchCallback {

        HashMap<String, String> getHeaders();

        RequestBody getRequestBody();

        void onSuccess();

        void onError(final String message);

        void onResult(String result);

        void onStart();
    }
}
