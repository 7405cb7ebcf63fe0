/*
 * Robolectric tests of FeedBackActivity. They cover how a saved conversation is shown, and how
 * sending behaves when it works, when the message is empty and when the server can't be reached.
 * They also cover how leaving the screen and a later rules refresh fetch a developer reply and
 * mark it. Requests go to the server that StandInServer starts, and the tests count its log of
 * requests per path. Screens.settle is called after each step that starts work, before anything is
 * checked.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds row i through the adapter, as the list itself would, and reads its message text.
     */
    private static String text(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.fb_reply_content)).getText().toString();
    }

    /**
     * Which side row i sits on: the tests expect RIGHT for the user's messages and LEFT for
     * replies.
     */
    private static int side(ListView list, int i) {
        return ((LinearLayout) list.getAdapter().getView(i, null, list)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private static void send(FeedBackActivity feedback, String message) {
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText(message);
        feedback.findViewById(R.id.fb_send_btn).performClick();
    }

    @Test
    public void openingShowsTheSavedConversationWithUserAndDeveloperRows() throws Exception {
        // The first saved entry has a reply and the second has an empty one, so three rows are
        // expected: message, reply, message.
        PrefUtils.putString(context, "feedback_content", "{\"data\":[{\"status\":1,\"feedback_content\":\"Icons blurry\","
                + "\"reply_content\":\"Fixed in 1.7\"},{\"status\":0,\"feedback_content\":\"Thanks\",\"reply_content\":\"\"}]}");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Screens.settle();
        ListView list = (ListView) feedback.findViewById(R.id.fb_reply_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Icons blurry", text(list, 0));
        assertEquals("Fixed in 1.7", text(list, 1));
        assertEquals("Thanks", text(list, 2));
        assertEquals(Gravity.RIGHT, side(list, 0));
        assertEquals(Gravity.LEFT, side(list, 1));
        assertEquals(Gravity.RIGHT, side(list, 2));
    }

    @Test
    public void aMessageIsSentAndShownEmptyOnesAreNotAndNoAnswerSaysSoAndTheButtonComesBack() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Button button = (Button) feedback.findViewById(R.id.fb_send_btn);
        ListAdapter rows = ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter();
        // Requests made before this point are counted, so get(sent) below is this send's own
        // request.
        int sent = StandInServer.start().requestsTo("/feedback/submit").size();
        send(feedback, "Add a dark mode");
        // Read before settle: while the request is out, the button shows the sending label.
        assertEquals(context.getString(R.string.sending), button.getText().toString());
        Screens.settle();
        assertEquals(1, rows.getCount());
        assertEquals("Add a dark mode", ((FeedBackItem) rows.getItem(0)).content);
        assertEquals(context.getString(R.string.send), button.getText().toString());
        // The message goes out form-encoded, so its spaces arrive as +.
        assertTrue(StandInServer.start().requestsTo("/feedback/submit").get(sent).contains("content=Add+a+dark+mode"));

        // An empty message must neither reach the server nor add a row, so the count stays one
        // above the starting count.
        send(feedback, "");
        Screens.settle();
        assertEquals(sent + 1, StandInServer.start().requestsTo("/feedback/submit").size());
        assertEquals(1, rows.getCount());

        // Port 1 on the loopback address has no listener here, so the next send fails; the finally
        // block restores the base URL even if the send throws, so later steps reach the server
        // again.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            ApiUrls.init(context);
            send(feedback, "Anyone there?");
            Screens.settle();
        } finally {
            System.setProperty("api.base.url", StandInServer.start().baseUrl());
            ApiUrls.init(context);
        }
        // A failed send shows the failure toast, restores the button label and adds no row.
        assertEquals(context.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.send), button.getText().toString());
        assertEquals(1, rows.getCount());
    }

    @Test
    public void leavingFetchesTheConversationAndANewReplyRaisesTheBadgeOnceADay() throws Exception {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        send(controller.get(), "Weather is null and void");
        Screens.settle();
        // Pausing is what saves the conversation into feedback_content.
        controller.pause();
        Screens.settle();
        assertTrue(PrefUtils.getString(context, "feedback_content", "").contains("Weather is null and void"));

        StandInServer server = StandInServer.start();
        // Adds a developer reply for this device through the server's admin path.
        try (InputStream in = new URL(server.baseUrl() + "/admin/feedback/reply?deviceId=" + PrefUtils.getDeviceId(context)
                + "&reply=" + URLEncoder.encode("Fixed now", "utf-8")).openStream()) {
            in.readAllBytes();
        }
        int fetched = server.requestsTo("/feedback/list").size();
        // With the fetch made at pause still recent, a refresh must not ask for the list again and
        // must not raise the flag.
        AdLoader.getInstance().refreshRules(false);
        Screens.settle();
        assertEquals(fetched, server.requestsTo("/feedback/list").size());
        assertFalse(AdLoader.isLoading);

        // Setting the stored fetch time to 0 makes the last fetch count as long ago, so the next
        // refresh fetches and sets isLoading, which SettingActivity shows as the new_reply mark.
        PrefUtils.putString(context, "feedback_content_time", "0");
        AdLoader.getInstance().refreshRules(false);
        Screens.settle();
        assertTrue(AdLoader.isLoading);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_reply).getVisibility());

        // Opening the conversation again shows the reply on the left after the user's message, and
        // lowers isLoading.
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Screens.settle();
        ListView list = (ListView) again.findViewById(R.id.fb_reply_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Fixed now", text(list, 1));
        assertEquals(Gravity.LEFT, side(list, 1));
        assertFalse(AdLoader.isLoading);
    }
}
