/*
 * Wraps a scene Group holding "button", "image" and "text" actors and slides it in and out with
 * scene2d actions. The manager fills the image and text and then calls show. A button tap is
 * forwarded to the registered listener. hide ends with the Group removed from its parent and the
 * listener dropped.
 */
package net.renroria.mobile.android.tavlaplus.core.notification;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class NotificationWidget {
    private Group widget;
    private NotificationWidgetListener notificationWidgetListener;

    NotificationWidget(Group widget) {
        this.widget = widget;
        initialize();
    }

    void setNotificationWidgetListener(NotificationWidgetListener notificationWidgetListener) {
        this.notificationWidgetListener = notificationWidgetListener;
    }

    private void initialize() {
        // Existing listeners on the button are cleared first, so wrapping the same Group again
        // does not stack click handlers.
        widget.findActor("button").clearListeners();
        widget.findActor("button").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener is null before registration and after hide finishes, so taps at
                // those times do nothing.
                if(notificationWidgetListener != null) {
                    notificationWidgetListener.click();
                }
            }
        });
    }

    interface NotificationWidgetListener {
        void click();
    }

    Image getProfileImage() {
        return (Image) widget.findActor("image");
    }

    void setText(String text) {
        ((Label) widget.findActor("text")).setText(text);
    }

    void show() {
        widget.setVisible(true);
        // The Group is lifted by twice its height, and the moveTo target is read after that, so it
        // lands back on its starting Y: with y 100 and height 50 it jumps to 200, slides back to
        // 100 over 1 s, stays 7 s, then hides.
        widget.setPosition(widget.getX(), widget.getY() + widget.getHeight() * 2);
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() - widget.getHeight() * 2, 1, Interpolation.pow2),
                        Actions.delay(7),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        })));
    }

    /**
     * Slides up by twice the height in 0.5 s; only after that is the Group made invisible, cut off
     * from the listener and removed from its parent.
     */
    void hide() {
        widget.addAction(
                Actions.sequence(
                        Actions.moveTo(widget.getX(), widget.getY() + widget.getHeight() * 2, 0.5f, Interpolation.pow2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                widget.setVisible(false);
                                notificationWidgetListener = null;
                                widget.remove();
                            }
                        })));
    }
}
