/*
 * Keeps a backgammon board's logical state (TavlaBoard) in step with its on-screen checkers
 * (BoardGrid for cells and bar, BearedOffArea for borne-off checkers). initialize must run first:
 * it builds all three from count arrays and creates the DiceManager and checkerStackMap. A local
 * drag works in two steps: clickOnChecker selects the top checker and computes the move paths the
 * remaining dice allow. processUIMove then applies the path that ends where the checker was
 * dropped. Server moves, undos and turn changes go through the same TavlaBoard, and each applied
 * step moves the matching checker between the stacks chosen by the move's states.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.tavlaplus.core.logic.board.BearedOffArea;
import net.renroria.mobile.android.tavlaplus.core.logic.board.BoardGrid;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Cell;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Checker;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Dice;
import net.renroria.mobile.android.tavlaplus.core.logic.board.DiceManager;
import net.renroria.mobile.android.tavlaplus.core.logic.board.ICheckerStack;
import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.Player;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.PlayerState;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;

public class BoardModel {

  private final String logTag = "BoardModel";
  /**
   * Maps a move's from/to state to the container that holds such checkers; ON_BOARD and HIT both
   * resolve to boardGrid, whose bar holds hit checkers.
   */
  private Map<Checker.State, ICheckerStack> checkerStackMap;
  private TavlaBoard tavlaBoard;
  private BoardGrid boardGrid;
  private BearedOffArea bearedOffArea;
  private Player turn;
  private DiceManager diceManager;
  private BoardInterface boardInfo;
  private Player position;
  private float checkerWidth;
  private float checkerHeight;
  private BoardModelListener listener;
  private Checker selectedChecker;
  /**
   * Move paths from the last clickOnChecker call; each inner list is a sequence of single-die
   * steps, and only its last step's target is matched against a drop.
   */
  private List<List<Move>> possibleMoves;

  public BoardModel(BoardInterface boardInfo, Player position, float checkerWidth,
      float checkerHeight) {
    this.boardInfo = boardInfo;
    this.position = position;
    this.checkerWidth = checkerWidth;
    this.checkerHeight = checkerHeight;
  }

  /**
   * Rebuilds everything from scratch. Grid and area must be initialized before they are filled,
   * and checkerStackMap and diceManager only exist after this call.
   */
  public void initialize(int[] checkersOnBoard, int[] checkersOnBar, int[] checkersBearedOff,
      Player turn) {
    this.turn = turn;
    tavlaBoard = new TavlaBoard(checkersOnBoard, checkersOnBar, checkersBearedOff);
    boardGrid = new BoardGrid(boardInfo.getBoardPosition(), boardInfo.getBoardWidth(),
        boardInfo.getBoardHeight(), checkerWidth, checkerHeight, boardInfo.getBarWidth(), position);

    boardGrid.initialize();
    bearedOffArea =
        new BearedOffArea(boardInfo.getBearedOffAreaPosition(), boardInfo.getBearedOffAreaWidth(),
            boardInfo.getBearedOffAreaHeight(), boardInfo.getBearedOffAreaCheckerWidth(),
            boardInfo.getBearedOffAreaCheckerHeight(), position);
    bearedOffArea.initialize();

    fillBoardGrid();
    fillBearedOffArea();
    checkerStackMap = new HashMap<Checker.State, ICheckerStack>();
    checkerStackMap.put(Checker.State.ON_BOARD, boardGrid);
    checkerStackMap.put(Checker.State.HIT, boardGrid);
    checkerStackMap.put(Checker.State.BEARED_OFF, bearedOffArea);
    diceManager = new DiceManager();
  }

  public TavlaBoard getTavlaBoard() {
    return tavlaBoard;
  }

  public BoardGrid getBoardGrid() {
    return boardGrid;
  }

  public BearedOffArea getBearedOffArea() {
    return bearedOffArea;
  }

  public boolean isReadyToChangeTurn() {
    // A full beared-off area also ends the turn even if dice remain.
    return getDiceManager().areDiceConsumed() || bearedOffArea.isFull();
  }

  /**
   * Board counts are signed: positive means that many BLACK checkers in the cell, negative means
   * WHITE, so -3 in cell 5 creates three WHITE checkers numbered 1 to 3 there.
   */
  private void fillBoardGrid() {
    for (int cellIndex = 0; cellIndex < 24; cellIndex++) {
      int checkerCount = tavlaBoard.getCheckersOnBoard()[cellIndex];
      Player player;
      if (checkerCount > 0) {
        player = Player.BLACK;
      } else if (checkerCount < 0) {
        player = Player.WHITE;
      } else {
        continue;
      }

      checkerCount = Math.abs(checkerCount);
      for (int checkerNo = 0; checkerNo < checkerCount; checkerNo++) {
        Checker checker =
            new Checker(checkerWidth, checkerHeight, player, cellIndex, checkerNo + 1);
        boardGrid.putCheckerAt(checker, cellIndex);
      }
    }

    // Bar slot 0 holds BLACK checkers and slot 1 holds WHITE; the sign is dropped because the slot
    // already fixes the color.
    for (int barIndex = 0; barIndex < 2; barIndex++) {
      int checkerCount = tavlaBoard.getCheckersOnBar()[barIndex];
      if (checkerCount == 0) {
        continue;
      }

      checkerCount = Math.abs(checkerCount);
      Player color = barIndex == 0 ? Player.BLACK : Player.WHITE;

      for (int checkerNo = 0; checkerNo < checkerCount; checkerNo++) {
        Checker checker = new Checker(checkerWidth, checkerHeight, color, barIndex, checkerNo + 1);
        boardGrid.putCheckerToBar(barIndex, checker);
      }
    }
  }

  /**
   * Same layout as the bar: index 0 is BLACK, 1 is WHITE. These checkers use the beared-off area's
   * own checker size.
   */
  private void fillBearedOffArea() {
    for (int playerIndex = 0; playerIndex < 2; playerIndex++) {
      int checkerCount = tavlaBoard.getCheckersBearedOff()[playerIndex];
      if (checkerCount == 0) {
        continue;
      }

      checkerCount = Math.abs(checkerCount);
      Player color = playerIndex == 0 ? Player.BLACK : Player.WHITE;

      for (int checkerNo = 0; checkerNo < checkerCount; checkerNo++) {
        Checker checker =
            new Checker(boardInfo.getBearedOffAreaCheckerWidth(),
                boardInfo.getBearedOffAreaCheckerHeight(), color, playerIndex, checkerNo + 1);
        bearedOffArea.putCheckerAt(playerIndex, checker);
      }
    }
  }

  /**
   * Whichever checker in a cell is clicked, the cell's top checker is the one moved to the pointer
   * and selected, so a stack of three always moves its third checker. A previous selection is
   * deselected unless it is that same checker.
   */
  public void clickOnChecker(Checker checker, float screenX, float screenY) {
    Gdx.app.log(logTag, "Clicker checker cell :" + checker.getCellIndex());
    Gdx.app.log(logTag, "Clicker checker state :" + checker.getState());
    Cell cell = boardGrid.getCell(checker);
    Checker topChecker = cell.getChecker(cell.getCheckers().size() - 1);

    if (selectedChecker != null && !topChecker.equals(selectedChecker)) {
      selectedChecker.deselect();
    }

    topChecker.setX(screenX);
    topChecker.setY(screenY);
    topChecker.selectChecker();

    selectedChecker = topChecker;
    // Must run before processUIMove or getPossibleMoveCells, which both read possibleMoves.
    possibleMoves = findMoves(topChecker);
  }

  /**
   * The checker is popped from its cell first. If no move path ends at the drop cell, or the board
   * rejects the first step, it is put back with returnCheckerToOldPosition. If a later step is
   * rejected, it is put where the last applied step left it.
   */
  public void processUIMove(Checker checker, float screenX, float screenY) {
    int toCell = findCell(screenX, screenY);

    Cell oldCell = boardGrid.getCell(checker);
    oldCell.popChecker();

    Move move;
    // The first path whose last step matches the drop wins, so list order from findMoves decides
    // between paths ending at the same place.
    if (!possibleMoves.isEmpty()) {
      // Loop all possible moves to find a move for input cell
      List<Move> myMove = null;
      for (List<Move> moveList : possibleMoves) {
        move = moveList.get(moveList.size() - 1);
        if (isMoveValid(move, toCell)) {
          myMove = moveList;
          break;
        }
      }

      if (myMove != null) {
        int logicDie = 0;
        Move uiMove = null;
        Move appliedMove = null;

        for (int movesIndex = 0; movesIndex < myMove.size(); movesIndex++) {
          Move logicMove = myMove.get(movesIndex);
          // State is recomputed before each step because an earlier step can change it, for
          // example by bringing the player's last checker in from the bar.
          PlayerState playerState = tavlaBoard.determinePlayerState(checker.getPlayer());
          logicMove.setState(playerState);
          uiMove = tavlaBoard.applyMove(logicMove);
          if (uiMove == null) {
            break;
          }
          appliedMove = uiMove;
          // The die is the distance of the step, so a step from 5 to 11 consumes a 6.
          logicDie = Math.abs(logicMove.getTo() - logicMove.getFrom());
          diceManager.consumeDie(logicDie, false);
          notifyListenerAboutDiceConsumed(logicDie);

          applyOtherMove(uiMove);

          // Intermediate steps only update logic, dice and listeners; the dragged checker is
          // placed once, at the final step's UI target.
          if (isLastMove(movesIndex, myMove.size())) {
            checkerStackMap.get(uiMove.getToState()).putChecker(checker, uiMove.getToState(),
                uiMove.getToUIIndex());
          }
          notifyListenerAboutMove(logicMove.getFrom(), logicMove.getTo());
        }

        if (uiMove == null) {
          if (appliedMove != null) {
            checkerStackMap.get(appliedMove.getToState()).putChecker(checker,
                appliedMove.getToState(), appliedMove.getToUIIndex());
          } else {
            returnCheckerToOldPosition(checker);
          }
        }
        return;
      }
    }
    returnCheckerToOldPosition(checker);
  }

  private boolean isLastMove(int movesIndex, int size) {
    return movesIndex == size - 1;
  }

  private void notifyListenerAboutDiceConsumed(int logicDie) {
    if (listener != null) {
      listener.onDiceConsumed(logicDie);
    }
  }

  private void notifyListenerAboutMove(int from, int to) {
    if (listener != null) {
      listener.onMoveApplied(from, to);
    }
  }

  private void notifyListenerAboutRollBack(int from, int to, int number) {
    if (listener != null) {
      listener.onRollBackApplied(from, to, number);
    }
  }

  public boolean isMyTurn() {
    return position == turn;
  }

  /**
   * A server move that undoes the last recorded move is treated as an undo instead of a new move.
   */
  public void processServerMove(Move serverMove) {
    PlayerState oldPlayerState = tavlaBoard.determinePlayerState(turn);
    Move move =
        new Move(serverMove.getFrom(), serverMove.getTo(), turn, oldPlayerState);
    if (tavlaBoard.hasReverse(move)) {
      rollBack();
    } else {
      Checker checker;
      // 24 and -1 denote a move starting from the bar
      if (serverMove.getFrom() == 24
          || serverMove.getFrom() == -1) {
        // For bar entries the checker is taken from the bar slot of the player to move, since the
        // index equals turn.ordinal().
        checker = boardGrid.popCheckerFromBar(turn.ordinal());
      } else {
        checker = boardGrid.popCheckerAt(serverMove.getFrom());
      }
      if (applyMove(checker, serverMove.getTo(), move)) {
        int dieValue = Math.abs(serverMove.getTo() - serverMove.getFrom());
        // Dice are consumed only on this client's turn, but the listener is told about the die
        // either way.
        if (isMyTurn()) {
          diceManager.consumeDie(dieValue, serverMove.isAutoMove());
        }
        notifyListenerAboutDiceConsumed(dieValue);
      }
    }
  }

  /**
   * Checkers in any other state, such as BEARED_OFF, are not put back anywhere.
   */
  private void returnCheckerToOldPosition(Checker checker) {
    if (checker.getState() == Checker.State.HIT) {
      boardGrid.putCheckerToBar(checker.getPlayer().ordinal(), checker);
    } else if (checker.getState() == Checker.State.ON_BOARD) {
      boardGrid.putCheckerAt(checker, checker.getCellIndex());
    }
  }

  /**
   * The return value says whether the move reaches toCell and was applied. When
   * tavlaBoard.applyMove returns null, the checker is put back and false is returned.
   */
  private boolean applyMove(Checker checker, int toCell, Move move) {
    boolean applied = true;
    if (isMoveValid(move, toCell)) {
      move = tavlaBoard.applyMove(move);
      if (move != null) {
        applyOtherMove(move);
        checkerStackMap.get(move.getToState()).putChecker(checker, move.getToState(),
            move.getToUIIndex());
      } else {
        returnCheckerToOldPosition(checker);
        applied = false;
      }
    } else {
      applied = false;
    }
    return applied;
  }

  /**
   * A move matches when it ends exactly at toCell, or when the drop targets the beared-off area
   * (24 or -1) and the move ends off the board at either end.
   */
  private boolean isMoveValid(Move move, int toCell) {
    return move != null && move.getTo() == toCell ||
        (toCell == 24 || toCell == -1) &&
            (move.getTo() >= 24 || move.getTo() <= -1);
  }

  /**
   * Clears the selection, then asks TavlaBoard for the move that reverses the last one. The
   * returned move is applied to the checkers and dice as-is. Returns false when TavlaBoard has
   * nothing to undo.
   */
  public boolean rollBack() {
    resetSelectedChecker();

    Move move = tavlaBoard.rollBack();
    if (move != null) {
      diceManager.rollBack();
      int rollBackNumber = Math.abs(move.getTo() - move.getFrom());
      Checker checker =
          checkerStackMap.get(move.getFromState()).popChecker(move.getFromState(),
              move.getFromUIIndex());
      checkerStackMap.get(move.getToState()).putChecker(checker, move.getToState(),
          move.getToUIIndex());
      applyOtherMove(move);

      notifyListenerAboutRollBack(move.getFrom(), move.getTo(), rollBackNumber);

      return true;
    }
    return false;
  }

  /**
   * Moves the second checker the board logic attached to a move, popping it from the stack of its
   * from-state and pushing it onto the stack of its to-state.
   */
  private void applyOtherMove(Move move) {
    if (move.hasOtherMove()) {
      Move otherMove = move.getOtherMove();
      Checker otherChecker =
          checkerStackMap.get(otherMove.getFromState()).popChecker(otherMove.getFromState(),
              otherMove.getFromUIIndex());
      checkerStackMap.get(otherMove.getToState()).putChecker(otherChecker, otherMove.getToState(),
          otherMove.getToUIIndex());
    }
  }

  /**
   * Clearing the move stack here stops rollBack from reaching moves made before the turn change;
   * touch is disabled until handleCheckersTouchable re-enables it.
   */
  public void changeTurn(Player turn) {
    this.turn = turn;
    clearMoveStack();
    disableCheckersTouchable();
  }

  /**
   * Only this client's own checkers change; the opponent's are never touched here.
   */
  public void handleCheckersTouchable(boolean isSpectator) {
    if (isMyTurn() && !isSpectator) {
      enableCheckersTouchable();
    } else {
      disableCheckersTouchable();
    }
  }

  public void clearMoveStack() {
    tavlaBoard.clearMoveStack();
  }

  /**
   * Returns a board cell index, or -1 for BLACK and 24 for WHITE when the drop lands right of the
   * board, matching how isMoveToBearingOffArea reads bear-off targets.
   */
  private int findCell(float screenX, float screenY) {
    int cellIndex;

    // A drop to the right of the board targets the beared off area
    if (screenX > boardGrid.getPosition().x + boardGrid.getWidth()) {
      cellIndex =
          turn == Player.BLACK ? -1 : 24;
    } else {
      cellIndex = boardGrid.findNearestCellIndex(new Vector2(screenX, screenY));
    }
    return cellIndex;
  }

  public void setListener(BoardModelListener listener) {
    this.listener = listener;
  }

  public void setDice(Dice dice) {
    diceManager.setDice(dice);
  }

  /**
   * True when this client's player is in HIT state and no dice remain.
   */
  public boolean isBlankThrow() {
    PlayerState playerState = tavlaBoard.determinePlayerState(position);
    return playerState == PlayerState.HIT && diceManager.areDiceConsumed();
  }

  /**
   * Picks the search by the remaining die values: none gives an empty list, one gives at most one
   * single-step path, two equal values go to the doubles search, two different ones to the regular
   * search.
   */
  List<List<Move>> findMoves(Checker checker) {
    int fromCell = checker.getLogicalCellIndex();
    Player player = checker.getPlayer();
    List<Integer> diceList = diceManager.getAvailableDieValues();
    List<List<Move>> movesList;
    if (diceList.isEmpty()) {
      movesList = Collections.emptyList();
    } else if (diceList.size() == 1) {
      movesList = new ArrayList<List<Move>>();
      Move possibleMove = tavlaBoard.findMove(player, fromCell, diceList.get(0));
      if (possibleMove != null) {
        List<Move> singleMove = new ArrayList<Move>(1);
        singleMove.add(possibleMove);
        movesList.add(singleMove);
      }
    } else if (isDoubleDice(diceList)) {
      movesList = findMovesForDoubleDice(fromCell, player, diceList);
    } else {
      movesList = findMovesForRegularDice(fromCell, player, diceList);
    }

    return movesList;
  }

  /**
   * With values [2, 5], paths are tried in order: 5 alone, 2 alone, then 5 followed by 2. The
   * 2-then-5 path is only tried when 5 alone is impossible or bears off.
   */
  private List<List<Move>> findMovesForRegularDice(int fromCell, Player player,
      List<Integer> diceList) {
    int minorDie = diceList.get(0);
    int majorDie = diceList.get(1);
    // Find longer move first
    Move move1 = tavlaBoard.findMove(player, fromCell, majorDie);
    List<List<Move>> movesList = new ArrayList<List<Move>>();
    // Add move1, if exists
    if (move1 != null) {
      List<Move> singleMove = new ArrayList<Move>(1);
      singleMove.add(move1);
      movesList.add(singleMove);
    }

    // Find shorter move
    Move move2 = tavlaBoard.findMove(player, fromCell, minorDie);
    // Add move2 if exists
    if (move2 != null) {
      List<Move> singleMove = new ArrayList<Move>(1);
      singleMove.add(move2);
      movesList.add(singleMove);
    }

    // If there is a move1, try to continue from "move1.getTo()" with the minor die
    if (move1 != null && !isMoveToBearingOffArea(player, move1)) {
      Move move3 = tavlaBoard.findMove(player, move1.getTo(), minorDie);
      if (move3 != null) {
        List<Move> moves = new ArrayList<Move>(2);
        moves.add(move1);
        moves.add(move3);
        movesList.add(moves);
      }

      // Otherwise, if there is a move2, try to continue from "move2.getTo()" with the major die
    } else if (move2 != null && !isMoveToBearingOffArea(player, move2)) {
      Move move3 = tavlaBoard.findMove(player, move2.getTo(), majorDie);
      if (move3 != null) {
        List<Move> moves = new ArrayList<Move>(2);
        moves.add(move2);
        moves.add(move3);
        movesList.add(moves);
      }
    }

    return movesList;
  }

  /**
   * WHITE bears off past 23 and BLACK below 0.
   */
  private boolean isMoveToBearingOffArea(Player player, Move move) {
    return player == Player.WHITE ? move.getTo() >= 24
        : move.getTo() <= -1;
  }

  /**
   * Builds growing paths with the same die: the path at index i-1 has i steps, and each new path
   * adds one step from its end. With four 3s, paths of 1 to 4 steps result, stopping early when a
   * step bears off or no further step exists.
   */
  private List<List<Move>> findMovesForDoubleDice(int fromCell, Player player,
      List<Integer> diceList) {
    int die = diceList.get(0);

    Move move = tavlaBoard.findMove(player, fromCell, die);
    List<List<Move>> movesList;
    if (move != null) {
      movesList = new ArrayList<List<Move>>();
      List<Move> singleMove = new ArrayList<Move>(1);
      singleMove.add(move);
      movesList.add(singleMove);

      if (isMoveToBearingOffArea(player, move)) {
        return movesList;
      }

      for (int i = 1; i < diceList.size(); i++) {
        List<Move> currentMoveList = movesList.get(i - 1);
        if (isMoveToBearingOffArea(player, currentMoveList.get(i - 1))) {
          return movesList;
        }
        Move aMove = tavlaBoard.findMove(player, currentMoveList.get(i - 1).getTo(), die);
        if (aMove == null) {
          break;
        }
        List<Move> previousMovesPlusThis = new ArrayList<Move>();
        for (Move previousMove : currentMoveList) {
          previousMovesPlusThis.add(previousMove);
        }
        previousMovesPlusThis.add(aMove);
        movesList.add(previousMovesPlusThis);
      }
    } else {
      movesList = Collections.emptyList();
    }

    return movesList;
  }

  private boolean isDoubleDice(List<Integer> diceList) {
    return diceList.get(0).intValue() == diceList.get(1).intValue();
  }

  public DiceManager getDiceManager() {
    return diceManager;
  }

  /**
   * Covers game cells and bar cells; beared-off checkers keep their touchable flag.
   */
  private void updateCheckersTouchable(boolean touchable) {
    Cell[] gameCells = boardGrid.getGameCells();
    Cell[] barCells = boardGrid.getBarCells();
    for (Cell cell : gameCells) {
      for (Checker aChecker : cell.getCheckers()) {
        if (aChecker.getPlayer().ordinal() == position.ordinal()) {
          aChecker.setTouchable(touchable);
        }
      }
    }

    for (Cell cell : barCells) {
      for (Checker aChecker : cell.getCheckers()) {
        if (aChecker.getPlayer().ordinal() == position.ordinal()) {
          aChecker.setTouchable(touchable);
        }
      }
    }
  }

  /**
   * Sums each checker's own pip value over game and bar checkers of the given player.
   */
  public int getPipCountForPlayer(Player player) {
    List<Checker> checkers = boardGrid.getGameAndBarCheckers();
    int pip = 0;
    for (Checker checker : checkers) {
      if (checker.getPlayer().equals(player)) {
        pip += checker.getPip();
      }
    }
    return pip;
  }

  public void enableCheckersTouchable() {
    updateCheckersTouchable(true);
  }

  public void disableCheckersTouchable() {
    updateCheckersTouchable(false);
  }

  /**
   * Returns one highlight cell per path's final target, mapping targets of 24 or more to WHITE's
   * beared-off cell and -1 or less to BLACK's.
   */
  public List<Cell> getPossibleMoveCells() {
    List<Cell> highlightCells;

    if (!possibleMoves.isEmpty()) {
      highlightCells = new ArrayList<Cell>();
      for (List<Move> ms : possibleMoves) {
        Move move = ms.get(ms.size() - 1);
        if (move.getTo() >= 0
            && move.getTo() <= 23) {
          highlightCells.add(boardGrid.getGameCell(move.getTo()));
        } else {
          if (move.getTo() >= 24) {
            highlightCells.add(bearedOffArea.getBearedOffCell(Player.WHITE.ordinal()));
          } else if (move.getTo() <= -1) {
            highlightCells.add(bearedOffArea.getBearedOffCell(Player.BLACK.ordinal()));
          }
        }
      }
    } else {
      highlightCells = Collections.emptyList();
    }
    return highlightCells;
  }

  public Player getOtherPlayer(Player player) {
    return player.equals(Player.WHITE) ? Player.BLACK : Player.WHITE;
  }

  public Player getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return tavlaBoard.toString() + boardGrid.toString() + bearedOffArea.toString();
  }

  public boolean hasBearedOffCheckers(Player player) {
    Cell bearedOffCell = bearedOffArea.getBearedOffCell(player.ordinal());
    return !bearedOffCell.getCheckers().isEmpty();
  }

  public Checker getSelectedChecker() {
    return selectedChecker;
  }

  public void setSelectedChecker(Checker checker) {
    this.selectedChecker = checker;
  }

  /**
   * After a reconnect the turn passes on if this client already used its dice on a throw the
   * server has recorded, or if the server says the turn belongs to someone else.
   */
  public boolean shouldIChangeTheTurnAfterReconnect(ReconnectResponse reconnectResponse,
      String uid) {
    return isMyTurnPlayed(reconnectResponse.isNotYetThrowDice())
        || !reconnectResponse.isMyTurn(uid);
  }

  private boolean isMyTurnPlayed(boolean notYetThrowDice) {
    return diceManager.areDiceConsumed() && !notYetThrowDice;
  }

  public void resetSelectedChecker() {
    if (selectedChecker != null) {
      selectedChecker.deselect();
      selectedChecker = null;
    }
  }

  /**
   * Callbacks fire after the board and checkers have been updated; with no listener set they are
   * skipped.
   */
  public interface BoardModelListener {
    void onDiceConsumed(int dice);

    void onMoveApplied(int from, int to);

    void onRollBackApplied(int from, int to, int number);
  }
}
