/*
 * Validates the contact form when Send is clicked and, if every field passes, starts a
 * JsonFetchTask posting it. The task is stored on ContactUsFragment so its pause and resume
 * handlers can cancel and restart it. The form data travels through sendCallback rather than the
 * URL.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.view.View;

import app.ui.view.JsonFetchTask;

public class ContactSendClickListener implements View.OnClickListener {
    private final ContactUsFragment contactFragment;

    public ContactSendClickListener(ContactUsFragment contactUsFragment) {

        contactFragment = contactUsFragment;
    }

    @Override
    public void onClick(View view) {

        // The else-if chain stops at the first failing field, so at most one error is shown per
        // click. Fields below it are checked only after it is fixed.
        boolean valid = true;
        if (contactFragment.nameInput.getText().toString().length() <= 0) {
            contactFragment.nameInput.setError(contactFragment.activity.getString(R.string.login_enter_username));
            valid = false;
        } else if (contactFragment.emailInput.getText().toString().length() <= 0) {
            contactFragment.emailInput.setError(contactFragment.activity.getString(R.string.login_enter_email));
            valid = false;
        } else if (!contactFragment.emailInput.getText().toString().trim().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")) {
            contactFragment.emailInput.setError(contactFragment.activity.getString(R.string.login_enter_valid_email));
            valid = false;
        } else if (contactFragment.phoneInput.getText().toString().length() <= 0) {
            contactFragment.phoneInput.setError(contactFragment.activity.getString(R.string.login_enter_valid_number));
            valid = false;
        } else if (contactFragment.messageInput.getText().toString().length() <= 0) {
            contactFragment.messageInput.setError(contactFragment.activity.getString(R.string.login_enter_message));
            valid = false;
        }
        if (valid) {

            String url = new StringBuilder("https://contact.example/").append(contactFragment.activity.getString(R.string.channel_alias))
                    .append("/contact_send_api?key=").append("YOUR_CONTACT_API_KEY")
                    .toString();

            // The URL carries only the channel alias and key. sendCallback.onStart copies the
            // field text that its getRequestBody posts.
            contactFragment.sendTask = new JsonFetchTask(contactFragment.activity, 11111, url, null, contactFragment.sendCallback).execute();
        }
    }
}
