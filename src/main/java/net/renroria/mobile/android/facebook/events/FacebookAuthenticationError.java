/*
 * An empty class: an instance holds no data beyond its type.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookAuthenticationError {
}
