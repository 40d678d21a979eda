/*
 * Shows a list of pages in a scroll pane that snaps to whole pages along one axis and tracks which
 * page is selected. build reads optional settings. addPages then wraps each page in a group sized
 * to the largest page, records each wrapper's centre along the scroll axis, lays the wrappers out
 * in the inner pane and scrolls to the first one. The inner pane shares the outer menu's largest
 * page size, wrapper list and centre map. After a drag, pan or fling ends it snaps to the nearest
 * page; in still frames it picks the selected page and reports changes, and clicks on that page,
 * to the listener.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * PagedScrollMenu is a ScrollPane implementation that allows scrolling one page at a time.
 * Can be used as vertical and horizontal.
 */
public class PagedScrollMenu extends Table implements ICustomWidget {

    private PagedScrollMenuListener pagedScrollMenuListener;

    /**
     * Largest page width and height seen so far; they only grow, set the wrapper size and the
     * spacing of stored centres, and give the menu size when no width and height are configured.
     */
    float maxWidth = 0;
    float maxHeight = 0;
    private PagedScrollPane pagedScrollPane = new PagedScrollPane();
    /**
     * The wrapper groups in page order; indexes reported by this menu refer to this list.
     */
    private List<Actor> centeredActorList = new ArrayList<Actor>();
    private float flingTime;
    private boolean vertical;
    private float pageSpacing;
    /**
     * Centre of each wrapper along the scroll axis, keyed by name, so page names must differ: a
     * repeated name keeps only the last centre.
     */
    private HashMap<String,Float> actorPositionMap = new HashMap<String, Float>();
    private float definedWidth;
    private float definedHeight;
    /**
     * True when both width and height were configured; the fixed size then wins over layout.
     */
    private boolean isSizeSet = false;

    /**
     * Default constructor to be used with StageBuilder
     */
    public PagedScrollMenu() {
        definedWidth = 0f;
        definedHeight = 0f;

    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        // Every attribute is optional; width and height are used only together, and they and the
        // page spacing are scaled by the position multiplier.
        if (attributes.get("flingTime") != null) {
            flingTime = Float.valueOf(attributes.get("flingTime"));
        }
        if (attributes.get("vertical") != null) {
            vertical = Boolean.valueOf(attributes.get("vertical"));
        }
        if (attributes.get("pageSpacing") != null) {
            pageSpacing = Float.valueOf(attributes.get("pageSpacing")) * resolutionHelper.getPositionMultiplier();
        }

        // size of this menu
        if (attributes.get("width") != null && attributes.get("height") != null) {
            definedWidth = Float.valueOf(attributes.get("width")) * resolutionHelper.getPositionMultiplier();
            definedHeight = Float.valueOf(attributes.get("height")) * resolutionHelper.getPositionMultiplier();

            isSizeSet = true;
        }
    }

    /**
     * Expects build to have run, since orientation, fling time, spacing and fixed size come from
     * it, and needs a non-empty list because the first wrapper is selected.
     */
    public void addPages(List<Actor> pageList) {
        pagedScrollPane.setSize(0, 0);

        centeredActorList = createCenteredActorList(pageList);
        pagedScrollPane.setVertical(vertical);
        pagedScrollPane.setFlingTime(flingTime);
        pagedScrollPane.setParentMenu(this);
        pagedScrollPane.addPages(centeredActorList);
        pagedScrollPane.setSelectedActor(centeredActorList.get(0));

        if (isSizeSet) {
            this.setSize(definedWidth, definedHeight);
            pagedScrollPane.setSize(definedWidth, definedHeight);
        } else {
            this.setSize(maxWidth, maxHeight);
            pagedScrollPane.setSize(maxWidth, maxHeight);
        }
        pagedScrollPane.setPageSpacing(pageSpacing);

        this.add(pagedScrollPane).expand().fill();
        actorPositionMap = createActorPositionMap(centeredActorList);
        // Layout is forced before the first scroll so the pane has computed its scroll limits.
        pagedScrollPane.invalidate();
        pagedScrollPane.validate();
        scrollToActor(pagedScrollPane.getSelectedActor());
    }


    /**
     * Stores each centre as half the largest size minus 1, then steps by the largest size plus the
     * spacing: width 200 and spacing 20 give 99, 319 and 539.
     */
    private HashMap<String, Float> createActorPositionMap(List<Actor> centeredActorList) {
        HashMap<String, Float> resultMap = new HashMap<String, Float>();
        if (vertical) {
            float nextPosition = maxHeight / 2 - 1;
            for (Actor a : centeredActorList) {
                resultMap.put(a.getName(), nextPosition);
                nextPosition = nextPosition + maxHeight + pageSpacing;
            }
        } else {
            float nextPosition = maxWidth / 2 - 1;
            for (Actor a : centeredActorList) {
                resultMap.put(a.getName(), nextPosition);
                nextPosition = nextPosition + maxWidth + pageSpacing;
            }
        }

        return resultMap;
    }

    /**
     * A configured size is always reported, whatever layout did.
     */
    @Override
    public float getWidth() {
        return isSizeSet ? definedWidth : super.getWidth();
    }

    @Override
    public float getHeight() {
        return isSizeSet ? definedHeight : super.getHeight();
    }

    /**
     * First finds the largest width and height over all pages, then wraps each page in a group of
     * that size with the page centred: in 200 by 100, a 150 by 80 page sits at 25, 10.
     */
    private List<Actor> createCenteredActorList(List<Actor> actorList) {
        for (Actor actor : actorList) {
            if (actor.getWidth() > maxWidth) {
                maxWidth = actor.getWidth();
            }
            if (actor.getHeight() > maxHeight) {
                maxHeight = actor.getHeight();
            }
        }

        List<Actor> centeredList = new ArrayList<Actor>();
        for (final Actor actor : actorList) {
            Group outerGroup = new Group();

            outerGroup.setSize(maxWidth, maxHeight);

            float x = (maxWidth - actor.getWidth()) / 2f;
            float y = (maxHeight - actor.getHeight()) / 2f;

            // The page itself is moved inside its wrapper.
            actor.setPosition(x, y);

            outerGroup.addActor(actor);
            // The wrapper takes the page's name and user object, so name lookups and listener
            // callbacks work on the wrapper, not the page.
            outerGroup.setName(actor.getName());
            outerGroup.setUserObject(actor.getUserObject());
            // Origin at the centre, so any scaling or rotation of the wrapper pivots there.
            outerGroup.setOrigin(outerGroup.getWidth() / 2f, outerGroup.getHeight() / 2f);
            centeredList.add(outerGroup);
            setSelectedItemClickedEvent(outerGroup);
        }
        return centeredList;
    }

    /**
     * Clicks reach the listener only when the clicked wrapper is already the selected one;
     * clicking another page does nothing here.
     */
    private void setSelectedItemClickedEvent(final Actor actor) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (actor.equals(pagedScrollPane.getSelectedActor()) && pagedScrollMenuListener != null) {
                    pagedScrollMenuListener.selectedItemClicked(pagedScrollPane.getSelectedActor());
                }
            }
        });
    }


    /**
     * Called by the inner pane whenever its selection changes.
     */
    public void selectedItemChanged(Actor selectedItem) {
        if (pagedScrollMenuListener != null) {
            pagedScrollMenuListener.selectedItemChanged(selectedItem);
        }
    }

    /**
     * Sets the scroll amount to the stored centre minus half the largest size (319 minus 100 gives
     * 219), then selects the actor; it must be a wrapper, since an unknown name has no map entry
     * and unboxing null throws.
     */
    public void scrollToActor(Actor actor){
        if (vertical){
            pagedScrollPane.setScrollY(actorPositionMap.get(actor.getName()) - (maxHeight / 2));
        } else {
            pagedScrollPane.setScrollX(actorPositionMap.get(actor.getName()) - (maxWidth / 2));
        }
        pagedScrollPane.setSelectedActor(actor);
    }

    /**
     * scrolls to actor by index
     * @param index index of actor
     */
    public void scrollToActorIndex(int index) {
        // Out-of-range indexes are ignored.
        if(index >= 0 && centeredActorList.size() > index) {
            scrollToActor(centeredActorList.get(index));
        }
    }

    public Actor getSelectedActor(){
      return pagedScrollPane.getSelectedActor();
    }

    public int getSelectedActorIndex(){
        Actor selectedActor = getSelectedActor();
        // Gives -1 when nothing is selected.
        return selectedActor != null ? centeredActorList.indexOf(selectedActor) : -1;
    }

    public void scrollToNextActor(){
        int selectedActorIndex = getSelectedActorIndex();

        // Does nothing on the last page or with no selection.
        if(selectedActorIndex < centeredActorList.size() - 1 && selectedActorIndex != -1){
            Actor nextActor = centeredActorList.get(selectedActorIndex + 1);
            scrollToActor(nextActor);
        }
    }

    public void setPagedScrollMenuListener(PagedScrollMenuListener pagedScrollMenuListener) {
        this.pagedScrollMenuListener = pagedScrollMenuListener;
    }


    /**
     * Scroll pane whose single content table holds the wrappers; it snaps to the nearest page
     * after user motion and works out the selected page from the scroll position.
     */
    class PagedScrollPane extends ScrollPane {
        private Table content;

        /**
         * True while a pan, drag or fling is in progress, until the first frame after it ends.
         */
        private boolean wasPanDragFling = false;

        private PagedScrollMenu parentMenu;
        private boolean vertical;

        private Actor selectedActor;

        /**
         * Optional index range into the wrapper list that limits selection and snapping; -1 at
         * either end means no limit.
         */
        private int startActorIndex = -1;
        private int endActorIndex = -1;


        public PagedScrollPane() {
            // Starts without a widget; setup installs the content table through the base
            // setWidget, which this class's own override refuses.
            super(null);
            setup();
        }

        private void setup() {
            content = new Table();
            content.align(Align.center);


            // vertical is still false here, so horizontal-only scrolling is set; setVertical later
            // updates this.
            setScrollingDisabled(vertical, !vertical);
            super.setWidget(content);
        }

        /**
         * Vertical places one wrapper per row, centred; horizontal places all of them in one row,
         * each filling the row height; setVertical must run first because the layout depends on
         * it.
         */
        public void addPages(List<Actor> pages) {
            for (Actor page : pages) {
                if (vertical) {
                    content.add(page).center();
                    content.row();
                } else {
                    content.add(page).expandY().fillY();
                }
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // On the first still frame after a pan, drag or fling the pane snaps to the nearest
            // page; on that frame and later still frames the selected page is recomputed.
            if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
                wasPanDragFling = false;
                scrollToClosestPage();
            } else if (isPanning() || isDragging() || isFlinging()) {
                wasPanDragFling = true;
            }

            if (!wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
                updateSelectedActor();
            }
        }

        /**
         * Selects the first wrapper, in child order, whose stored centre lies beyond the current
         * centre point: with centres 99 and 319, a centre point of 150 selects the second.
         */
        public void updateSelectedActor() {
            if (content.getChildren().size > 0) {
                for (int i = 0; i < content.getChildren().size; i++) {
                    Actor a = content.getChildren().get(i);
                    if (getCenterPoint() < actorPositionMap.get(a.getName()) && isInLimits(a)) {
                        setSelectedActor(a);
                        break;
                    }
                }
            }
        }

        private void setSelectedActor(Actor actor) {
            // The menu is told only when the selection actually changes.
            if (!actor.equals(selectedActor)) {
                selectedActor = actor;
                if (parentMenu!=null) {
                    parentMenu.selectedItemChanged(selectedActor);
                }
            }
        }

        @Override
        public void setWidget(Actor widget) {
            // Null is accepted and ignored; any other widget must come through addPages.
            if (widget != null) {
                throw new UnsupportedOperationException("Use addPages method");
            }
        }

        @Override
        public void setWidth(float width) {
            // Every cell takes the new width, so in horizontal mode each page cell is as wide as
            // the pane.
            super.setWidth(width);
            if (content != null) {
                for (Cell c : content.getCells()) {
                    c.width(width);
                }
                content.invalidate();
            }
        }

        public void setPageSpacing(float pageSpacing){
            if(content != null){
                // apply the spacing to the defaults and to the already added cells
                content.defaults().space(pageSpacing);
                for (Cell c : content.getCells()) {
                    c.space(pageSpacing);
                }
                content.invalidate();
            }
        }

        private void scrollToClosestPage() {
            if (vertical){
                scrollToClosestPageVertical();
            } else {
                scrollToClosestPageHorizontal();
            }
        }

        /**
         * Does nothing when the centre point is at or past the preferred width, or at or below 0;
         * otherwise it picks the first in-range page whose midpoint lies past the centre point, or
         * the last in-range page if none does.
         */
        private void scrollToClosestPageHorizontal() {
            float width = getWidth();
            float scrollX = getCenterPoint();
            float maxX = getPrefWidth();

            // Bounds Check
            if (scrollX >= maxX || scrollX <= 0) return;

            Array<Actor> pages = content.getChildren();
            float pageX = 0;
            float pageWidth = 0;
            if (pages.size > 0) {
                // Find closest page
                for (Actor a : pages) {
                    if (!isInLimits(a)) continue;
                    pageX = a.getX();
                    pageWidth = a.getWidth();
                    if (scrollX < (pageX + pageWidth * 0.5)) {
                        break;
                    }
                }

                // Call Scroll
                float scrollPos = pageX - (width - pageWidth) / 2;
                // This puts the chosen page in the middle of the pane, clamped to the preferred
                // width: a 300-wide pane and a 200-wide page at x 220 give 170.
                setScrollX(MathUtils.clamp(scrollPos, 0, maxX));
            }
        }

        private void scrollToClosestPageVertical(){
            float height = getHeight();
            float scrollY = getCenterPoint();
            float maxY = getPrefHeight();

            // Bounds Check
            if (scrollY >= maxY || scrollY <= 0) return;

            Array<Actor> pages = content.getChildren();
            float pageY = 0;
            float pageHeight = 0;
            // Children are checked from last to first because table rows are laid out top-down
            // while scene2d y grows upward, so this walks pages from the lowest y up.
            if (pages.size > 0) {
                // Find closest page

                for (int i = pages.size - 1 ; i >= 0; i--) {
                    if(!isInLimits(pages.get(i))) continue;

                    pageY = pages.get(i).getY();
                    pageHeight = pages.get(i).getHeight();
                    if (scrollY < (pageY + pageHeight * 0.5)) {
                        break;
                    }
                }

                // Call Scroll
                float scrollPos = pageY - (height - pageHeight) / 2;
                // Same centring along y, clamped to the preferred height.
                setScrollY(MathUtils.clamp(scrollPos, 0, maxY));
            }
        }

        private boolean isInLimits(Actor actor){
            // Uses the wrapper's index in the outer list; a page not in that list has index -1.
            float targetIndex = centeredActorList.indexOf(actor);
            return (startActorIndex == -1 || endActorIndex == -1) || (targetIndex >= startActorIndex && targetIndex <= endActorIndex);
        }


        public Actor getSelectedActor() {
            return selectedActor;
        }


        public void setParentMenu(PagedScrollMenu parentMenu) {
            this.parentMenu = parentMenu;
        }

        public void setVertical(boolean vertical) {
            // Enables scrolling only along the chosen axis.
            this.vertical = vertical;
            setScrollingDisabled(vertical, !vertical);
        }

        /**
         * When the pane is exactly one page long the scroll amount is used; otherwise it uses the
         * visual scroll shifted by half the difference between pane and page size: pane 300, page
         * 200 and visual scroll 170 give 220.
         */
        private float getCenterPoint() {
            if (vertical){
                return maxHeight == getHeight() ? getScrollY(): getVisualScrollY() - maxHeight / 2 + getHeight() / 2;
            } else {
                return maxWidth == getWidth() ? getScrollX(): getVisualScrollX() - maxWidth / 2 + getWidth() / 2  ;
            }
        }




    }




}
