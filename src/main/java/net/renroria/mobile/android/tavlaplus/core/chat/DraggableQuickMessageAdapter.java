/*
 * Supplies the rows of a list widget as EditableQuickMessageButton views built from one layout
 * file and reuses views that the list hands back. The list may end with a single hidden
 * placeholder entry that fills a slot without being visible or tappable. A new view is built when
 * no view is passed in, and a passed-in view is rebound to the item at the given position.
 * setListener has to be called before views are built, because each button keeps the listener it
 * was built with.
 */
package net.renroria.mobile.android.tavlaplus.core.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.mobile.android.log.Logger;

public class DraggableQuickMessageAdapter extends ListWidgetAdapter<String> {

    private Logger log;
    private String itemFilename;
    private String buttonId;
    private String textFieldId;
    private String editButtonId;
    private EditableQuickMessageButton.EditableQuickMessageListener listener;
    private boolean isChatDisabled;
    /**
     * It is longer than the 24 characters a quick message can be typed to, so an edited message
     * cannot equal it.
     */
    private static final String EMPTY_ITEM_ID = "EmptyItemIdWhichIsWayLongerThanAvailableTextLength";

    public DraggableQuickMessageAdapter(final StageBuilder stageBuilder, final Logger log, final String itemFilename,
            final String buttonId, final String textFieldId, final String editButtonId) {
        super(stageBuilder);

        this.log = log;
        this.itemFilename = itemFilename;
        this.buttonId = buttonId;
        this.textFieldId = textFieldId;
        this.editButtonId = editButtonId;
    }

    public void setListener(EditableQuickMessageButton.EditableQuickMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public Actor getActor(int position, final Actor view) {
        Actor itemView = null;

        // Positions past the end get no view (null).
        if (items.size() <= position) {
            return itemView;
        }


        if (view == null) {

            if (items.get(position).equals(EMPTY_ITEM_ID)) {
                // The placeholder is hidden, so it takes up a slot but cannot be tapped. It keeps the
                // listener so the view still works when it is recycled for a real message.
                itemView = new EditableQuickMessageButton(stageBuilder, log, items.size(), EMPTY_ITEM_ID, itemFilename, buttonId, textFieldId, editButtonId, listener, false);
                itemView.setVisible(false);
                itemView.setName(EMPTY_ITEM_ID);
                return itemView;
            }

            try {
                return new EditableQuickMessageButton(stageBuilder, log, position, items.get(position), itemFilename, buttonId, textFieldId, editButtonId, listener, isChatDisabled);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (view instanceof EditableQuickMessageButton) {
                ((EditableQuickMessageButton) view).updateData(position, items.get(position), isChatDisabled, items.get(position).equals(EMPTY_ITEM_ID));
                return view;
            }

        }

        // Reached with null when a passed-in view is not an EditableQuickMessageButton or building
        // threw.
        return itemView;
    }

    public void updateItem(int position, String message) {
        // Changes only the stored text; views already shown are not refreshed by this call.
        items.set(position, message);
    }


    public List<String> getItems() {
        return items;
    }

    public void addEmptyActorAtTheEnd() {
        // The contains check keeps at most one placeholder in the list.
        if (!items.contains(EMPTY_ITEM_ID))
            items.add(EMPTY_ITEM_ID);
    }

    public void removeEmptyActorAtTheEnd() {
        // Removes the first placeholder, or does nothing when there is none.
        items.remove(EMPTY_ITEM_ID);
    }
}
