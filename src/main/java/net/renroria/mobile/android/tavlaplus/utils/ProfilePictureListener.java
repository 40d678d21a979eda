/*
 * Receives image events from an Otto event bus, decodes the bytes into a Pixmap and hands it to
 * the current screen. setScreen must be called before events arrive.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import com.badlogic.gdx.graphics.Pixmap;
import com.squareup.otto.Subscribe;

import net.renroria.mobile.android.image.ImageEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;

public class ProfilePictureListener {
    private RootScreen screen;
    private Logger logger;

    public ProfilePictureListener(Logger logger) {
        this.logger = logger;
    }

    public void setScreen(RootScreen screen) {
        this.screen = screen;
    }

    @Subscribe
    public void onFacebookProfilePictureReceived(ImageEvent event) {
        try {
            final byte[] bytes = event.getData();
            final Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            screen.onFacebookProfilePictureReceived(event.getTarget(), pixmap);
            pixmap.dispose();
        } catch (Exception e) {
            logger.e("Failed to process image event : " + event, e);
        }
    }
}
