/*
 * Callback that CountdownWidget calls once when a started countdown runs below zero.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

public interface CountdownWidgetListener {
    
    void countdownFinished();
}
