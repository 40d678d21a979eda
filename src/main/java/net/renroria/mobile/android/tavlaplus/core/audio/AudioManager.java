/*
 * Loads and plays the game's sound effects and music with libGDX, and does nothing when the sound
 * setting is off. initialize must run before any play method, because it creates the AssetManager
 * and loads every sound synchronously; unload clears those assets. Sounds are taken from the
 * preloaded AssetManager, while music is streamed from its file on each call, and at most one
 * music track is kept as the active one.
 */
package net.renroria.mobile.android.tavlaplus.core.audio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.tavlaplus.core.model.SettingsModel;

public class AudioManager {


    private AssetManager assetManager;
    /**
     * The single tracked music track; starting any music replaces it, and both stop methods
     * release it.
     */
    private Music activeMusic;
    private SettingsModel settings;
    private Logger log;

    @Inject
    public AudioManager(SettingsModel settings, Logger log) {
        this.settings = settings;
        this.log = log;
    }

    public void initialize() {
        assetManager = new AssetManager();
        activeMusic = null;
        // On Android every file in the internal "audio/sound/" directory is queued; other
        // platforms queue a fixed list of eight files, so a new sound must be added to that list
        // too.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            FileHandle directoryHandle = Gdx.files.internal("audio/sound/");
            for (FileHandle file : directoryHandle.list()) {
                assetManager.load(file.path(), Sound.class);
            }
        } else {
            assetManager.load("audio/sound/ButonTiklama.wav", Sound.class);
            assetManager.load("audio/sound/Zar.mp3", Sound.class);
            assetManager.load("audio/sound/HandikapZaman.mp3", Sound.class);
            assetManager.load("audio/sound/PulHareketi.mp3", Sound.class);
            assetManager.load("audio/sound/KatlamaKabul.mp3", Sound.class);
            assetManager.load("audio/sound/RakibinPuluKirildi.mp3", Sound.class);
            assetManager.load("audio/sound/SiraSende.mp3", Sound.class);
            assetManager.load("audio/sound/ChipBuy.mp3", Sound.class);
        }
        // Blocks until all queued sounds are loaded, so later assetManager.get calls find them.
        assetManager.finishLoading();
    }

    public void unload() {
        // After clear, the sounds are gone and initialize must run again before sounds can play.
        if (assetManager != null) {
            assetManager.clear();
        }
    }

    private boolean playSound(String name) {
        return playSound(name, false);
    }

    /**
     * Returns false only when sound is off; it returns true even if the sound failed to play,
     * since the error is only logged.
     */
    private boolean playSound(String name, boolean isLoop) {
        if (!settings.isSoundOn()) {
            return false;
        }
        try {
            Sound sound = assetManager.get(name, Sound.class);
            if (isLoop) {
                sound.loop();
            } else {
                sound.play();
            }
        } catch (Throwable ex) {
            log.e("Sound couldn't played : " + ex);
        }
        return true;
    }

    private boolean playMusic(String name, boolean isLoop) {
        if (!settings.isSoundOn()) {
            return false;
        }
        try {
            Music music = Gdx.app.getAudio().newMusic(Gdx.files.internal("audio/music/" + name));
            music.setLooping(isLoop);
            music.play();
            // The new track starts first, then the previous one is stopped and disposed, and the
            // new one becomes active.
            stopMusic();
            activeMusic = music;
        } catch (Throwable ex) {
            log.e("Music couldn't played : " + ex);
        }
        return true;
    }

    private boolean playMusic(String name) {
        return playMusic(name, false);
    }

    private void stopMusic() {
        if (activeMusic != null) {
            activeMusic.stop();
            activeMusic.dispose();
        }
        activeMusic = null;
    }

    public boolean playLobbyMusic() {
        return playMusic("lobby.mp3", true);
    }

    public void stopLobbyMusic() {
        stopMusic();
    }

    /**
     * Stops whatever track is active, which may be the lobby music if no last-seconds music
     * replaced it.
     */
    public void stopLastSecondsMusic() {
        stopMusic();
    }

    public boolean playBuyChipsSound() {
        return playSound("audio/sound/ChipBuy.mp3");
    }

    public boolean playButtonSound() {
        return playSound("audio/sound/ButonTiklama.wav");
    }

    public boolean playAcceptIncrementSound() {
        return playSound("audio/sound/KatlamaKabul.mp3");
    }

    public boolean playCheckerSound() {
        return playSound("audio/sound/PulHareketi.mp3");
    }

    public boolean playHitSound() {
        return playSound("audio/sound/RakibinPuluKirildi.mp3");
    }

    public boolean playMyTurnSound() {
        return playSound("audio/sound/SiraSende.mp3");
    }

    /**
     * Uses the music path, not the preloaded sounds, so it replaces any playing lobby music and
     * plays once without looping.
     */
    public boolean playLastSecondsSound() {
        return playMusic("SoundLastSeconds.mp3");
    }

    public boolean playDiceSound() {
        return playSound("audio/sound/Zar.mp3");
    }

}
