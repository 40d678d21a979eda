/*
 * Draws a centred logo over a solid clear colour while fonts, atlases and a background texture
 * load asynchronously under the "SplashScreen" key. render drives the AssetManager each frame.
 * Once the loader callback has set hideSplashScreen and more than two seconds have passed since
 * show, render initialises audio and switches to the intro screen. show must run before render,
 * because it creates the batch and the logo texture that render draws with.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.Collections;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;

public class SplashScreen implements Screen {

    private SpriteBatch spriteBatch;
    private Texture peakLogo;
    private float logoX;
    private float logoY;
    private float logoWidth;
    private float logoHeight;
    private long startTime;
    /**
     * Set by the asset loader callback; render checks it every frame.
     */
    private boolean hideSplashScreen = false;

    private TavlaPlus tavlaPlus;
    private AssetManager assetManager;
    private float screenWidth;
    private float screenHeight;

    public SplashScreen(TavlaPlus game) {
        tavlaPlus = game;
        assetManager = game.getAssets().getAssetMAnager();

        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.getGL20().glClearColor(0.86f, 0.02f, 0.02f, 1.0f);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        renderShader();

        // Updating the manager each frame is what moves the async load forward and eventually
        // fires onAssetsLoaded.
        assetManager.update();

        // Both conditions are needed: a fast load still keeps the logo up for two seconds, and a
        // slow load keeps the splash up past that time.
        if (hideSplashScreen && splashLogoSeenEnough()) {
            tavlaPlus.getAudioManager().initialize();
            tavlaPlus.switchToIntroScreen(Collections.<String, String>emptyMap());
        }
    }

    private boolean splashLogoSeenEnough() {
        return System.currentTimeMillis() - startTime > 2000;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        spriteBatch = new SpriteBatch();
        loadPeakLogo();

        AssetsInterface assets = tavlaPlus.getAssets();
        String assetsKey = "SplashScreen";

        loadFonts(assets, assetsKey);
        assets.addAssetConfiguration(assetsKey, "Common.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(assetsKey, "LoadingBar.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(assetsKey, "PopupAtlas.atlas", TextureAtlas.class);
        assets.addAssetConfiguration(assetsKey, "transparentBackground.png", Texture.class);

        assets.loadAssetsAsync(assetsKey, new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {
                hideSplashScreen = true;
            }
        });

        // The timer starts after the loads are queued, so the two-second minimum counts from this
        // point.
        startTime = System.currentTimeMillis();
    }

    private void loadFonts(AssetsInterface assets, String assetsKey) {
        assets.addAssetConfiguration(assetsKey, "HouschkaRounded-Medium.fnt", BitmapFont.class);
        assets.addAssetConfiguration(assetsKey, "HouschkaRounded-MediumMini.fnt", BitmapFont.class);
        assets.addAssetConfiguration(assetsKey, "HouschkaRounded-DemiBold.fnt", BitmapFont.class);
        assets.addAssetConfiguration(assetsKey, "Roboto.fnt", BitmapFont.class);
        assets.addAssetConfiguration(assetsKey, "HouschkaStroke_28pt.fnt", BitmapFont.class);
        assets.addAssetConfiguration(assetsKey, "HouschkaRounded-DemiBoldSmall.fnt", BitmapFont.class);
    }

    private void loadPeakLogo() {
        String path = getImagesPath();

        peakLogo = new Texture(Gdx.files.internal(path + "/logo.png"));
        // The logo is scaled by the resolution multiplier and then centred; for example, a 200x100
        // texture with multiplier 1.5 on a 1280x720 screen is drawn 300x150 at (490, 285).
        logoHeight = peakLogo.getHeight() * tavlaPlus.getResolutionHelper().getSizeMultiplier();
        logoWidth = peakLogo.getWidth() * tavlaPlus.getResolutionHelper().getSizeMultiplier();
        logoX = (screenWidth - logoWidth) * 0.5f;
        logoY = (screenHeight - logoHeight) * 0.5f;

        peakLogo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private String getImagesPath() {
        // The folder name is the best resolution's width and height as integers.
        Vector2 res = tavlaPlus.getBestResolution();
        return "images/" + (int) res.x + "x" + (int) res.y + "/";
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees the logo texture and the batch that show() created.
        peakLogo.dispose();
        spriteBatch.dispose();
    }

    private void renderShader() {
        spriteBatch.begin();
        // Clears any custom shader so the batch draws with its default one.
        spriteBatch.setShader(null);

        spriteBatch.draw(peakLogo, logoX, logoY, logoWidth, logoHeight);

        spriteBatch.end();
    }
}
