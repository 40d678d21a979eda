package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.OnItemLongPressedListener;

/**
 * Allows reordering list items by long pressing them.
 */
public class DraggableListWidget extends WidgetGroup implements ICustomWidget {

    private ListWidget listWidget;

    private Actor freeFloatingItem;
    private Actor emptyActor;
    private boolean isVertical;
    private float longPressDuration;
    private float origScaleX;
    private float origScaleY;
    private boolean isDragginEnabled = true;
    /**
     * Adapter index of the list slot the dragged item currently sits over; -1 until the first long
     * press.
     */
    private int freeFloatingAdapterIndex = -1;
    private ListWidgetAdapter listAdapter;
    private Comparator<AdapterAndVisualPos> sortComparator;
    private OnItemPositionChangedListener onItemPositionChangedListener;
    /**
     * Positions of the list children taken when a drag starts, sorted by the comparator built in
     * build(). All lookups during a drag use it, so later moves of actors do not change it.
     */
    private List<AdapterAndVisualPos> listWidgetSnapshot;

    /**
     * Use this method to instantiate a new DraggableListWidget.
     * @param width The width of the list.
     * @param height The height of the list.
     * @param assetsInterface The assets loaded for the screen.
     * @param resolutionHelper For position & size calculations.
     */
    public DraggableListWidget(float width, float height, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper) {
        setSize(width, height);
        build(Collections.<String, String>emptyMap(), assetsInterface, resolutionHelper, null);
    }

    @Override
    public void build(Map<String, String> attributes, final AssetsInterface assetsInterface, final ResolutionHelper resolutionHelper,
                      LocalizationService localizationService) {
        readConfiguration(attributes, resolutionHelper.getPositionMultiplier(), resolutionHelper.getSizeMultiplier());

        listWidget = new ListWidget();
        listWidget.setPosition(0, 0);
        listWidget.build(attributes, assetsInterface, resolutionHelper, localizationService);
        listWidget.setWidth(getWidth());
        listWidget.setHeight(getHeight());

        isVertical = listWidget.isVertical();
        addActor(listWidget);

        // 1 for vertical, -1 for horizontal.
        final int comparatorOrientation = isVertical ? 1 : -1;
        sortComparator = new Comparator<AdapterAndVisualPos>() {
            @Override
            public int compare(final AdapterAndVisualPos avp1, final AdapterAndVisualPos avp2) {
                // Orders snapshot entries by adapter position, ascending for vertical lists and
                // descending for horizontal ones. The lookups below take the first entry whose
                // coordinate is at or below a given value.
                return comparatorOrientation * (avp1.adapterPos - avp2.adapterPos);
            }
        };

        // Zero means no duration was configured, so the ListWidget keeps its own default.
        if (longPressDuration != 0) {
            listWidget.setLongPressDuration(longPressDuration);
        }

        addListeners();
    }

    private void addListeners() {
        listWidget.setOnItemLongPressedListener(new OnItemLongPressedListener() {
            @Override
            public void onItemLongPressed(final Object item, final Actor view, final int position) {

                if (isDragginEnabled) {
                    // Immediately cancel touch focus to avoid events while dragging.
                    getStage().cancelTouchFocus(listWidget);
                    // Disable the list to send fewer events.
                    listWidget.setTouchable(Touchable.disabled);

                    // Taken before the pressed view is replaced, so it holds every slot including
                    // the pressed one.
                    listWidgetSnapshot = getAdapterAndVisualPositionSnapshot(listWidget.getChildren());

                    // Read before the view is reparented, because its coordinates are then read
                    // against this widget instead.
                    final float itemX = view.getX(Align.bottomLeft);
                    final float itemY = view.getY(Align.bottomLeft);

                    // Initially, the item that was long pressed is free floating.
                    freeFloatingAdapterIndex = position;
                    // The placeholder keeps the pressed view's size, so the list layout does not
                    // shift while the item floats.
                    emptyActor = getEmptyActorOf(view);

                    // Replace the pressed view with an empty actor.
                    listWidget.replaceChildWith(view, emptyActor);

                    // Add the pressed view to this widget, not the listWidget.
                    addActor(view);
                    view.setX(itemX);
                    view.setY(itemY);
                    origScaleX = view.getScaleX();
                    origScaleY = view.getScaleY();
                    // Make the actor big & oblique while it's dragged.
                    view.setOrigin(Align.center);
                    // Scaled from the current values rather than set to 1.2, so touchUp can
                    // restore whatever scale the view had before.
                    view.setScale(origScaleX * 1.2f, origScaleY * 1.2f);
                    view.setRotation(-10);

                    // Actor added directly to this widget after "replaceChildWith". Don't forget to
                    // revert these modification when touched up later.
                    freeFloatingItem = view;

                    // Kind-of a hack to make the actor react to touch event again but also do not
                    // cancel its own touchup procedure.
                    getStage().touchDown((int) freeFloatingItem.getX(Align.bottomLeft),
                            (int) freeFloatingItem.getY(Align.bottomLeft),
                            0, Input.Buttons.LEFT);
                }
            }
        });

        addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true is needed to receive the following drag and touch up events.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if (freeFloatingItem != null) {
                    if (isVertical) {
                        // Only the axis along the list follows the finger, with the item centred
                        // under it. The other axis stays where the item was picked up.
                        freeFloatingItem.setY(y - 0.5f * freeFloatingItem.getHeight());
                    } else {
                        freeFloatingItem.setX(x - 0.5f * freeFloatingItem.getWidth());
                    }

                    float floatingPos;
                    if (isVertical) {
                        floatingPos = freeFloatingItem.getY(Align.center);
                    } else {
                        floatingPos = freeFloatingItem.getX(Align.center);
                    }
                    AdapterAndVisualPos currentAvp = getAdapterIndexAtPos(floatingPos);
                    if (currentAvp != null) {
                        // The empty actor moves only when the centre crosses into another slot,
                        // not on every drag event.
                        if (currentAvp.adapterPos != freeFloatingAdapterIndex) {
                            freeFloatingAdapterIndex = currentAvp.adapterPos;
                            moveEmptyActorTo(floatingPos);
                        }
                    }
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (freeFloatingItem != null) {
                    // Revert all changes so that the view doesn't have to care about them.
                    freeFloatingItem.setScale(origScaleX, origScaleY);
                    freeFloatingItem.setOrigin(Align.bottomLeft);
                    freeFloatingItem.setRotation(0);

                    // Both user objects are read before the swap back, which puts the dragged view
                    // where the placeholder ended up.
                    int oldAdapterPos = (Integer) freeFloatingItem.getUserObject();
                    int newAdapterPos = (Integer) emptyActor.getUserObject();
                    listWidget.replaceChildWith(emptyActor, freeFloatingItem);
                    listWidget.setTouchable(Touchable.enabled);
                    // Clearing this ends the drag, so later drag or up events do nothing until the
                    // next long press.
                    freeFloatingItem = null;

                    if (onItemPositionChangedListener != null) {
                        onItemPositionChangedListener.onItemPositionChanged(oldAdapterPos, newAdapterPos);
                    }
                }
            }
        });
    }

    private Actor getEmptyActorOf(Actor view) {
        Group emptyItem = new Group();
        emptyItem.setSize(view.getWidth(), view.getHeight());
        // The placeholder starts with the pressed view's adapter index, so it matches the pressed
        // slot in the snapshot.
        emptyItem.setUserObject(view.getUserObject());
        return emptyItem;
    }

    private void moveEmptyActorTo(float toVisualPos) {
        int fromAdapterIndex = (Integer) emptyActor.getUserObject();
        AdapterAndVisualPos fromAvp = getVisualPosFromAdapterIndex(fromAdapterIndex);
        AdapterAndVisualPos toAvp = getAdapterIndexAtPos(toVisualPos);
        // -1 means no snapshot slot holds the position, so nothing is moved.
        int toAdapterIndex = toAvp == null ? -1 : toAvp.adapterPos;

        if (toAdapterIndex != -1 && fromAvp != null) {
            // Every slot the placeholder passes is swapped in turn, one step at a time, so a fast
            // drag across several items keeps the adapter and actors in step.
            List<AdapterAndVisualPos> actorsSnapshot = getSnapshotBetween(fromAvp, toAvp);

            Actor toSwapActor;
            int snapshotIndex = 0;
            // Slot the placeholder leaves at each step, which the displaced actor moves into.
            Vector2 previousPos = fromAvp.visualPos;
            for (AdapterAndVisualPos avp : actorsSnapshot) {
                toSwapActor = listWidget.getActorWithUserObject(avp.adapterPos);
                emptyActor.setPosition(avp.visualPos.x, avp.visualPos.y);
                Object emptyActorUserObject = emptyActor.getUserObject();
                // The placeholder and the displaced actor trade adapter indexes, and the adapter
                // swaps the same two items to match.
                emptyActor.setUserObject(toSwapActor.getUserObject());
                toSwapActor.setUserObject(emptyActorUserObject);

                listAdapter.swapItems((Integer) emptyActor.getUserObject(), (Integer) toSwapActor.getUserObject());

                // Make the actor move onto its old position with a slight delay.
                toSwapActor.clearActions();
                // Each later actor takes 0.02 s longer, for example 0.20, 0.22 and 0.24 s for
                // three actors. This staggers their arrival at the slots they shift into.
                toSwapActor.addAction(Actions.moveTo(previousPos.x, previousPos.y, 0.2f + snapshotIndex * 0.02f));
                previousPos = avp.visualPos;
                snapshotIndex++;
            }
        }
    }

    private List<AdapterAndVisualPos> getSnapshotBetween(AdapterAndVisualPos fromAvp, AdapterAndVisualPos toAvp) {
        float fromPos = isVertical ? fromAvp.visualPos.y : fromAvp.visualPos.x;
        float toPos = isVertical ? toAvp.visualPos.y : toAvp.visualPos.x;

        // List is sorted by adapter position.
        int fromIndex = -1;
        for (int i = 0, size = listWidgetSnapshot.size(); i < size; i++) {
            float pos = listWidgetSnapshot.get(i).getVisualPos(isVertical);
            // The snapshot is sorted so that coordinates fall along the list, so the first entry
            // at or below a coordinate is the slot that holds it.
            if (pos <= fromPos) {
                fromIndex = i;
                break;
            }
        }

        int toIndex = -1;
        for (int i = 0, size = listWidgetSnapshot.size(); i < size; i++) {
            float pos = listWidgetSnapshot.get(i).getVisualPos(isVertical);
            if (pos <= toPos) {
                toIndex = i;
                break;
            }
        }

        List<AdapterAndVisualPos> subList;
        if (fromIndex != -1 && toIndex != -1) {
            // The range leaves out the start slot and ends on the target slot. For example, from 2
            // to 5 gives 3..5, and from 5 to 2 gives 2..4.
            subList = new ArrayList<AdapterAndVisualPos>(listWidgetSnapshot.subList(Math.min(fromIndex + 1, toIndex), Math.max(fromIndex - 1, toIndex) + 1));
            if (fromPos < toPos) {
                // Reversed so the swaps start at the slot next to the placeholder and work
                // outward.
                Collections.reverse(subList);
            }
        } else {
            subList = Collections.emptyList();
        }

        return subList;
    }

    // Get adapter-visual position pair of the actor that has the given adapter index.
    private AdapterAndVisualPos getVisualPosFromAdapterIndex(int fromAdapterIndex) {
        for (AdapterAndVisualPos pos : listWidgetSnapshot) {
            if (pos.adapterPos == fromAdapterIndex) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Gather current adapter-visual position pairs of the given child actors.
     * @param children List of children of the listWidget.
     * @return The given children listed in adapter index order.
     */
    private List<AdapterAndVisualPos> getAdapterAndVisualPositionSnapshot(SnapshotArray<Actor> children) {
        List<AdapterAndVisualPos> res = new ArrayList<AdapterAndVisualPos>(children.size);

        Actor child;
        for (int i = 0; i < children.size; i++) {
            child = children.get(i);
            AdapterAndVisualPos avp = new AdapterAndVisualPos(new Vector2(child.getX(), child.getY()),
                    (Integer) child.getUserObject());
            res.add(avp);
        }

        Collections.sort(res, sortComparator);

        return res;
    }

    // Get adapter position of the actor that is at the given position at the moment.
    private AdapterAndVisualPos getAdapterIndexAtPos(float pos) {
        for (AdapterAndVisualPos avp : listWidgetSnapshot) {
            // Returns the first slot whose start coordinate is at or below pos. If pos lies before
            // every slot, it returns null.
            if (isVertical && pos >= avp.visualPos.y || !isVertical && pos >= avp.visualPos.x) {
                return avp;
            }
        }
        return null;
    }

    private void readConfiguration(final Map<String, String> attr, float posMult, float sizeMult) {
        if (attr.containsKey("name")) {
            setName(attr.get("name"));
        }

        if (attr.containsKey("x")) {
            setX(Float.valueOf(attr.get("x")) * posMult);
        }

        if (attr.containsKey("y")) {
            setY(Float.valueOf(attr.get("y")) * posMult);
        }

        if (attr.containsKey("width")) {
            setWidth(Float.valueOf(attr.get("width")) * sizeMult);
            // Height is read only when width is present. If "height" is missing, Float.valueOf
            // fails.
            setHeight(Float.valueOf(attr.get("height")) * sizeMult);
        }

        if (attr.containsKey("longPressDuration")) {
            longPressDuration = Float.valueOf(attr.get("longPressDuration"));
        }
    }

    /**
     * The adapter is responsible for how many and what kind of items are displayed by this list.
     */
    public void setListAdapter(ListWidgetAdapter listAdapter) {
        this.listAdapter = listAdapter;
        if (listWidget != null) {
            listWidget.setListAdapter(listAdapter);
        }
    }

    /** Use this method to find out which items are moved whereto by the user. */
    public void setOnItemPositionChangedListener(OnItemPositionChangedListener listener) {
        this.onItemPositionChangedListener = listener;
    }

    /** Changes how long an item needs to be pressed before dragging starts. */
    public void setLongPressDuration(float longPressDuration) {
        this.longPressDuration = longPressDuration;
        // Forwarded straight to listWidget, so this must be called after build.
        listWidget.setLongPressDuration(longPressDuration);
    }


    public void setDraggingEnabled(boolean draggingEnabled) {
        this.isDragginEnabled = draggingEnabled;
    }

    /**
     * Gather all list items currently displayed in the widget.
     */
    public SnapshotArray<Actor> getListChildren() {
        return listWidget.getChildren();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (listWidget != null) {
            listWidget.setWidth(width);
        }
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        if (listWidget != null) {
            listWidget.setHeight(height);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (listWidget != null) {
            listWidget.setWidth(width);
            listWidget.setHeight(height);
        }
    }

    /**
     * List order changes while dragging.
     * Use this method if you need items processed in their adapter positions.
     */
    public List<Actor> getVisibleListChildrenInAdapterOrder() {
        SnapshotArray<Actor> children = listWidget.getChildren();
        List<Actor> output = new ArrayList<Actor>(children.size);

        for (Actor child : children) {
            output.add(child);
        }

        Collections.sort(output, new Comparator<Actor>() {
            @Override
            public int compare(Actor child1, Actor child2) {
                // Integer subtraction. It only orders correctly while the indexes differ by less
                // than Integer.MAX_VALUE, which adapter indexes always do.
                return (Integer) child1.getUserObject() - (Integer) child2.getUserObject();
            }
        });

        return output;
    }

    private static class AdapterAndVisualPos {
        int adapterPos;
        Vector2 visualPos;

        AdapterAndVisualPos(Vector2 visualPos, int adapterPos) {
            this.visualPos = visualPos;
            this.adapterPos = adapterPos;
        }

        float getVisualPos(boolean isVertical) {
            return isVertical ? visualPos.y : visualPos.x;
        }
    }

}
