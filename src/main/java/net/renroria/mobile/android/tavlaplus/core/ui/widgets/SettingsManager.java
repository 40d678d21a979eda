/*
 * Connects a settings panel that was built elsewhere, finding its child actors by name, filling in
 * their text and attaching click handlers. The constructor first replaces the "scrollGroup"
 * placeholder with a vertically scrolling pane and then sets up each control; later lookups still
 * work because Group.findActor searches nested children. The sound, vibration, friendship and
 * game-invite toggles show the SettingsModel with "checked" meaning off. Each click flips the
 * model, syncs the button with it again and posts a SettingsRequest on the global bus. The legal
 * buttons clear their update badges and report the view before opening a web page. Choosing a
 * language saves it, posts the settings and restarts at the intro screen. Showing the panel
 * through setVisible refreshes the CCPA button text.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.spinner.SpinnerListener;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.SettingsRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.TosPpRequest;
import net.renroria.mobile.android.tavlaplus.core.tospp.LegalModel;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;

public class SettingsManager {
    private TavlaPlus tavlaPlus;
    private Group settingsPanelWidget;

    public SettingsManager(Group settingsPanelWidget, final TavlaPlus tavlaPlus) {
        this.tavlaPlus = tavlaPlus;
        this.settingsPanelWidget = settingsPanelWidget;

        // Runs first so the panel's children are moved into the scroll pane before the other
        // controls are set up.
        initializeScrollGroup(settingsPanelWidget);
        initializeLegalArea();
        initializeFacebookButton();
        initializeVibrationButton();
        initializeSoundButton();
        initializeFriendshipButton();
        initializeGameRequestButton();
        initializeLegalButtons();
        initializeLanguageButton();
    }

    private void initializeLanguageButton() {
        Label toggleLabel = (Label) settingsPanelWidget.findActor("languageLabel");
        // The label shows the name of the language currently preferred; the spinner opened on
        // click changes it.
        toggleLabel.setText(tavlaPlus.getLanguageManager().getPreferredLanguageName());

        Actor languageToggle = settingsPanelWidget.findActor("languageToggle");
        languageToggle.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                displayLanguageSelectionSpinner();
            }
        });
    }

    private void initializeLegalButtons() {
        final Actor tosBadge = settingsPanelWidget.findActor("tosBadge");
        final Actor ppBadge = settingsPanelWidget.findActor("ppBadge");
        // Each badge is shown only while its document is flagged as updated.
        tosBadge.setVisible(tavlaPlus.getGameModel().getLegalModel().getTosUpdated());
        ppBadge.setVisible(tavlaPlus.getGameModel().getLegalModel().getPpUpdated());
        final LegalModel legalModel = tavlaPlus.getGameModel().getLegalModel();
        TextButton tosButton = (TextButton) settingsPanelWidget.findActor("tosButton");
        TextButton ppButton = (TextButton) settingsPanelWidget.findActor("ppButton");

        // If the server texts are not usable, localized default captions are stored in the model,
        // so the lines below and later language changes read from the same place.
        if (!legalModel.hasValidTexts()) {
            legalModel.getTexts().setPpButton(tavlaPlus.getLocalizedString("pp_button"));
            legalModel.getTexts().setTosButton(tavlaPlus.getLocalizedString("tos_button"));
        }
        tosButton.setText(legalModel.getTexts().getTosButton());
        tosButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The first view after an update sends a TosPpRequest that flags only the terms,
                // clears the flag and badge, and asks the menu screen to refresh its own badge.
                // The page opens whether or not the flag was set.
                if (legalModel.getTosUpdated()) {
                    // This relies on the current screen being a MenuScreen for the badge refresh
                    // below.
                    tavlaPlus.postToGlobalBus(new RequestHolder(new TosPpRequest(true, false)));
                    legalModel.setTosUpdated(false);
                    tosBadge.setVisible(false);
                    ((MenuScreen) tavlaPlus.getScreen()).prepareLegalBadge();
                }
                openBrowser(legalModel.getUrls().getTosUrl());
            }
        });

        ppButton.setText(legalModel.getTexts().getPpButton());
        ppButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same flow as the terms button, but the request flags only the privacy policy.
                if (legalModel.getPpUpdated()) {
                    tavlaPlus.postToGlobalBus(new RequestHolder(new TosPpRequest(false, true)));
                    legalModel.setPpUpdated(false);
                    ((MenuScreen) tavlaPlus.getScreen()).prepareLegalBadge();
                    ppBadge.setVisible(false);
                }
                openBrowser(legalModel.getUrls().getPpUrl());
            }
        });
    }

    private void initializeGameRequestButton() {
        final Button gameRequestButton = (Button) settingsPanelWidget.findActor("gameInviteToggle");
        final SettingsModel settingsModel = tavlaPlus.getSettingsModel();
        // Checked means the feature is off, so the button starts as the negation of the model
        // flag.
        gameRequestButton.setChecked(!settingsModel.isGameInviteOn());
        gameRequestButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (settingsModel.isGameInviteOn()) {
                    settingsModel.turnOffGameInvite();
                } else {
                    settingsModel.turnOnGameInvite();
                }
                // The checked state is set again from the model after the flip, so the button
                // follows the model whatever the button's own click handling did to it.
                gameRequestButton.setChecked(!settingsModel.isGameInviteOn());
                // The whole SettingsModel is sent on each change, not just the one flag that
                // changed.
                tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settingsModel)));
            }
        });
    }

    private void initializeFriendshipButton() {
        final Button friendshipButton = (Button) settingsPanelWidget.findActor("friendshipToggle");
        final SettingsModel settingsModel = tavlaPlus.getSettingsModel();
        friendshipButton.setChecked(!settingsModel.isFriendshipOn());
        friendshipButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (settingsModel.isFriendshipOn()) {
                    settingsModel.turnOffFriendship();
                } else {
                    settingsModel.turnOnFriendship();
                }
                friendshipButton.setChecked(!settingsModel.isFriendshipOn());
                tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settingsModel)));

            }
        });
    }

    private void initializeSoundButton() {
        final Button soundButton = (Button) settingsPanelWidget.findActor("soundToggle");
        final SettingsModel settingsModel = tavlaPlus.getSettingsModel();
        soundButton.setChecked(!settingsModel.isSoundOn());
        soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (settingsModel.isSoundOn()) {
                    settingsModel.turnOffSound();
                } else {
                    settingsModel.turnOnSound();
                }
                soundButton.setChecked(!settingsModel.isSoundOn());
                tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settingsModel)));

            }
        });
    }

    private void initializeVibrationButton() {
        final Button vibrationButton = (Button) settingsPanelWidget.findActor("vibrationToggle");
        final SettingsModel settingsModel = tavlaPlus.getSettingsModel();
        vibrationButton.setChecked(!settingsModel.isVibrationOn());
        vibrationButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (settingsModel.isVibrationOn()) {
                    settingsModel.turnOffVibration();
                } else {
                    settingsModel.turnOnVibration();
                    // Turning vibration on gives a 500 ms buzz as immediate feedback; turning it
                    // off does not.
                    Gdx.input.vibrate(500);
                }
                vibrationButton.setChecked(!settingsModel.isVibrationOn());
                tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settingsModel)));
            }
        });
    }

    private ScrollPane initializeScrollGroup(Group settingsPanelWidget) {
        Group scrollGroup = (Group) settingsPanelWidget.findActor("scrollGroup");
        // The placeholder's children are moved into a VerticalGroup of the same size, top-left
        // aligned, which becomes the scroll content.
        VerticalGroup verticalGroup = new VerticalGroup();
        verticalGroup.setSize(scrollGroup.getWidth(), scrollGroup.getHeight());
        verticalGroup.align(Align.topLeft);
        ModelUtils.transferChildren(scrollGroup, verticalGroup);
        ScrollPane settingsScroll = new ScrollPane(verticalGroup);
        settingsScroll.setSize(scrollGroup.getWidth(), scrollGroup.getHeight());
        settingsScroll.setPosition(scrollGroup.getX(), scrollGroup.getY());
        settingsScroll.setFadeScrollBars(false);
        // Horizontal scrolling is disabled and vertical scrolling stays on. Keeping touch focus
        // (setCancelTouchFocus(false)) means a drag that starts on a button inside does not cancel
        // that button's touch.
        settingsScroll.setScrollingDisabled(true, false);
        settingsScroll.setCancelTouchFocus(false);

        // The placeholder is swapped for the pane at the same position and size, so the layout
        // stays the same.
        settingsPanelWidget.removeActor(scrollGroup);
        settingsPanelWidget.addActor(settingsScroll);
        return settingsScroll;
    }

    private void initializeLegalArea() {
        Actor gdprButton = settingsPanelWidget.findActor("gdprButton");
        gdprButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tavlaPlus.getLog().d("gdpr button clicked!!!");
                tavlaPlus.getGdprService().dataRequested();
            }
        });

        // The listener is attached either way; when GDPR is off the button is just hidden.
        if (!tavlaPlus.isEnabledGDPR()) {
            gdprButton.setVisible(false);
        }

        Actor ccpaButton = settingsPanelWidget.findActor("ccpaButton");

        // The CCPA service decides from an id held in the GDPR model whether the option applies;
        // if not, the button is hidden and gets no listener.
        boolean shouldShowCCPAOption = tavlaPlus.getCCPAService().shouldShowCCPAOption(tavlaPlus.getGdprModel().gdprData.zyngaId);
        if (shouldShowCCPAOption) {
            ccpaButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    tavlaPlus.getLog().d("ccpaButton button clicked!!!");
                    // This calls SettingsManager.setVisible, so the whole settings panel is hidden
                    // before the service page opens.
                    setVisible(false);
                    tavlaPlus.getCCPAService().goToServicePage();
                }
            });
        } else {
            ccpaButton.setVisible(false);
        }
    }

    private void updateCCPAButtonText() {
        TextButton ccpaButton = (TextButton) settingsPanelWidget.findActor("ccpaButton");
        // Called each time the panel is shown, so the caption follows the player's current opt-out
        // status.
        boolean playerOptedOut = tavlaPlus.getCCPAService().isPlayerOptedOut(tavlaPlus.getUserModel().getZyngaId());
        if (playerOptedOut)
            ccpaButton.setText(tavlaPlus.getLocalizedString("ccpa_opted_out"));
        else
            ccpaButton.setText(tavlaPlus.getLocalizedString("ccpa_opted_in"));

        GdxUtils.autoScaleTextButton(ccpaButton);
    }

    private void initializeFacebookButton() {
        String text = tavlaPlus.getLocalizedString("facebook_logout");

        // Guests are offered a connect action; other users are offered logout.
        if (tavlaPlus.getUserModel().isGuestUser()) {
            text = tavlaPlus.getLocalizedString("connect_with_facebook");
        }

        TextButton facebookButton = (TextButton) settingsPanelWidget.findActor("facebookButton");
        facebookButton.setText(text);
        GdxUtils.autoScaleTextButton(facebookButton);

        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((MenuScreen) tavlaPlus.getRootScreen()).onFacebookButtonPressed();
                // After handing the press to the root menu screen, the tracking user is reset.
                tavlaPlus.getZTrack().resetUser();

            }
        });
    }

    private void openBrowser(String url) {
        // Only URLs with an http or https scheme, in any letter case, are opened; empty strings
        // and other schemes are ignored without any notice.
        boolean validUrl = !url.isEmpty() && url.matches("^(?i)(https?)://.*$");
        if (!validUrl) {
            return;
        }
        tavlaPlus.getAndroidUtilsInterface().openBrowserWithUrl(url);
    }

    private void displayLanguageSelectionSpinner() {
        // The listener is set before the spinner is shown so that the selection is handled by this
        // panel; cancelling does nothing.
        tavlaPlus.getSpinnerInterface().setSpinnerListener(new SpinnerListener() {
            @Override public void onCancel() {}

            @Override
            public void itemSelected(int itemIndex) {
                updatePreferredLanguageAndRefreshScreen(itemIndex);
            }
        });

        List<String> languages = tavlaPlus.getLanguageManager().getAvailableLanguageNames();
        int preferredLangIndex = tavlaPlus.getLanguageManager().getPreferredLanguageIndex();
        // The spinner opens with the current preferred language preselected by index.
        tavlaPlus.getSpinnerInterface().show(tavlaPlus.getLocalizedString("choose_language_title"), languages, preferredLangIndex);
    }

    private void updatePreferredLanguageAndRefreshScreen(int itemIndex) {
        // Nothing further happens unless the language manager reports that the preference actually
        // changed, so choosing the current language again is ignored.
        boolean preferredLanguageUpdated = tavlaPlus.getLanguageManager().setPreferredLanguage(itemIndex);
        SettingsModel settings = tavlaPlus.getSettingsModel();
        LegalModel legalModel = tavlaPlus.getGameModel().getLegalModel();

        if (preferredLanguageUpdated) {
            String language = tavlaPlus.getLanguageManager().getPreferredLanguage();
            settings.setLanguage(language);
            tavlaPlus.getGdprService().setLanguage(language);
            // The new language goes to the settings model, the GDPR service, the server (through
            // the SettingsRequest) and a language tracking event.
            tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
            tavlaPlus.getZTrack().sendLanguageEvent(ModelUtils.getLocale(language), true);
            // The legal button captions are reloaded in the new language, so the next panel built
            // shows them translated.
            if (legalModel != null){
                legalModel.getTexts().setPpButton(tavlaPlus.getLocalizationManager().getString("pp_button"));
                legalModel.getTexts().setTosButton(tavlaPlus.getLocalizationManager().getString("tos_button"));
            }

            final Map<String, String> parameters = new HashMap<>();
            parameters.put("preferred_language_updated", "1");

            // The screen switch is deferred with postRunnable until after the current callback
            // returns, and the parameter tells the intro screen that the language was changed.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    tavlaPlus.switchScreen(TavlaPlus.ScreenType.INTRO, parameters);
                }
            });
        }
    }

    public void setVisible(boolean visible) {
        // The CCPA text is refreshed only when the panel is being shown, not when it is hidden.
        if (visible) {
            this.updateCCPAButtonText();
        }

        this.settingsPanelWidget.setVisible(visible);
    }

    public boolean isVisible() {
        return this.settingsPanelWidget.isVisible();
    }
}
