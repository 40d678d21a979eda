/*
 * Lays out the 24 playing points and the two bar cells as Cells, and moves checkers between them
 * while keeping each checker's state and cell index matched to where it sits. initialize must run
 * before any other use. It fills the per-point stacking counts, builds the game cells, and then
 * builds the bar cells, which take their position from gameCells[5]. Point indices are mirrored by
 * player, so each side gets its own numbering. The ICheckerStack methods dispatch only on HIT or
 * ON_BOARD.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardGrid implements ICheckerStack {
    private Cell[] gameCells;
    private Cell[] barCells;

    private Vector2 position;
    private TavlaBoard.Player player;
    private float height;
    private float width;
    private float cellWidth;
    private float checkerWidth;
    private float checkerHeight;
    private float barWidth;

    private int[] cellCheckerCounts;

    public BoardGrid(Vector2 pos, float width, float height, float checkerWidth, float checkerHeight, float barWidth, TavlaBoard.Player player) {
        this.position = pos;
        this.width = width;
        this.height = height;
        this.barWidth = barWidth;
        // Each half-row holds twelve points, so the width left after the bar is split twelve ways;
        // for example, width 1300 with bar 100 gives cellWidth 100.
        this.cellWidth = (this.width - this.barWidth) / 12;
        this.checkerWidth = checkerWidth;
        this.checkerHeight = checkerHeight;

        this.player = player;

        this.gameCells = new Cell[24];
        this.barCells = new Cell[2];
        cellCheckerCounts = new int[24];

    }

    public void initialize() {
        initializeCellCheckerCounts();

        Vector2 botLeftCellPos = new Vector2();
        botLeftCellPos.x = position.x;
        botLeftCellPos.y = position.y;

        Vector2 topLeftCellPos = new Vector2();
        topLeftCellPos.x = botLeftCellPos.x;
        // Top cells are anchored height above the bottom row, and their TOP type makes their
        // stacks grow downward.
        topLeftCellPos.y = position.y + height;

        createGameCells(botLeftCellPos, topLeftCellPos);
        // This call must follow createGameCells, because bar cells are positioned from
        // gameCells[5].
        createBarCells();
    }

    private void createBarCells() {
        // Bar cells share the game cells' five-checker height and stack five checkers at full
        // pitch before Cell compresses them.
        float cellHeight = 5.0f * checkerHeight;

        barCells = new Cell[2];
        // The bar sits directly left of gameCells[5]. For BLACK that is the bottom point at x + 6
        // * cellWidth + barWidth, so the bar occupies the gap skipped in createGameCells. The
        // owner's bar cell is at the top, the opponent's at the bottom.
        barCells[player.ordinal()] = new Cell(gameCells[5].getPosition().x - barWidth, position.y + height, barWidth,
                                              cellHeight, Cell.CellType.TOP, checkerWidth, checkerHeight, 5);
        int opponentIndex = (player.ordinal() + 1) % 2;
        barCells[opponentIndex] = new Cell(gameCells[5].getPosition().x - barWidth, position.y, barWidth,
                                           cellHeight, Cell.CellType.BOTTOM, checkerWidth, checkerHeight, 5);
    }

    /**
     * Put the checker into bar at the specified cell.
     *
     * @param cellIndex Cell index entered by the checker
     * @param checker   Checker which entered to the bar.
     */
    public void putCheckerToBar(int cellIndex, Checker checker) {
        barCells[cellIndex].addChecker(checker);
        // While HIT, cellIndex holds the bar slot instead of a point; getCell and popChecker rely
        // on this.
        checker.setState(Checker.State.HIT);
        checker.setCellIndex(cellIndex);
    }

    public Checker popCheckerFromBar(int cellIndex) {
        // Like popCheckerAt, this leaves the checker's state and index unchanged; the next put
        // call resets them.
        Checker checker = barCells[cellIndex].popChecker();
        return checker;
    }


    private void createGameCells(Vector2 botLeftCellPos, Vector2 topLeftCellPos) {

        float nextCellPosX = botLeftCellPos.x;

        // Columns are placed from left to right as i runs from 11 down to 0, with one bottom and
        // one top cell at each x.
        for (int i = 11; i >= 0; i--) {

            /* The cell indices are mirrored according to the player */
            int bottomCellIndex;
            int topCellIndex;
            // For example, the leftmost column (i = 11) gets bottom 11 and top 12 for BLACK, but
            // bottom 12 and top 11 for WHITE.
            if (player == TavlaBoard.Player.BLACK) {
                bottomCellIndex = i;
                topCellIndex = 23 - i;
            } else {
                bottomCellIndex = 23 - i;
                topCellIndex = i;
            }

            // Create bottom and top cells
            float cellHeight = 5.0f * checkerHeight;
            // cellCheckerCounts gives how many checkers the cell stacks at full pitch before Cell
            // compresses them to fit.
            Cell bottomCell = new Cell(nextCellPosX, botLeftCellPos.y, cellWidth, cellHeight,
                                       Cell.CellType.BOTTOM, checkerWidth, checkerHeight, cellCheckerCounts[bottomCellIndex]);
            Cell topCell = new Cell(nextCellPosX, topLeftCellPos.y, cellWidth, cellHeight, Cell.CellType.TOP
                    , checkerWidth, checkerHeight, cellCheckerCounts[topCellIndex]);

            gameCells[bottomCellIndex] = bottomCell;
            gameCells[topCellIndex] = topCell;

            // Add distance if it is at the middle of the board
            if (i == 6) {
                // After the column for i = 6 the bar width is skipped, so the column for i = 5
                // starts at x + 6 * cellWidth + barWidth.
                nextCellPosX += barWidth;
            }
            nextCellPosX += cellWidth;
        }
    }


    /**
     * Put checker into the board at the specified position
     *
     * @param checker   Checker to be placed
     * @param cellIndex Index of the cell
     */
    public void putCheckerAt(Checker checker, int cellIndex) {
        gameCells[cellIndex].addChecker(checker);
        // State and index are set here whatever the checker's previous state, so a checker coming
        // from the bar or the borne-off area becomes ON_BOARD.
        checker.setState(Checker.State.ON_BOARD);
        checker.setCellIndex(cellIndex);
    }

    public Checker popCheckerAt(int cellIndex) {
        Gdx.app.log("BoardGrid", "Cell Index : " + cellIndex);

        // The cell must not be empty, since Cell pops from a Stack that throws when empty.
        return gameCells[cellIndex].popChecker();
    }


    public int findNearestCellIndex(Vector2 pos) {
        // Find the nearest target cell.
        int nearestCellIndex = 0;
        // Only the 24 point centers are scanned, so a bar cell is never returned; the strict
        // comparison means a tie keeps the lower index.
        float minDistance = pos.dst(gameCells[nearestCellIndex].getCenterPosition());
        for (int i = 1; i < gameCells.length; i++) {
            final float distance = pos.dst(gameCells[i].getCenterPosition());
            if (distance < minDistance) {
                minDistance = distance;
                nearestCellIndex = i;
            }
        }

        return nearestCellIndex;
    }

    public void initializeCellCheckerCounts() {
        // Every point defaults to 4 checkers at full pitch, and the first and last point of each
        // quarter (0, 5, 6, 11, 12, 17, 18, 23) gets 5.
        for (int i = 0; i < 24; i++) {
            cellCheckerCounts[i] = 4;
        }

        cellCheckerCounts[0] = 5;
        cellCheckerCounts[5] = 5;
        cellCheckerCounts[6] = 5;
        cellCheckerCounts[11] = 5;
        cellCheckerCounts[12] = 5;
        cellCheckerCounts[17] = 5;
        cellCheckerCounts[18] = 5;
        cellCheckerCounts[23] = 5;
    }

    public Cell getCell(Checker selectedChecker) {

        // The cell index means a point when ON_BOARD and a bar slot when HIT; a BEARED_OFF checker
        // yields null, because this grid holds no such cell.
        if (selectedChecker.getState() == Checker.State.ON_BOARD) {
            return getGameCell(selectedChecker.getCellIndex());
        }

        if (selectedChecker.getState() == Checker.State.HIT) {
            return getBarCell(selectedChecker.getCellIndex());
        }

        return null;
    }

    public Cell getGameCell(int cellIndex) {
        return gameCells[cellIndex];
    }

    public Cell getBarCell(int cellIndex) {
        return barCells[cellIndex];
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public Cell[] getGameCells() {
        return gameCells;
    }

    public Cell[] getBarCells() {
        return barCells;
    }

    public List<Checker> getGameAndBarCheckers() {
        List<Checker> checkerList = new ArrayList<Checker>();

        // Point checkers come first in index order, then bar checkers; borne-off checkers are not
        // included.
        for (Cell cell : gameCells) {
            checkerList.addAll(cell.getCheckers());
        }

        for (Cell cell : barCells) {
            checkerList.addAll(cell.getCheckers());
        }

        return checkerList;
    }

    public boolean isBoardValid() {
        // Passes only when every checker on a point reports that point as its cellIndex; bar cells
        // are not checked.
        for (int i = 0; i < gameCells.length; i++) {
            for (Checker checker : gameCells[i].getCheckers()) {
                if (checker.getCellIndex() != i) return false;
            }
        }
        return true;
    }

    @Override
    public Checker popChecker(Checker.State state, int cellIndex) {
        // Any other state, such as BEARED_OFF, returns null and pops nothing.
        if (state == Checker.State.HIT) {
            return popCheckerFromBar(cellIndex);
        } else if (state == Checker.State.ON_BOARD) {
            return popCheckerAt(cellIndex);
        }
        return null;
    }

    @Override
    public void putChecker(Checker checker, Checker.State state, int cellIndex) {
        // Any other state, such as BEARED_OFF, places nothing and leaves the checker unchanged.
        if (state == Checker.State.HIT) {
            putCheckerToBar(cellIndex, checker);
        } else if (state == Checker.State.ON_BOARD) {
            putCheckerAt(checker, cellIndex);
        }
    }

    @Override
    public String toString() {
        return "BoardGrid [gameCells=" + Arrays.toString(gameCells) + ", barCells=" + Arrays.toString(barCells)
               + ", position=" + position + ", player=" + player + "]";
    }


}
