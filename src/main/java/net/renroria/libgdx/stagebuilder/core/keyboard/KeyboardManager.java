package net.renroria.libgdx.stagebuilder.core.keyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Sits between the platform's soft keyboard (a SoftKeyboardEventInterface, set by the platform
 * launcher) and the screen that is shown. It tells the platform when a text input gains focus and
 * hands the keyboard's open and close events, with its height, to the listener the screen sets.
 * Text fields of the current stage are watched through their focus events; inputs that are not
 * text fields are reported through textFieldFocusChanged. Actors added with
 * addIgnoreFocusChangeActor are never reported.
 */
public class KeyboardManager implements SoftKeyboardEventListener {

    private Stage stage;
    private SoftKeyboardEventListener listener;
    private SoftKeyboardEventInterface softKeyboardEventInterface;
    private final Set<String> ignoreFocusChangeActors = new HashSet<String>();

    private final FocusListener textFieldFocusListener = new FocusListener() {
        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            if (focused && actor instanceof TextField) {
                textFieldFocusChanged(actor.getName());
            }
        }
    };

    public void setSoftKeyboardEventInterface(SoftKeyboardEventInterface softKeyboardEventInterface) {
        this.softKeyboardEventInterface = softKeyboardEventInterface;
        softKeyboardEventInterface.setSoftKeyboardEventListener(this);
    }

    public void setStage(Stage stage) {
        if (this.stage != null) {
            this.stage.removeListener(textFieldFocusListener);
        }
        this.stage = stage;
        stage.addListener(textFieldFocusListener);
    }

    /**
     * null stops the events.
     */
    public void setListener(SoftKeyboardEventListener listener) {
        this.listener = listener;
    }

    public void addIgnoreFocusChangeActor(String actorName) {
        ignoreFocusChangeActors.add(actorName);
    }

    public void textFieldFocusChanged(String actorName) {
        if (!ignoreFocusChangeActors.contains(actorName) && softKeyboardEventInterface != null) {
            softKeyboardEventInterface.focusChanged();
        }
    }

    /**
     * The platform may call from its own thread; the listener is called on the render thread.
     */
    @Override
    public void softKeyboardOpened(final int keyboardHeightInPx) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.softKeyboardOpened(keyboardHeightInPx);
                }
            }
        });
    }

    @Override
    public void softKeyboardClosed(final int keyboardHeightInPx) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.softKeyboardClosed(keyboardHeightInPx);
                }
            }
        });
    }
}
