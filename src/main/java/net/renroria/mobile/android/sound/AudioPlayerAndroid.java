package net.renroria.mobile.android.sound;

import android.app.Activity;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AudioPlayerAndroid implements AudioPlayer {

	private Logger logger;

	private Activity activity;

	/**
	 * Standard Android intent action for opening a music player app.
	 */
	private final String INTENT_ACTION_MUSIC_PLAYER = "android.intent.action.MUSIC_PLAYER";

	/**
	 * @param logger
	 */
	@Inject
	public AudioPlayerAndroid(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Initialization of the audio player.
	 * 
	 * @param activity
	 *            The context to be used for some of the functionalities of
	 *            audio player.
	 */
	public void initialize(Activity activity) {
		// Must be called before any feature that needs the activity, which is null until then.
		this.activity = activity;
	}

}
