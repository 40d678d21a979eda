/*
 * Empty class; an instance carries no data beyond its type.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookInitializeCompleted {
}
