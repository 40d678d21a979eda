/*
 * An EditText that passes every key event to a registered listener before the input method handles
 * it, then returns the default result, so the listener observes keys but cannot consume them.
 */
package net.renroria.mobile.android.input;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackButtonEditText extends EditText {

    private KeyListener listener;

    public BackButtonEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // redirect the key event.
        if (listener != null) {
            listener.onKeyPreImeEvent(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyPreImeListener(KeyListener keyListener) {
        listener = keyListener;
    }

    public interface KeyListener {
        public void onKeyPreImeEvent(int keyCode, KeyEvent event);
    }
}
