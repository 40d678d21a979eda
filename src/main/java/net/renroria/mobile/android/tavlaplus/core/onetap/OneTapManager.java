/*
 * Decides whether to show a one-time info banner or a yes/no poll, and records the poll's answer.
 * setInfoWidget and setPollWidget must run, and initialize must load the saved flag, before
 * showRelatedTapWidget, which uses both widgets without null checks. Either answer sets the flag
 * in memory and in preferences and logs a TapRating event, after which neither widget is shown.
 */
package net.renroria.mobile.android.tavlaplus.core.onetap;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;

public class OneTapManager implements OneTapPollWidget.OneTapPollWidgetListener {
    private OneTapPollWidget oneTapPollWidget;

    private OneTapInfoWidget oneTapInfoWidget;

    private static String TAP_PREF_KEY = "TapPollShow";

    /**
     * True once the poll has been answered, in this run or an earlier one.
     */
    private boolean isShownBefore;

    /**
     * Kept only in memory, so the info banner is offered once per manager instance.
     */
    private boolean isNotShownBeforeInfoWidget = true;


    private PreferencesInterface preferences;
    private CrashlyticsInterface crashlytics;

    public OneTapManager(PreferencesInterface preferencesInterface, CrashlyticsInterface crashlyticsInterface) {
        this.preferences = preferencesInterface;
        this.crashlytics = crashlyticsInterface;
    }

    public void initialize() {
        isShownBefore = preferences.getBoolean(TAP_PREF_KEY, false);
    }

    private void logFabricEvent(boolean isLiked) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("type", isLiked ? "Yes" : "No");
        crashlytics.logCustomEvent("TapRating", attributes);
    }

    public void showRelatedTapWidget(RootScreen rootScreen) {
        if (isShownBefore) {
            return;
        }

        // The first call that finds the info banner hidden shows it and clears this flag; every
        // later call goes to the poll, which is shown only if it is not already visible.
        if (isNotShownBeforeInfoWidget) {
            if (oneTapInfoWidget.isNotVisible()) {
                isNotShownBeforeInfoWidget = false;
                oneTapInfoWidget.show(rootScreen);
            }
        } else {
            if (oneTapPollWidget.isNotVisible()) {
                oneTapPollWidget.show(rootScreen);
            }
        }
    }

    public void hideOneTapInfoWidget() {
        if (oneTapInfoWidget != null && oneTapInfoWidget.isVisible()) {
            oneTapInfoWidget.hide();
        }
    }

    public void setPollWidget(Group widget) {
        oneTapPollWidget = new OneTapPollWidget(widget);
        oneTapPollWidget.setOneTapPollWidgetListener(this);
    }

    public void setInfoWidget(Group widget) {
        oneTapInfoWidget = new OneTapInfoWidget(widget);
    }

    @Override
    public void clickYes() {
        isShownBefore = true;
        preferences.putBoolean(TAP_PREF_KEY, true);
        logFabricEvent(true);
    }

    @Override
    public void clickNo() {
        isShownBefore = true;
        preferences.putBoolean(TAP_PREF_KEY, true);
        logFabricEvent(false);
    }
}
