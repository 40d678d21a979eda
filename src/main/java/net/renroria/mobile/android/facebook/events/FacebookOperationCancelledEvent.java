/*
 * Empty class; its type is the only information an instance holds.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookOperationCancelledEvent {
}
