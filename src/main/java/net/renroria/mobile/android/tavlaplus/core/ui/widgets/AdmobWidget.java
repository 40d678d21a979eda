/*
 * Builds an ad banner from a layout file for the menu screen, pins it to the top edge and keeps
 * its tag child rocking. The group starts hidden. show and hide switch visibility and touch input
 * together, and setClickListener adds a shrink effect while the banner is pressed.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.MenuScreen;

public class AdmobWidget {

    private Group widgetGroup;

    public AdmobWidget (MenuScreen menuScreen) {
        final StageBuilder stageBuilder = menuScreen.getStageBuilder();

        // If building the group fails, widgetGroup stays null, and show, hide and setClickListener
        // then do nothing.
        try {
            widgetGroup = stageBuilder.buildGroup("AdmobWidget.xml");
            widgetGroup.setVisible(false);
            // Y points up, so a screen height of 800 minus a 100-high group gives 700, which puts
            // the group's top on the screen's top.
            widgetGroup.setY(stageBuilder.getResolutionHelper().getScreenHeight() - widgetGroup.getHeight());

            Group tag = (Group) widgetGroup.findActor("tag");

            widgetGroup.setOrigin(Align.center);
            tag.setOrigin(Align.left);

            tag.clearActions();

            final float rotateAmount = 5f;
            // Each 4-second cycle tilts the tag 5 degrees about its left-edge origin, holds for
            // 2s, then tilts it back, so no rotation builds up.
            tag.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(rotateAmount, 1f, Interpolation.pow2),
                Actions.delay(2f),
                Actions.rotateBy(-rotateAmount, 1f, Interpolation.pow2)
            )));

            // The group goes just before transparentBg among the root's children, so that actor
            // draws over it.
            menuScreen.getStage().getRoot()
                .addActorBefore(menuScreen.getStage().getRoot().findActor("transparentBg"), widgetGroup);
        } catch (Exception e) {
        }
    }

    public void show () {
        if (widgetGroup != null) {
            widgetGroup.setTouchable(Touchable.enabled);
            widgetGroup.setVisible(true);
        }
    }

    public void hide () {
        if (widgetGroup != null) {
            widgetGroup.setTouchable(Touchable.disabled);
            widgetGroup.setVisible(false);
        }
    }

    public void setClickListener (EventListener eventListener) {
        if (widgetGroup != null) {
            // Clearing first means a repeat call replaces the earlier handler instead of adding
            // another one.
            widgetGroup.clearListeners();
            widgetGroup.addListener(eventListener);
            widgetGroup.addListener(new ClickListener() {
                @Override
                public boolean touchDown (final InputEvent event, final float x, final float y, final int pointer, final int button) {
                    // touchDown returns true so that touchUp arrives. The scale goes from 1 to 0.9
                    // around the centre origin, then back.
                    widgetGroup.scaleBy(-0.1f);
                    return true;
                }

                @Override
                public void touchUp (final InputEvent event, final float x, final float y, final int pointer, final int button) {
                    widgetGroup.scaleBy(0.1f);
                }
            });
        }
    }
}
