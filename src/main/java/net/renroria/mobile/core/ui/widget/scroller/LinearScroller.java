/*
 * Scrolls a row or column of named actors through a fixed number of evenly spaced slots, recycling
 * actors that leave one edge to the opposite edge so a small window can show a longer list. The
 * constructor copies the builder's settings and wraps each actor in a centring group. When
 * wrapping is off it also adds empty spacer groups at both ends, then places the first wrappers
 * into slots and starts a settle toward the first real actor. Touch listeners only record pan
 * amounts and fling velocities, and act() turns these, plus any running settle, into one move per
 * frame. Once motion stops it snaps the nearest actor to the selection slot and reports selection
 * changes and clicks to the listener, while each move also updates visibility, scale, fade,
 * cross-axis offset and drawing order.
 */
package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Children are the optional background plus every wrapper in centeredActorList; only the wrappers
 * in stageList are meant to show at a time.
 */
public class LinearScroller extends Group {

    /**
     * Real end actors of the list, captured before spacer groups are added; the soft and hard
     * limits measure against them.
     */
    private Actor lastActor;
    private Actor firstActor;
    /**
     * Wrapper found nearest the selection slot by the last selection check; it is the only
     * touchable wrapper.
     */
    private Actor selectedActor;

    private LinearScrollerListener listener;

    /**
     * Lower-edge coordinate of each slot along the scroll axis, one per visible actor, ordered
     * from low to high coordinate.
     */
    private List<Vector2> positionList = new ArrayList<Vector2>();
    /**
     * The caller's list, held as given; it is read to find the largest actor and to build the
     * wrappers.
     */
    private List<Actor> actorList;
    /**
     * Hidden wrappers in recycling order: a wrapper retired at one edge is queued at one end of
     * this list and the next one entering is taken from the other end.
     */
    private List<Actor> backStageList = new ArrayList<Actor>();
    /**
     * Wrappers currently in slots; placeActors fills it with visibleActorCount entries and each
     * retirement during a move is paired with one introduction, so the count holds.
     */
    private List<Actor> stageList = new ArrayList<Actor>();
    /**
     * Scratch lists reused by every move so that retirements and introductions are applied after
     * the scan of stageList rather than while reading it.
     */
    private List<Actor> retireList = new ArrayList<Actor>();
    private List<Actor> introduceList = new ArrayList<Actor>();

    /**
     * One wrapper group per caller actor in caller order, plus visibleActorCount spacer groups at
     * each end when wrapping is off; every move shifts all of them.
     */
    private List<Actor> centeredActorList;

    private List<Integer> zIndexes = new ArrayList<Integer>();

    private boolean isVertical;
    private boolean isScaling;
    private boolean isFading;
    private boolean wrap;
    private boolean clipOnEdges;

    private Image background;

    private float dragTolerance;
    private float velocityFactor;
    /**
     * How far past the selection slot the first or last real actor may travel before a move is
     * clamped.
     */
    private float overScroll;
    /**
     * Cross-axis shift applied at full strength to a wrapper in the selection slot and falling
     * linearly toward zero at the group's edges.
     */
    private float offSet = 0;
    /**
     * Movement for the current frame: a pan sets it, fling and settle add to it, and act() clears
     * it after use.
     */
    private float moveAmountX = 0;
    private float moveAmountY = 0;
    /**
     * Share of the settle distance applied in the current frame.
     */
    private float settleAlpha;
    private float scaleFactor = 1;
    private float fadeFactor = 1;
    private float dragFactor = 1;

    private float settleTime;
    /**
     * Distance under which a wrapper counts as sitting in its slot, set to a thousandth of the
     * group's length along the scroll axis.
     */
    private float settleThreshold = 0;
    private float settleTimer = 0;
    /**
     * Total distance the current settle covers, spread over settleTime.
     */
    private float settleDistanceX = 0;
    private float settleDistanceY = 0;

    private float flingTime;
    /**
     * Remaining fling time; the fling's speed falls linearly to zero as this reaches zero.
     */
    private float flingTimer = 0;
    private float moveVelocityX = 0;
    private float moveVelocityY = 0;

    private Vector2 lastDrag = new Vector2(0, 0);
    private Vector2 lastTouchDown = new Vector2(0, 0);

    /**
     * Number of slots; checked to be odd so one slot sits in the middle.
     */
    private int visibleActorCount;

    private boolean isBeingTouched = false;

    private float maxActorWidth;
    private float maxActorHeight;
    /**
     * One-based slot number of the selection slot; positions are read at selectionIndex - 1.
     */
    private int selectionIndex;
    private float rotateBy;

    private boolean animateSelected = false;
    /**
     * Set whenever movement may have changed which wrapper is nearest the selection slot and
     * cleared when checkSelectedActor runs; a click only counts while it is clear.
     */
    private boolean needToCheckSelectedItem = false;
    private boolean useScissors;

    /**
     * Local-coordinate area drawn through when scissors are on; it is converted to screen space
     * into scissorBounds at draw time.
     */
    private final Rectangle widgetAreaBounds = new Rectangle();
    private final Rectangle scissorBounds = new Rectangle();

    /**
     * Validation runs first, so later steps can assume a non-empty, fully named list with an odd
     * slot count. The group size must be set before the wrappers are built, since each wrapper
     * spans the group's cross-axis size, and before the slot list, which divides the group's
     * length.
     */
    public LinearScroller(LinearScrollerBuilder linearScrollerBuilder) {
        checkForErrors(linearScrollerBuilder);
        this.actorList = linearScrollerBuilder.actorList;
        this.maxActorHeight = findMaxActorHeight(linearScrollerBuilder.actorList);
        this.maxActorWidth = findMaxActorWidth(linearScrollerBuilder.actorList);
        // Without an explicit size the group is exactly as large as the largest actor in each
        // dimension.
        if (linearScrollerBuilder.isSizeSet) {
            setSize(linearScrollerBuilder.width, linearScrollerBuilder.height);
        } else {
            setSize(maxActorWidth, maxActorHeight);
        }
        setPosition(linearScrollerBuilder.x, linearScrollerBuilder.y);
        // The background is added before any wrapper, so it starts as the first child.
        if (linearScrollerBuilder.background != null) {
            this.background = linearScrollerBuilder.background;
            background.setSize(getWidth(), getHeight());
            addActor(background);
        }
        this.visibleActorCount = linearScrollerBuilder.visibleActorCount;
        this.isVertical = linearScrollerBuilder.isVertical;
        this.isFading = linearScrollerBuilder.isFading;
        this.isScaling = linearScrollerBuilder.isScaling;
        this.wrap = linearScrollerBuilder.wrap;
        this.centeredActorList = createCenteredActorList(actorList, maxActorWidth, maxActorHeight, isVertical);
        this.overScroll = linearScrollerBuilder.overScroll;
        this.offSet = linearScrollerBuilder.offSet;
        this.velocityFactor = linearScrollerBuilder.velocityFactor;
        this.scaleFactor = linearScrollerBuilder.scaleFactor;
        this.fadeFactor = linearScrollerBuilder.fadeFactor;
        this.clipOnEdges = linearScrollerBuilder.clipOnEdges;
        this.flingTime = linearScrollerBuilder.flingTime;
        this.settleTime = linearScrollerBuilder.settleTime;
        this.dragFactor = linearScrollerBuilder.dragFactor;
        this.useScissors = linearScrollerBuilder.useScissors;
        this.dragTolerance = linearScrollerBuilder.dragTolerance;
        this.rotateBy = linearScrollerBuilder.rotateBy;
        // The scissor area depends on offSet, the orientation and the size, all of which are set
        // by this point.
        if(useScissors) {
            setWidgetBounds();
        }
        this.positionList = createPositionList(getMaxActorProportion(), visibleActorCount, isVertical);
        // A zero index means none was chosen and the middle slot is used: 5 slots give (5 + 1) / 2
        // = 3, which reads positionList.get(2).
        if (linearScrollerBuilder.selectionIndex == 0) {
            this.selectionIndex = calculateSelectionIndex(visibleActorCount);
        } else {
            this.selectionIndex = linearScrollerBuilder.selectionIndex;
        }
        this.animateSelected = linearScrollerBuilder.animateSelected;
        // E.g. a 500-wide horizontal scroller treats gaps up to 0.5 as settled.
        settleThreshold = getGroupProportion() / 1000;
        setCullingArea(new Rectangle(0, 0, getWidth(), getHeight()));
        // Spacers are added before placement, so placeActors(0) starts at the padded front of the
        // list.
        setLimitsAndDummies(wrap, centeredActorList, visibleActorCount);
        placeActors(0);
        rotateActors();
        initializeZIndexes();
        setListeners();
        // Starts the initial settle and flags a selection check; until that check runs, the
        // selection is set directly to the first real actor.
        settleToFirstActor();
        setSelectedActor(firstActor);
    }

    /**
     * Turns every wrapper, spacers included, by rotateBy degrees about its centre.
     */
    private void rotateActors() {
        for (Actor a : centeredActorList) {
            a.setOrigin(a.getWidth() / 2, a.getHeight() / 2);
            a.rotateBy(rotateBy);
        }
    }

    /**
     * The scissor rectangle spans the full length of the scroll axis. On the cross axis it starts
     * one largest-actor length below the group's origin and ends at the group's far side. A
     * negative offSet moves that start further down by the offset, and a positive one lengthens
     * the rectangle by it.
     */
    private void setWidgetBounds() {
        float actorOffset = getMaxActorProportion();
        if(isVertical) {
            widgetAreaBounds.set(-actorOffset ,0 ,getWidth() + actorOffset , getHeight());
            if(offSet < 0) {
                widgetAreaBounds.x += offSet;
            }else if(offSet > 0){
                widgetAreaBounds.width += offSet;
            }
        } else {
            widgetAreaBounds.set(0 ,-actorOffset ,getWidth(), getHeight() + actorOffset);
            if(offSet < 0) {
                widgetAreaBounds.y += offSet;
            }else if(offSet > 0){
                widgetAreaBounds.height += offSet;
            }
        }
    }

    /**
     * Fills zIndexes with 0 to visibleActorCount - 1 in order.
     */
    private void initializeZIndexes() {
        int nextZIndex = 0;
        for (int i = 0; i < visibleActorCount; i++) {
            zIndexes.add(nextZIndex);
            nextZIndex++;
        }
    }

    /**
     * Measures from the first real actor's current coordinate to the selection slot and starts a
     * settle over that distance; the horizontal distance is stored with its sign flipped. The
     * selection check is flagged even when no distance remains, so act() picks the nearest wrapper
     * once stopped.
     */
    private void settleToFirstActor() {
        float distance;
        if (isVertical) {
            distance = positionList.get(selectionIndex - 1).y - firstActor.getY();
            settleDistanceY = distance;
        } else {
            distance = positionList.get(selectionIndex - 1).x - firstActor.getX();
            settleDistanceX = distance;
            settleDistanceX *= -1;
        }

        if ((settleDistanceY != 0 || settleDistanceX != 0)) {
            settleTimer = settleTime;
        }
        needToCheckSelectedItem = true;
    }

    /**
     * firstActor and lastActor are read before any spacer is added, so they always refer to caller
     * actors. Without wrapping, each end gets visibleActorCount empty groups as long as the
     * largest actor, which fill the slots beyond an end actor. Appending and front-inserting gives
     * the order lowerDummy(n-1) … lowerDummy0, caller actors, upperDummy0 … upperDummy(n-1).
     */
    private void setLimitsAndDummies(boolean wrap, List<Actor> centeredActorList, int visibleActorCount) {
        firstActor = centeredActorList.get(0);
        lastActor = centeredActorList.get(centeredActorList.size() - 1);
        if (!wrap) {
            for (int i = 0; i < visibleActorCount; i++) {
                Group upperDummy = new Group();
                Group lowerDummy = new Group();
                if (isVertical) {
                    upperDummy.setSize(0, getMaxActorProportion());
                    lowerDummy.setSize(0, getMaxActorProportion());
                } else {
                    upperDummy.setSize(getMaxActorProportion(), 0);
                    lowerDummy.setSize(getMaxActorProportion(), 0);
                }
                upperDummy.setName("upperDummy" + i);
                lowerDummy.setName("lowerDummy" + i);
                centeredActorList.add(upperDummy);
                centeredActorList.add(0, lowerDummy);
            }
        }
    }

    /**
     * Gesture callbacks only record input; act() applies it on the next frame.
     */
    private void setListeners() {
        addListener(new ActorGestureListener() {

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // A pan cancels any pending settle distance and replaces, rather than adds to,
                // this frame's move: a 12-pixel pan with dragFactor 1 moves the wrappers 12
                // pixels.
                super.pan(event, x, y, deltaX, deltaY);
                settleDistanceX = 0;
                settleDistanceY = 0;
                moveAmountX = dragFactor * deltaX;
                moveAmountY = dragFactor * deltaY;
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                // Restarts the fling clock; handleFling decays this scaled velocity to zero over
                // flingTime.
                flingTimer = flingTime;
                moveVelocityX = velocityFactor * velocityX;
                moveVelocityY = velocityFactor * velocityY;
            }
        });

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isBeingTouched = true;
                resetMovementParameters();
                lastDrag.set(x, y);
                lastTouchDown.set(x, y);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                isBeingTouched = false;
                // The release point is tested against the selected wrapper, so a tap counts only
                // there.
                checkSelectedActorClick(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Movement within dragTolerance of the touch-down point along the scroll axis is
                // ignored; with the default tolerance of 0, any movement flags a selection check.
                if (!isDragTolerated(x, y)) {
                    lastDrag.set(x, y);
                    needToCheckSelectedItem = true;
                }
            }
        });

    }

    /**
     * Reports a click only when the touch lands on the selected wrapper or something inside it,
     * motion has fully stopped, no selection check is pending and a listener is set.
     */
    private void checkSelectedActorClick(float x, float y) {
        if (isClickedOnSelectionArea(x, y) && isSettled() && listener != null) {
            listener.selectedActorClicked(selectedActor);
        }
    }

    private boolean isSettled() {
        return isStoppedMoving() && !needToCheckSelectedItem;
    }

    /**
     * Only the scroll-axis distance from the touch-down point counts, and a drag exactly at the
     * tolerance still counts as tolerated.
     */
    private boolean isDragTolerated(float x, float y) {
        float dragAmount;
        if (isVertical) {
            dragAmount = Math.abs(y - lastTouchDown.y);
        } else {
            dragAmount = Math.abs(x - lastTouchDown.x);
        }
        return dragAmount <= dragTolerance;
    }


    /**
     * Hit testing respects touchability, and setSelectedActor leaves only the selected wrapper
     * touchable; the wrapper carries its inner actor's name, so a hit on either one matches by
     * name.
     */
    private boolean isClickedOnSelectionArea(float x, float y) {
        Actor hitActor = hit(x, y, true);
        return hitActor != null && hitActor.getName() != null && hitActor.getName().equals(selectedActor.getName());
    }


    /**
     * Zeroes every source of movement: pan amount, fling velocity and settle distance. The timers
     * keep running, but with zero velocity and distance they add no movement.
     */
    private void resetMovementParameters() {
        moveAmountY = 0;
        moveAmountX = 0;
        moveVelocityX = 0;
        moveVelocityY = 0;
        settleDistanceX = 0;
        settleDistanceY = 0;
    }

    /**
     * Per-frame movement runs only while the group is on a stage. Fling and settle add to the pan
     * amount before the single move, so all three combine within one frame. Idle checks run only
     * when no movement was produced, both timers have expired and no finger is down. The move
     * amount is then cleared so a pan applies once.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (getStage() != null) {
            this.clipBegin(0, 0, getWidth(), getHeight());
            this.clipEnd();
            handleFling(delta);
            handleSettle(delta);
            if (moveAmountX != 0 || moveAmountY != 0) {

                moveActors(moveAmountX, moveAmountY);
            } else if (isStoppedMoving() && !isBeingTouched) {
                checkMoveOperations();
            }
            moveAmountX = 0;
            moveAmountY = 0;
        }

    }

    /**
     * At most one operation starts per idle frame, in this priority: pull the first or last real
     * actor back if it went past the selection slot, otherwise snap the nearest wrapper to the
     * selection slot, otherwise update the selection. A started settle sets settleTimer, so later
     * frames move until it ends.
     */
    private void checkMoveOperations() {
        if (!wrap && isInLowerSoftLimitArea()) {
            settleToActor(firstActor);
        } else if (!wrap && isInUpperSoftLimitArea()) {
            settleToActor(lastActor);
        } else if (needSettle()) {
            settleActors();
        } else if (needToCheckSelectedItem) {
            checkSelectedActor();
        }
    }

    /**
     * Spreads settleDistance over settleTime: each frame adds the share delta / settleTime, and
     * the last frame adds only the remaining time's share so the total matches. E.g. distance 30,
     * settleTime 0.1 and 0.04-second frames give 12, 12, then 0.02 / 0.1 × 30 = 6.
     */
    private void handleSettle(float delta) {
        if (settleTimer > 0) {
            if (delta <= settleTimer) {
                settleAlpha = delta / settleTime;
                settleTimer -= delta;
            } else {
                settleAlpha = settleTimer / settleTime;
                settleTimer = 0;
            }
            moveAmountX += settleDistanceX * settleAlpha;
            moveAmountY += settleDistanceY * settleAlpha;
        }
    }

    /**
     * Speed falls linearly with the remaining time. E.g. a scaled velocity of 1000, flingTime 0.3
     * and 0.1-second frames move 100, about 66.7, then about 33.3, roughly 200 in all. The timer
     * can drop below zero, and the velocity is zeroed once it is no longer positive.
     */
    private void handleFling(float delta) {
        if (flingTimer > 0) {
            float alpha = (flingTimer / flingTime);
            moveAmountX += moveVelocityX * (delta) * alpha;
            moveAmountY += moveVelocityY * (delta) * alpha;
            flingTimer -= delta;
        }
        if (flingTimer <= 0) {
            moveVelocityX = 0;
            moveVelocityY = 0;
        }
    }

    /**
     * Clears the pending flag first, then picks the stage wrapper nearest the selection slot. The
     * pulse plays on every check even when the selection is unchanged, while the listener hears
     * only of a different wrapper, compared by reference.
     */
    private void checkSelectedActor() {
        needToCheckSelectedItem = false;
        Actor selectedActor = getClosestActor();
        if (animateSelected) {
            // Grows by 0.6 over 0.2 seconds and shrinks back by the same amount, ending at the
            // prior scale.
            selectedActor.addAction(Actions.sequence(Actions.scaleBy(0.6f, 0.6f, 0.2f), Actions.scaleBy(-0.6f, -0.6f, 0.2f)));
        }
        if (selectedActor != this.selectedActor && listener != null) {
            listener.selectedActorChanged(selectedActor);
        }
        setSelectedActor(selectedActor);

    }

    /**
     * Makes exactly the chosen wrapper touchable and all others, spacers included, untouchable,
     * which confines hit tests and clicks to the selection.
     */
    private void setSelectedActor(Actor selectedActor) {
        for (Actor a : centeredActorList) {
            if (a.equals(selectedActor)) {
                a.setTouchable(Touchable.enabled);
            } else {
                a.setTouchable(Touchable.disabled);
            }
        }
        this.selectedActor = selectedActor;
    }

    /**
     * Compares each stage wrapper's lower edge with the selection slot's lower edge. The search
     * starts from the first stage entry and a full group length, so that entry is returned if
     * nothing is closer; stageList must not be empty.
     */
    private Actor getClosestActor() {
        Actor closestActor = stageList.get(0);
        float minDistance = getGroupProportion();
        for (Actor a : stageList) {
            float absDistance = Math.abs(getActorPosition(a) - getPositionAt(selectionIndex - 1));
            if (absDistance < minDistance) {
                minDistance = absDistance;
                closestActor = a;
            }
        }
        return closestActor;
    }

    /**
     * True when even the nearest wrapper is more than settleThreshold from the selection slot.
     */
    private boolean needSettle() {
        return Math.abs(getActorPosition(getClosestActor()) - getPositionAt(selectionIndex - 1)) > settleThreshold;
    }

    /**
     * Targets positionList at visibleActorCount / 2, the middle slot; for an odd count this is the
     * default selectionIndex - 1, e.g. 5 / 2 = 2 = 3 - 1. The timer starts only beyond the
     * threshold, so a stored distance under it is never applied.
     */
    private void settleActors() {
        Actor closestActor = getClosestActor();
        float realDistance;

        if (isVertical) {
            realDistance = positionList.get(visibleActorCount / 2).y - closestActor.getY();
            settleDistanceY = realDistance;
        } else {
            realDistance = positionList.get(visibleActorCount / 2).x - closestActor.getX();
            settleDistanceX = realDistance;
        }
        if (Math.abs(realDistance) > settleThreshold) {
            needToCheckSelectedItem = true;
            settleTimer = settleTime;
        }
    }

    /**
     * Motion counts as over only when both the fling and settle clocks have run out.
     */
    private boolean isStoppedMoving() {
        return flingTimer <= 0 && settleTimer <= 0;
    }

    /**
     * Applies one frame's movement. Without wrapping the amount is first clamped at the hard
     * limits, and any clamp ends the fling and settle so motion stops at the limit. Every wrapper
     * moves, hidden ones too. Stage wrappers whose centre crossed an edge are then swapped for
     * backstage ones at the opposite edge, and visibility, effects and drawing order are
     * recomputed from the new positions.
     */
    private void moveActors(float moveAmountX, float moveAmountY) {
        float initialAmount;
        final boolean isMovingUp = isMovingUp(moveAmountX, moveAmountY, isVertical);
        if (!wrap) {
            if (isVertical) {
                initialAmount = moveAmountY;
                moveAmountY = adjustMoveAmountForLowerHardLimit(isMovingUp, moveAmountY, moveAmountX);
                moveAmountY = adjustMoveAmountForUpperHardLimit(isMovingUp, moveAmountY, moveAmountX);
                // A changed amount means a limit was reached.
                if (initialAmount != moveAmountY) {
                    resetTimers();
                }
            } else {
                initialAmount = moveAmountX;
                moveAmountX = adjustMoveAmountForLowerHardLimit(isMovingUp, moveAmountY, moveAmountX);
                moveAmountX = adjustMoveAmountForUpperHardLimit(isMovingUp, moveAmountY, moveAmountX);
                if (initialAmount != moveAmountX) {
                    resetTimers();
                }
            }
        }
        for (Actor a : centeredActorList) {
            if (isVertical) {
                a.moveBy(0, moveAmountY);
            } else {
                a.moveBy(moveAmountX, 0);
            }
        }
        retireList.clear();
        introduceList.clear();
        // Moving toward higher coordinates can only push wrappers past the upper edge, so only
        // that edge is checked; a zero move takes the lower-edge branch.
        if (isMovingUp) {
            for (int i = stageList.size() - 1; i >= 0; i--) {
                handleUpperBorder(stageList.get(i), retireList, introduceList);
            }
            // Removal and insertion wait until the scan ends so stageList is not changed while it
            // is being read.
            for (Actor a : retireList) {
                stageList.remove(a);
            }
            Collections.reverse(introduceList);
            for (Actor a : introduceList) {
                stageList.add(0, a);
            }
        } else {
            for (Actor a : stageList) {
                handleLowerBorder(a, retireList, introduceList);
            }
            for (Actor a : retireList) {
                stageList.remove(a);
            }
            for (Actor a : introduceList) {
                stageList.add(a);
            }
        }
        handleActorVisibilities();
        handleActorEffects();
        handleZIndexes();
    }

    /**
     * With scissors on, clipping happens at draw time and visibility stays as placement and
     * recycling set it.
     */
    private void handleActorVisibilities() {
        if(!useScissors) {
            for (Actor a : centeredActorList) {
                handleActorVisibility(a);
            }
        }
    }

    /**
     * Ends fling and settle; used when a hard limit cuts a move short.
     */
    private void resetTimers() {
        flingTimer = 0;
        settleTimer = 0;
    }

    /**
     * Empties both placement lists before placeActors rebuilds them.
     */
    private void clearStageAndBackStage() {
        stageList.clear();
        backStageList.clear();
    }

    /**
     * Finds the stage wrapper nearest slot 0, then walks stageList from it, wrapping round, giving
     * z indexes that rise for the first visibleActorCount / 2 steps and fall after. E.g. with 5
     * slots maxZ is 2 and the indexes given are 0, 1, 2, 1, 0, so the middle of the walk draws
     * over its neighbours. The indexes are positions among all children, background and hidden
     * wrappers included.
     */
    private void handleZIndexes() {
        int firstActorIndex = 0;
        int nextPositionIndex = 0;
        int zPositionIndex = 0;
        float minimumDifference = getGroupProportion();
        int i;
        for (i = 0; i < stageList.size(); i++) {
            float currentDifference = Math.abs(getActorPosition(stageList.get(i)) - getPositionAt(0));
            if (currentDifference < minimumDifference) {
                minimumDifference = currentDifference;
                firstActorIndex = i;
            }
        }
        int maxZ = visibleActorCount / 2;

        for (i = firstActorIndex; i < stageList.size(); i++) {
            stageList.get(i).setZIndex(zPositionIndex);
            if (nextPositionIndex < maxZ) {
                zPositionIndex++;
            } else {
                zPositionIndex--;
            }
            nextPositionIndex++;
        }
        for (i = 0; i < firstActorIndex; i++) {
            stageList.get(i).setZIndex(zPositionIndex);
            if (nextPositionIndex < maxZ) {
                zPositionIndex++;
            } else {
                zPositionIndex--;
            }
            nextPositionIndex++;
        }
    }

    /**
     * Runs only if scaling, fading or an offset is on. Each stage wrapper gets an effect amount
     * from its centre: 1 at the selection slot's centre, falling linearly to 0 at either end of
     * the group. E.g. height 300, reference centre 150 and wrapper centre 225 give (300 - 225) /
     * (300 - 150) = 0.5.
     */
    private void handleActorEffects() {
        if (isScaling || isFading || offSet != 0) {
            float referencePosition;
            float actorPosition;
            float effectAmount = 1;
            float scaleAmount = 1;
            float fadeAmount = 1;
            float offSetAmount = 0;
            if (isVertical) {
                referencePosition = positionList.get(selectionIndex - 1).y + maxActorHeight / 2;
                for (Actor a : stageList) {
                    actorPosition = a.getY() + maxActorHeight / 2;
                    if (actorPosition > referencePosition) {
                        effectAmount = (getHeight() - actorPosition) / (getHeight() - referencePosition);
                    } else if (actorPosition < referencePosition) {
                        effectAmount = actorPosition / referencePosition;
                    } else if (actorPosition == referencePosition) {
                        effectAmount = 1;
                    }
                    if (isScaling) {
                        // Blends from scaleFactor at an edge to 1 at the centre: factor 0.1 and
                        // effect 0.5 give 0.9 × 0.5 + 0.1 = 0.55.
                        scaleAmount = (1 - scaleFactor) * effectAmount + scaleFactor;
                        a.setScale(scaleAmount);
                    }
                    if (isFading) {
                        fadeAmount = (1 - fadeFactor) * effectAmount + fadeFactor;
                        // A zero-duration alpha action, so the new transparency takes effect when
                        // the wrapper's actions next run rather than at once.
                        a.addAction(Actions.alpha(fadeAmount));
                    }
                    if (offSet != 0) {
                        offSetAmount = offSet * effectAmount;
                        // Replaces the cross-axis coordinate outright, so the selected wrapper
                        // sits offSet away from the axis and wrappers near the edges sit almost on
                        // it.
                        a.setPosition(offSetAmount, a.getY());
                    }
                }
            } else {
                referencePosition = positionList.get(selectionIndex - 1).x + maxActorWidth / 2;
                for (Actor a : stageList) {
                    actorPosition = a.getX() + maxActorWidth / 2;
                    if (actorPosition > referencePosition) {
                        effectAmount = (getWidth() - actorPosition) / (getWidth() - referencePosition);
                    } else if (actorPosition < referencePosition) {
                        effectAmount = actorPosition / referencePosition;
                    } else if (actorPosition == referencePosition) {
                        effectAmount = 1;
                    }
                    if (isScaling) {
                        scaleAmount = (1 - scaleFactor) * effectAmount + scaleFactor;
                        a.setScale(scaleAmount);
                    }
                    if (isFading) {
                        fadeAmount = (1 - fadeFactor) * effectAmount + fadeFactor;
                        a.addAction(Actions.alpha(fadeAmount));
                    }
                    if (offSet != 0) {
                        offSetAmount = offSet * effectAmount;
                        a.setPosition(a.getX(), offSetAmount);
                    }
                }
            }
        }
    }

    /**
     * Matches wrappers by name, which each wrapper copies from its actor; spacers carry their own
     * names. Placement restarts with the match in slot 0 horizontally or in the top slot
     * vertically, and a settle then carries it to the selection slot.
     */
    public void scrollToActor(String actorName) {
        for (Actor actor : centeredActorList) {
            if (actor.getName().equals(actorName)) {
                clearStageAndBackStage();
                placeActors(centeredActorList.indexOf(actor));
                settleToActor(actor);
            }
        }
    }

    /**
     * Starts a settle covering the gap between the wrapper's lower edge and the selection slot's,
     * and flags a selection check; nothing starts when the gap is exactly zero.
     */
    private void settleToActor(Actor a) {
        float distance;
        if (isVertical) {
            distance = positionList.get(selectionIndex - 1).y - a.getY();
            settleDistanceY = distance;
        } else {
            distance = positionList.get(selectionIndex - 1).x - a.getX();
            settleDistanceX = distance;
        }
        if (settleDistanceY != 0 || settleDistanceX != 0) {
            settleTimer = settleTime;
            needToCheckSelectedItem = true;
        }
    }

    /**
     * True when the last real actor is on stage and has passed the selection slot toward the far
     * end by more than the threshold: above it vertically, left of it horizontally.
     */
    private boolean isInUpperSoftLimitArea() {
        float centerPoint;
        float diff;
        if (isVertical) {
            centerPoint = positionList.get(selectionIndex - 1).y;
            diff = Math.abs(lastActor.getY() - centerPoint);
            return stageList.contains(lastActor) && lastActor.getY() > centerPoint && diff > settleThreshold;
        } else {
            centerPoint = positionList.get(selectionIndex - 1).x;
            diff = Math.abs(lastActor.getX() - centerPoint);
            return stageList.contains(lastActor) && lastActor.getX() < centerPoint && diff > settleThreshold;
        }
    }

    /**
     * Same test for the first real actor on the opposite side: below the slot vertically, right of
     * it horizontally.
     */
    private boolean isInLowerSoftLimitArea() {
        float centerPoint;
        float diff;
        if (isVertical) {
            centerPoint = positionList.get(selectionIndex - 1).y;
            diff = Math.abs(firstActor.getY() - centerPoint);
            return stageList.contains(firstActor) && firstActor.getY() < centerPoint && diff > settleThreshold;
        } else {
            centerPoint = positionList.get(selectionIndex - 1).x;
            diff = Math.abs(firstActor.getX() - centerPoint);
            return stageList.contains(firstActor) && firstActor.getX() > centerPoint && diff > settleThreshold;
        }
    }


    /**
     * Without wrapping, the first real actor may go at most overScroll past the selection slot:
     * below it vertically, right of it horizontally. A move that would overshoot is shortened to
     * land exactly on the limit. E.g. slot x 200, overScroll 20, actor at 210 and a move of 30
     * becomes 220 - 210 = 10. Moves away from the limit pass unchanged.
     */
    private float adjustMoveAmountForLowerHardLimit(boolean isMovingUp, float moveAmountY, float moveAmountX) {
        float adjustedMoveAmount;
        float lowerAbsoluteLimit;
        float centerPoint;
        if (isVertical) {
            centerPoint = positionList.get(selectionIndex - 1).y;
            lowerAbsoluteLimit = centerPoint - overScroll;
            adjustedMoveAmount = stageList.contains(firstActor) && firstActor.getY() + moveAmountY < lowerAbsoluteLimit && !isMovingUp ? lowerAbsoluteLimit - firstActor.getY() : moveAmountY;
        } else {
            centerPoint = positionList.get(selectionIndex - 1).x;
            lowerAbsoluteLimit = centerPoint + overScroll;
            adjustedMoveAmount = stageList.contains(firstActor) && firstActor.getX() + moveAmountX > lowerAbsoluteLimit && isMovingUp ? lowerAbsoluteLimit - firstActor.getX() : moveAmountX;
        }
        return adjustedMoveAmount;
    }

    /**
     * Same clamp for the last real actor, above the slot vertically and left of it horizontally.
     */
    private float adjustMoveAmountForUpperHardLimit(boolean isMovingUp, float moveAmountY, float moveAmountX) {
        float adjustedMoveAmount;
        float upperAbsoluteLimit;
        float centerPoint;
        if (isVertical) {
            centerPoint = positionList.get(selectionIndex - 1).y;
            upperAbsoluteLimit = centerPoint + overScroll;
            adjustedMoveAmount = stageList.contains(lastActor) && lastActor.getY() + moveAmountY > upperAbsoluteLimit && isMovingUp ? upperAbsoluteLimit - lastActor.getY() : moveAmountY;
        } else {
            centerPoint = positionList.get(selectionIndex - 1).x;
            upperAbsoluteLimit = centerPoint - overScroll;
            adjustedMoveAmount = stageList.contains(lastActor) && lastActor.getX() + moveAmountX < upperAbsoluteLimit && !isMovingUp ? upperAbsoluteLimit - lastActor.getX() : moveAmountX;
        }
        return adjustedMoveAmount;
    }

    /**
     * Hides the wrapper first, then shows it only if it is on stage and, when clipOnEdges is on,
     * lies strictly inside the group.
     */
    private void handleActorVisibility(Actor a) {
        a.setVisible(false);
        if (stageList.contains(a)) {
            a.setVisible(true);
            if (clipOnEdges) {
                if (!isWithinBounds(a)) {
                    a.setVisible(false);
                }
            }
        }

    }

    /**
     * Uses the wrapper's own extent along the scroll axis; touching either edge counts as outside.
     */
    private boolean isWithinBounds(Actor a) {
        if (isVertical) {
            return a.getY() + a.getHeight() < getHeight() && a.getY() > 0;
        } else {
            return a.getX() + a.getWidth() < getWidth() && a.getX() > 0;
        }
    }

    /**
     * A zero delta returns false.
     */
    private boolean isMovingUp(float deltaX, float deltaY, boolean isVertical) {
        if (isVertical) {
            return deltaY > 0;
        } else {
            return deltaX > 0;
        }
    }

    /**
     * A wrapper whose centre reached the lower edge goes to the back of the backstage queue, and
     * the queue's front enters at the upper edge. The retired wrapper is queued before the pick,
     * so with as many slots as actors the same wrapper comes straight back on the other side.
     */
    private void handleLowerBorder(Actor a, List<Actor> retireList, List<Actor> introduceList) {
        if (isOutOfLowerBorder(a)) {
            retireList.add(a);
            backStageList.add(a);
            Actor newActor = getNextActorForUpperBorder(a);
            introduceList.add(newActor);
            Vector2 newPosition = getUpperBorderActorPosition(a);
            newActor.setPosition(newPosition.x, newPosition.y);
            newActor.setVisible(true);
        }
    }

    /**
     * The lower-edge exchange in reverse: the retired wrapper joins the front of the queue and the
     * queue's back enters at the lower edge.
     */
    private void handleUpperBorder(Actor a, List<Actor> retireList, List<Actor> introduceList) {
        if (isOutOfUpperBorder(a)) {
            retireList.add(0, a);
            backStageList.add(0, a);
            Actor newActor = getNextActorForLowerBorder(a);
            introduceList.add(0, newActor);
            Vector2 newPosition = getLowerBorderActorPosition(a);
            newActor.setPosition(newPosition.x, newPosition.y);
            newActor.setVisible(true);
        }
    }


    /**
     * Carries the retired wrapper's overshoot across. Its centre lay at c ≤ 0, so the newcomer's
     * centre goes at the group length plus c. E.g. width 500, retired centre -10 and largest actor
     * 60 give a new x of 500 - 10 - 30 = 460, centre 490. Since slots are spaced length / count
     * apart, a jump of exactly one group length keeps the spacing. The cross-axis coordinate is
     * reset to 0.
     */
    private Vector2 getUpperBorderActorPosition(Actor a) {
        float positionX;
        float positionY;
        float lastX;
        float lastY;
        float diff;
        Vector2 position = new Vector2(getWidth(), getHeight());
        if (isVertical) {
            lastY = getActorCenter(a);
            positionY = 0;
            diff = lastY - positionY;
            position.y += diff;
            position.y -= getMaxActorProportion() / 2;
            position.x = 0;
        } else {
            lastX = getActorCenter(a);
            positionX = 0;
            diff = lastX - positionX;
            position.x += diff;
            position.x -= getMaxActorProportion() / 2;
            position.y = 0;
        }
        return position;
    }

    /**
     * Same carry-over at the lower edge: a centre c at or beyond the group length becomes a lower
     * edge of c - length - half the largest actor, e.g. width 500, centre 505, actor 60 give 505 -
     * 500 - 30 = -25.
     */
    private Vector2 getLowerBorderActorPosition(Actor a) {
        float lastX;
        float lastY;
        float positionX;
        float positionY;
        float diff;
        Vector2 position = new Vector2(0, 0);
        if (isVertical) {
            lastY = getActorCenter(a);
            positionY = getHeight();
            diff = lastY - positionY;
            position.y += diff;
            position.y -= getMaxActorProportion() / 2;
            position.x = 0;
        } else {
            lastX = getActorCenter(a);
            positionX = getWidth();
            diff = lastX - positionX;
            position.x += diff;
            position.x -= getMaxActorProportion() / 2;
            position.y = 0;
        }
        return position;
    }

    /**
     * Takes the front of the backstage queue; the argument is returned only if the queue is empty.
     */
    private Actor getNextActorForUpperBorder(Actor retiringActor) {
        Actor introducingActor;
        if (backStageList.size() != 0) {
            introducingActor = backStageList.get(0);
            backStageList.remove(introducingActor);
            retiringActor = introducingActor;
        }
        return retiringActor;
    }

    /**
     * Takes the back of the backstage queue, returning the argument only if the queue is empty.
     */
    private Actor getNextActorForLowerBorder(Actor retiringActor) {
        Actor introducingActor;
        if (backStageList.size() != 0) {
            introducingActor = backStageList.get(backStageList.size() - 1);
            backStageList.remove(introducingActor);
            retiringActor = introducingActor;
        }
        return retiringActor;
    }

    /**
     * Uses the largest actor's size, which is also every wrapper's and spacer's length along the
     * scroll axis, so it gives the centre of any wrapper.
     */
    private float getActorCenter(Actor a) {
        return isVertical ? a.getY() + maxActorHeight / 2 : a.getX() + maxActorWidth / 2;
    }

    /**
     * Lower edge along the scroll axis, the same measure the slot positions use.
     */
    private float getActorPosition(Actor a) {
        return isVertical ? a.getY() : a.getX();
    }

    private float getPositionAt(int i) {
        return isVertical ? positionList.get(i).y : positionList.get(i).x;
    }

    /**
     * A wrapper leaves when its centre reaches 0 here, or the group length in isOutOfUpperBorder;
     * landing exactly on an edge counts as out.
     */
    private boolean isOutOfLowerBorder(Actor a) {
        return getActorCenter(a) <= 0;
    }

    private boolean isOutOfUpperBorder(Actor a) {
        return getActorCenter(a) >= getGroupProportion();
    }

    /**
     * Puts visibleActorCount wrappers from startIndex onward on stage, wrapping round the list,
     * and queues all the rest on the backstage at the origin, hidden. For vertical scrolling both
     * lists are reversed so the first wrapper picked lands in the top slot, since slot coordinates
     * rise upward. E.g. 7 wrappers, 3 slots and start 5 put wrappers 5, 6 and 0 on stage and queue
     * 1 to 4.
     */
    private void placeActors(int startIndex) {
        int i;
        int addedActorCount = 0;
        int actorListIndex = startIndex;
        for (i = 0; i < visibleActorCount; i++) {
            Actor a = centeredActorList.get(actorListIndex);
            stageList.add(a);
            // Re-adding a wrapper that is already a child moves it to the end of the child order.
            addActor(a);
            a.setVisible(true);
            actorListIndex++;
            actorListIndex %= centeredActorList.size();
            addedActorCount++;
        }
        for (i = addedActorCount; i < centeredActorList.size(); i++) {
            Actor a = centeredActorList.get(actorListIndex);
            a.setPosition(0, 0);
            backStageList.add(a);
            a.setVisible(false);
            addActor(a);
            actorListIndex++;
            actorListIndex %= centeredActorList.size();
        }

        if (isVertical) {
            Collections.reverse(stageList);
            Collections.reverse(backStageList);
        }
        for (i = 0; i < stageList.size(); i++) {
            stageList.get(i).setPosition(positionList.get(i).x, positionList.get(i).y);
        }
    }

    /**
     * Middle slot, one-based, e.g. 3 slots give 2.
     */
    private int calculateSelectionIndex(int visibleActorCount) {
        int selectionIndex = (visibleActorCount + 1) / 2;
        return selectionIndex;
    }


    private float getGroupProportion() {
        return isVertical ? getHeight() : getWidth();
    }

    private float getMaxActorProportion() {
        return isVertical ? maxActorHeight : maxActorWidth;
    }

    /**
     * Divides the group's length into equal cells and places each slot's lower edge so the largest
     * actor is centred in its cell. E.g. height 300, 3 slots and largest actor 60 give spacing 100
     * and slots at 20, 120 and 220, with centres at 50, 150 and 250.
     */
    private List<Vector2> createPositionList(float maxActorProportion, int visibleActorCount, boolean isVertical) {
        List<Vector2> resultList = new ArrayList<Vector2>();
        int i;
        float spacing = getGroupProportion() / visibleActorCount;
        float position = spacing / 2 - maxActorProportion / 2;
        if (isVertical) {
            for (i = 0; i < visibleActorCount; i++) {
                resultList.add(new Vector2(0, position));
                position += spacing;
            }
        } else {
            for (i = 0; i < visibleActorCount; i++) {
                resultList.add(new Vector2(position, 0));
                position += spacing;
            }
        }
        return resultList;
    }

    /**
     * Wraps each caller actor in a group spanning the scroller's full cross-axis size and the
     * largest actor's length along the axis. The actor is centred inside, and the wrapper's origin
     * sits at its middle so scaling and rotation pivot there. The wrapper copies the actor's name,
     * which clicks and scrollToActor rely on, and the group's size must already be set.
     */
    private List<Actor> createCenteredActorList(List<Actor> actorList, float maxActorWidth, float maxActorHeight, boolean isVertical) {
        List<Actor> resultList = new ArrayList<Actor>();
        for (Actor a : actorList) {
            Group borderGroup = new Group();
            if (isVertical) {
                borderGroup.setSize(getWidth(), maxActorHeight);
            } else {
                borderGroup.setSize(maxActorWidth, getHeight());
            }
            borderGroup.setName(a.getName());
            a.setPosition(borderGroup.getWidth() / 2 - a.getWidth() / 2, borderGroup.getHeight() / 2 - a.getHeight() / 2);
            borderGroup.setOrigin(borderGroup.getWidth() / 2, borderGroup.getHeight() / 2);
            borderGroup.addActor(a);
            resultList.add(borderGroup);
        }
        return resultList;
    }

    /**
     * Returns 0 when every actor has zero height; findMaxActorWidth works the same way on widths.
     */
    private float findMaxActorHeight(List<Actor> actorList) {
        float max = 0;
        for (Actor a : actorList) {
            if (a.getHeight() > max) {
                max = a.getHeight();
            }
        }
        return max;
    }

    private float findMaxActorWidth(List<Actor> actorList) {
        float max = 0;
        for (Actor a : actorList) {
            if (a.getWidth() > max) {
                max = a.getWidth();
            }
        }
        return max;
    }

    /**
     * Rejects an empty list, an unnamed actor, an even slot count, which would leave no single
     * middle slot, and more slots than actors.
     */
    private void checkForErrors(LinearScrollerBuilder linearScrollerBuilder) {
        if (linearScrollerBuilder.actorList.size() <= 0) {
            throw new RuntimeException("Actors must be defined.");
        }
        for (Actor a : linearScrollerBuilder.actorList) {
            if (a.getName() == null) {
                throw new RuntimeException("All actors should have a name");
            }
        }
        if (linearScrollerBuilder.visibleActorCount % 2 == 0) {
            throw new RuntimeException("Visible actor count should be an odd number");
        }
        if (linearScrollerBuilder.visibleActorCount > linearScrollerBuilder.actorList.size()) {
            throw new RuntimeException("Visible actor count cannot be greater than total actor count");
        }
    }

    /**
     * Optional; without a listener, selection changes and clicks are simply not reported.
     */
    public void setListener(LinearScrollerListener listener) {
        this.listener = listener;
    }

    /**
     * With scissors on, the group's transform is applied to the batch first so calculateScissors
     * maps widgetAreaBounds from local to screen coordinates. Children are drawn only if
     * pushScissors accepts the rectangle, which it refuses when the area is empty. Without
     * scissors, ordinary group drawing with the culling area applies.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (useScissors) {
            applyTransform(batch, computeTransform());
            getStage().calculateScissors(widgetAreaBounds, scissorBounds);
            if (ScissorStack.pushScissors(scissorBounds)) {
                drawChildren(batch, parentAlpha);
                ScissorStack.popScissors();
            }
            resetTransform(batch);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Collects settings with defaults; build() hands the builder to the constructor, which
     * validates it and keeps the actor list reference as given.
     */
    public static class LinearScrollerBuilder {
        /**
         * Starts empty, so build() fails unless actors(...) supplies a list.
         */
        private List<Actor> actorList = new Vector<Actor>();
        private float width = 0;
        private float height = 0;
        private float x = 0;
        private float y = 0;
        /**
         * Set by size(); otherwise the scroller takes the largest actor's width and height.
         */
        private boolean isSizeSet = false;
        /**
         * Must stay odd and no larger than the actor count; the default of 1 shows a single actor.
         */
        private int visibleActorCount = 1;
        /**
         * 0 lets the constructor choose the middle slot.
         */
        private int selectionIndex = 0;
        private boolean isVertical = false;
        private boolean isScaling = false;
        private boolean isFading = false;
        private boolean wrap = false;
        private boolean clipOnEdges = true;
        /**
         * On by default, which leaves visibility to clipping at draw time rather than per-wrapper
         * hiding.
         */
        private boolean useScissors = true;
        private float scaleFactor = 0.1f;
        private float fadeFactor = 0.1f;
        private float overScroll = 0;
        private float offSet = 0;
        private float flingTime = 0.3f;
        private float velocityFactor = 0.5f;
        private float settleTime = 0.1f;
        private float dragFactor = 1;
        private float rotateBy = 0;
        private Image background;
        private boolean animateSelected = false;
        public float dragTolerance = 0;

        public LinearScrollerBuilder actors(List<Actor> actorList) {
            this.actorList = actorList;
            return this;
        }

        public LinearScrollerBuilder size(float width, float height) {
            this.width = width;
            this.height = height;
            this.isSizeSet = true;
            return this;
        }

        public LinearScrollerBuilder visibleActorCount(int visibleActorCount) {
            this.visibleActorCount = visibleActorCount;
            return this;
        }

        public LinearScrollerBuilder overScroll(float overScroll) {
            this.overScroll = overScroll;
            return this;
        }

        public LinearScrollerBuilder velocityFactor(float velocityFactor) {
            this.velocityFactor = velocityFactor;
            return this;
        }

        public LinearScrollerBuilder flingTime(float flingTime) {
            this.flingTime = flingTime;
            return this;
        }

        public LinearScrollerBuilder clipOnEdges(boolean clipOnEdges) {
            this.clipOnEdges = clipOnEdges;
            return this;
        }


        public LinearScroller build() {
            LinearScroller linearScroller = new LinearScroller(this);
            return linearScroller;
        }
    }
}
