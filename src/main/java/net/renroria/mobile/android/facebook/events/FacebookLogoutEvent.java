/*
 * Empty class whose instances carry nothing but their type.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookLogoutEvent {
}
