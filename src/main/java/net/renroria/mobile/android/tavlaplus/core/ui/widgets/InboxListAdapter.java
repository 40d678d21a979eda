/*
 * Supplies one row Group per inbox message to a list widget whose rows are built asynchronously
 * from an XML layout. getActor returns an empty, index-named placeholder at once and starts a
 * build named by the same index. When the builder reports it, onGroupBuilded moves the built
 * layout children into that placeholder, shows only the layout matching the message type, slides
 * the row in if it is within the visible count and updates the item's model. Recycled rows that
 * are already filled only switch the visible layout and refresh the model.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderListener;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.InboxMessageItem;

public class InboxListAdapter extends ListWidgetAdapter<InboxMessageItem> implements StageBuilderListener {


    /**
     * Names of the built layout's children, filled once from the first finished build and then
     * used for every row.
     */
    private ArrayList<String> layoutNameList = new ArrayList<String>();
    private int visibleItemCount;

    public InboxListAdapter(StageBuilder stageBuilder) {
        super(stageBuilder);
        this.stageBuilder.setStageBuilderListener(this);
    }

    @Override
    public Actor getActor(int index, Actor actor) {
        if (actor == null) {
            Group actorToSend = null;
            try {
                stageBuilder.buildGroupAsync("inbox/InboxItem.xml", String.valueOf(index));
                Group group = new Group();
                // Gives the row a scaled size before its build arrives; refactorGroup later
                // replaces it with the built root's size.
                group.setWidth(1200f * stageBuilder.getResolutionHelper().getPositionMultiplier());
                group.setHeight(180f * stageBuilder.getResolutionHelper().getPositionMultiplier());
                group.setName(String.valueOf(index));
                items.get(index).setGroup(group);
                actorToSend = group;
            } catch (Exception e) {
            }
            // Null when anything above throws.
            return actorToSend;
        } else {
            Actor actorToSend = null;
            try {
                Group group = (Group) actor;
                if (group.getChildren().size == 0) {
                    // Its async build has not finished; that build fills the item of the index it
                    // was started for, so the placeholder is kept only for that index.
                    if (String.valueOf(index).equals(group.getName())) {
                        items.get(index).setGroup(group);
                        return actor;
                    }
                    return getActor(index, null);
                }
                // A filled row is reused as it is: only the layout for the new item's type is made
                // visible.
                activateXmlFromList(group, String.valueOf(items.get(index).getMessageType().getValue()));
                items.get(index).setGroup(group);
                items.get(index).updateModel(true);
                actorToSend = actor;
            } catch (Exception e) {

            }
            return actorToSend;
        }
    }
    @Override
    public void removeItem(Object object) {
        super.removeItem(object);
    }

    private void prepareAnimation(int index, Group group) {
        group.setX(group.getX() + group.getWidth());
        // The row first jumps one width to the right, then slides back over half a second; the
        // delay staggers rows, so index 2 starts after 0.6 seconds.
        Action action = Actions.moveBy(-group.getWidth(), 0, .5f, new Interpolation.SwingOut(1));
        group.addAction(Actions.sequence(Actions.delay(index * 0.3f), action));
    }

    //todo can i get this value from stateBuilder
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    private void activateXmlFromList(Group group, String activeXml) {
        for (int i = 0; i < layoutNameList.size(); i++) {
            // Each layout child is visible only when its name equals the message type value
            // written as a string.
            group.findActor(layoutNameList.get(i)).setVisible(layoutNameList.get(i).equals(activeXml));
        }
    }

    @Override
    public void onGroupBuildFailed(String absPath, Exception e) {
    }

    @Override
    public void onGroupBuilded(String absPath, Group root) {
        populateLayoutNameList(root);
        // The root carries the index string given to buildGroupAsync, which is how a finished
        // build finds its item.
        Integer index = Integer.valueOf(root.getName());
        InboxMessageItem messageItem = items.get(index);
        Group group = refactorGroup(root, messageItem);
        activateXmlFromList(group, String.valueOf(messageItem.getMessageType().getValue()));
        setAnimation(index);
        // Passes false here, while a recycled row in getActor passes true.
        messageItem.updateModel(false);
    }

    private void populateLayoutNameList(Group root) {
        if(layoutNameList.isEmpty()) {
            for (int i = 0; i < root.getChildren().size; i++) {
                layoutNameList.add(root.getChildren().get(i).getName());
            }
        }
    }

    private Group refactorGroup(Group root, InboxMessageItem messageItem) {
        Group group = messageItem.getGroup();
        group.setWidth(root.getWidth());
        group.setHeight(root.getHeight());
        // One move per layout name, so the root needs as many children as the first build had.
        for (int i = 0; i < layoutNameList.size(); i++) {
            Actor childrenActor = root.getChildren().get(0);//get always first one, since childs will be added and removed
            GdxUtils.addActor(group, childrenActor);
        }
        messageItem.setGroup(group);
        return group;
    }

    private void setAnimation(Integer index) {
        int tempIndex = Math.min(items.size(), visibleItemCount) - 1;//only items within the visible range are animated
        // With 10 items and a visible count of 4 the limit is 3, so rows 0 to 3 animate; while the
        // count is still 0, no row does.
        if (index <= tempIndex) {
            prepareAnimation(index, items.get(index).getGroup());
        }
    }
}
