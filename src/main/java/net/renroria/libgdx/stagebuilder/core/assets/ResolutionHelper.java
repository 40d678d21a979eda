package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.math.Vector2;

/**
 * Maps the virtual layout (the target size, e.g. 1280x768) onto the real screen. The game area is
 * the target size scaled to fit the screen with its aspect ratio kept, centred, so the screen may
 * have bars on two sides. Layout units times the position multiplier give screen pixels; pixels of
 * the chosen asset set (the best resolution) times the size multiplier give screen pixels.
 */
public class ResolutionHelper {

    private final float screenWidth;
    private final float screenHeight;
    private final float targetWidth;
    private final float targetHeight;
    private final Vector2 gameAreaBounds;
    private final Vector2 gameAreaPosition;
    private final float positionMultiplier;
    private final float sizeMultiplier;

    public ResolutionHelper(float screenWidth, float screenHeight, float targetWidth, float targetHeight, Vector2 bestResolution) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        // For example a 1280x720 screen and a 1280x768 target give a scale of 0.9375, a game area
        // of 1200x720 and bars of 40 pixels on the left and the right.
        float scale = Math.min(screenWidth / targetWidth, screenHeight / targetHeight);
        gameAreaBounds = new Vector2(targetWidth * scale, targetHeight * scale);
        gameAreaPosition = new Vector2((screenWidth - gameAreaBounds.x) / 2, (screenHeight - gameAreaBounds.y) / 2);
        positionMultiplier = scale;
        sizeMultiplier = gameAreaBounds.x / bestResolution.x;
    }

    public float getPositionMultiplier() {
        return positionMultiplier;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public Vector2 getGameAreaPosition() {
        return gameAreaPosition;
    }

    public Vector2 getGameAreaBounds() {
        return gameAreaBounds;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public float getTargetHeight() {
        return targetHeight;
    }
}
