/*
 * Shows an info banner that drops in from above and slides back up when tapped anywhere on it. The
 * constructor parks the Group above its layout spot and remembers that Y, and every show resets to
 * that Y before animating.
 */
package net.renroria.mobile.android.tavlaplus.core.onetap;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;

public class OneTapInfoWidget {
    private Group widget;

    private float originalYPos;

    OneTapInfoWidget(Group widget) {
        this.widget = widget;
        this.widget.setPosition(widget.getX(), widget.getY() + widget.getHeight() * 2);
        // Example: a layout y of 100 and a height of 40 give originalYPos 180; show then slides to
        // 180 - 100 = 80, half a height below the layout spot.
        originalYPos = widget.getY();
        this.widget.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
        });
    }

    void show(RootScreen rootScreen) {
        rootScreen.putOnTop(widget);
        widget.setVisible(true);
        widget.setPosition(widget.getX(), originalYPos);
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() - widget.getHeight() * 2.5f, 1, Interpolation.pow2)
                ));
    }

    /**
     * Moves up 2.5 heights, back to originalYPos when it starts from show's end point, and only
     * makes the Group invisible, so it can be shown again.
     */
    void hide() {
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() + widget.getHeight() * 2.5f, 0.5f, Interpolation.pow2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                widget.setVisible(false);
                            }
                        })));
    }

    public boolean isNotVisible() {
        return !widget.isVisible();
    }

    public boolean isVisible() {
        return widget.isVisible();
    }
}
