/*
 * Claims a friend's gift from the inbox's claim tab and checks that a player who never paid cannot
 * use collect all. The test accepts the friend request that follows the first login, so the
 * friend's gift lifts the menu badge by one. It then checks the claim tab's row texts, claims the
 * gift for 250 chips and watches the claim badge drop. Collect all then shows its lock and leads
 * to the chips shop.
 */
package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.host.Device;
import net.renroria.host.StandIns;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.BuyChipsScreen;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Test
    public void aFriendsGiftIsCountedAndClaimedFromItsTabWhileCollectAllIsLockedForAPlayerWhoNeverPaid() throws Exception {
        Device device = Jobs.atIntro();
        StandIns.User me = Jobs.loginWithFacebook(device);
        // The stand-in's friend request, accepted: the new friend's chips reach the inbox and its badge.
        assertTrue(device.waitFor(() -> device.find("requestTickButton") != null, 60000));
        device.tap("requestTickButton");
        assertTrue(device.waitFor(() -> device.find("noticeTickButton") != null, 10000));
        // The badge is read before the notice closes, so the wait below can look for exactly one
        // more item.
        int badge = Integer.parseInt(device.text("badge_text"));
        device.tap("noticeTickButton");
        assertTrue(device.waitFor(() -> String.valueOf(badge + 1).equals(device.text("badge_text")), 60000));
        device.tap("inboxButton");
        assertTrue(device.waitForScreen(InboxScreen.class, 10000));
        // Offers come first; the claim tab holds the ready hourly bonus, the gift and the rookie progress.
        assertTrue(device.waitFor(() -> device.find("admob_watch_now") != null, 10000));
        assertTrue(device.waitFor(() -> device.tap("tab_button"), 5000));
        assertTrue(device.waitFor(() -> device.find("receive_chip_button") != null, 10000));
        // The four texts are joined into one string: the friend's name, 130 on the action chip, "0
        // / 10" of progress and a badge of 2.
        assertEquals(StandIns.user(me.friends.get(0)).name + "/130/0 / 10/2", device.text("receive_chip_title") + "/" + device.text("action_chip_amount") + "/"
                + device.text("progress_text") + "/" + device.text("claim_badge_text"));
        device.run(2000);
        // A snapshot of the chips lets the wait check the gain: 2 claims minus the gift leaves the
        // badge at "1", and the chips rise by 250.
        long chips = me.chips;
        device.tap("receive_chip_button");
        assertTrue(device.waitFor(() -> me.chips == chips + 250 && "1".equals(device.text("claim_badge_text")), 10000));
        // He never paid: collect all shows its lock and leads to the chips shop.
        assertEquals("Unlocked with your first purchase", device.text("bottom_second_line_text"));
        assertTrue(device.find("claim_lock") != null);
        // Lets the game run 3000 ms before the locked button is tapped.
        device.run(3000);
        device.tap("claim_all_button");
        assertTrue(device.waitForScreen(BuyChipsScreen.class, 10000));
    }
}
