/*
 * Collects static libGDX helpers for parsing positions, scaling actors, checking for a platform
 * class, getting the current UTC day start, formatting in-app prices and replacing button click
 * listeners. The helpers share no state and can be called in any order.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Calendar;
import java.util.TimeZone;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.newbilling.IabItem;

public class TavlaPlusUtil {
    /**
     * Splits on runs of whitespace and scales the first two numbers, so "10 20" with multiplier 2
     * gives (20, 40). Input with fewer than two parts throws, and so does input with leading
     * whitespace, which leaves an empty first part.
     */
    public static final Vector2 toVector(String val, float positionMultiplier) {
        final String[] parts = val.split("\\s+");

        final float x = Float.valueOf(parts[0]) * positionMultiplier;
        final float y = Float.valueOf(parts[1]) * positionMultiplier;

        return new Vector2(x, y);
    }

    /**
     * Scales the actor in place, so calling this twice applies the multiplier twice.
     */
    public static void resizeActorForResolution(Actor actor, ResolutionHelper resolution) {
        actor.setWidth(actor.getWidth() * resolution.getSizeMultiplier());
        actor.setHeight(actor.getHeight() * resolution.getSizeMultiplier());
    }

    /**
     * Checks whether the class can be loaded.
     */
    public static boolean isAmazonADMAvailable() {
        try {
            Class.forName("com.amazon.device.messaging.ADM");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Returns midnight of the current UTC date, whatever the device's time zone is.
     */
    public static long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatIabPriceWithCurrency (IabItem iabItem) {

        String msg;
        String actualPrice = iabItem.getPriceAmountActual();

        if (actualPrice != null) {
            // Uses the default locale, so the decimal separator can vary. The currency code is
            // prefixed with no space, so "4.5" with USD gives "USD4.50".
            String price = String.format("%.2f", Float.parseFloat(actualPrice));
            String currencyCode = iabItem.getCurrencyCode();

            msg = currencyCode + price;
        } else {
            msg = iabItem.getMarketPrice();
        }

        return msg;
    }

    /**
     * Removes every ClickListener except the button's internal one, then adds the given listener,
     * so repeated calls leave only the latest external click listener.
     */
    public static void setClickListener(Button button, ClickListener clickListener) {
        ClickListener internalClickListener = button.getClickListener();
        for (int i = 0; i < button.getListeners().size; i++) {
            EventListener listener = button.getListeners().get(i);
            if (listener instanceof ClickListener) {
                if (!internalClickListener.equals(listener)) {
                    button.removeListener(listener);
                    // the next listener has shifted into this index
                    i--;
                }
            }
        }
        button.addListener(clickListener);
    }
}
