/*
 * Contract for widgets that report focus changes and accept a keyboard listener.
 */
package net.renroria.libgdx.stagebuilder.core.keyboard;

public interface SoftKeyboardEventInterface {
    void focusChanged();
    void setSoftKeyboardEventListener(SoftKeyboardEventListener listener);
}
