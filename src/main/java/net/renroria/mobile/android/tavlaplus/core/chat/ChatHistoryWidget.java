/*
 * Shows a scrollable chat log whose rows are wrapped labels with a colored sender name in front of
 * each message. build must run first, since it reads size, font, name and alignment from the
 * layout model and creates the table, scroll pane and label style that the add methods use. Each
 * message is added as a new table row, and the pane follows the newest row only when the reader
 * was already at the bottom. Regular senders get a color by the order in which they first wrote,
 * while system messages pass their own color.
 */
package net.renroria.mobile.android.tavlaplus.core.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.util.TextUtils;

public class ChatHistoryWidget extends WidgetGroup implements ICustomWidget {
    /**
     * Sender colors are picked by first-appearance index modulo 7, so the eighth distinct sender
     * (index 7) wraps back to CYAN.
     */
    public static final Color[] COLORS = new Color[]{
            Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.GREEN, Color.ORANGE, Color.WHITE, Color.BLUE,
    };


    private ScrollPane scrollPane;
    private Table table;
    private Label.LabelStyle messageLabelStyle;
    /**
     * Distinct senders in the order they first wrote; a sender's index here picks their color.
     */
    private List<String> playerNames = new LinkedList<String>();

    private Map<String, String> model;
    private ResolutionHelper resolutionHelper;

    @Override
    public void build(final Map<String, String> model, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.resolutionHelper = resolutionHelper;
        this.model = model;

        // Only the exact string "true" aligns rows to the top; anything else, or a missing key,
        // stacks them from the bottom.
        boolean addToTop = false;
        if (this.model.containsKey("addToTop")) {
            addToTop = this.model.get("addToTop").equals("true");
        }
        table = new Table();
        Table alignedTable;
        if (addToTop) {
            alignedTable = table.top();
        } else {
            alignedTable = table.bottom();
        }
        alignedTable.left();
        scrollPane = new ScrollPane(table);

        final float width = getInt("width") * resolutionHelper.getPositionMultiplier();
        final float height = getInt("height") * resolutionHelper.getPositionMultiplier();
        table.setSize(width, height);
        this.setSize(width, height);
        scrollPane.setSize(width, height);

        final String normalFont = model.get("fontName");
        final BitmapFont font = assetsInterface.getFont(normalFont);
        // The font data is rebuilt from the font file so markup can be turned on for this widget
        // without touching the font object held by the assets.
        BitmapFont.BitmapFontData copiedData = new BitmapFont.BitmapFontData(font.getData().fontFile, font.getData().flipped);
        copiedData.markupEnabled = true;
        BitmapFont newFont = new BitmapFont(copiedData, font.getRegion(), font.usesIntegerPositions());
        messageLabelStyle = new Label.LabelStyle(newFont, Color.WHITE);

        setName(model.get("name"));
        addActor(scrollPane);
    }


    public void addSystemMessage(String senderAlias, String message, Color color) {
        addMessageWithColor(senderAlias, message, color);
    }

    private void addMessageWithColor(String senderAlias, String message, Color color) {
        final Label messageLabel = new Label(message, messageLabelStyle);
        messageLabel.setFontScale(resolutionHelper.getSizeMultiplier());
        messageLabel.setWrap(true);
        // With markup enabled, "[#" plus the color's hex string starts a color tag and "[]" ends
        // it, so only the short sender name is tinted.
        messageLabel.setText("[#" + color + "]" + TextUtils.getShortName(senderAlias) + ":  []" + message);
        // Checked before the row is added: a reader who has scrolled up to read history is not
        // pulled back down.
        final boolean shouldScroll = scrollPane.isBottomEdge();
        table.row();
        table.add(messageLabel).left().expandX().fill();
        // Both layouts run so the pane knows the new content height before it is scrolled to 100%.
        table.layout();
        scrollPane.layout();
        if (shouldScroll) {
            scrollPane.setScrollPercentY(1);
        }
    }

    /**
     * The first message from a new alias appends it, so the second lookup always finds it; e.g.
     * the third distinct sender gets index 2, which is YELLOW.
     */
    public void addMessage(String senderAlias, String message) {
        final int playerIndex = playerNames.indexOf(senderAlias);
        if (playerIndex < 0) {
            playerNames.add(senderAlias);
        }

        final int colorIndex = playerNames.indexOf(senderAlias);
        addMessageWithColor(senderAlias, message, COLORS[colorIndex % COLORS.length]);
    }

    private int getInt(String key) {
        // A missing or non-numeric entry throws NumberFormatException.
        return Integer.valueOf(model.get(key));
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // The scroll pane exists only after build, so a resize before that changes just this
        // group.
        if (scrollPane != null) {
            scrollPane.setWidth(width);
        }
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        if (scrollPane != null) {
            scrollPane.setHeight(height);
        }
    }
}
