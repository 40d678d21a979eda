/*
 * Models the two stacks of borne-off checkers, one Cell per player, placed at the area's position.
 * initialize must run before any put or pop, because it builds the cell array. Putting a checker
 * marks it BEARED_OFF and popping returns it to ON_BOARD. Touchability changes only for checkers
 * of this area's player. The ICheckerStack methods ignore the state argument and delegate to the
 * index-based versions.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

public class BearedOffArea implements ICheckerStack {
    private Cell[] bearedOffCells;
    private final int MAX_CHECKER_COUNT = 15;
    private final int CELL_COUNT = 2;
    private Vector2 position;
    private float width;
    private float height;
    private float checkerWidth;
    private float checkerHeight;
    private TavlaBoard.Player player;


    public BearedOffArea(Vector2 position, float width, float height, float checkerWidth, float checkerHeight, TavlaBoard.Player player) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.checkerWidth = checkerWidth;
        this.checkerHeight = checkerHeight;
        this.player = player;
    }


    public void initialize() {

        // Each cell is tall enough to stack all 15 checkers without overlap.
        float cellHeight = MAX_CHECKER_COUNT * checkerHeight;

        bearedOffCells = new Cell[CELL_COUNT];

        // The owner's cell sits at the bottom edge and grows upward; the opponent's sits height
        // above it and grows downward.
        bearedOffCells[player.ordinal()] = new Cell(position.x, position.y, checkerWidth, cellHeight,
                                                    Cell.CellType.BOTTOM, checkerWidth, checkerHeight, MAX_CHECKER_COUNT);

        // With two players, ordinal 0 maps to 1 and ordinal 1 maps to 0.
        int opponentIndex = (player.ordinal() + 1) % CELL_COUNT;
        bearedOffCells[opponentIndex] = new Cell(position.x, position.y + height, checkerWidth, cellHeight,
                                                 Cell.CellType.TOP, checkerWidth, checkerHeight, MAX_CHECKER_COUNT);
    }

    public void putCheckerAt(int cellIndex, Checker checker) {
        bearedOffCells[cellIndex].addChecker(checker);
        checker.setState(Checker.State.BEARED_OFF);
        setCheckerTouchable(checker, false);

    }

    public Checker popChecker(int cellIndex) {
        // The cell must not be empty: Cell pops from a Stack, which throws when nothing is there.
        Checker checker = bearedOffCells[cellIndex].popChecker();
        checker.setState(Checker.State.ON_BOARD);
        setCheckerTouchable(checker, true);
        return checker;
    }

    private void setCheckerTouchable(Checker checker, boolean isTouchable) {
        // Opponent checkers keep their touchability unchanged in both directions.
        if (checker.getPlayer() == player) {
            checker.setTouchable(isTouchable);
        }
    }

    /**
     * Checks whether all of the player's pieces are in the beared off area.
     *
     * @return True if {@link BearedOffArea#MAX_CHECKER_COUNT} pieces are in the player's cell.
     */
    public boolean isFull() {
        // Only the owner's cell is counted; for example, 15 of 15 checkers means full.
        return bearedOffCells[player.ordinal()].getCheckers().size() == MAX_CHECKER_COUNT;

    }

    public Cell getBearedOffCell(int i) {
        return bearedOffCells[i];
    }

    public Vector2 getPosition() {
        return position;
    }

    @Override
    public Checker popChecker(Checker.State state, int cellIndex) {
        // The state argument is ignored, because this area holds only borne-off checkers.
        return popChecker(cellIndex);

    }

    @Override
    public void putChecker(Checker checker, Checker.State state, int cellIndex) {
        putCheckerAt(cellIndex, checker);

    }

    @Override
    public String toString() {
        return "BearedOffArea [bearedOffCells=" + Arrays.toString(bearedOffCells)
               + ", player=" + player + "]";
    }


}
