/*
 * Builds a panel with a wrapped, centred info text above a music button, and a click on the button
 * opens the app's audio player. build reads the row sizes, atlas frame names and text key from the
 * layout attributes. createWidgets reads those fields, so they must be set before it runs.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;

public class MusicPanelWidget extends PanelWidget {
    private Float rowHeight;
    private Float rowWidth;
    private String musicButtonFrameName;
    private String musicButtonHoverFrameName;
    private String musicInfoTextKey;

    @Override
    protected WidgetGroup createWidgets() {
        labelStyle = new Label.LabelStyle(font, fontColor);

        Table musicTable = new Table();

        Label musicInfoLabel = new Label(tavlaPlus.getLocalizedString(musicInfoTextKey), labelStyle);
        // The label bounds and its table cell both use the scaled row size, so the text wraps
        // within rowWidth.
        musicInfoLabel.setBounds(0, 0, rowWidth, rowHeight);
        musicInfoLabel.setAlignment(Align.center);
        musicInfoLabel.setWrap(true);
        musicTable.add(musicInfoLabel).size(rowWidth, rowHeight);
        musicTable.row();

        // The Images only wrap atlas regions into drawables: the first gives the button's up state
        // and the second its pressed state.
        Image musicUpImage = new Image(atlas.findRegion(musicButtonFrameName));
        Image musicDownImage = new Image(atlas.findRegion(musicButtonHoverFrameName));
        Button musicButton = new Button(musicUpImage.getDrawable(), musicDownImage.getDrawable());
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onPlayButtonPressed();
            }
        });

        // The cell size is read after resizing, so the table lays out the button at its
        // resolution-adjusted size.
        TavlaPlusUtil.resizeActorForResolution(musicButton, resolutionHelper);

        musicTable.add(musicButton).size(musicButton.getWidth(), musicButton.getHeight());

        return musicTable;
    }


    public void hide() {
        setVisible(false);
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        super.build(attributeMap, assetsInterface, resolutionHelper, localizationService);

        // Sizes are scaled by the position multiplier, so a rowHeight of "40" at multiplier 1.5
        // gives 60. A missing or non-numeric attribute makes Float.valueOf throw.
        rowHeight = Float.valueOf(attributeMap.get("rowHeight")) * resolutionHelper.getPositionMultiplier();
        rowWidth = Float.valueOf(attributeMap.get("rowWidth")) * resolutionHelper.getPositionMultiplier();
        musicButtonFrameName = attributeMap.get("musicButtonImageName");
        musicButtonHoverFrameName = attributeMap.get("musicButtonHoverImageName");
        musicInfoTextKey = attributeMap.get("musicInfoTextKey");
    }

    private void onPlayButtonPressed() {
        // Posting the runnable makes the player open on the app's main loop thread, not inside the
        // input callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                tavlaPlus.getAudioPlayer().open();
            }
        });
    }
}
