/*
 * Opens the feedback form from the board menu, fills in an address and a message, and sends them.
 * It then reads the reports the server received, in order of arrival. The first report carries the
 * typed fields and a screenshot, and a second, automatic report follows it.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardFeedbackTest {

    @Test
    public void theBoardMenusFeedbackSendsTheTextWithAScreenshotThenTheAutoReport() throws Exception {
        Device device = Jobs.atBoard();
        String me = device.game().getUserModel().getUserId();
        device.tap("menuGroup");
        // Gives the menu time to open before its feedback entry is tapped.
        device.run(1000);
        device.tap("feedback");
        assertTrue(device.waitFor(() -> device.find("feedbackMessageArea") != null, 5000));
        device.tap("feedbackEmailAddressField");
        device.type("me@example.com");
        device.tap("feedbackMessageArea");
        device.type("The dice look odd");
        device.tap("okButton");
        assertTrue(device.waitFor(() -> "Your message has been sent. Thank you!".equals(device.text("text")), 5000));

        List<JSONObject> reports = StandIns.reports();
        JSONObject feedback = reports.get(0);
        // The three fields are joined with "|" so that one assertion checks them all.
        assertEquals("/api/report|me@example.com|The dice look odd", feedback.optString("path") + "|"
                + feedback.optString("email") + "|" + feedback.optString("message"));
        // The screenshot arrives as a text ending in " bytes" rather than as image data.
        assertTrue(feedback.optString("screenshot").endsWith(" bytes"));
        // The automatic report can come later, so the test waits for it.
        assertTrue(device.waitFor(() -> StandIns.reports().size() > 1, 3000));
        // The automatic report's text is "OpponentFeedback-" followed by the user's id.
        assertEquals("OpponentFeedback-" + me, StandIns.reports().get(1).optString("text"));
    }
}
