package net.renroria.mobile.android.tavlaplus.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import net.renroria.mobile.android.common.util.MemoryPreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;

import org.junit.Test;

/** When the menu plays the chip animation: once a day, ten times at most, a newbie not on his first day. */
public class ChipAnimationRuleTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long START = 1700000000000L;

    /** The menu's answers at these times (ms), as a string of 1 (played) and 0. */
    private static String shows(int level, long... times) {
        UserModel user = new UserModel();
        user.setUserId("42");
        user.setLevel(level);
        PreferencesInterface prefs = MemoryPreferences.in(new HashMap<String, Object>());
        StringBuilder shown = new StringBuilder();
        for (final long time : times) {
            shown.append(InboxUtil.checkChipAnimForInboxButton(user, prefs, () -> time) ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void aPlayerSeesItOnceADayAndTenTimesInAll() {
        assertEquals("10100", shows(2, START, START + 1000, START + DAY, START + DAY + 1000, START + DAY + 2000));
        long[] days = new long[12];
        for (int day = 0; day < days.length; day++) {
            days[day] = START + day * DAY;
        }
        assertEquals("111111111100", shows(2, days));
    }

    @Test
    public void aNewbieSeesNoneOnHisFirstDay() {
        assertEquals("0010", shows(1, START, START + 1000, START + DAY, START + DAY + 1000));
    }
}
