/*
 * Lays out a set of actors along one axis of a scene2d group as a scrolling carousel. Each actor
 * is wrapped in a Table and placed by a factor from 0 to 2, where 1 is the middle of the axis.
 * Builder collects the settings, the constructor installs a capture listener, and build calls
 * initalizeActorPositions, which creates the wrappers, gives them the resting slots from
 * definedPositionalFactors and settles them. Dragging shifts every factor together and swaps
 * actors in from backStageList when one leaves either end. Touch up snaps the actors back to the
 * resting slots, then tells the listener the direction, the step count and the selected item, and
 * reports a tap near the middle as a click.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * Position along the axis is length minus factor times half the length. On a 400-unit axis, factor
 * 0 gives 400, 1 gives 200 and 2 gives 0, so in vertical mode factor 0 is the top edge under
 * scene2d's upward y.
 */
public class CarouselWidget extends WidgetGroup implements ICustomWidget {


    /**
     * Wrapper tables not currently in the group. Index 0 is the next to enter beside slot 0 when
     * factors grow, and the last entry is the next to enter beside the last slot when factors
     * shrink.
     */
    private java.util.List<Actor> backStageList = new ArrayList<Actor>();
    /**
     * Wrapper tables currently added to this group, at most maxActorCount of them.
     */
    private java.util.List<Actor> actorList = new ArrayList<Actor>();
    /**
     * Parallel to actorList: the live factor of each shown table, changed on every drag and reset
     * to a defined slot on settle.
     */
    private java.util.List<Float> dynamicPositionalFactors = new ArrayList<Float>();
    /**
     * Copy of the actors in their first order, used by placeActorsOnStage to undo any earlier
     * rotation of completeList.
     */
    private java.util.List<Actor> originalList;
    private java.util.List<Actor> completeList;
    /**
     * Resting slots as factors; the entry equal to 1 marks the selected slot.
     */
    private java.util.List<Float> definedPositionalFactors;
    private java.util.List<Integer> zIndexes = new ArrayList<Integer>();

    /**
     * Coordinate along the axis where the current touch began; direction settling compares the
     * release point with it.
     */
    private float touchDownPoint = 0;
    /**
     * Last accepted drag coordinate; each drag step is measured from it.
     */
    private float touchDragPoint = 0;
    /**
     * Net slot count moved since the last settle: handleBorders and direction settling add to it,
     * and settleAllActors reports its sign and size, then zeroes it.
     */
    private int moveSteps = 0;
    /**
     * Index in actorList of the table resting on the selected slot, set during settling.
     */
    private int selectedItemIndex = 0;
    private int maxActorCount;
    private int positionIndexForSelected = 0;

    private Skin tableSkin;

    private boolean isVertical;
    private float curveFactor;
    private float dragFactor;
    private boolean animateSelected;
    private boolean byDirection;
    private float directionDragLimit;
    private boolean isFading;
    private boolean isScaling;
    private boolean popOnPosition;
    private boolean hasTouchableArea;
    private float touchableX = 0;
    private float touchableY = 0;
    private float touchableWidth = 0;
    private float touchableHeight = 0;
    private float touchSensitivity = 0.05f;
    /**
     * Sum of absolute drag steps of the current touch, compared with the tap threshold on touch
     * up.
     */
    private float dragDistanceBeforeTouchUp = 0;
    private CarouselWidgetListener listener;
    private float animateCoefficient = 0.5f;
    private boolean reverseOrder = false;
    private boolean loop = true;
    private String firstActorName = "";
    private String lastActorName = "";
    private boolean isReceivingTouch = false;
    /**
     * Rotation last applied by placeActorsOnStage; touch up rebuilds from it when the order is
     * broken.
     */
    private int firstActorIndex = 0;

    /**
     * Leaves originalList, completeList and definedPositionalFactors null, so the carousel methods
     * work only on a Builder-made instance.
     */
    public CarouselWidget() {
    }

    private CarouselWidget(Builder builder) {
        // originalList is a separate copy, while completeList shares the list passed to
        // Builder.actors, so placeActorsOnStage reorders that same list.
        originalList = new ArrayList<Actor>();
        originalList.addAll(builder.completeList);
        this.completeList = builder.completeList;
        this.maxActorCount = builder.maxActorCount;
        this.definedPositionalFactors = builder.definedPositionalFactors;
        this.tableSkin = builder.tableSkin;
        this.isVertical = builder.isVertical;
        this.curveFactor = builder.curveFactor;
        this.dragFactor = builder.dragFactor;
        this.animateSelected = builder.animateSelected;
        this.byDirection = builder.byDirection;
        this.directionDragLimit = builder.directionDragLimit;
        this.isFading = builder.isFading;
        this.isScaling = builder.isScaling;
        this.popOnPosition = builder.popOnPosition;
        setPosition(builder.widgetX, builder.widgetY);
        setSize(builder.widgetWidth, builder.widgetHeight);
        touchSensitivity = builder.touchSensitivity;
        hasTouchableArea = builder.hasTouchableArea;
        touchableX = builder.touchableX;
        touchableY = builder.touchableY;
        touchableWidth = builder.touchableWidth;
        touchableHeight = builder.touchableHeight;
        animateCoefficient = builder.animateCoefficient;
        reverseOrder = builder.reverseOrder;
        loop = builder.loop;
        // A capture listener sees the touch before the actors inside the tables, so pressing on an
        // item still drags the carousel.
        this.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean consumed = true;
                // Only one touch is followed at a time: returning false for a second pointer keeps
                // its drag and up events away from this listener.
                if (isReceivingTouch()) {
                    consumed = false;
                }
                else {
                    if (isVertical) {
                        touchDownPoint = y;
                        touchDragPoint = y;
                    } else {
                        touchDownPoint = x;
                        touchDragPoint = x;
                    }
                    setReceivingTouch(true);
                }
                return consumed;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Drags outside the widget bounds or the touchable area are ignored and leave
                // touchDragPoint unchanged, so the next accepted drag measures from the last
                // accepted point.
                if (y < event.getListenerActor().getHeight() && y > 0
                        && x < event.getListenerActor().getWidth() && x > 0 ) {
                    if (isInTouchableArea(x, y)) {
                        if (isVertical) {
                            // dragAllActors must run before touchDragPoint is updated, because it
                            // measures the step as point minus the previous touchDragPoint.
                            dragAllActors(y);
                            touchDragPoint = y;
                        } else {
                            dragAllActors(x);
                            touchDragPoint = x;
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float touchPoint;
                if (isVertical) {
                    touchPoint = y;
                    settleAllActors(y);
                } else {
                    touchPoint = x;
                    settleAllActors(x);
                }
                // Half the height of the child inside the table nearest the middle; it sets the
                // band around the middle that counts as a tap on the selected item.
                float selectedActorHalfHeight = Math.abs(((Table) actorList.get(getSelectedActorIndex())).getChildren().get(0).getHeight()) / 2;
                boolean touchedOnCenter;
                if (touchPoint > getLength() / 2 - selectedActorHalfHeight &&
                        touchPoint < getLength() / 2 + selectedActorHalfHeight) {
                    touchedOnCenter = true;
                }
                else {
                    touchedOnCenter = false;
                }
                // A click also needs little total drag: with length 500, maxActorCount 5 and
                // touchSensitivity 0.05, the drag must stay under 500 / 5 * 0.05 = 5 units.
                if (touchedOnCenter && dragDistanceBeforeTouchUp < (getLength() / getMaxActorCount()) * touchSensitivity && listener != null) {
                    listener.carouselWidgetClicked(selectedItemIndex, actorList.get(selectedItemIndex).getName());
                }
                selectedActorAction();
                dragDistanceBeforeTouchUp = 0;
                setReceivingTouch(false);
                // Settling has already updated the factors, so the order check sees the final
                // layout; if neighbours no longer follow completeList, the widget is rebuilt with
                // the last stored rotation.
                if(!isActorListOrdered()){
                    placeActorsOnStage(firstActorIndex);
                    if(listener != null){
                        listener.carouselWidgetActorOrderBroken();
                    }
                }
            }
        });
    }

    /**
     * Left empty; all configuration comes from Builder.
     */
    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

    }

    /**
     * Returns the index of the first actor whose name equals actorName, or -1. Names are compared
     * with equals, so every actor in the list needs a non-null name.
     */
    private int findActorIndexByNameInList(List<Actor> list, String actorName){
        for(Actor actor : list){
            if(actor.getName().equals(actorName)){
                return list.indexOf(actor);
            }
        }
        return -1;
    }

    /**
     * Starting from the table nearest slot 0, it walks actorList cyclically and checks that each
     * table's name is followed by the next name in completeList. Index 0 follows the last entry,
     * and the direction flips when reverseOrder is set. It returns false at the first pair that
     * breaks the chain.
     */
    private boolean isActorListOrdered(){
        boolean isOrdered = false;
        int firstActorIndex= findIndexOfFirstActorSeen();
        for(int i = 0; i<actorList.size() -1; i++){
            int secondActorIndex = firstActorIndex + 1;
            if(secondActorIndex == actorList.size()){
                secondActorIndex = 0;
            }
            Actor firstActor = actorList.get(firstActorIndex);
            Actor secondActor = actorList.get(secondActorIndex);
            int firstIndexInCorrectList = findActorIndexByNameInList(completeList, firstActor.getName());
            int secondIndexInCorrectList = findActorIndexByNameInList(completeList, secondActor.getName());
            // Reversed order expects each next actor one place earlier in completeList, with index
            // 0 followed by the last entry.
            if(reverseOrder) {
                if(firstIndexInCorrectList == 0){
                    if(secondIndexInCorrectList != completeList.size() - 1){
                        return isOrdered;
                    }
                }
                else{
                    if(firstIndexInCorrectList - 1 != secondIndexInCorrectList){
                        return isOrdered;
                    }
                }
            }
            else{
                if(firstIndexInCorrectList == completeList.size() - 1){
                    if(secondIndexInCorrectList != 0){
                        return isOrdered;
                    }
                }
                else{
                    if(firstIndexInCorrectList + 1 != secondIndexInCorrectList){
                        return isOrdered;
                    }
                }
            }
            firstActorIndex++;
            if(firstActorIndex==actorList.size()){
                firstActorIndex = 0;
            }
        }
        return true;
    }

    /**
     * Picks the table whose live position is nearest slot 0's position. Ties keep the lower index,
     * and if none is within one full length, 0 is returned.
     */
    private int findIndexOfFirstActorSeen(){
        float minimumDifference = getLength();
        int currentfirstActorIndex = 0;
        for (int i =0 ; i< actorList.size(); i++){
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getPositionByCoordinate(definedPositionalFactors.get(0)));
            if(currentDifference < minimumDifference){
                minimumDifference = currentDifference;
                currentfirstActorIndex = i;
            }
        }
        return currentfirstActorIndex;
    }

    public boolean isInTouchableArea(float x, float y) {
        // With no touchable area configured, every point passes; the area's edges count as inside.
        return !hasTouchableArea || (x >= touchableX && x <= touchableX + touchableWidth && y >= touchableY && y <= touchableY + touchableHeight);
    }

    public int getMaxActorCount() {
        return maxActorCount;
    }

    /**
     * Wraps each actor in a transform-enabled Table named after it, so name lookups match the
     * originals. It then fills actorList with the first maxActorCount wrappers and backStageList
     * with the rest.
     */
    private void setActorList(List<Actor> wList, Skin tableSkin) {
        actorList.clear();
        backStageList.clear();
        List<Actor> tableConversionList = new Vector<Actor>();
        for (int i = 0; i < wList.size(); i++) {
            // Images get fill scaling, and the cell is sized to the image's current size.
            if (wList.get(i).getClass() == Image.class) {
                Image img = (Image)wList.get(i);
                img.setScaling(Scaling.fill);
                Table table = new Table(tableSkin);
                // Transform must be on for the table's scale, set by drawActor and the scale
                // actions, to affect its contents.
                table.setTransform(true);
                table.add(wList.get(i)).width(img.getWidth()).height(img.getHeight());
                table.setName(wList.get(i).getName());
                tableConversionList.add(table);
            } else {
                Table table = new Table(tableSkin);
                table.setTransform(true);
                table.add(wList.get(i)).width(wList.get(i).getWidth()).height(wList.get(i).getHeight());
                table.setName(wList.get(i).getName());
                tableConversionList.add(table);
            }
        }
        List<Actor> list = tableConversionList;
        // Reversal happens after wrapping, so reverseOrder decides which actors are shown first
        // and how backStageList is filled.
        if(reverseOrder) {
            Collections.reverse(list);
        }
        if (list.size() <= maxActorCount) {
            actorList.addAll(list);
        } else {
            int addedCount = 0;
            for (int i = 0; i < maxActorCount; i++) {
                actorList.add(list.get(i));
                addedCount++;
            }
            // Remaining wrappers are added from the end. For seven actors A to G and maxActorCount
            // 5, actorList is A to E and backStageList is [G, F], so G enters above A and F enters
            // below E.
            for (int i = list.size() - 1; i >= addedCount; i--) {
                backStageList.add(list.get(i));
            }
        }
    }

    private float getLength() {
        return isVertical ? getHeight() : getWidth();
    }

    private float getOtherLength() {
        return isVertical ? getWidth() : getHeight();
    }

    private void setActorPosition(float otherLength, float length, Actor actor) {
        if (isVertical) {
            actor.setPosition(otherLength, length);
        } else {
            actor.setPosition(length, otherLength);
        }
    }

    private void selectedActorAction() {
        // Scales to 1.5 over 0.15 s after a 0.35 s delay, then back to 1 after a further 0.1 s.
        // The delay starts the pop after the 0.25 s settle moves end.
        if (animateSelected) {
            final Actor actor = actorList.get(getSelectedActorIndex());
            SequenceAction actions = Actions.sequence(Actions.delay(.35f, Actions.scaleTo(1.5f, 1.5f, .15f)), Actions.delay(.1f, Actions.scaleTo(1f, 1f, .15f)));
            actor.addAction(actions);
        }
    }

    private void setPositionIndexForSelected() {
        // Keeps the last slot whose factor is exactly 1; if no slot equals 1, slot 0 stays the
        // selected one.
        for (int i = 0; i < definedPositionalFactors.size(); i++) {
            if (definedPositionalFactors.get(i) == 1) {
                positionIndexForSelected = i;
            }
        }
    }

    /**
     * Settles by direction or by closest, then reports through the listener: a negative moveSteps
     * is FORWARD, a positive one BACKWARD and zero NONE, with the absolute count and the selected
     * item.
     */
    public void settleAllActors(float touchUpPoint) {

        if (byDirection) {
            settleActorsByDirection(touchUpPoint, touchDownPoint);
        }
        else {
            settleActorsByClosest();
        }
        if(listener != null) {
            if(moveSteps < 0 ) {
                listener.carouselWidgetUpdated(this.getName(), CarouselWidgetListener.MoveDirection.FORWARD, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            }
            else if(moveSteps > 0) {
                listener.carouselWidgetUpdated(this.getName(), CarouselWidgetListener.MoveDirection.BACKWARD, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            }
            else {
                listener.carouselWidgetUpdated(this.getName(), CarouselWidgetListener.MoveDirection.NONE, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            }
        }
        moveSteps = 0;
    }

    private void settleActorsByClosest() {
        int firstActorIndex = findIndexOfFirstActorSeen();
        placeActorOnFirstPosition(firstActorIndex);
    }

    /**
     * Rebuilds the shown tables from originalList rotated to start at firstActorIndex. That index
     * must lie between 0 and the list size, or subList throws.
     */
    public void placeActorsOnStage(int firstActorIndex) {
        completeList.clear();
        completeList.addAll(originalList);
        List<Actor> newList = new ArrayList<Actor>();
        // Example: originals A to G with firstActorIndex 2 become C, D, E, F, G, A, B.
        newList.addAll(completeList.subList(firstActorIndex, completeList.size()));
        if (firstActorIndex != 0) {
            newList.addAll(completeList.subList(0, firstActorIndex));
        }
        completeList.clear();
        completeList.addAll(newList);
        // Only the tables in actorList are in this group; backstage tables were never added.
        for (Actor oldActor : actorList) {
            removeActor(oldActor);
        }
        setActorList(completeList ,tableSkin);
        initializeActors();
        // Passing the down point as the release point gives a zero drag, so direction mode takes
        // no step and the closest arrangement is used.
        settleAllActors(touchDownPoint);
        this.firstActorIndex = firstActorIndex;
    }

    /**
     * Walks actorList cyclically from firstActorIndex, giving slot 0, 1, 2 and so on in turn. With
     * five tables and firstActorIndex 2, table 2 gets 0.2, 3 gets 0.6, 4 gets 1 and becomes
     * selected, 0 gets 1.4 and 1 gets 1.8. definedPositionalFactors needs at least as many entries
     * as actorList.
     */
    private void placeActorOnFirstPosition(int firstActorIndex){
        int nextPositionIndex = 0;
        int maxZ = maxActorCount/2;
        int zPositionIndex = 0;
        for (int i=firstActorIndex; i < actorList.size(); i++) {
            // A table whose target slot lies on the other side of the middle from its current
            // factor is made invisible at once, so its jump across is not seen; the settle
            // animation restores alpha.
            if (dynamicPositionalFactors.get(i) < 1 && definedPositionalFactors.get(nextPositionIndex) > 1) {
                AlphaAction fadeOutAction = Actions.alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (dynamicPositionalFactors.get(i) > 1 && definedPositionalFactors.get(nextPositionIndex) < 1) {
                AlphaAction fadeOutAction = Actions.alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (nextPositionIndex == positionIndexForSelected) {
                selectedItemIndex = i;
            }
            dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextPositionIndex));
            actorList.get(i).setZIndex(zPositionIndex);
            // Z values rise until the middle slot and then fall: for maxActorCount 5, maxZ is 2
            // and the values passed are 0, 1, 2, 1, 0.
            if(nextPositionIndex < maxZ)
                zPositionIndex++;
            else
                zPositionIndex--;
            nextPositionIndex++;
        }
        // Second half of the cyclic walk: tables before firstActorIndex take the slots that
        // remain.
        for (int i=0; i < firstActorIndex; i++) {
            if (dynamicPositionalFactors.get(i) < 1 && definedPositionalFactors.get(nextPositionIndex) > 1) {
                AlphaAction fadeOutAction = Actions.alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (dynamicPositionalFactors.get(i) > 1 && definedPositionalFactors.get(nextPositionIndex) < 1) {
                AlphaAction fadeOutAction = Actions.alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (nextPositionIndex == positionIndexForSelected) {
                selectedItemIndex = i;
            }
            dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextPositionIndex));
            actorList.get(i).setZIndex(zPositionIndex);
            if(nextPositionIndex < maxZ)
                zPositionIndex++;
            else
                zPositionIndex--;
            nextPositionIndex++;
        }
        drawAllActorsWithAction();
    }

    private boolean widgetMovedRight(float touchUpPoint, float touchDownPoint, float directionDragLimit) {
        // True when the release point lies more than the limit below the down point. For example,
        // down at 300, up at 240 and limit 50 give -60 < -50.
        return (touchUpPoint - touchDownPoint < -directionDragLimit);
    }

    private boolean widgetMovedLeft(float touchUpPoint, float touchDownPoint, float directionDragLimit) {
        // True when the release point lies more than the limit above the down point.
        return (touchUpPoint - touchDownPoint > directionDragLimit);
    }

    /**
     * On a drag past the limit, every factor is set one slot along in the drag direction, counting
     * one step. The closest settle then rebuilds the mapping from those factors and animates it.
     */
    private void settleActorsByDirection(float touchUpPoint, float touchDownPoint) {
        if (widgetMovedRight(touchUpPoint, touchDownPoint, directionDragLimit)) {
            moveSteps++;
            // Finds the first slot beyond table 0's current factor; for 0.45 with the default
            // slots, that is index 1 (0.6). If no slot is larger, nextPosition stays 0.
            float currentPositionOfFirstActor = dynamicPositionalFactors.get(0);
            int nextPosition = 0;
            for (int i=0; i < definedPositionalFactors.size(); i++) {
                if (definedPositionalFactors.get(i) > currentPositionOfFirstActor) {
                    nextPosition = i;
                    break;
                }
            }
            for (int i=0; i < actorList.size(); i++) {
                // Wraps at the number of shown tables, so the table passed around into slot 0 is
                // hidden before it jumps.
                if (nextPosition == actorList.size()) {
                    nextPosition = 0;
                }
                if (nextPosition == 0) {
                    AlphaAction fadeOutAction = Actions.alpha(0);
                    actorList.get(i).addAction(fadeOutAction);
                }
                if (nextPosition == positionIndexForSelected) {
                    selectedItemIndex = i;
                }
                dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextPosition));
                nextPosition++;
            }
        }

        else if (widgetMovedLeft(touchUpPoint, touchDownPoint, directionDragLimit)) {
            moveSteps--;
            // Finds the last slot below the final table's factor; if none is smaller, it starts
            // from the final table's index.
            float currentPositionOfLastActor = dynamicPositionalFactors.get(dynamicPositionalFactors.size() - 1);
            int nextPosition = actorList.size() - 1;
            for (int i=0; i < definedPositionalFactors.size(); i++) {
                if (definedPositionalFactors.get(i) < currentPositionOfLastActor) {
                    nextPosition = i;
                }
            }
            for (int i=actorList.size() - 1; i >= 0; i--) {
                if (nextPosition < 0) {
                    nextPosition = actorList.size() - 1;
                }
                if (nextPosition == positionIndexForSelected) {
                    selectedItemIndex = i;
                }
                dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextPosition));
                nextPosition--;
            }
        }
        settleActorsByClosest();
    }

    // Without looping, blocks dragging past the first or last actor
    private boolean isOnBorder(float point){
        boolean onBorder = false;
        // diff is positive when the touch moves toward larger coordinates along the axis.
        float diff = point-touchDragPoint;
        if (!loop){
            if (getSelectedActorName().equals(firstActorName) && diff < 0 && !reverseOrder){
                onBorder = true;
            } else if(getSelectedActorName().equals(firstActorName) && diff > 0 && reverseOrder){
                onBorder = true;
            } else if (getSelectedActorName().equals(lastActorName) && diff > 0 && !reverseOrder){
                onBorder = true;
            } else if (getSelectedActorName().equals(lastActorName) && diff < 0 && reverseOrder){
                onBorder = true;
            }
        }
        return onBorder;
    }

    private void dragAllActors(float point) {
        if (!isOnBorder(point)) {
            // Absolute step lengths add up so that back-and-forth motion still counts against the
            // tap threshold.
            dragDistanceBeforeTouchUp += Math.abs(point-touchDragPoint);
            for (int i=0; i < actorList.size(); i++) {
                dragActor(i, point);
            }
            // Z order is recomputed only after every table has moved, because it depends on which
            // table is nearest slot 0.
            setZIndexes();
        }
    }

    private void dragActor(int i, float point) {
        Actor actor = actorList.get(i);
        Array<Action> playingActions = actor.getActions();
        // Iterates over a copy, because removeAction changes the actor's action array. This
        // cancels any settle animation still running under the finger.
        for (Action action : new Array<Action>(playingActions)) {
            actor.removeAction(action);
        }
        if (!isFading) {
            AlphaAction fadeInAction = Actions.alpha(1);
            actor.addAction(fadeInAction);
        }
        if (!isScaling) {
            actor.setScale(1, 1);
        }
        float diff = point-touchDragPoint;
        // Points outside the axis stop here, after the running actions were cleared, so the table
        // stays where it is.
        if (point > getLength() || point < 0) {
            return;
        }
        // Example: length 400, a 20-unit step toward larger coordinates and dragFactor 1 give 0.1,
        // lowering the factor by 0.1. The position then rises by 0.1 * 200 = 20, keeping the table
        // under the finger.
        float dragPercentage = 2 * (diff / getLength());
        dynamicPositionalFactors.set(i, dynamicPositionalFactors.get(i) - dragFactor * dragPercentage);
        drawActor(i);
        // Checked after drawing, so a table pushed past either end is moved and re-factored to the
        // opposite side in the same step.
        handleBorders(actor, i);
    }

    /**
     * Same nearest-to-slot-0 search as findIndexOfFirstActorSeen, followed by the rise-then-fall z
     * pattern used by placeActorOnFirstPosition.
     */
    private void setZIndexes(){
        float minimumDifference = getLength();
        int firstActorIndex = 0;
        for (int i =0 ; i< actorList.size(); i++){
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getPositionByCoordinate(definedPositionalFactors.get(0)));
            if(currentDifference < minimumDifference){
                minimumDifference = currentDifference;
                firstActorIndex = i;
            }
        }
        int nextPositionIndex = 0;
        int maxZ = maxActorCount/2;
        int zPositionIndex = 0;
        for (int i=firstActorIndex; i < actorList.size(); i++) {
            actorList.get(i).setZIndex(zPositionIndex);
            if(nextPositionIndex < maxZ)
                zPositionIndex++;
            else
                zPositionIndex--;
            nextPositionIndex++;
        }
        for (int i=0; i < firstActorIndex; i++) {
            actorList.get(i).setZIndex(zPositionIndex);
            if(nextPositionIndex < maxZ)
                zPositionIndex++;
            else
                zPositionIndex--;
            nextPositionIndex++;
        }
    }

    private float getDynamicActorPosition(int i){
        float length = getLength();
        float halfLength = getLength() / 2;
        // Example: length 400 and factor 0.6 give 400 - 0.6 * 200 = 280.
        return length - dynamicPositionalFactors.get(i) * halfLength;
    }
    private float getPositionByCoordinate(float coordinate){
        // Converts a slot factor to an axis coordinate with the same formula: 0.2 on a 400 axis
        // gives 360.
        return getLength() - getLength() / 2 * coordinate;
    }

    /**
     * A factor above 2 wraps to the slot 0 side, and below 0 wraps to the last-slot side, each
     * counting one step. When actors wait backstage, the table at index i is swapped for the
     * backstage one that belongs on that side.
     */
    private void handleBorders(Actor actor, int i) {
        float topBorderLine = definedPositionalFactors.get(0);
        float bottomBorderLine = definedPositionalFactors.get(definedPositionalFactors.size() - 1);

        if (isOutOfBottomBorder(i)) {
            if (backStageList.size() > 0) {
                // Do the switch
                Actor retiredActor = actorList.get(i);
                Actor newActor = backStageList.get(0);

                // The incoming table takes index i in actorList and in dynamicPositionalFactors
                // and starts invisible; the outgoing one leaves the group and joins the other end
                // of backStageList.
                actorList.set(i, newActor);
                addActor(newActor);
                removeActor(retiredActor);
                newActor.addAction(Actions.alpha(0));

                backStageList.remove(0);
                backStageList.add(retiredActor);

            }
            moveSteps++;
            if (popOnPosition) {
                setActorPosition(getOtherLength() / 2, getPositionByCoordinate(topBorderLine), actor);
                // With popOnPosition, the factor lands offset from slot 0: 2.1 + 0.2 - 2 gives 0.3
                // with the default slots, while the plain wrap below gives 0.1.
                dynamicPositionalFactors.set(i, dynamicPositionalFactors.get(i) + topBorderLine - 2);
            }
            else {
                setActorPosition(getOtherLength() / 2, getPositionByCoordinate(0), actor);
                dynamicPositionalFactors.set(i, dynamicPositionalFactors.get(i) + 0 - 2);
            }
            actor.addAction(Actions.alpha(0));
        } else if (isOutOfTopBorder(i)) {
            if (backStageList.size() > 0) {
                Actor retiredActor = actorList.get(i);
                Actor newActor = backStageList.get(backStageList.size() - 1);
                actorList.set(i, newActor);
                addActor(newActor);
                removeActor(retiredActor);
                newActor.addAction(Actions.alpha(0));

                //Switch it to backstage
                backStageList.remove(backStageList.size() - 1);
                backStageList.add(0, retiredActor);
            }
            moveSteps--;
            if (popOnPosition) {
                setActorPosition(getOtherLength() / 2, getPositionByCoordinate(bottomBorderLine), actor);
                // A factor of -0.1 becomes -0.1 + 1.8 = 1.7 with popOnPosition and the default
                // slots, or 1.9 with the plain wrap.
                dynamicPositionalFactors.set(i, dynamicPositionalFactors.get(i) + bottomBorderLine);
            }
            else {
                setActorPosition(getOtherLength() / 2, getPositionByCoordinate(2), actor);
                dynamicPositionalFactors.set(i, dynamicPositionalFactors.get(i) + 2);
            }
            actor.addAction(Actions.alpha(0));
        }
    }

    private boolean isOutOfTopBorder(int i) {
        return dynamicPositionalFactors.get(i) < 0;
    }

    private boolean isOutOfBottomBorder(int i) {
        return dynamicPositionalFactors.get(i) > 2;
    }

    private void drawAllActorsWithAction() {
        for (int i=0; i < actorList.size(); i++) {
            drawActorWithAction(i);
        }
    }

    /**
     * The table whose live position is nearest the middle of the axis, with ties going to the
     * lower index.
     */
    public int getSelectedActorIndex() {
        float minimumDifference = getLength();
        int selectedActorIndex = 0;
        for (int i =0 ; i< actorList.size(); i++){
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getLength() / 2);
            if(currentDifference < minimumDifference){
                minimumDifference = currentDifference;
                selectedActorIndex = i;
            }
        }
        return selectedActorIndex;
    }

    /**
     * Same nearest-to-middle search as getSelectedActorIndex, returning the table's name.
     */
    public String getSelectedActorName() {
        float minimumDifference = getLength();
        String selectedActorName = "";
        for (int i =0 ; i< actorList.size(); i++){
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getLength() / 2);
            if(currentDifference < minimumDifference){
                minimumDifference = currentDifference;
                selectedActorName = actorList.get(i).getName();
            }
        }
        return selectedActorName;
    }

    /**
     * Places a table immediately, with no animation; it is used while dragging and at first
     * layout.
     */
    private void drawActor(int i) {
        float factor = getFactor(i);
        Actor widget = actorList.get(i);
        if (isScaling) {
            widget.setScale(factor, factor);
        }
        AlphaAction fadeAction = Actions.alpha(factor);
        if (isFading) {
            widget.addAction(fadeAction);
        }
        float halfOtherLength= getOtherLength() / 2;
        // The cross-axis offset grows as the table leaves the middle. With cross length 300,
        // factor 0.8 and curveFactor 0.5, it gives 300 * 0.1 + 150 = 180.
        float otherPosition = getOtherLength() * ((1 - factor) * curveFactor) + halfOtherLength;
        float length = getLength();
        float halfLength= getLength() / 2;
        setActorPosition(otherPosition,
                length - dynamicPositionalFactors.get(i) * halfLength,
                widget);
    }

    /**
     * Mirrors factors above 1 around 1 and then softens the distance from 1. With
     * animateCoefficient 0.5, 0.6 gives 1 - 0.4 * 0.5 = 0.8, and 1.8 mirrors to 0.2 and gives 0.6.
     * The middle always gives 1.
     */
    private float getFactor(int i) {
        float factor = dynamicPositionalFactors.get(i);
        if(factor > 1) {
            factor = 2 - factor;
        }
        float difference = 1 - factor;
        difference *= animateCoefficient;
        return 1 - difference;
    }

    /**
     * Animated form of drawActor: scale, alpha and a move over 0.25 s to floored coordinates.
     */
    private void drawActorWithAction(int i) {
        float factor = getFactor(i);
        Actor actor = actorList.get(i);
        ScaleToAction scaleAction = Actions.scaleTo(factor, factor, 0.25f);
        if (isScaling) {
            actor.addAction(scaleAction);
        }
        AlphaAction fadeAction = Actions.alpha(factor,0.25f);
        if (isFading) {
            actor.addAction(fadeAction);
        }
        float otherPosition = (getOtherLength() / 2)  + getOtherLength() * ((1 - factor) * curveFactor);
        float length = getLength();
        float halfLength = getLength() / 2;
        float position = length - dynamicPositionalFactors.get(i) * halfLength;
        MoveToAction moveAction;
        if (isVertical) {
            moveAction = Actions.moveTo((float) Math.floor(otherPosition), (float) Math.floor(position), 0.25f);
        }
        else {
            moveAction = Actions.moveTo((float) Math.floor(position), (float) Math.floor(otherPosition), 0.25f);
        }
        SequenceAction settleAction;
        if (isFading) {
            settleAction = Actions.sequence(moveAction);
        }
        else {
            // Without fading, alpha returns to 1 only after the move, so tables made invisible for
            // a wrap reappear once they arrive.
            settleAction = Actions.sequence(moveAction, Actions.alpha(1));
        }
        actor.addAction(settleAction);
    }

    /**
     * Table i starts on slot i, so definedPositionalFactors needs at least as many entries as
     * actorList.
     */
    private void initializeActors() {
        dynamicPositionalFactors.clear();
        for (int i=0; i<actorList.size(); i++) {
            dynamicPositionalFactors.add(definedPositionalFactors.get(i));
            addActor(actorList.get(i));
            drawActor(i);
        }
    }

    private void initializeZIndexes() {
        int nextZIndex = 0;
        for (int i =0; i<maxActorCount; i++) {
            zIndexes.add(nextZIndex);
            nextZIndex++;
        }
    }

    public void initalizeActorPositions() {
        // Order matters: the wrappers must exist before the factors are set, and the selected slot
        // must be known before settling assigns selectedItemIndex.
        setActorList(completeList, tableSkin);
        setPositionIndexForSelected();
        initializeActors();
        initializeZIndexes();
        // touchDownPoint is still 0 here, so a release point of 0 makes no direction step.
        settleAllActors(0);
    }

    public void setListener(CarouselWidgetListener listener) {
        this.listener = listener;
    }

    public boolean isReceivingTouch() {
        return isReceivingTouch;
    }

    public void setReceivingTouch(boolean isReceivingTouch) {
        this.isReceivingTouch = isReceivingTouch;
    }

    public static class Builder {
        private List<Actor> completeList = new Vector<Actor>();
        /**
         * Five slots from near the start to near the end of the axis, with 1 at index 2 as the
         * selected middle.
         */
        private List<Float> definedPositionalFactors = new ArrayList<Float>() {{
            add(.2f);
            add(.6f);
            add(1f);
            add(1.4f);
            add(1.8f);
        }}; // default 5 positions
        /**
         * Only the fields with a method below can be changed; touchSensitivity, the touchable
         * area, reverseOrder and loop keep these defaults.
         */
        private Skin tableSkin = new Skin();
        private boolean isVertical = true;
        private float curveFactor = 0;
        private float dragFactor = 1f;
        /**
         * The default matches the five default slots; a larger count needs a positions list at
         * least as long.
         */
        private int maxActorCount = 5;
        private boolean byDirection = false;
        private boolean animateSelected = false;
        private float directionDragLimit = 50f;
        private boolean isFading = false;
        private boolean isScaling = false;
        private boolean popOnPosition = false;
        private boolean hasTouchableArea = false;
        private float touchableX = 0;
        private float touchableY = 0;
        private float touchableWidth = 0;
        private float touchableHeight = 0;
        private float widgetX = 0;
        private float widgetY = 0;
        private float widgetWidth = 0;
        private float widgetHeight = 0;
        private float touchSensitivity = 0.05f;
        private float animateCoefficient = 0.5f;
        private boolean reverseOrder = false;
        private boolean loop = true;

        public Builder positions(List<Float> positionalFactors) {
            // Values outside 0 to 2 are wrapped by handleBorders while dragging, and the entry
            // exactly equal to 1 becomes the selected slot.
            this.definedPositionalFactors = positionalFactors;
            return this;
        }

        public Builder actors(List<Actor> actorList) {
            // Kept by reference, so the widget's reordering of completeList changes this same
            // list.
            this.completeList = actorList;
            return this;
        }
        public Builder animateCoefficient(float coefficient) {
            this.animateCoefficient = coefficient;
            return this;
        }

        public Builder maxActorCount(int maxActorCount) {
            this.maxActorCount = maxActorCount;
            return this;
        }
        public Builder vertical() {
            this.isVertical = true;
            return this;
        }
        public Builder horizontal() {
            this.isVertical = false;
            return this;
        }
        public Builder curveFactor(float curveFactor) {
            this.curveFactor = curveFactor;
            return this;
        }
        public Builder dragFactor(float dragFactor) {
            this.dragFactor = dragFactor;
            return this;
        }
        public Builder direction() {
            this.byDirection = true;
            return this;
        }
        public Builder closest() {
            this.byDirection = false;
            return this;
        }
        public Builder directionDragLimit(float directionDragLimit) {
            this.directionDragLimit = directionDragLimit;
            return this;
        }
        public Builder fading() {
            this.isFading = true;
            return this;
        }
        public Builder scaling() {
            this.isScaling = true;
            return this;
        }
        public Builder animateSelected() {
            this.animateSelected = true;
            return this;
        }
        public Builder setPosition(float x, float y) {
            this.widgetX = x;
            this.widgetY = y;
            return this;
        }
        public Builder setSize(float width, float height) {
            this.widgetWidth = width;
            this.widgetHeight= height;
            return this;
        }
        public Builder popOnPosition(boolean popOnPosition) {
            this.popOnPosition = popOnPosition;
            return this;
        }

        public CarouselWidget build() {
            CarouselWidget newWidget = new CarouselWidget(this);
            // Fails early on an empty actor list or a non-positive count, before
            // initalizeActorPositions lays the actors out.
            if (newWidget.completeList.size() <= 0) {
                throw new RuntimeException("actorList cannot be empty.");
            }
            if (newWidget.maxActorCount <= 0) {
                throw new RuntimeException("maxActorCount cannot be zero.");
            }
            if (newWidget.maxActorCount < newWidget.actorList.size()) {
                throw new RuntimeException("maxActorCount cannot be higher than actual number of actors.");
            }
            newWidget.initalizeActorPositions();
            return newWidget;
        }
    }
}
