/*
 * Checks the Info screen, which lists four tabs and shows the chosen one's fragment in a sub
 * container held in subFragment. The About, Terms and Privacy tabs must show the matching HTML
 * texts from the catalogue as plain text. The contact form must refuse an empty message and a
 * malformed email without starting sendTask, then send with the picked topic and confirm it in a
 * toast. A text load and a send cut short by a pause must run again after resume. The helpers open
 * a tab by its title and fill the contact form up to the message.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Screens.holdTasks;
import static testutil.Screens.open;
import static testutil.Screens.openPausedWhileLoading;
import static testutil.Screens.shown;
import static testutil.Screens.waitUntil;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import app.adapter.CategoryAdapter;

import com.my.tv.startfmmobile.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /** Taps the Info screen's tab with this title and answers the fragment it puts in the sub container. */
    private static <T> T openTab(InfoFragment info, int title, Class<T> screen) throws InterruptedException {
        List<String> titles = ((CategoryAdapter) info.listView.getAdapter()).keys;
        // The tab is found by its displayed title, so the tap works whatever position the adapter
        // gives it. An unknown title gives index -1 and a null holder.
        info.listView.findViewHolderForAdapterPosition(titles.indexOf(info.getString(title))).itemView.performClick();
        // Both checks are needed: the tagged fragment must be of the asked type and must also be
        // the one stored in subFragment, so a fragment still being replaced isn't returned.
        waitUntil(() -> screen.isInstance(info.getChildFragmentManager().findFragmentByTag(screen.getName()))
                && info.getChildFragmentManager().findFragmentByTag(screen.getName()) == info.subFragment);
        return screen.cast(info.subFragment);
    }

    /**
     * Opens the contact tab, picks the second of the server's topics (Suggestion) and fills all
     * fields but the message.
     */
    private static ContactUsFragment openTheContactFormFilledButTheMessage(InfoFragment info) throws InterruptedException {
        // The four tabs must be bound before any of them can be tapped.
        waitUntil(() -> info.listView.getChildCount() == 4);
        ContactUsFragment contact = openTab(info, R.string.str_contact_us, ContactUsFragment.class);
        contact.topicLayout.performClick();
        RecyclerView topics = contact.topicPopup.getContentView().findViewById(R.id.recycler_popup);
        // The topics come from the server; all five rows must be bound before the holder at
        // position 1 is tapped.
        waitUntil(() -> topics.getChildCount() == 5);
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Suggestion", contact.topicText.getText().toString());
        contact.nameInput.setText("Sara");
        // A plus sign and mixed case in the address must pass the form's email check; the later
        // send depends on it.
        contact.emailInput.setText("Sara+radio@Example.COM");
        contact.phoneInput.setText("0501234567");
        return contact;
    }

    @Test
    public void aboutTermsAndPrivacyShowTheServersTexts() throws Exception {
        JSONObject texts = LiveFragmentTest.catalogue().getJSONObject("info");
        InfoFragment info = open(2, null, InfoFragment.class);
        waitUntil(() -> info.listView.getChildCount() == 4);

        // About is open from the start.
        CustomTextFragment about = (CustomTextFragment) info.subFragment;
        waitUntil(() -> about.infoView.getVisibility() == View.VISIBLE);
        // Html.fromHtml(...).toString() turns the HTML text into the plain string the view shows,
        // so markup doesn't break the comparison.
        assertEquals(Html.fromHtml(texts.getString("about_text")).toString(), about.infoView.getText().toString());

        CustomTextFragment terms = openTab(info, R.string.str_terms_condition, CustomTextFragment.class);
        waitUntil(() -> terms.infoView.getVisibility() == View.VISIBLE);
        assertEquals(Html.fromHtml(texts.getString("terms_text")).toString(), terms.infoView.getText().toString());

        CustomTextFragment privacy = openTab(info, R.string.str_privacy_policy, CustomTextFragment.class);
        waitUntil(() -> privacy.infoView.getVisibility() == View.VISIBLE);
        assertEquals(Html.fromHtml(texts.getString("privacy_text")).toString(), privacy.infoView.getText().toString());
    }

    @Test
    public void contactFormRefusesAnEmptyMessageThenSendsWithThePickedTopic() throws Exception {
        ContactUsFragment contact = openTheContactFormFilledButTheMessage(open(2, null, InfoFragment.class));
        contact.sendButton.performClick();
        // An empty message must set an error on messageInput and must not start a send.
        assertEquals(contact.getString(R.string.login_enter_message), contact.messageInput.getError().toString());
        // A null sendTask proves the check runs before any request is created.
        assertNull(contact.sendTask);
        // With no dot after the at sign, the address must be refused with the valid-email error.
        contact.emailInput.setText("sara@examplecom");
        contact.sendButton.performClick();
        assertEquals(contact.getString(R.string.login_enter_valid_email), contact.emailInput.getError().toString());
        // Restores the accepted address so that only the message decides the next send.
        contact.emailInput.setText("Sara+radio@Example.COM");

        contact.messageInput.setText("Play more jazz");
        contact.sendButton.performClick();
        // The send button must be visible again, after the send ends, and a toast must have been
        // shown; waiting for both makes sure the toast belongs to the finished send.
        waitUntil(() -> contact.sendButton.getVisibility() == View.VISIBLE && ShadowToast.getLatestToast() != null);
        // The actual toast text is passed as the failure message, so a mismatch prints what was
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("(Suggestion) was received"));
    }

    @Test
    public void aTextLoadAndASendCutByAPauseRunAgainOnResume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 2);
        ActivityController<MainActivity> controller = openPausedWhileLoading(intent);
        InfoFragment info = shown(controller.get(), InfoFragment.class);
        CustomTextFragment about = (CustomTextFragment) info.subFragment;
        // The About text load, cut short by the pause, must have left loadTask cancelled.
        assertTrue(about.loadTask.isCancelled());
        controller.resume();
        waitUntil(() -> about.infoView.getVisibility() == View.VISIBLE);
        String aboutText = LiveFragmentTest.catalogue().getJSONObject("info").getString("about_text");
        assertEquals(Html.fromHtml(aboutText).toString(), about.infoView.getText().toString());

        ContactUsFragment contact = openTheContactFormFilledButTheMessage(info);
        contact.messageInput.setText("Play more jazz");
        // holdTasks keeps the send from finishing until the block closes, so the pause is sure to
        // land while sendTask is still running.
        try (AutoCloseable slow = holdTasks()) {
            contact.sendButton.performClick();
            controller.pause();
        }
        // The pause must have cancelled the held send.
        assertTrue(contact.sendTask.isCancelled());
        // After resume the send must run again and give the same confirmation as an uncut send.
        controller.resume();
        waitUntil(() -> contact.sendButton.getVisibility() == View.VISIBLE && ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("(Suggestion) was received"));
    }
}
