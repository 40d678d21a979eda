/*
 * Empty interface with no methods; AudioPlayerAndroid implements it as a type only.
 */
package net.renroria.mobile.android.sound;

public interface AudioPlayer {

}
