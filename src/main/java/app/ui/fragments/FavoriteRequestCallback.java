/*
 * Sends a favourite request for a category as a multipart form and reacts to an error reply.
 * getRequestBody builds the form from the key, category id and favourite type given at
 * construction, together with the app-wide credentials. onResult flags a reply that contains an
 * "error" field. onSuccess then replaces the saved session with an empty user and shows the
 * sign-in dialog.
 */
package app.ui.fragments;

import com.my.tv.startfmmobile.MyApplication;

import app.json.parser.AppConfig;
import app.model.UserModel;
import app.ui.view.JsonFetchTask;
import app.ui.view.SignInDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRequestCallback implements JsonFetchTask.FetchCallback {

    public final String apiKey;
    public final String categoryId;
    public final String favType;
    /**
     * Set by onResult when the reply has an error field and read by onSuccess.
     */
    public boolean failed;
    public final ShowDetailFragment fragment;

    public void onStart() {
    }

    public FavoriteRequestCallback(ShowDetailFragment showDetailFragment, String key, String categoryId, String favType) {

        this.fragment = showDetailFragment;
        this.apiKey = key;
        this.categoryId = categoryId;
        this.favType = favType;
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onSuccess() {

        if (failed) {

            UserModel userModel = new UserModel();
            // Saving a new, empty UserModel replaces the stored session before the user is asked
            // to sign in.
            MyApplication.getInstance().getComponent().saveSession(userModel);

            SignInDialog.show(this.fragment.mainActivity);
        }
    }

    @Override
    public okhttp3.RequestBody getRequestBody() {

        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        builder.setType(okhttp3.MultipartBody.FORM);
        builder.addFormDataPart("key", AppConfig.apiKey);
        builder.addFormDataPart("user_id", AppConfig.userId);
        // The constructor's key is sent under X-API-KEY, separate from AppConfig.apiKey, which is
        // sent as key.
        builder.addFormDataPart("X-API-KEY", this.apiKey);
        builder.addFormDataPart("category_id", this.categoryId);
        builder.addFormDataPart("fav_type", this.favType);

        return builder.build();
    }

    public HashMap<String, String> getHeaders() {

        return null;
    }

    @Override
    public void onResult(String json) {



        try {

            JSONObject object = new JSONObject(json);

            if (object.has("error")) {

                failed = true;
                return;
            }

            if (object.has("success")) {

                object.getString("success");
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
