/*
 * Builds a settings panel as one vertical Table of rows: a Facebook connect/logout button, then
 * toggle rows for sound, vibration, friendship and game invites, and a language picker. build
 * reads layout sizes, font and color from the attribute map, and createWidgets then uses those
 * fields to lay out the rows, so build has to run first. Each toggle row starts with the on or off
 * image from SettingsModel, and its click handler flips the model flag and swaps the button's up
 * drawable. The language row opens a platform spinner; a changed choice is stored, sent as a
 * SettingsRequest on the global bus, and reloads the INTRO screen on the render thread.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.ShadowLabel;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.spinner.SpinnerListener;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.SettingsRequest;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

/**
 * Panel widget whose rows share one SettingsModel with the rest of the app; on/off state lives in
 * the model, and the buttons only mirror it through their up drawable.
 */
public class SettingsPanelWidget extends PanelWidget {


    /**
     * Layout sizes in screen units, set in build by scaling the attribute values by the resolution
     * position multiplier; they stay 0 until build runs, which would collapse every row.
     */
    private float rowHeight;
    private float rowWidth;
    private float rowPaddingTop;
    private float rowPaddingRight;
    private float labelWidth;
    private float facebookButtonPadLeft;
    private float languageButtonPositionX;

    /**
     * Fetched once in createWidgets and then both read and mutated by the click handlers, so its
     * flags must match what the buttons show.
     */
    private SettingsModel settings;
    private Button soundButton;
    private Button vibrationButton;
    private Button friendshipButton;
    private Button gameInviteButton;
    /**
     * The on and off images are not placed on screen themselves; they supply drawables for the
     * toggle buttons, and the resized on image also sets the size of the language picker cell.
     */
    private Image settingsOnImage;
    private Image settingsOffImage;
    private Table settingsTable;
    /**
     * Drawn behind the sound, friendship and language rows, so shaded rows alternate with plain
     * ones below the Facebook button.
     */
    private Drawable panelDarkLine;

    /**
     * The call order below fixes the row order; every row method except createFacebookButton calls
     * settingsTable.row() first, which puts the Facebook button alone on the first row.
     */
    @Override
    protected WidgetGroup createWidgets() {

        settings = tavlaPlus.getSettingsModel();

        settingsTable = new Table();
        // alignment values: 1 = center, 2 = top, 16 = right
        settingsTable.align(2);

        settingsOnImage = new Image(atlas.findRegion("settingsBtnOn"));
        settingsOffImage = new Image(atlas.findRegion("settingsBtnOff"));
        // Uses font and fontColor, which build may have replaced from the attribute map, so the
        // labels get the configured font only if build ran before this.
        labelStyle = new Label.LabelStyle(font, fontColor);
        panelDarkLine = new Image(atlas.findRegion("panel_dark_line")).getDrawable();

        // The on image has to be resized before any row is built because createLanguageWidgets
        // reads its width and height for the language cell and button.
        TavlaPlusUtil.resizeActorForResolution(settingsOnImage, resolutionHelper);
        TavlaPlusUtil.resizeActorForResolution(settingsOffImage, resolutionHelper);

        createFacebookButton();
        createSoundWidgets();
        createVibrationWidgets();
        createFriendshipWidgets();
        createGameInviteWidgets();
        createLanguageWidgets();

        return settingsTable;
    }

    /**
     * Game invite row: a right-aligned label and a toggle button, on a plain background.
     */
    private void createGameInviteWidgets() {
        settingsTable.row();

        Table gameInviteTable = new Table();
        gameInviteTable.align(16);

        ShadowLabel gameInviteLabel = new ShadowLabel(tavlaPlus.getLocalizedString("settings_invite"), labelStyle, Color.WHITE, resolutionHelper.getPositionMultiplier());
        gameInviteLabel.setWidth(labelWidth);
        gameInviteLabel.setAlignment(16);
        GdxUtils.autoScaleLabel(gameInviteLabel);

        // The label sits inside a plain Group so that the cell sizes the Group and not the label,
        // which keeps the width and scale the label was given above.
        Group group = new Group();
        group.addActor(gameInviteLabel);

        gameInviteTable.add(group).padRight(rowPaddingRight).width(gameInviteLabel.getWidth()).height(gameInviteLabel.getHeight());

        // The first drawable comes from the model, so the button opens in the current state; later
        // changes go through onGameInviteButtonPressed.
        if (settings.isGameInviteOn()) {
            gameInviteButton = new Button(settingsOnImage.getDrawable());
        } else {
            gameInviteButton = new Button(settingsOffImage.getDrawable());
        }

        gameInviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onGameInviteButtonPressed();
            }
        });

        // The button is resized before its width and height are read for the cell; reversing the
        // two lines would size the cell from the unscaled image.
        TavlaPlusUtil.resizeActorForResolution(gameInviteButton, resolutionHelper);
        gameInviteTable.add(gameInviteButton).padRight(rowPaddingRight).width(gameInviteButton.getWidth()).height(gameInviteButton.getHeight());

        settingsTable.add(gameInviteTable).size(rowWidth, rowHeight);
    }

    /**
     * Friendship row, laid out like the game invite row but on the dark line background.
     */
    private void createFriendshipWidgets() {
        settingsTable.row();

        Table friendshipTable = new Table();
        friendshipTable.setBackground(panelDarkLine);
        friendshipTable.align(16);

        ShadowLabel friendshipLabel = new ShadowLabel(tavlaPlus.getLocalizedString("settings_friendship"), labelStyle, Color.WHITE, resolutionHelper.getPositionMultiplier());
        friendshipLabel.setWidth(labelWidth);
        friendshipLabel.setAlignment(16);
        GdxUtils.autoScaleLabel(friendshipLabel);

        Group group = new Group();
        group.addActor(friendshipLabel);

        friendshipTable.add(group).padRight(rowPaddingRight).width(friendshipLabel.getWidth()).height(friendshipLabel.getHeight());

        if (settings.isFriendshipOn()) {
            friendshipButton = new Button(settingsOnImage.getDrawable());
        } else {
            friendshipButton = new Button(settingsOffImage.getDrawable());
        }

        friendshipButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onFriendshipButtonPressed();
            }
        });

        TavlaPlusUtil.resizeActorForResolution(friendshipButton, resolutionHelper);
        friendshipTable.add(friendshipButton).padRight(rowPaddingRight).width(friendshipButton.getWidth()).height(friendshipButton.getHeight());

        settingsTable.add(friendshipTable).width(rowWidth).height(rowHeight);
    }

    /**
     * Vibration row, on a plain background; its handler also vibrates the device when turned on.
     */
    private void createVibrationWidgets() {
        settingsTable.row();

        Table vibrationTable = new Table();
        vibrationTable.align(16);

        ShadowLabel vibrationLabel = new ShadowLabel(tavlaPlus.getLocalizedString("settings_vibration"), labelStyle, Color.WHITE, resolutionHelper.getPositionMultiplier());
        vibrationLabel.setWidth(labelWidth);
        vibrationLabel.setAlignment(16);
        GdxUtils.autoScaleLabel(vibrationLabel);

        Group group = new Group();
        group.addActor(vibrationLabel);

        vibrationTable.add(group).padRight(rowPaddingRight).width(vibrationLabel.getWidth()).height(vibrationLabel.getHeight());

        if (settings.isVibrationOn()) {
            vibrationButton = new Button(settingsOnImage.getDrawable());
        } else {
            vibrationButton = new Button(settingsOffImage.getDrawable());
        }

        vibrationButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onVibrationButtonPressed();
            }
        });

        TavlaPlusUtil.resizeActorForResolution(vibrationButton, resolutionHelper);
        vibrationTable.add(vibrationButton).padRight(rowPaddingRight).width(vibrationButton.getWidth()).height(vibrationButton.getHeight());

        settingsTable.add(vibrationTable).size(rowWidth, rowHeight);
    }

    /**
     * Sound row, on the dark line background; show() later resets this button's image from the
     * model.
     */
    private void createSoundWidgets() {
        settingsTable.row();

        Table soundTable = new Table();
        soundTable.setBackground(panelDarkLine);
        soundTable.align(16);

        ShadowLabel soundLabel = new ShadowLabel(tavlaPlus.getLocalizedString("settings_sound"), labelStyle, Color.WHITE, resolutionHelper.getPositionMultiplier());
        soundLabel.setWidth(labelWidth);
        soundLabel.setAlignment(16);
        GdxUtils.autoScaleLabel(soundLabel);

        Group group = new Group();
        group.addActor(soundLabel);

        soundTable.add(group).padRight(rowPaddingRight).width(soundLabel.getWidth()).height(soundLabel.getHeight());

        if (settings.isSoundOn()) {
            soundButton = new Button(settingsOnImage.getDrawable());
        } else {
            soundButton = new Button(settingsOffImage.getDrawable());
        }

        // Resizing here, before the listener is added, has the same effect as in the other rows;
        // only its order relative to the cell sizing below matters.
        TavlaPlusUtil.resizeActorForResolution(soundButton, resolutionHelper);

        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onSoundButtonPressed();
            }
        });

        soundTable.add(soundButton).padRight(rowPaddingRight).width(soundButton.getWidth()).height(soundButton.getHeight());

        settingsTable.add(soundTable).size(rowWidth, rowHeight);
    }

    /**
     * Language row: a label, then an absolutely positioned group of background, current language
     * name and a picker button.
     */
    private void createLanguageWidgets() {
        settingsTable.row();

        Table languageTable = new Table();
        languageTable.setBackground(panelDarkLine);
        languageTable.align(16);

        ShadowLabel languageLabel = new ShadowLabel(tavlaPlus.getLocalizedString("settings_language"), labelStyle, Color.WHITE, resolutionHelper.getPositionMultiplier());
        languageLabel.setWidth(labelWidth);
        languageLabel.setAlignment(16);
        GdxUtils.autoScaleLabel(languageLabel);

        Group group = new Group();
        group.addActor(languageLabel);

        languageTable.add(group).padRight(rowPaddingRight).width(languageLabel.getWidth()).height(languageLabel.getHeight());

        // A WidgetGroup does not arrange its children, so each child keeps the position and size
        // set by hand below.
        WidgetGroup languageGroup = new WidgetGroup();
        Image settingsLanguageBg = new Image(atlas.findRegion("settings_lang_bg"));
        TavlaPlusUtil.resizeActorForResolution(settingsLanguageBg, resolutionHelper);
        settingsLanguageBg.setPosition(0, 0);


        Label.LabelStyle settingsLanguageLabelStyle = new Label.LabelStyle(labelStyle);
        settingsLanguageLabelStyle.fontColor = Color.WHITE;
        Label settingsLanguageLabel = new Label(tavlaPlus.getLanguageManager().getPreferredLanguageName(), settingsLanguageLabelStyle);
        // The name label spans from x 0 up to languageButtonPositionX and is centred there, which
        // leaves the space to its right for the button placed at that same x.
        settingsLanguageLabel.setWidth(languageButtonPositionX);
        settingsLanguageLabel.setHeight(settingsLanguageBg.getHeight());
        settingsLanguageLabel.setAlignment(1);
        settingsLanguageLabel.setPosition(0, 0);


        // Up and down drawables give the button a pressed look; unlike the toggle listeners, this
        // one does not call super.clicked.
        ImageButton languageButton = new ImageButton(new Image(atlas.findRegion("settings_lang_btn")).getDrawable(),
                                                     new Image(atlas.findRegion("settings_lang_btnH")).getDrawable());
        languageButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                displayLanguageSelectionSpinner();
            }
        });
        languageButton.setPosition(languageButtonPositionX, 0);
        languageButton.getImage().setFillParent(true);
        languageButton.bottom().left();
        // Scales the width by the same factor as the height so the button keeps its aspect ratio;
        // for example a 120x60 button with a 40-high on image becomes 120*40/60 = 80 wide and then
        // 40 high. The width has to be set before the height, since this line reads the old
        // height.
        languageButton.setWidth(languageButton.getWidth() * settingsOnImage.getHeight() / languageButton.getHeight());
        languageButton.setHeight(settingsOnImage.getHeight());

        // The group takes the background's size, but the table cell below uses the on image's
        // size, so this control lines up with the toggle buttons in the rows above.
        languageGroup.setWidth(settingsLanguageBg.getWidth());
        languageGroup.setHeight(settingsLanguageBg.getHeight());

        languageGroup.addActor(settingsLanguageBg);
        languageGroup.addActor(settingsLanguageLabel);
        languageGroup.addActor(languageButton);

        languageTable.add(languageGroup).width(settingsOnImage.getWidth()).height(settingsOnImage.getHeight()).padRight(rowPaddingRight);

        settingsTable.add(languageTable).size(rowWidth, rowHeight);
    }

    /**
     * Single full-width button; it is added without a row() call, so it must be created first to
     * become the top row.
     */
    private void createFacebookButton() {

        Image imageUp = new Image(atlas.findRegion("facebook_button"));
        Image imageDown = new Image(atlas.findRegion("facebook_buttonH"));

        // Logged-in users see the logout text, and guest users get the connect text instead.
        String text = tavlaPlus.getLocalizedString("facebook_logout");

        if (tavlaPlus.getUserModel().isGuestUser()) {
            text = tavlaPlus.getLocalizedString("connect_with_facebook");
        }

        // The up drawable is also used as the checked drawable, so a checked state looks the same
        // as normal.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(imageUp.getDrawable(), imageDown.getDrawable(), imageUp.getDrawable(), font);

        TextButton facebookButton = new TextButton(text, style);

        TavlaPlusUtil.resizeActorForResolution(facebookButton, resolutionHelper);
        facebookButton.padLeft(facebookButtonPadLeft);

        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onFacebookButtonPressed();
                tavlaPlus.getAudioManager().playButtonSound();
            }
        });

        // rowPaddingTop is used above and below, which separates this button from the toggle rows.
        settingsTable.add(facebookButton).padTop(rowPaddingTop).padBottom(rowPaddingTop).width(rowWidth).height(rowHeight);
    }

    /**
     * Sets the listener before showing the spinner so the choice is routed to
     * updatePreferredLanguageAndRefreshScreen; cancelling changes nothing.
     */
    private void displayLanguageSelectionSpinner(){

        tavlaPlus.getSpinnerInterface().setSpinnerListener(new SpinnerListener() {
            @Override
            public void itemSelected(int itemIndex) {
                updatePreferredLanguageAndRefreshScreen(itemIndex);
            }

            @Override
            public void onCancel() {
            }

        });


        // Opens with the current preferred language preselected, so the item index returned maps
        // into the same list order.
        List<String> languages = tavlaPlus.getLanguageManager().getAvailableLanguageNames();
        int preferredLangIndex = tavlaPlus.getLanguageManager().getPreferredLanguageIndex();

        tavlaPlus.getSpinnerInterface().show(tavlaPlus.getLocalizedString("choose_language_title"), languages, preferredLangIndex);
    }

    /**
     * Acts only when setPreferredLanguage returns true; otherwise the settings, the server request
     * and the screen are left as they are.
     */
    private void updatePreferredLanguageAndRefreshScreen(int itemIndex){
        boolean preferredLanguageUpdated = tavlaPlus.getLanguageManager().setPreferredLanguage(itemIndex);
        if(preferredLanguageUpdated){
            // The model takes the language manager's resolved preferred language rather than the
            // raw index before the request is built from it.
            settings.setLanguage(tavlaPlus.getLanguageManager().getPreferredLanguage());

            tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
            Map<String, String> parameters = new HashMap<String, String>();
            // This flag travels with the screen switch so the INTRO screen can tell it was opened
            // by a language change.
            parameters.put("preferred_language_updated", "1");
            // Gdx.app.postRunnable runs the switch on the render thread at the next frame, because
            // the spinner callback may arrive from outside it.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    tavlaPlus.switchScreen(TavlaPlus.ScreenType.INTRO, parameters);
                }
            });

        }

    }


    /**
     * Each of the seven size keys is required, since Float.valueOf(null) throws a
     * NullPointerException; for example labelWidth "200" with a position multiplier of 1.5 gives
     * 300.
     */
    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        super.build(attributeMap, assetsInterface, resolutionHelper, localizationService);

        labelWidth = Float.valueOf(attributeMap.get("labelWidth")) * resolutionHelper.getPositionMultiplier();
        rowHeight = Float.valueOf(attributeMap.get("rowHeight")) * resolutionHelper.getPositionMultiplier();
        rowWidth = Float.valueOf(attributeMap.get("rowWidth")) * resolutionHelper.getPositionMultiplier();
        rowPaddingTop = Float.valueOf(attributeMap.get("rowPadTop")) * resolutionHelper.getPositionMultiplier();
        rowPaddingRight = Float.valueOf(attributeMap.get("rowPadRight")) * resolutionHelper.getPositionMultiplier();
        facebookButtonPadLeft = Float.valueOf(attributeMap.get("facebookButtonPadLeft")) * resolutionHelper.getPositionMultiplier();
        languageButtonPositionX = Float.valueOf(attributeMap.get("languageButtonPositionX")) * resolutionHelper.getPositionMultiplier();

        // fontName and fontColor are optional; when absent, the font and color set by super.build
        // are kept.
        String fontName = attributeMap.get("fontName");
        if (fontName != null) {
            font = assets.getFont(fontName);
        }

        String fontColorValue = attributeMap.get("fontColor");

        if (fontColorValue != null) {
            // Color.valueOf parses a hex string such as RRGGBB or RRGGBBAA into the label color.
            fontColor = Color.valueOf(fontColorValue);
        }
    }

    /**
     * Flips the sound flag, shows the matching image and posts the whole settings model to the
     * server through the global bus.
     */
    private void onSoundButtonPressed() {
        if (settings.isSoundOn()) {
            settings.turnOffSound();
            // Button(Drawable) builds its own ButtonStyle, so changing up here affects only this
            // button.
            soundButton.getStyle().up = settingsOffImage.getDrawable();
        } else {
            settings.turnOnSound();
            soundButton.getStyle().up = settingsOnImage.getDrawable();
        }

        tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
    }

    /**
     * Flips the vibration flag and shows the matching image; when turning it on, a 500 ms
     * vibration follows.
     */
    private void onVibrationButtonPressed() {
        if (settings.isVibrationOn()) {
            settings.turnOffVibration();
            vibrationButton.getStyle().up = settingsOffImage.getDrawable();
        } else {
            settings.turnOnVibration();
            vibrationButton.getStyle().up = settingsOnImage.getDrawable();
            Gdx.input.vibrate(500);
        }
    }

    /**
     * Flips the friendship flag, updates the image and posts the full settings in a
     * SettingsRequest.
     */
    private void onFriendshipButtonPressed() {
        if (settings.isFriendshipOn()) {
            settings.turnOffFriendship();
            friendshipButton.getStyle().up = settingsOffImage.getDrawable();
        } else {
            settings.turnOnFriendship();
            friendshipButton.getStyle().up = settingsOnImage.getDrawable();
        }

        tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
    }

    /**
     * Flips the game invite flag, updates the image and posts the full settings in a
     * SettingsRequest.
     */
    private void onGameInviteButtonPressed() {
        if (settings.isGameInviteOn()) {
            settings.turnOffGameInvite();
            gameInviteButton.getStyle().up = settingsOffImage.getDrawable();
        } else {
            settings.turnOnGameInvite();
            gameInviteButton.getStyle().up = settingsOnImage.getDrawable();
        }

        tavlaPlus.postToGlobalBus(new RequestHolder(new SettingsRequest(settings)));
    }

    /**
     * Toggles visibility instead of always showing, so calling it while the panel is open hides
     * it.
     */
    public void show() {
        setVisible(!isVisible());

        // Re-reads the sound flag on every call, whether the panel is being shown or hidden, and
        // sets the button image to match.
        if (settings.isSoundOn()) {
            soundButton.getStyle().up = settingsOnImage.getDrawable();
        } else {
            soundButton.getStyle().up = settingsOffImage.getDrawable();
        }
    }

    /**
     * Always hides, whatever the current state, unlike show(), which toggles.
     */
    public void hide() {
        setVisible(false);
    }
}
