package net.renroria.libgdx.stagebuilder.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * A screen whose stage is built, in the constructor, from the layout named after the screen's
 * simple class name ("MenuScreen.xml" for MenuScreen). The stage works in screen pixels; the
 * layout's root group, named "AbsoluteLayoutRootGroup", sits at the game area's corner. The
 * screen's assets must be loaded before it is constructed.
 */
public abstract class AbstractScreen implements Screen {

    protected AbstractGame game;
    protected Stage stage;
    protected Map<String, String> parameters;
    private final StageBuilder stageBuilder;
    private Group root;

    protected AbstractScreen(AbstractGame game) {
        this.game = game;
        stageBuilder = new StageBuilder(game.getAssetsInterface(), game.getResolutionHelper(), game.getLocalizationService());
        buildStage();
    }

    private void buildStage() {
        ResolutionHelper resolutionHelper = game.getResolutionHelper();
        stage = new Stage(new StretchViewport(resolutionHelper.getScreenWidth(), resolutionHelper.getScreenHeight()));
        String layoutFile = getClass().getSimpleName() + ".xml";
        try {
            root = stageBuilder.buildGroup(layoutFile);
        } catch (Exception e) {
            throw new GdxRuntimeException("Can not build the layout " + layoutFile, e);
        }
        root.setName(StageBuilder.ROOT_GROUP_NAME);
        Vector2 gameAreaPosition = resolutionHelper.getGameAreaPosition();
        root.setPosition(gameAreaPosition.x, gameAreaPosition.y);
        stage.addActor(root);
    }

    public StageBuilder getStageBuilder() {
        return stageBuilder;
    }

    /**
     * Searches the whole stage, popups and actors moved to the stage root included; null when no
     * actor has the name.
     */
    public Actor findActor(String name) {
        return stage.getRoot().findActor(name);
    }

    public Button findButton(String name) {
        return (Button) findActor(name);
    }

    public Label findLabel(String name) {
        return (Label) findActor(name);
    }

    public TextButton findTextButton(String name) {
        return (TextButton) findActor(name);
    }

    public Image findImage(String name) {
        return (Image) findActor(name);
    }

    /**
     * Adds the actor to the layout's root group, so it is placed in game area coordinates.
     */
    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    /**
     * The layout's root group.
     */
    public Group getRoot() {
        return root;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * A resizable screen builds a new stage from its layout and then calls onStageReloaded.
     */
    @Override
    public void resize(int width, int height) {
        if (isResizable()) {
            boolean shown = Gdx.input.getInputProcessor() == stage;
            stage.dispose();
            buildStage();
            if (shown) {
                Gdx.input.setInputProcessor(stage);
                game.getKeyboardManager().setStage(stage);
            }
            onStageReloaded();
        }
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Gdx.input.setInputProcessor(stage);
        game.getKeyboardManager().setStage(stage);
    }

    /**
     * Called by the game right after show, once the screen is on top.
     */
    public void postShow() {
    }

    @Override
    public void hide() {
        if (Gdx.input.getInputProcessor() == stage) {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public boolean isResizable() {
        return false;
    }

    /**
     * Called after a resize has built a new stage.
     */
    public abstract void onStageReloaded();

    /**
     * Called by the game when the screen is closed, after dispose.
     */
    public abstract void unloadAssets();
}
