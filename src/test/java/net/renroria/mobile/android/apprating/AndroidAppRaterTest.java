/*
 * Drives the rater against preferences kept in a plain map, so the counter is read straight from
 * that map. The calls run in a fixed order: count games, show the dialog if needed, remind later,
 * then refuse.
 */
package net.renroria.mobile.android.apprating;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.common.util.MemoryPreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rater's count of finished games: each counts until the user rates or refuses, "later" starts it over. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppRaterTest {

    @Test
    public void gamesCountUntilRefusedAndLaterStartsOver() {
        final Map<String, Object> store = new HashMap<String, Object>();
        PreferencesInterface preferences = MemoryPreferences.in(store);
        AndroidAppRater rater = new AndroidAppRater(preferences, null, new DesktopLogger(), null, null);
        AppRaterConfig config = new AppRaterConfig();
        // The counter key ends with this id, which gives the map key "AppRatingCounter_-1001" read
        // below.
        config.setUserId("-1001");
        config.setThreshold(5);
        rater.setConfiguration(config);
        for (int game = 0; game < 4; game++) {
            rater.incrementCounter();
        }
        // The threshold is 5, so this call must leave the stored count at 4.
        rater.displayRatingDialogIfNecessary(); // four games: below the threshold, no dialog
        assertEquals(4, store.get("AppRatingCounter_-1001"));
        rater.remindUserLater();
        rater.incrementCounter();
        // After remindUserLater the count starts again from zero, so one more game reads 1.
        assertEquals(1, store.get("AppRatingCounter_-1001"));
        rater.userCanceledMarketRating();
        rater.incrementCounter();
        // After the refusal a further game leaves the count at 1, because counting has stopped.
        assertEquals(1, store.get("AppRatingCounter_-1001"));
    }
}
