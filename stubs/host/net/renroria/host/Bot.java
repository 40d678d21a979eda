package net.renroria.host;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.tavlaplus.core.logic.board.Move;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.Player;

/**
 * Stands in for the human opponent a real server would seat: a stand-in player that plays legal
 * moves found with the project's own board rules (TavlaBoard), decides raises and give-ups by pip
 * count, and follows simple chat requests from the player at its table.
 */
final class Bot {

    final StandIns.User user;
    /** The answer to the next raise, give-up or friend request; null lets the pip count decide. */
    Boolean nextAnswer;
    boolean askRaise, askGiveUp, offeredGiveUp, muted;

    Bot(StandIns.User user) {
        this.user = user;
    }

    /** Takes the answer set by chat or by a test, or the given default. */
    boolean answer(boolean byRules) {
        Boolean given = nextAnswer;
        nextAnswer = null;
        return given != null ? given : byRules;
    }

    /** lead = the opponent's pips minus the bot's: positive when the bot is ahead. */
    boolean wantsToRaise(int lead) {
        boolean wants = askRaise || lead >= 40;
        askRaise = false;
        return wants;
    }

    boolean wantsToGiveUp(int lead) {
        boolean wants = askGiveUp || !offeredGiveUp && lead <= -80;
        askGiveUp = false;
        return wants;
    }

    boolean acceptsRaise(int lead) {
        return answer(lead > -30);
    }

    /** A gammon give-up is always welcome; a plain one is declined while a gammon looks likely. */
    boolean acceptsGiveUp(int lead, boolean gammon, int opponentBorneOff) {
        return answer(gammon || opponentBorneOff > 0 || lead < 30);
    }

    /** The reply to a chat message, or to a request the bot follows. */
    String reply(String word) {
        if ("raise".equals(word)) {
            return "OK, I'll double on my turn.";
        } else if ("give up".equals(word)) {
            return "Fine, I'll offer to give up on my turn.";
        } else if ("accept".equals(word)) {
            return "I'll say yes next time.";
        } else if ("decline".equals(word)) {
            return "I'll say no next time.";
        } else if ("add me".equals(word)) {
            return "Sure, sending you a friend request.";
        }
        String[] lines = {"Hi!", "Good luck!", "Nice roll.", "Let's play.", "Thanks!"};
        return lines[StandIns.RANDOM.nextInt(lines.length)];
    }

    // ---- moves ----

    static int pip(TavlaBoard board, Player player) {
        int[] points = board.getCheckersOnBoard();
        int pip = board.getCheckersOnBar()[player.ordinal()] * 25;
        for (int i = 0; i < 24; i++) {
            if (player == Player.BLACK && points[i] > 0) {
                pip += points[i] * (i + 1);
            } else if (player == Player.WHITE && points[i] < 0) {
                pip += -points[i] * (24 - i);
            }
        }
        return pip;
    }

    static TavlaBoard copy(TavlaBoard board) {
        return new TavlaBoard(board.getCheckersOnBoard().clone(), board.getCheckersOnBar().clone(),
                board.getCheckersBearedOff().clone());
    }

    static List<Integer> dice(int a, int b) {
        List<Integer> dice = new ArrayList<Integer>();
        dice.add(a);
        dice.add(b);
        if (a == b) {
            dice.add(a);
            dice.add(a);
        }
        return dice;
    }

    /**
     * Every longest sequence of moves the roll allows; with two different dice of which only one
     * can be played, the larger die's moves when it can be played. Each move is {from, to}.
     */
    static List<List<int[]>> longest(TavlaBoard board, Player player, int a, int b) {
        List<List<int[]>> found = new ArrayList<List<int[]>>();
        search(board, player, dice(a, b), new ArrayList<int[]>(), found);
        int max = 0;
        for (List<int[]> sequence : found) {
            max = Math.max(max, sequence.size());
        }
        List<List<int[]>> longest = new ArrayList<List<int[]>>();
        boolean larger = false;
        for (List<int[]> sequence : found) {
            if (sequence.size() == max) {
                longest.add(sequence);
                larger |= max == 1 && die(sequence.get(0)) == Math.max(a, b);
            }
        }
        if (larger && a != b) {
            for (int i = longest.size() - 1; i >= 0; i--) {
                if (die(longest.get(i).get(0)) != Math.max(a, b)) {
                    longest.remove(i);
                }
            }
        }
        return longest;
    }

    static int die(int[] move) {
        return Math.abs(move[1] - move[0]);
    }

    private static void search(TavlaBoard board, Player player, List<Integer> dice, List<int[]> path,
            List<List<int[]>> found) {
        boolean moved = false;
        List<Integer> tried = new ArrayList<Integer>();
        for (Integer die : new ArrayList<Integer>(dice)) {
            if (tried.contains(die)) {
                continue;
            }
            tried.add(die);
            for (int from = -1; from <= 24; from++) {
                Move move = owns(board, player, from) ? board.findMove(player, from, die) : null;
                if (move == null) {
                    continue;
                }
                moved = true;
                TavlaBoard next = copy(board);
                next.applyMove(move);
                dice.remove(die);
                path.add(new int[] {move.getFrom(), move.getTo()});
                search(next, player, dice, path, found);
                path.remove(path.size() - 1);
                dice.add(die);
            }
        }
        if (!moved) {
            found.add(new ArrayList<int[]>(path));
        }
    }

    /** Whether a checker of the player stands at the point, or on the bar (24 for black, -1 for white). */
    static boolean owns(TavlaBoard board, Player player, int from) {
        if (from == (player == Player.BLACK ? 24 : -1)) {
            return board.getCheckersOnBar()[player.ordinal()] > 0;
        }
        int count = from < 0 || from > 23 ? 0 : board.getCheckersOnBoard()[from];
        return player == Player.BLACK ? count > 0 : count < 0;
    }

    /** Applies the moves to a copy of the board as the client does, or gives null when one is not legal there. */
    static TavlaBoard play(TavlaBoard board, Player player, List<int[]> moves, int a, int b) {
        TavlaBoard next = copy(board);
        List<Integer> dice = dice(a, b);
        for (int[] m : moves) {
            Move move = dice.contains(die(m)) && owns(next, player, m[0]) ? next.findMove(player, m[0], die(m)) : null;
            if (move == null || move.getTo() != m[1]) {
                return null;
            }
            next.applyMove(move);
            dice.remove((Integer) die(m));
        }
        return next;
    }

    /** The bot's pick among the longest sequences: fewer own pips, hits, made points, no blots. */
    static List<int[]> choose(TavlaBoard board, Player player, int a, int b) {
        Player other = player == Player.BLACK ? Player.WHITE : Player.BLACK;
        List<int[]> best = new ArrayList<int[]>();
        int bestScore = Integer.MIN_VALUE;
        for (List<int[]> sequence : longest(board, player, a, b)) {
            TavlaBoard after = play(board, player, sequence, a, b);
            int score = pip(after, other) - pip(after, player) + 10 * after.getCheckersBearedOff()[player.ordinal()];
            for (int count : after.getCheckersOnBoard()) {
                int own = player == Player.BLACK ? count : -count;
                score += own == 1 ? -8 : own >= 2 ? 4 : 0;
            }
            if (score > bestScore) {
                bestScore = score;
                best = sequence;
            }
        }
        return best;
    }
}
