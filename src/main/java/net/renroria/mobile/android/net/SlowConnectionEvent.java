package net.renroria.mobile.android.net;

/**
 * Posted when the connection to the game server is slow.
 */
public class SlowConnectionEvent {
}
