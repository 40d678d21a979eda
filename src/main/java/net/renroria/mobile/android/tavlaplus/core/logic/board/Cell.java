package net.renroria.mobile.android.tavlaplus.core.logic.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.Stack;

/**
 * <p/>
 * Cell represents an area on the board which grows from the top or the bottom of the board.
 * Checkers occupies the cell stacking on each other.
 * 
 * Responsibilities : 
 *  - Hold cell states and positions : 
 *   - {@link CellType}
 *   - BasePosition
 *   - cellCheckerCount
 *  - Hold the checkers on itself.
 *  - Add the checker to itself and update the pitch of existing checkers if cell is overflowed
 *  - Pop the checker from itself and update the relocation of kept checkers	
 */
public class Cell {
    private Vector2 position, centerPosition;
    private float width;
    private float height;
    private CellType cellType;

    private float checkerWidth;
    private float checkerHeight;
    private int cellCheckerCount;

    private Vector2 nextCheckerPosition;


    private List<Checker> checkers;

    /**
     * checkerHeightCount is how many checkers fit at full pitch before the stack is compressed.
     */
    public Cell(float posX, float posY, float width, float height, CellType cellType, float checkerWidth, float checkerHeight, int checkerHeightCount) {
        position = new Vector2(posX, posY);
        this.width = width;
        this.height = height;
        this.cellType = cellType;

        centerPosition = new Vector2();
        centerPosition.x = position.x + (width / 2.0f);
        // TOP cells are anchored at their top edge, so the value of -1 puts the centre below the
        // anchor.
        centerPosition.y = position.y + (cellType.getValue() * height / 2.0f);

        this.checkerWidth = checkerWidth;
        this.checkerHeight = checkerHeight;

        this.cellCheckerCount = checkerHeightCount;

        // The first checker's centre is half a checker from the anchored edge.
        float nextCheckerHeight = position.y + (cellType.getValue() * checkerHeight / 2.0f);


        nextCheckerPosition = new Vector2(centerPosition.x, nextCheckerHeight);
        // This must stay a Stack, because addChecker and popChecker cast to it.
        checkers = new Stack<>();

    }


    /**
     * Adds a checker into the cell.
     *
     * @param checker The Checker to add.
     */
    public void addChecker(Checker checker) {

        Gdx.app.log("Cell", checker.toString());

        // A copy is passed so that moving nextCheckerPosition later does not move this checker.
        checker.setPosition(new Vector2(nextCheckerPosition));
        //Push the new checker on the stack.
        ((Stack<Checker>) checkers).push(checker);
        checker.setzIndex(checkers.size());
        // Past capacity, every checker below the new top is respaced between the base and the top
        // slot.
        if (checkers.size() > cellCheckerCount) {
            updateCheckerPositions(checkers.size() - 1);
        }


        // The next slot stops advancing at capacity, so further checkers land on the last slot.
        // With capacity 5, height 10 and base 0, the slots are 5, 15, 25, 35 and 45, and a sixth
        // checker also goes to 45.
        if (checkers.size() < cellCheckerCount) {
            nextCheckerPosition.y += getCellType().getValue() * checkerHeight;
        }

    }


    /**
     * Spaces checkers 1..checkerRange-1 evenly from the base to nextCheckerPosition, and gives z
     * indices 1..n bottom up. With the sixth checker from the example above, diff = 40 / 5 = 8,
     * giving 5, 13, 21, 29, 37, with the top checker kept at 45.
     */
    private void updateCheckerPositions(int checkerRange) {
        // Update the positions of the checkers
        float startPos = checkers.get(0).getPosition().y;
        checkers.get(0).setzIndex(1);

        float endPos = nextCheckerPosition.y;

        float checkerDiff = Math.abs(endPos - startPos) / (checkers.size() - 1);

        for (int i = 1; i < checkerRange; i++) {

            checkers.get(i).setY(checkers.get(i - 1).getPosition().y + (cellType.getValue()
                                                                        * checkerDiff));
            checkers.get(i).setzIndex(i + 1);

        }

    }

    /**
     * Removes the checker on top of the stack from the cell.
     */
    public Checker popChecker() {


        Gdx.app.log("Cell", "Checker count :" + getCheckers().size());

        // Remove the checker
        Checker checker = ((Stack<Checker>) checkers).pop();

        // When the stack is still over or at capacity, the checkers are spread again over the
        // remaining count; going from 6 back to 5 restores a pitch of 10.
        if (checkers.size() >= cellCheckerCount) {
            updateCheckerPositions(checkers.size());
        }


        // The slot steps back only below capacity - 1. At 4 checkers the slot stays at 45 for the
        // 5th; at 3 checkers it moves to 35.
        if (checkers.size() < cellCheckerCount - 1) {
            nextCheckerPosition.y -= getCellType().getValue() * checkerHeight;
        }


        return checker;
    }

    public Vector2 getPosition() {
        return position;
    }


    public CellType getCellType() {
        return cellType;
    }


    public Vector2 getCenterPosition() {
        return centerPosition;

    }

    public List<Checker> getCheckers() {
        return checkers;
    }


    public Checker getChecker(int index) {
        return checkers.get(index);
    }


    public enum CellType {
        /**
         * The value is the sign of the growth direction on y.
         */
        BOTTOM(1 /* Checker pile grows towards TOP */), TOP(-1/* Checker pile grows towards BOTTOM */);

        private final int value;

        CellType(int newVal) {
            value = newVal;
        }

        public int getValue() {
            return value;
        }
    }


    @Override
    public String toString() {
        return "Cell [checkers=" + checkers + ", cellType=" + cellType.value + "]";
    }

    
}
