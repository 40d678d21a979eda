/*
 * An empty marker type: an instance carries no data, so its type alone is the signal.
 */
package net.renroria.mobile.android.tavlaplus.core.events;

public class ReconnectOnResumeActivity {
}
