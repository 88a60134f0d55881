/*
 * Saves a UserModel's five string fields in the private preferences file
 * "ae.admedia.radio1_default" and reads them back, using one editor created in the constructor.
 * loadSession returns null unless key_id is present, and the fields map to keys as the code pairs
 * them, e.g. userName to key_app_type.
 */
package app.ui.view;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.UserModel;

public class SessionStore {

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public int mode;

	public SessionStore(final Context context) {

		mode = Context.MODE_PRIVATE;

		prefs = context.getSharedPreferences("ae.admedia.radio1_default", mode);
		editor = prefs.edit();

	}


	public UserModel loadSession() {
		UserModel user = null;
		// key_id alone decides whether a session exists; the other four fields may come back null.
		if (prefs.getString("key_id", null) != null) {
			user = new UserModel();
			user.id = (prefs.getString("key_id", null));
			user.userName = (prefs.getString("key_app_type", null));
			user.userFirstName = (prefs.getString("key_private_access", null));
			user.userEmail = (prefs.getString("is_login_shown", null));
			user.token = (prefs.getString("show_instruction_dialog", null));
		}
		return user;
	}

	public void saveSession(final UserModel user) {

		// putString with a null value removes the key, so saving a user whose id is null makes a
		// later loadSession return null.
		editor.putString("key_id", user.id);
		editor.putString("key_app_type", user.userName);
		editor.putString("key_private_access", user.userFirstName);
		editor.putString("is_login_shown", user.userEmail);
		editor.putString("show_instruction_dialog", user.token);

		// commit writes synchronously on the calling thread.
		editor.commit();
	}

}
