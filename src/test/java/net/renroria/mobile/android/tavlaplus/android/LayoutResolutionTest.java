package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.renroria.host.Device;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a small screen the layout's actors stand where the resolution multipliers put them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LayoutResolutionTest {

    @Test
    public void layoutPositionsScaleWithTheScreenAndArtWithTheChosenAssetSet() throws Exception {
        Device device = Jobs.atIntro();
        // The small asset set is chosen, the very object of the supported list.
        assertSame(device.game().getSupportedResolutions().get(0), device.game().getBestResolution());
        ResolutionHelper helper = device.game().getResolutionHelper();
        assertEquals(0.625f, helper.getPositionMultiplier(), 0.0001f);

        // IntroScreen.xml places it at 440,230 (layout units); its 400x80 region comes from the atlas.
        Actor button = device.find("guestLoginButton");
        Vector2 at = button.localToStageCoordinates(new Vector2());
        Vector2 origin = device.find("AbsoluteLayoutRootGroup").localToStageCoordinates(new Vector2());
        assertEquals(440 * 0.625f, at.x - origin.x, 0.01f);
        assertEquals(230 * 0.625f, at.y - origin.y, 0.01f);
        assertEquals(400 * helper.getSizeMultiplier(), button.getWidth(), 0.01f);
    }
}
