/*
 * Builds a time chest button with an expandable dropdown from a layout file named by 'xmlPath',
 * using a StageBuilder of its own. build takes named actors out of the built group, reparents the
 * button and dropdown into this widget and sizes and places the widget from the button. It also
 * lays a radial fill over the button's timer image and fits a scroll pane into the dropdown at a
 * rectangle given by a WidgetConfig placeholder. Clicks toggle the dropdown while ticking and ask
 * the manager to collect otherwise. Showing the dropdown refreshes its time text and radial angle
 * from the manager's current chest.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.core.ui.logic.TimeChest;
import net.renroria.mobile.core.ui.logic.TimeChestWithDropdownManager;
import net.renroria.mobile.core.ui.utils.UIWidgetsUtils;

public class TimeChestWithDropdownWidget extends WidgetGroup implements ICustomWidget {

    private StageBuilder stageBuilder;
    private ResolutionHelper resolutionHelper;
    private AssetsInterface assetsInterface;
    private LocalizationService localizationService;

    /**
     * Read by the click handler to choose between toggling the dropdown and collecting.
     */
    private boolean isTicking = false;

    private Map<String, String> attributes;
    private Label activeDropdownTimeLabel;
    private BitmapFont fontCollected, fontNextChest;
    private RadialFillWidget radialTimerDropdown, radialTimerTop;
    private Group dropdownView, timeChestButton;
    private ScrollPane dropdownListPane;
    private Label mainTimer;
    private Image chestOpened;
    private Image chestClosed;
    private TimeChestWithDropdownManager timeChestManager;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.attributes = attributes;
        this.assetsInterface = assetsInterface;
        this.resolutionHelper = resolutionHelper;
        this.localizationService = localizationService;

        setName(attributes.get("name"));

        // Build the time chest with dropdown
        this.stageBuilder = new StageBuilder(assetsInterface, resolutionHelper, localizationService);
        fontCollected = assetsInterface.getFont("26pt_medium.fnt");
        fontNextChest = assetsInterface.getFont("36pt_bold.fnt");
        Group mainViewGroup = null;
        if (attributes.containsKey("xmlPath")) {
            try {
                mainViewGroup = stageBuilder.buildGroup(attributes.get("xmlPath"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Expects actors named timeChestButton and dropdownView in the layout, and timeChestBg,
        // timeChestClosed, timeChestOpened, timeChestTimer and timer inside the button; the casts
        // assume Group, Label and Image types.
        timeChestButton = (Group) mainViewGroup.findActor("timeChestButton");

        // Timechest button is not always 1:1 !!!
        Actor timeChestBg = timeChestButton.findActor("timeChestBg");
        // Width is the background plus half the closed chest, so a 200 background and an 80 chest
        // give 240; height comes from the background alone.
        timeChestButton.setWidth(timeChestBg.getWidth() + (timeChestButton.findActor("timeChestClosed").getWidth() / 2));
        timeChestButton.setHeight(timeChestBg.getHeight());

        // Uses the button's size, set just above, so press scaling pivots on the button centre.
        timeChestButton.setOrigin(timeChestButton.getWidth() / 2, timeChestButton.getHeight() / 2);

        dropdownView = (Group) mainViewGroup.findActor("dropdownView");

        mainTimer = (Label) timeChestButton.findActor("timeChestTimer");
        chestOpened = (Image) timeChestButton.findActor("timeChestOpened");
        chestClosed = (Image) timeChestButton.findActor("timeChestClosed");
        Image radialTimerImageTop = (Image) timeChestButton.findActor("timer");

        // Assemble layout
        addActor(timeChestButton);
        addActor(dropdownView);

        if (attributes.containsKey("x")) {
            float x = Float.parseFloat(attributes.get("x")) * resolutionHelper.getPositionMultiplier();
            setX(x - resolutionHelper.getGameAreaPosition().x);
        }
        if (attributes.containsKey("y")) {
            float y = Float.parseFloat(attributes.get("y")) * resolutionHelper.getPositionMultiplier();
            setY(y - resolutionHelper.getGameAreaPosition().y);
        }
        // paddingTop and paddingRight run after x and y and so override them; each measures from
        // the screen edge minus the button size and the game area offset.
        if (attributes.containsKey("paddingTop")) {
            float height = timeChestButton.getHeight();
            float y = (resolutionHelper.getScreenHeight() - height) - resolutionHelper.getGameAreaPosition().y;
            y -= Float.parseFloat(attributes.get("paddingTop")) * resolutionHelper.getPositionMultiplier();
            setY(y);
        }
        if (attributes.containsKey("paddingRight")) {
            float width = timeChestButton.getWidth();
            float x = (resolutionHelper.getScreenWidth() - width) - resolutionHelper.getGameAreaPosition().x;
            x -= Float.parseFloat(attributes.get("paddingRight")) * resolutionHelper.getPositionMultiplier();
            setX(x);
        }
        // Only the button's size is counted here; the dropdown's extent is not included.
        setWidth(timeChestButton.getWidth());
        setHeight(timeChestButton.getHeight());

        // Create the radial timer and put it in place of the timer image
        radialTimerTop = new RadialFillWidget(assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion("chestTimerBig"), timeChestBg.getX(), radialTimerImageTop.getY(), timeChestBg.getWidth(), timeChestBg.getHeight());
        radialTimerImageTop.getParent().addActor(radialTimerTop);
        // addActor appends the fill at the top of the draw order; the swap then puts it at the
        // timer image's index and moves the image to the end, so the fill draws where the image
        // did.
        radialTimerImageTop.getParent().swapActor(radialTimerImageTop, radialTimerTop);

        // Hide the actual timer
        radialTimerImageTop.setVisible(false);
        // With touch disabled, presses on the fill fall through to the button's listener.
        radialTimerTop.setTouchable(Touchable.disabled);

        // Starts with no content widget.
        dropdownListPane = new ScrollPane(null);

        // The placeholder supplies only the pane's rectangle, already scaled by its own build.
        WidgetConfig widgetConfig = (WidgetConfig) dropdownView.findActor("timeChestListWidget");
        dropdownListPane.setX(widgetConfig.getX());
        dropdownListPane.setY(widgetConfig.getY());
        dropdownListPane.setWidth(widgetConfig.getWidth());
        dropdownListPane.setHeight(widgetConfig.getHeight());

        Image border = (Image) dropdownView.findActor("border");
        // Inserting the pane before the border draws it beneath the border, and the border ignores
        // touch so taps and drags reach the pane.
        dropdownView.addActorBefore(border, dropdownListPane);
        border.setTouchable(Touchable.disabled);

        // Let the list pane take touch-down events.
        dropdownListPane.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });


        // Add touch listener
        timeChestButton.clearListeners();
        timeChestButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                timeChestButton.addAction(Actions.scaleTo(0.9f, 0.9f));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                timeChestButton.addAction(Actions.scaleTo(1f, 1f));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Both branches act only when a manager is set.
                if (isTicking) {
                    if (timeChestManager != null) showHideDropdown();
                } else {
                    if (timeChestManager != null) {
                        timeChestManager.onClickedToCollectBonus();
                    }
                }
            }
        });
    }

    /**
     * Show or hide time chest dropdown
     */
    public void showHideDropdown() {
        // Hiding leaves the label and angle as they were; only showing refreshes them.
        if (dropdownView.isVisible()) {
            dropdownView.setVisible(false);
        } else {
            dropdownView.setVisible(true);
            TimeChest activeBarFillChest = timeChestManager.getCurrent();
            // An empty current chest skips the refresh. The angle works out to remaining time over
            // total time: a 600-second chest with 150 s left gives 1 - (600 - 150) / 600 = 0.25.
            if (!activeBarFillChest.isEmpty()) {
                setLabelText(activeDropdownTimeLabel, UIWidgetsUtils.getTimeText(timeChestManager.getRemainingTimeInSecond()));
                radialTimerDropdown.setAngle(1f - (float) (activeBarFillChest.getTime() - timeChestManager.getRemainingTimeInSecond()) / activeBarFillChest.getTime());
            }
        }
    }

    private void setLabelText(Label label, String text) {
        label.setText(text);
        GdxUtils.autoScaleLabel(label);
    }

}
