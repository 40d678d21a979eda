/*
 * Shows text alerts one at a time as a banner that slides in from the left edge, waits, then
 * slides back out. showAlert only queues the message. act, which runs each frame, starts the next
 * queued message only once no banner actor is present, so messages appear in the order they were
 * queued. build has to run before any banner starts, because it sets up the button style, the
 * vertical position and the resolution helper that startAnimation uses.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class AlertWidget extends WidgetGroup implements ICustomWidget {

    private TextButton.TextButtonStyle style;
    private ResolutionHelper resolutionHelper;
    /**
     * The list is synchronized so that showAlert can add messages while act removes them.
     */
    private List<String> messages = Collections.synchronizedList(new LinkedList<String>());
    private float yPosition;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (messages.size() > 0) {
            // The banner's name marks that one is showing. Its removal at the end of the action
            // sequence lets the next message start.
            if (findActor("alertWidget_textbutton")==null) {
                final String message = messages.remove(0);
                startAnimation(message);
            }
        }
    }

    public void showAlert(String message) {
        messages.add(message);

    }

    public void startAnimation(String message) {
        final TextButton actor = new TextButton(message, style);
        actor.setName("alertWidget_textbutton");
        actor.setY(yPosition);

        // The banner starts just off the left edge by its scaled width plus the game area offset.
        // For example, a width of 200, a multiplier of 1.5 and an offset of 40 give 340, so it
        // starts at x = -340 and slides to x = 0.
        float distance = actor.getWidth()*resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().x;
        actor.setX(-distance);

        addActor(actor);
        // The banner is visible for about 2.6 seconds: 0.3 s sliding in, 2 s holding and 0.3 s
        // sliding out, then the actor is removed.
        Action sequenceAction = Actions.sequence(
                Actions.moveBy(distance, 0, 0.3f),
                Actions.delay(2.0f),
                Actions.moveBy(-distance, 0, 0.3f),
                Actions.removeActor(actor));
        actor.addAction(sequenceAction);
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        String atlas = attributeMap.get("atlas");
        String backgroundFrame = attributeMap.get("frame");

        // The nine-patch margins are read as integers. A missing or non-numeric attribute throws
        // NumberFormatException from Integer.valueOf.
        int left = Integer.valueOf(attributeMap.get("left"));
        int right = Integer.valueOf(attributeMap.get("right"));
        int top = Integer.valueOf(attributeMap.get("top"));
        int bottom = Integer.valueOf(attributeMap.get("bottom"));

        // The layout's y value is scaled and then shifted by the game area's vertical offset into
        // stage coordinates.
        yPosition = Integer.valueOf(attributeMap.get("yPosition"))*resolutionHelper.getPositionMultiplier()+resolutionHelper.getGameAreaPosition().y;
        TextureAtlas textureAtlas = assetsInterface.getTextureAtlas(atlas);
        TextureRegion region = textureAtlas.findRegion(backgroundFrame);
        NinePatch buttonRegion = new NinePatch(region, left, right , top , bottom);
        NinePatchDrawable drawable = new NinePatchDrawable(buttonRegion);
        // The minimum size is scaled by the size multiplier so the background keeps its
        // proportions at every resolution.
        drawable.setMinWidth(drawable.getMinWidth() * resolutionHelper.getSizeMultiplier());
        drawable.setMinHeight(drawable.getMinHeight() * resolutionHelper.getSizeMultiplier());
        // The text starts inside the game area although the background starts at the screen edge.
        drawable.setLeftWidth(left * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().x);

        // The same drawable is used for the up, down and checked states, so the banner looks the
        // same when it is pressed.
        style = new TextButton.TextButtonStyle(drawable, drawable, drawable, assetsInterface.getFont("HouschkaRounded-DemiBold.fnt"));

        this.resolutionHelper = resolutionHelper;

        this.setName(attributeMap.get("name"));
        this.setZIndex(Integer.valueOf(attributeMap.get("zIndex")));
    }

}
