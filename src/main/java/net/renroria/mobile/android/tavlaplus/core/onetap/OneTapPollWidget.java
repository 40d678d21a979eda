/*
 * Shows a poll banner with "buttonYes" and "buttonNo" that slides down from above and reports one
 * answer to its listener. OneTapManager registers itself as that listener. A first tap on either
 * button detaches the listener, reports the answer and slides the banner away, and the hide
 * animation clears the listener again when it ends.
 */
package net.renroria.mobile.android.tavlaplus.core.onetap;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;

public class OneTapPollWidget {
    private Group widget;

    private OneTapPollWidgetListener oneTapPollWidgetListener;

    OneTapPollWidget(Group widget) {
        this.widget = widget;
        initialize();
    }

    void setOneTapPollWidgetListener(OneTapPollWidgetListener oneTapPollWidgetListener) {
        this.oneTapPollWidgetListener = oneTapPollWidgetListener;
    }

    private void initialize() {
        TextButton buttonYes = (TextButton) widget.findActor("buttonYes");
        TextButton buttonNo = (TextButton) widget.findActor("buttonNo");

        // The listener is checked and cleared on the first click, so only the first answer reaches the
        // manager. Clicks during or after the hide animation are ignored.
        buttonYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(oneTapPollWidgetListener != null) {
                    OneTapPollWidgetListener listener = oneTapPollWidgetListener;
                    oneTapPollWidgetListener = null;
                    listener.clickYes();
                    hide();
                }
            }
        });

        buttonNo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(oneTapPollWidgetListener != null) {
                    OneTapPollWidgetListener listener = oneTapPollWidgetListener;
                    oneTapPollWidgetListener = null;
                    listener.clickNo();
                    hide();
                }
            }
        });
    }

    /**
     * Implemented by OneTapManager, which saves the answered state for either button and logs
     * which one was chosen.
     */
    interface OneTapPollWidgetListener {
        void clickYes();
        void clickNo();
    }

    void show(RootScreen rootScreen) {
        rootScreen.putOnTop(widget);
        widget.setVisible(true);
        // The Group is first lifted two heights above its current Y, then slides 2.5 heights down,
        // ending half a height below where it started: with y 100 and height 40 it jumps to 180,
        // then slides to 80 over 1 s.
        widget.setPosition(widget.getX(), widget.getY() + widget.getHeight() * 2);
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() - widget.getHeight() * 2.5f, 1, Interpolation.pow2)
        ));
    }

    /**
     * Slides up 2.5 heights in 0.5 s, from 80 back to 180 in the example above, and hides the
     * Group without removing it; a later show starts from wherever hide left it.
     */
    void hide() {
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() + widget.getHeight() * 2.5f, 0.5f, Interpolation.pow2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                widget.setVisible(false);
                                // Leaves the widget with no listener once hidden, so a later show
                                // reports no answers until a listener is set again.
                                oneTapPollWidgetListener = null;
                            }
                        })));
    }

    public boolean isNotVisible() {
        return !widget.isVisible();
    }
}
