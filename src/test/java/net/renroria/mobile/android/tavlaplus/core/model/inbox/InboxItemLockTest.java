/*
 * Builds one of each inbox row type and checks which of them honour lockButton. The rows from JSON
 * get type, id, prize and value fields. The others are built from nulls and, for
 * ClaimAllInboxItem, a chip total. Rows in the first array must lock and unlock; rows in the
 * second must never report a lock.
 */
package net.renroria.mobile.android.tavlaplus.core.model.inbox;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** While a claim or a send is on its way every inbox item is locked: only the rows with a claim or send button take it. */
public class InboxItemLockTest {

    /**
     * Returns true only if locking took hold and unlocking then cleared it, so a row that stays
     * locked fails too.
     */
    private static boolean locks(InboxMessageItem item) {
        item.lockButton();
        boolean locked = item.isLock();
        item.unlockButton();
        return locked && !item.isLock();
    }

    @Test
    public void claimAndSendRowsLockWhileOffersAndInfoCellsStayAsTheyAre() throws Exception {
        JSONObject claim = new JSONObject("{\"type\":27,\"id\":2,\"prize\":250,\"value\":{\"uid\":\"-2005\",\"name\":\"Elif D.\"}}");
        JSONObject level = new JSONObject("{\"type\":14,\"id\":3,\"prize\":200,\"value\":2}");
        JSONObject achievement = new JSONObject("{\"type\":11,\"id\":16,\"prize\":1000,\"value\":1}");
        JSONObject progress = new JSONObject("{\"type\":1004,\"id\":16,\"prize\":1000,\"value\":{\"required\":10,\"completed\":3}}");
        InboxMessageItem[] locking = {new ReceiveChipInboxItem(null, claim, null), new LevelUpInboxItem(null, level, null),
                new AchievementInboxItem(null, achievement, null), new SendChipsMessageItem(null, null, null)};
        InboxMessageItem[] staying = {new ProgressiveAchievementInboxItem(null, progress, null), new ClaimAllInboxItem(null, null, 500),
                new SendAllInboxItem(null, null), new NoOfferInboxItem(null, null), new GinCrossInboxItem(null, null),
                new FacebookInviteItem(null, null), new FacebookMessageItem(null, null)};
        for (InboxMessageItem item : locking) {
            // The type name is the assertion message, so a failure names the row.
            assertEquals(item.getMessageType().name(), true, locks(item));
        }
        for (InboxMessageItem item : staying) {
            // No unlock follows, because these rows are expected never to report a lock.
            item.lockButton();
            assertEquals(item.getMessageType().name(), false, item.isLock());
        }
    }
}
