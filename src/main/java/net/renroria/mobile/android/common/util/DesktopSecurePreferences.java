/*
 * Wraps a DesktopPreferences it builds itself from the injected logger.
 */
package net.renroria.mobile.android.common.util;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class DesktopSecurePreferences {

    private DesktopPreferences desktopPreferences;

    @Inject
    public DesktopSecurePreferences(Logger logger) {
         desktopPreferences = new DesktopPreferences(logger);
    }
}
