/*
 * Shows two dice that animate random faces while rolling and then show the rolled values, each in
 * a full, half-used or used look. build reads the position and middle gap from the attributes.
 * initialize, which needs the assets and resolution stored by build, loads three six-face texture
 * sets, creates both images and hides the group. rollDice makes the dice visible and rolling, and
 * showDices supplies the result. draw advances the timers and swaps faces at a fixed rate.
 * consumeDice, rollBackDice and consumeAll change each die's state, which draw shows at its next
 * frame swap. With doubles, each die passes through HALF, so the pair covers four moves.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;
import java.util.Random;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class DiceWidget extends WidgetGroup implements ICustomWidget {
    private Image dieLeftImage;
    private Image dieRightImage;

    /**
     * Stays null until rollDice, showDices or showDicesDirectly sets it. A null state fails the
     * ROLLING test in draw, so the timer alone decides.
     */
    private State state;

    /**
     * Seconds per animation frame: 1 / 10 = 0.1 s between random faces while
     * rolling.
     */
    private float secondsPerFrame;
    private final float rollingFps = 10;
    private final float rollingDuration = 1.0f;
    private Random rnd;
    /**
     * Time since showDices reset it. Compared with rollingDuration, it keeps random faces showing
     * for one more second after the result is known.
     */
    private float totalRolledTime = 0;
    /**
     * Accumulates frame time to pace face swaps at secondsPerFrame.
     */
    private float rolledTime =0;
    /**
     * Die values are expected to be 1 to 6, because setDieDrawable uses value - 1 as an array
     * index.
     */
    private int dieValue1, dieValue2;
    private DieState dieState1 = DieState.FULL;
    private DieState dieState2 = DieState.FULL;

    private final int faceCount=6;
    /**
     * The same name array is rewritten by each loading loop, so after initialize it holds the "DH"
     * names.
     */
    private String[] dieTextureNames;
    private TextureRegionDrawable[] dieTextures;
    private TextureRegionDrawable[] consumedDieTextures;
    private TextureRegionDrawable[] halfConsumedDieTextures;
    private String atlasName="BoardScreen.atlas";
    private AssetsInterface assets;
    private float paddingMiddle =0;
    private ResolutionHelper resolutionHelper;

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;

        // x and y are required and are scaled by the position multiplier. paddingMiddle is
        // optional and defaults to 0.
        setX(Float.parseFloat(attributeMap.get("x")) * resolutionHelper.getPositionMultiplier());
        setY(Float.parseFloat(attributeMap.get("y")) * resolutionHelper.getPositionMultiplier());
        String val = attributeMap.get("paddingMiddle");
        if(val != null) {
            paddingMiddle = Float.parseFloat(attributeMap.get("paddingMiddle")) * resolutionHelper.getPositionMultiplier();
        }
        setName(attributeMap.get("name"));
    }

    /**
     * Must be called after build, because it reads assets, resolutionHelper and paddingMiddle.
     */
    public void initialize(){
        rnd = new Random();
        secondsPerFrame = 1/rollingFps;
        dieTextureNames = new String[faceCount];
        dieTextures = new TextureRegionDrawable[faceCount];

        int i=0;
        for (i = 0; i < faceCount; i++) {
            dieTextureNames[i] = "D" + (i + 1);
            dieTextures[i] = new TextureRegionDrawable(assets.getTextureAtlas(atlasName).findRegion(dieTextureNames[i]));
        }

        consumedDieTextures = new TextureRegionDrawable[faceCount];
        for (i = 0; i < faceCount; i++) {
            dieTextureNames[i] = "DC" + (i + 1);
            consumedDieTextures[i] = new TextureRegionDrawable(assets.getTextureAtlas(atlasName).findRegion(dieTextureNames[i]));
        }

        halfConsumedDieTextures = new TextureRegionDrawable[faceCount];
        for (i = 0; i < faceCount; i++) {
            dieTextureNames[i] = "DH" + (i + 1);
            halfConsumedDieTextures[i] = new TextureRegionDrawable(assets.getTextureAtlas(atlasName).findRegion(dieTextureNames[i]));
        }

        // At this point the name array holds the last loop's names, so the images start from the
        // "DH3" and "DH5" regions. Until draw first reaches the final branch, every swap uses full
        // faces only.
        dieLeftImage = new Image(assets.getTextureAtlas(atlasName).findRegion(dieTextureNames[2]));
        dieRightImage = new Image(assets.getTextureAtlas(atlasName).findRegion(dieTextureNames[4]));

        TavlaPlusUtil.resizeActorForResolution(dieLeftImage, resolutionHelper);
        TavlaPlusUtil.resizeActorForResolution(dieRightImage, resolutionHelper);
        // The right die starts after the left die's scaled width plus the gap.
        dieRightImage.setX(dieLeftImage.getWidth() + paddingMiddle);

        addActor(dieLeftImage);
        addActor(dieRightImage);

        setSize(dieLeftImage.getWidth() + dieRightImage.getWidth(), dieLeftImage.getHeight());

        // The dice stay hidden until rollDice or showDicesDirectly makes them visible.
        hide();
    }

    public void showDices(int dieValue1, int dieValue2) {
        // Resetting totalRolledTime keeps the random animation running for rollingDuration after
        // the result arrives. It does not change visibility.
        state = State.OVER;
        this.totalRolledTime = 0;
        this.dieValue1 = dieValue1;
        this.dieValue2 = dieValue2;
        this.dieState1 = DieState.FULL;
        this.dieState2 = DieState.FULL;
    }

    /**
     * Shows dice without animate and without delay.
     */
    public void showDicesDirectly(int dieValue1, int dieValue2) {
        setVisible(true);
        state = State.OVER;
        // Setting the timer to rollingDuration makes the `< rollingDuration` test false, so the
        // final faces show at the next frame swap. Die states are left as they were.
        this.totalRolledTime = 1.0f;
        this.dieValue1 = dieValue1;
        this.dieValue2 = dieValue2;
    }

    /**
     * Consumes one point from die (Earlier looks on left side die).
     * @param dieScore 1..6 scores from dice.
     */
    public void consumeDice(int dieScore){
        // The left die is tried first unless it is already used. With doubles 4-4, four calls with
        // 4 move the left die through HALF to CONSUMED and then the right die the same way. With
        // 3-5, consuming 3 sets the left die straight to CONSUMED.
        if(dieValue1 == dieScore && !dieState1.equals(DieState.CONSUMED)){
            if (isDoubleDice()){
                if(dieState1.equals(DieState.HALF)){
                    dieState1 = DieState.CONSUMED;
                }else{
                    dieState1 = DieState.HALF;
                }
            }else{
                dieState1 = DieState.CONSUMED;
            }
        }else if(dieValue2 == dieScore){
            if(isDoubleDice()){
                if(dieState2.equals(DieState.HALF)){
                    dieState2 = DieState.CONSUMED;
                }else{
                    dieState2 = DieState.HALF;
                }
            }else{
                dieState2 = DieState.CONSUMED;
            }
        }
    }

    public void consumeAll() {
        dieState1 = DieState.CONSUMED;
        dieState2 = DieState.CONSUMED;
    }

    /**
     * Rolls back one point to die. (rolls back to earlier one).
     * @param dieScore 1..6 scores of dice.
     */
    public void rollBackDice(int dieScore){
        // This mirrors consumeDice in reverse order: the right die is tried first unless it is
        // already full. With 4-4 after two consumes (left CONSUMED, right FULL), rolling back 4
        // skips the right die and sets the left die to HALF.
        if(dieValue2 == dieScore && !dieState2.equals(DieState.FULL)){
            if(isDoubleDice()){
                if(dieState2.equals(DieState.HALF)){
                    dieState2 = DieState.FULL;
                }else{
                    dieState2 = DieState.HALF;
                }
            }else{
                dieState2 = DieState.FULL;
            }
        }else if(dieValue1 == dieScore){
            if(isDoubleDice()){
                if(dieState1.equals(DieState.HALF)){
                    dieState1 = DieState.FULL;
                }else{
                    dieState1 = DieState.HALF;
                }
            }else{
                dieState1 = DieState.FULL;
            }
        }
    }

    private boolean isDoubleDice(){
        return dieValue1 == dieValue2;
    }

    public void rollDice() {
        state = State.ROLLING;
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // Time is counted from the graphics delta inside draw, so the timers advance only on
        // frames where this actor is drawn.
        totalRolledTime += Gdx.graphics.getDeltaTime();
        rolledTime += Gdx.graphics.getDeltaTime();

        // Resetting to 0 instead of subtracting drops the excess time. At 60 frames per second, a
        // swap happens about every 6 frames.
        if (rolledTime >= secondsPerFrame) {

            rolledTime = 0;

            // While ROLLING, random faces continue with no time limit. After showDices, they
            // continue until totalRolledTime reaches one second.
            if (state == State.ROLLING || totalRolledTime < rollingDuration) {
                dieLeftImage.setDrawable(dieTextures[rnd.nextInt(faceCount)]);
                dieRightImage.setDrawable(dieTextures[rnd.nextInt(faceCount)]);
            } else {
                setDieDrawable(dieLeftImage, dieValue1, dieState1);
                setDieDrawable(dieRightImage, dieValue2, dieState2);
            }

        }

    }

    private void setDieDrawable(Image dieImage, int dieValue, DieState dieState){
        switch (dieState){
            case FULL:
                dieImage.setDrawable(dieTextures[dieValue - 1]);
                break;
            case HALF:
                dieImage.setDrawable(halfConsumedDieTextures[dieValue - 1]);
                break;
            case CONSUMED:
                dieImage.setDrawable(consumedDieTextures[dieValue - 1]);
                break;
            default:
                dieImage.setDrawable(dieTextures[dieValue - 1]);
                break;
        }
    }

    public enum State {
        ROLLING,
        OVER,
    }

    public enum DieState{
        FULL,
        HALF,
        CONSUMED,
    }
}
