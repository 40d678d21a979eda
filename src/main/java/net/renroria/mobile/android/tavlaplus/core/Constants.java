/*
 * Holds app-wide constants: the default language codes and a fixed, ordered list of six TimeChest
 * entries built once when the class loads.
 */
package net.renroria.mobile.android.tavlaplus.core;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.ui.logic.TimeChest;

public class Constants {

    public static final String[] DEFAULT_LANGUAGE_KEYS = {"en", "tr"};

    /**
     * The list is public, static and mutable, so any change to it is seen everywhere it is used.
     */
    public static List<TimeChest> TIME_CHEST_ITEMS = new ArrayList<TimeChest>();
    static {
        TIME_CHEST_ITEMS.add(new TimeChest(300, 30, 0));
        TIME_CHEST_ITEMS.add(new TimeChest(600, 75, 0));
        TIME_CHEST_ITEMS.add(new TimeChest(1200, 200, 0));
        TIME_CHEST_ITEMS.add(new TimeChest(2700, 500, 0));
        TIME_CHEST_ITEMS.add(new TimeChest(5400, 1500, 0));
        TIME_CHEST_ITEMS.add(new TimeChest(7200, 2500, 0));
    }

}
