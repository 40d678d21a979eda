/*
 * Builds a three-table carousel for the lobby when the attribute map names an atlas. Each entry is
 * a TablePlayerWidget made from the same layout attributes and starts with both seats empty. The
 * player widget list keeps creation order, so table number 0, 1 or 2 in setTableInfo selects the
 * first, second or third. setTavlaPlus and setButtonListeners pass the game object and the seat
 * listener on to every table. Each table's click handlers need both of these, plus a model from
 * setTableInfo, before they are clicked.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.TableModel;
import net.renroria.mobile.core.ui.widget.CarouselWidget;

public class TavlaPlusTableSelectionWidget extends WidgetGroup implements ICustomWidget {
    private CarouselWidget carouselWidget;

    /**
     * Filled only by build. It stays empty when no atlas attribute is given; then the setters loop
     * over nothing and setTableInfo throws IndexOutOfBoundsException.
     */
    List<TablePlayerWidget> playerWidgetList = new ArrayList<TablePlayerWidget>();

    public CarouselWidget getCarouselWidget() {
        return carouselWidget;
    }

    public void setTableInfo(int tableNo, TableModel tableModel) {
        playerWidgetList.get(tableNo).setTableInfo(tableModel);
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        List<Actor> widgetList = new Vector<Actor>();

        String atlasName = attributeMap.get("atlas");

        // The atlas value is not read beyond this check; its presence alone decides whether the
        // tables and carousel are built.
        if (atlasName != null) {

            // Passing null users makes both seat buttons visible until setTableInfo supplies real
            // data.
            TablePlayerWidget tablePlayerWidget = new TablePlayerWidget(null, null, attributeMap, assets, resolutionHelper, localizationService);
            playerWidgetList.add(tablePlayerWidget);

            TablePlayerWidget tablePlayerWidget2 = new TablePlayerWidget(null, null, attributeMap, assets, resolutionHelper, localizationService);
            playerWidgetList.add(tablePlayerWidget2);

            TablePlayerWidget tablePlayerWidget3 = new TablePlayerWidget(null, null, attributeMap, assets, resolutionHelper, localizationService);
            playerWidgetList.add(tablePlayerWidget3);

            tablePlayerWidget.setName("tablePlayerWidget");
            tablePlayerWidget2.setName("tablePlayerWidget2");
            tablePlayerWidget3.setName("tablePlayerWidget3");

            widgetList.add(tablePlayerWidget);
            widgetList.add(tablePlayerWidget2);
            widgetList.add(tablePlayerWidget3);

            // Carousel bounds default to 0 when an attribute is missing and are otherwise scaled
            // by the position multiplier.
            float x = 0f;
            float y = 0f;
            float width = 0f;
            float height = 0f;
            if (attributeMap.get("widgetX") != null) {
                x = Float.valueOf(attributeMap.get("widgetX")) * resolutionHelper.getPositionMultiplier();
            }
            if (attributeMap.get("widgetY") != null) {
                y = Float.valueOf(attributeMap.get("widgetY")) * resolutionHelper.getPositionMultiplier();
            }
            if (attributeMap.get("widgetWidth") != null) {
                width = Float.valueOf(attributeMap.get("widgetWidth")) * resolutionHelper.getPositionMultiplier();
            }
            if (attributeMap.get("widgetHeight") != null) {
                height = Float.valueOf(attributeMap.get("widgetHeight")) * resolutionHelper.getPositionMultiplier();
            }

            // Three position values, one per table, matching the three actors and
            // maxActorCount(3).
            List<Float> positions = new ArrayList<Float>();
            positions.add(0.5f);
            positions.add(1.0f);
            positions.add(1.5f);

            carouselWidget = new CarouselWidget.Builder()
                    .actors(widgetList)
                    .scaling()
                    .direction()
                    .dragFactor(0.05f)
                    .actors(widgetList)
                    .positions(positions)
                    .horizontal()
                    .maxActorCount(3)
                    .directionDragLimit(25)
                    .setPosition(x, y)
                    .animateCoefficient(1)
                    .setSize(width, height)
                    .build();

            // The group and the carousel share the attribute map's name.
            this.setName(attributeMap.get("name"));
            carouselWidget.setName(attributeMap.get("name"));
            this.addActor(carouselWidget);
        }
    }

    public void setTavlaPlus(TavlaPlus tavlaPlus) {
        for (TablePlayerWidget tablePlayerWidget : playerWidgetList) {
            tablePlayerWidget.setTavlaPlus(tavlaPlus);
        }
    }

    /**
     * Sets the listener before attaching handlers on each table; calling this again adds another
     * set of handlers to every table.
     */
    public void setButtonListeners(TablePlayerWidget.TablePlayerWidgetListener listener) {
        for (TablePlayerWidget tablePlayerWidget : playerWidgetList) {
            tablePlayerWidget.setListener(listener);
            tablePlayerWidget.setButtonListeners();
        }
    }
}
