package net.renroria.libgdx.stagebuilder.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.keyboard.KeyboardManager;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * A game made of a stack of screens; only the top one is shown and rendered. setScreen replaces
 * the whole stack, addScreen hides the top screen and keeps it below the new one, and
 * backToPreviousScreen closes the top screen and shows the one below again. A closed screen is
 * hidden (if it was on top), disposed and, for an AbstractScreen, asked to unload its assets.
 * initialize must run before create; it makes the resolution helper, the assets and the keyboard
 * manager. render moves asset loading on every frame, then renders the top screen.
 */
public abstract class AbstractGame implements ApplicationListener {

    private final List<Screen> screens = new ArrayList<Screen>();
    private int width;
    private int height;
    private Vector2 bestResolution;
    private ResolutionHelper resolutionHelper;
    private Assets assets;
    private KeyboardManager keyboardManager;

    public abstract void initialize(int width, int height);

    public abstract List<Vector2> getSupportedResolutions();

    public abstract LocalizationService getLocalizationService();

    /**
     * width and height are the real screen size, targetWidth and targetHeight the virtual size the
     * layouts are written for.
     */
    public void initialize(int width, int height, int targetWidth, int targetHeight) {
        this.width = width;
        this.height = height;
        bestResolution = findBestResolution(getSupportedResolutions(), width, height);
        resolutionHelper = new ResolutionHelper(width, height, targetWidth, targetHeight, bestResolution);
        assets = new Assets(bestResolution);
        keyboardManager = new KeyboardManager();
    }

    /**
     * The supported resolution nearest to the screen size; the very object from the list.
     */
    private static Vector2 findBestResolution(List<Vector2> resolutions, int width, int height) {
        Vector2 best = resolutions.get(0);
        for (Vector2 resolution : resolutions) {
            if (resolution.dst2(width, height) < best.dst2(width, height)) {
                best = resolution;
            }
        }
        return best;
    }

    @Override
    public void create() {
    }

    @Override
    public void render() {
        assets.update();
        Screen screen = getScreen();
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        Screen screen = getScreen();
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        Screen screen = getScreen();
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        Screen screen = getScreen();
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        closeAllScreens();
        assets.dispose();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The top of the stack, or null when it is empty.
     */
    public Screen getScreen() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /**
     * Closes every screen on the stack, then shows the given one as the only screen.
     */
    public void setScreen(Screen screen) {
        closeAllScreens();
        screens.add(screen);
        show(screen);
    }

    /**
     * Hides the top screen, keeping it alive below the new one.
     */
    public void addScreen(Screen screen) {
        Screen current = getScreen();
        if (current != null) {
            current.hide();
        }
        screens.add(screen);
        show(screen);
    }

    /**
     * Closes the top screen and shows the given one in its place.
     */
    public void replaceTopScreen(Screen screen) {
        if (!screens.isEmpty()) {
            Screen top = screens.remove(screens.size() - 1);
            top.hide();
            close(top);
        }
        screens.add(screen);
        show(screen);
    }

    /**
     * Closes the top screen and shows the one below it again. With one screen or none it does
     * nothing and returns false. The top screen leaves the stack before it is hidden, so its hide
     * and the show of the screen below may go back again.
     */
    public boolean backToPreviousScreen() {
        if (screens.size() <= 1) {
            return false;
        }
        Screen top = screens.remove(screens.size() - 1);
        top.hide();
        close(top);
        show(getScreen());
        return true;
    }

    /**
     * Same as backToPreviousScreen, but the screen below gets the given parameters before it is
     * shown again.
     */
    public boolean backToPreviousScreen(Map<String, String> parameters) {
        if (screens.size() > 1) {
            Screen previous = screens.get(screens.size() - 2);
            if (previous instanceof AbstractScreen) {
                ((AbstractScreen) previous).parameters = parameters;
            }
        }
        return backToPreviousScreen();
    }

    public int getNumberScreens() {
        return screens.size();
    }

    public AssetsInterface getAssetsInterface() {
        return assets;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    public Vector2 getBestResolution() {
        return bestResolution;
    }

    public KeyboardManager getKeyboardManager() {
        return keyboardManager;
    }

    /**
     * Shows the screen, then lets an AbstractScreen act on being shown (postShow).
     */
    private void show(Screen screen) {
        screen.show();
        if (screen instanceof AbstractScreen) {
            ((AbstractScreen) screen).postShow();
        }
    }

    private void closeAllScreens() {
        Screen current = getScreen();
        if (current != null) {
            current.hide();
        }
        while (!screens.isEmpty()) {
            close(screens.remove(screens.size() - 1));
        }
    }

    private void close(Screen screen) {
        screen.dispose();
        if (screen instanceof AbstractScreen) {
            ((AbstractScreen) screen).unloadAssets();
        }
    }
}
