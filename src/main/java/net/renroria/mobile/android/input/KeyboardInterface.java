/*
 * Declares no methods; AndroidKeyboard is the implementation shown.
 */
package net.renroria.mobile.android.input;

public interface KeyboardInterface {
}
