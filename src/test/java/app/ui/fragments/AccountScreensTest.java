/*
 * Robolectric tests that open MainActivity with a fragment type number, fill in the account
 * screens' fields and tap their buttons. Validation is checked through the field error or the
 * latest toast and a hidden progress bar, and server results through toasts, the next started
 * intent's req_frag extra and the session stored by the application component. The helpers call
 * the backend directly with OkHttp to create and verify accounts and to read the mails it records.
 * Accounts persist across tests, so each test that changes one first creates a new one with a
 * unique address.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;
import static testutil.Screens.shown;
import static testutil.Screens.signInTheVerifiedUser;
import static testutil.Screens.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import ae.admedia.radio1.R;
import app.model.UserModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens (login, register, forgot/reset password, verification, profile, account, change
 * password) against the backend stand-in. Its accounts last for the whole run: every test that changes one
 * first makes its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Long enough that every password field below refuses it with the max-length message.
     */
    private static final String LONG = "abcdefghijklmnopqrstuvwxyz1234567"; // 33 characters

    @Test
    public void eachScreenRefusesBadFieldsWithoutSending() {
        LoginFragment login = shown(open(13, null, -1), LoginFragment.class);
        TextView email = login.usernameField.editField, password = login.passwordField.editField;
        // With both fields empty, the e-mail field is checked first.
        refused(login.signInButton, login.progressBar, email, R.string.login_enter_username);
        email.setText("someone.example.com");
        refused(login.signInButton, login.progressBar, email, R.string.login_enter_valid_email);
        // An address with an @ but no dot in the domain is still refused.
        email.setText("someone@examplecom");
        refused(login.signInButton, login.progressBar, email, R.string.login_enter_valid_email);
        // Mixed case and a plus sign pass, since the next refusal concerns the password.
        email.setText("Someone+radio@Example.COM");
        // Even padded with spaces, this password is refused by the length rule.
        password.setText(" 1234567 ");
        refused(login.signInButton, login.progressBar, password, R.string.login_password_limit);
        password.setText(LONG);
        refused(login.signInButton, login.progressBar, password, R.string.login_password_max_limit);

        RegisterFragment register = shown(open(14, null, -1), RegisterFragment.class);
        TextView name = register.usernameField.editField, mail = register.emailField.editField;
        TextView first = register.passwordField.editField, confirm = register.confirmPasswordField.editField;
        refused(register.signInButton, register.progressBar, name, R.string.login_enter_username);
        name.setText("Sam");
        // Once the name is set, the password is checked before the e-mail field.
        refused(register.signInButton, register.progressBar, first, R.string.login_password_limit);
        first.setText(LONG);
        refused(register.signInButton, register.progressBar, first, R.string.login_password_max_limit);
        first.setText("password1");
        refused(register.signInButton, register.progressBar, mail, R.string.login_enter_email);
        mail.setText("sam.example.com");
        refused(register.signInButton, register.progressBar, mail, R.string.login_enter_valid_email);
        mail.setText("sam@examplecom");
        refused(register.signInButton, register.progressBar, mail, R.string.login_enter_valid_email);
        mail.setText("Sam+radio@Example.COM");
        // The confirm field gets the same minimum and maximum length checks as the first password.
        refused(register.signInButton, register.progressBar, confirm, R.string.login_password_limit);
        confirm.setText(LONG);
        refused(register.signInButton, register.progressBar, confirm, R.string.login_password_max_limit);
        confirm.setText("password2");
        // Two different valid passwords fail only the match check, which reports through a toast,
        // so no field is passed.
        refused(register.signInButton, register.progressBar, null, R.string.str_confirm_password_same);

        ForgotPasswordFragment forgot = shown(open(15, null, -1), ForgotPasswordFragment.class);
        refused(forgot.sendButton, forgot.progressBar, forgot.emailInput.editField, R.string.login_enter_email);
        forgot.emailInput.editField.setText("sam@");
        refused(forgot.sendButton, forgot.progressBar, forgot.emailInput.editField, R.string.login_enter_valid_email);
        forgot.emailInput.editField.setText("sam@examplecom");
        refused(forgot.sendButton, forgot.progressBar, forgot.emailInput.editField, R.string.login_enter_valid_email);

        // The second argument supplies the expected code, which the screen compares with what is
        // typed.
        ResetPasswordFragment reset = shown(open(16, "123456", -1), ResetPasswordFragment.class);
        TextView code = reset.resetKeyInput.editField;
        refused(reset.resetButton, reset.progressBar, code, R.string.login_enter_validation_token);
        // A well-formed but different code is refused with the same message as an empty one.
        code.setText("654321");
        refused(reset.resetButton, reset.progressBar, code, R.string.login_enter_validation_token);
        // The correct code surrounded by spaces passes, so the code is trimmed before it is
        // compared, and the new password is checked next.
        code.setText(" 123456 ");
        refused(reset.resetButton, reset.progressBar, reset.newPasswordInput.editField, R.string.login_password_limit);

        ChangePasswordFragment change = shown(open(18, null, -1), ChangePasswordFragment.class);
        TextView old = change.oldPasswordInput.editField, fresh = change.newPasswordInput.editField;
        refused(change.resetButton, change.progressBar, old, R.string.login_password_limit);
        old.setText(LONG);
        refused(change.resetButton, change.progressBar, old, R.string.login_password_max_limit);
        old.setText("password1");
        refused(change.resetButton, change.progressBar, fresh, R.string.login_password_limit);
        fresh.setText(LONG);
        refused(change.resetButton, change.progressBar, fresh, R.string.login_password_max_limit);
        fresh.setText("password2");
        change.confirmPasswordInput.editField.setText("password3");
        // The new password and a different confirmation fail only the match check, again as a
        // toast.
        refused(change.resetButton, change.progressBar, null, R.string.str_confirm_password_same);

        AccountFragment account = shown(open(17, null, -1), AccountFragment.class);
        // A name of spaces only counts as empty.
        account.nameField.editField.setText("   ");
        refused(account.resetButton, account.progressBar, account.nameField.editField, R.string.login_enter_username);
    }

    @Test
    public void signInStoresTheSessionAndOpensTheProfile() throws Exception {
        MainActivity main = submitLogin(" verified@example.com ", "password1");

        Intent next = nextStarted(main);
        assertEquals(4, next.getIntExtra("req_frag", -1));
        assertTrue(main.isFinishing());
        UserModel user = MyApplication.getInstance().getComponent().loadSession();
        assertEquals("1", user.id);
        assertEquals("verified@example.com", user.userEmail);
        assertEquals("tok-verified-1", user.token);
        assertNotNull(shown(open(next), ProfileFragment.class));
    }

    @Test
    public void theNotSignedInDialogOpensTheLoginOnce() throws Exception {
        MainActivity main = open(10, "5", -1);
        ShowDetailFragment detail = shown(main, ShowDetailFragment.class);
        // The button is tapped only after the show has loaded.
        waitUntil(() -> detail.show != null);
        detail.myListButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sign_up).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // A second read finding nothing proves the sign-up tap started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertEquals(4, next.getIntExtra("req_frag", -1));
        assertNotNull(shown(open(next), LoginFragment.class));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        MainActivity main = submitLogin("verified@example.com", "password2");
        LoginFragment login = shown(main, LoginFragment.class);

        waitUntil(() -> login.signInButton.getVisibility() == View.VISIBLE);
        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getInstance().getComponent().loadSession());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anUnverifiedAccountGoesToVerification() throws Exception {
        MainActivity main = submitLogin("unverified@example.com", "password2");

        Intent next = nextStarted(main);
        assertEquals(19, next.getIntExtra("req_frag", -1));
        assertEquals("2", next.getStringExtra("media_id"));
        assertEquals("Please verify your e-mail address first.", ShadowToast.getTextOfLatestToast());
        // The verification screen drops the half signed-in user that the reply stored.
        UserVerificationFragment verification = shown(open(next), UserVerificationFragment.class);
        assertEquals("2", verification.userId);
        assertNull(MyApplication.getInstance().getComponent().loadSession());
    }

    @Test
    public void registeringATakenEmailShowsTheServersMessage() throws Exception {
        MainActivity main = submitRegistration("verified@example.com");
        RegisterFragment register = shown(main, RegisterFragment.class);

        // As after a failed sign-in, the button's return marks that the reply has been handled.
        waitUntil(() -> register.signInButton.getVisibility() == View.VISIBLE);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void registeringCreatesTheAccountAndOpensItsVerification() throws Exception {
        // nanoTime keeps the address unique, because accounts outlive a single test.
        String email = "new" + System.nanoTime() + "@example.com";
        MainActivity main = submitRegistration(email);

        Intent next = nextStarted(main);
        assertEquals(19, next.getIntExtra("req_frag", -1));
        assertTrue(main.isFinishing());
        // The verification mail's link must carry the new user's id as the id parameter, followed
        // by another parameter.
        assertTrue(lastMail(email, "verify_code").getString("link").contains("id=" + next.getStringExtra("media_id") + "&"));
    }

    @Test
    public void forgotPasswordMailsTheCodeThatResetsThePassword() throws Exception {
        JSONObject account = verifiedAccount();
        String email = account.getString("email");
        MainActivity main = open(15, null, -1);
        ForgotPasswordFragment forgot = shown(main, ForgotPasswordFragment.class);
        // Capitals in the domain still reach the same account.
        forgot.emailInput.editField.setText(email.replace("@example.com", "@Example.COM")); // the domain in capitals
        forgot.sendButton.performClick();
        // The field is disabled as soon as the request goes out.
        assertFalse(forgot.emailInput.editField.isEnabled());

        assertEquals(13, nextStarted(main).getIntExtra("req_frag", -1));
        assertEquals(main.getString(R.string.str_rest_password_email_sent), ShadowToast.getTextOfLatestToast());

        // The mail's link opens the reset page through the manifest's filter.
        JSONObject mail = lastMail(email, "reset_code");
        String code = mail.getString("code");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mail.getString("link"))).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to MainActivity through the manifest's intent filter before the
        // test opens it.
        assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity resetting = open(link.setClass(main, MainActivity.class));
        ResetPasswordFragment reset = shown(resetting, ResetPasswordFragment.class);
        reset.resetKeyInput.editField.setText(code);
        reset.newPasswordInput.editField.setText("renewed123");
        reset.resetButton.performClick();

        assertEquals(13, nextStarted(resetting).getIntExtra("req_frag", -1));
        assertEquals(main.getString(R.string.login_password_changed_successfully), ShadowToast.getTextOfLatestToast());
        // A sign-in reply with a data member shows the new password is in effect.
        assertTrue(signIn(email, "renewed123").has("data"));
    }

    @Test
    public void resendMailsANewVerificationCode() throws Exception {
        String email = newAccount();
        // The user id is taken from the id parameter of the verification link.
        MainActivity main = open(19, Uri.parse(lastMail(email, "verify_code").getString("link")).getQueryParameter("id"), -1);
        UserVerificationFragment verification = shown(main, UserVerificationFragment.class);
        verification.resendButton.performClick();

        assertEquals(13, nextStarted(main).getIntExtra("req_frag", -1));
        assertEquals(main.getString(R.string.str_new_verification_code_sent), ShadowToast.getTextOfLatestToast());
        // Registration sent the first verify mail and the resend a second one.
        assertEquals(2, mails(email, "verify_code").size());
    }

    @Test
    public void profileMenuOpensItsScreensAndSignsOut() throws Exception {
        signInTheVerifiedUser();
        MainActivity main = open(4, null, -1);
        ProfileFragment profile = shown(main, ProfileFragment.class);

        profile.accountItem.performClick();
        assertEquals(17, shadowOf(main).getNextStartedActivity().getIntExtra("req_frag", -1));
        profile.accountSettingsItem.performClick();
        assertEquals(18, shadowOf(main).getNextStartedActivity().getIntExtra("req_frag", -1));
        profile.favouriteItem.performClick();
        assertEquals(11, shadowOf(main).getNextStartedActivity().getIntExtra("req_frag", -1));
        assertFalse(main.isFinishing());

        profile.logoutItem.performClick();
        assertNull(MyApplication.getInstance().getComponent().loadSession());
        assertEquals(13, shadowOf(main).getNextStartedActivity().getIntExtra("req_frag", -1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountUpdatesTheNameOnTheServerAndInTheSession() throws Exception {
        JSONObject account = verifiedAccount();
        MainActivity main = open(17, null, -1);
        AccountFragment screen = shown(main, AccountFragment.class);
        // The screen is filled in from the stored session, which verifiedAccount wrote.
        assertEquals(account.getString("name"), screen.nameField.editField.getText().toString());
        assertEquals(account.getString("email"), screen.emailField.editField.getText().toString());
        // The padded name must come back trimmed, both in the session and on the server.
        screen.nameField.editField.setText(" Renamed Person ");
        screen.resetButton.performClick();

        assertEquals(4, nextStarted(main).getIntExtra("req_frag", -1));
        assertEquals(main.getString(R.string.login_updated_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("Renamed Person", MyApplication.getInstance().getComponent().loadSession().userFirstName);
        assertEquals("Renamed Person", signIn(account.getString("email"), "password1").getJSONObject("data").getString("name"));
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        // Creates a new account and stores it as the session, so the change below is attempted for
        // that user.
        verifiedAccount();
        MainActivity main = submitPasswordChange("password9", "changed123");
        ChangePasswordFragment change = shown(main, ChangePasswordFragment.class);

        waitUntil(() -> change.resetButton.getVisibility() == View.VISIBLE);
        assertEquals("The old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changePasswordWithAStaleTokenShowsTheTokenMessage() throws Exception {
        // The id refers to an existing account, but the token is one the server rejects.
        UserModel user = new UserModel();
        user.id = "1";
        user.token = "stale-token";
        MyApplication.getInstance().getComponent().saveSession(user);
        MainActivity main = submitPasswordChange("password1", "changed123");
        ChangePasswordFragment change = shown(main, ChangePasswordFragment.class);

        waitUntil(() -> change.resetButton.getVisibility() == View.VISIBLE);
        // A rejected token is reported with the verification-code message.
        assertEquals(main.getString(R.string.login_wrong_verification_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordSetsTheNewOne() throws Exception {
        JSONObject account = verifiedAccount();
        MainActivity main = submitPasswordChange("password1", "changed123");

        assertEquals(4, nextStarted(main).getIntExtra("req_frag", -1));
        assertEquals(main.getString(R.string.login_password_changed_successfully), ShadowToast.getTextOfLatestToast());
        // Changing the password keeps the session's token as it was.
        assertEquals(account.getString("token"), MyApplication.getInstance().getComponent().loadSession().token);
        assertTrue(signIn(account.getString("email"), "changed123").has("data"));
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    /** Taps the button and checks that the message is shown (on the field, or as a toast) and nothing is sent. */
    private static void refused(View button, View progress, TextView field, int message) {
        String expected = RuntimeEnvironment.getApplication().getString(message);
        if (field != null) {
            field.setError(null);
        }
        button.performClick();
        // A field whose error is null gives the text null, which never equals a real message; a
        // hidden progress bar shows that no request was started.
        assertEquals(expected, String.valueOf(field != null ? field.getError() : ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
    }

    /** Opens the login screen, types the e-mail and the password and taps Sign in. */
    private static MainActivity submitLogin(String email, String password) {
        MainActivity main = open(13, null, -1);
        LoginFragment login = shown(main, LoginFragment.class);
        login.usernameField.editField.setText(email);
        login.passwordField.editField.setText(password);
        login.signInButton.performClick();
        return main;
    }

    /** Opens the register screen, fills it in for Sam Smith (password password1) with the e-mail and taps Sign up. */
    private static MainActivity submitRegistration(String email) {
        MainActivity main = open(14, null, -1);
        RegisterFragment register = shown(main, RegisterFragment.class);
        register.usernameField.editField.setText("Sam Smith");
        register.emailField.editField.setText(email);
        register.passwordField.editField.setText("password1");
        register.confirmPasswordField.editField.setText("password1");
        register.signInButton.performClick();
        return main;
    }

    /** Opens the change password screen, types the old password and the new one twice and taps the button. */
    private static MainActivity submitPasswordChange(String old, String fresh) {
        MainActivity main = open(18, null, -1);
        ChangePasswordFragment change = shown(main, ChangePasswordFragment.class);
        change.oldPasswordInput.editField.setText(old);
        change.newPasswordInput.editField.setText(fresh);
        change.confirmPasswordInput.editField.setText(fresh);
        change.resetButton.performClick();
        return main;
    }

    private static Intent nextStarted(MainActivity main) throws InterruptedException {
        // peek waits without consuming, so the get below still returns the intent that was waited
        // for.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** A new, unverified account with the password password1; answers its e-mail. */
    private static String newAccount() throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        call("https://service.example/api/auth/register", "email", email, "name", "Test Person",
                "password", "password1", "password_confirmation", "password1");
        return email;
    }

    /** A new account, verified through the link of its mail and stored as the session; answers its data. */
    private static JSONObject verifiedAccount() throws Exception {
        String email = newAccount();
        JSONObject data = call(lastMail(email, "verify_code").getString("link")).getJSONObject("data");
        UserModel user = new UserModel();
        user.id = data.getString("id");
        user.userFirstName = data.getString("name");
        user.userEmail = email;
        user.token = data.getString("token");
        MyApplication.getInstance().getComponent().saveSession(user);
        return data;
    }

    private static JSONObject signIn(String email, String password) throws Exception {
        return call("https://service.example/api/auth/login", "email", email, "password", password);
    }

    /** The stand-in's mails of that kind to that address, oldest first. */
    private static List<JSONObject> mails(String to, String kind) throws Exception {
        // The full mail list is fetched on every call and filtered by address and kind, keeping
        // the server's order.
        JSONArray all = call("https://radio.example/__stub/stats").getJSONArray("mails");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("to").equals(to) && all.getJSONObject(i).getString("kind").equals(kind)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject lastMail(String to, String kind) throws Exception {
        List<JSONObject> found = mails(to, kind);
        // Fails with the kind and address named when no matching mail exists.
        assertFalse("no " + kind + " mail to " + to, found.isEmpty());
        return found.get(found.size() - 1);
    }

    /** GET, or a form POST when fields are given, straight to the stand-in. */
    private static JSONObject call(String url, String... fields) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (fields.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < fields.length; i += 2) {
                form.add(fields[i], fields[i + 1]);
            }
            request.post(form.build());
        }
        // try-with-resources closes the response after the body is read as JSON.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
