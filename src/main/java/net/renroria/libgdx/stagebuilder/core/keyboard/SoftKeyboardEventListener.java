/*
 * Callbacks for the soft keyboard opening and closing, each given its height in pixels.
 */
package net.renroria.libgdx.stagebuilder.core.keyboard;

public interface SoftKeyboardEventListener {
    void softKeyboardOpened(int keyboardHeightInPx);

    void softKeyboardClosed(int keyboardHeightInPx);
}
