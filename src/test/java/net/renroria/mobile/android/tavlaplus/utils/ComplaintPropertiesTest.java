package net.renroria.mobile.android.tavlaplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Which complaint reasons are sent, and as which of the server's categories. */
public class ComplaintPropertiesTest {

    @Test
    public void theFirstEntryAndUnknownReasonsAreRefusedTheOthersMapToTheServersCategories() {
        // Entry 0 is "Choose a reason"; the list has entries 0 to 7.
        assertFalse(ComplaintProperties.isCategoryProper(0));
        assertFalse(ComplaintProperties.isCategoryProper(8));
        assertFalse(ComplaintProperties.isCategoryProper(-1));
        int[] server = {2, 1, 0, 3, 6, 9, 7};
        for (int reason = 1; reason <= 7; reason++) {
            assertTrue(ComplaintProperties.isCategoryProper(reason));
            assertEquals(server[reason - 1], ComplaintProperties.getServerCategory(reason));
        }
    }
}
