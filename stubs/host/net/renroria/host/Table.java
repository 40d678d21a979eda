package net.renroria.host;

import static net.renroria.host.StandIns.arr;
import static net.renroria.host.StandIns.ints;
import static net.renroria.host.StandIns.later;
import static net.renroria.host.StandIns.obj;
import static net.renroria.host.StandIns.put;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.renroria.host.StandIns.User;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard;
import net.renroria.mobile.android.tavlaplus.core.logic.board.TavlaBoard.Player;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for a table of the game server: two seats (people or bots; seat 0 plays black, seat 1
 * white), spectators, the table chest, and the games played there with the project's board rules,
 * sending the socket messages each step brings. Called under StandIns.LOCK only.
 */
final class Table {

    static final int[] START = {-2, 0, 0, 0, 0, 5, 0, 3, 0, 0, 0, -5, 5, 0, 0, 0, -3, 0, -5, 0, 0, 0, 0, 2};
    static final int HANDICAP = 60;
    static int nextId = 101, nextGame = 1;
    /** A test's deal (StandIns.deal): the next game with a person starts from this board, and its dice come first. */
    static int[] dealt;
    static final List<Integer> dealtDice = new ArrayList<Integer>();

    final int id = nextId++;
    final int room;
    final long minBet, maxBet;
    final String owner;
    /** Stand-in tables stay when the people leave; busy ones get a second bot when someone enters the room. */
    final boolean seeded;
    boolean busy;
    final User[] seats = new User[2];
    final List<User> spectators = new ArrayList<User>();
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    int point;
    String safeOwner = "0";
    long safeChip;

    boolean playing;
    int gameId, turn, step, cube, playable;
    long bet, offerAt, lastWon;
    String cubeOwner;
    /** The board at the start of the turn, and the moves played in the turn so far. */
    TavlaBoard board;
    final List<int[]> moves = new ArrayList<int[]>();
    int[] dice, blocked;
    int raiseFrom = -1, giveUpFrom = -1, giveUpType;
    boolean[] gaveUp = new boolean[2];
    int[] handicap = {HANDICAP, HANDICAP};
    JSONObject lastGame;
    User leftBot;

    Table(int room, long minBet, long maxBet, String owner, boolean seeded) {
        this.room = room;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.owner = owner;
        this.seeded = seeded;
        this.safeChip = minBet;
    }

    // ---- seats and messages ----

    int seatOf(User u) {
        return seats[0] == u ? 0 : seats[1] == u ? 1 : -1;
    }

    int free() {
        return seats[0] == null ? 0 : seats[1] == null ? 1 : -1;
    }

    String uid(int seat) {
        return seats[seat] == null ? "0" : seats[seat].id;
    }

    List<User> people() {
        List<User> people = new ArrayList<User>();
        for (User u : seats) {
            if (u != null && u.bot == null) {
                people.add(u);
            }
        }
        people.addAll(spectators);
        return people;
    }

    boolean hasPeople() {
        return !people().isEmpty();
    }

    void sendAll(JSONObject message) {
        for (User u : people()) {
            u.send(message);
        }
    }

    JSONObject scores() {
        return new JSONObject(scores);
    }

    JSONArray players(boolean withSpectators) {
        List<JSONObject> players = new ArrayList<JSONObject>();
        for (int seat = 0; seat < 2; seat++) {
            if (seats[seat] != null) {
                players.add(seats[seat].tablePlayer(seat));
            }
        }
        for (User u : withSpectators ? spectators : Collections.<User>emptyList()) {
            players.add(u.tablePlayer(-1));
        }
        return arr(players);
    }

    /** The table as the lobby lists it. */
    JSONObject model() {
        return obj("tableId", String.valueOf(id), "point", point, "minBet", minBet, "maxBet", maxBet, "owner", owner,
                "safeChip", safeChip, "type", 0, "safePointOwner", Long.parseLong(safeOwner),
                "users", arr(Arrays.asList(seats[0] == null ? null : seats[0].common(), seats[1] == null ? null : seats[1].common())));
    }

    JSONObject joined(User target) {
        JSONObject m = obj("command", 2001, "errorCode", 0, "point", point, "extraWaitTime", 0, "tableId", String.valueOf(id),
                "minBet", minBet, "maxBet", maxBet, "owner", owner, "safeChip", safeChip, "type", 0,
                "safePointOwner", Long.parseLong(safeOwner), "players", players(true), "scores", scores(), "room", room);
        if (target != null) {
            put(m, "targetUserId", target.id);
        }
        if (playing) {
            put(m, "board", ints(board.getCheckersOnBoard()));
            put(m, "brokenPieces", ints(board.getCheckersOnBar()));
            put(m, "turn", uid(turn));
        }
        return m;
    }

    /** Seats the user, or makes a spectator of one who can't play here now; target is the friend joined. */
    void join(User u, int wantedSeat, User target) {
        if (u.table != null && u.table != this) {
            u.table.leave(u);
        }
        if (u.table == this) {
            u.send(joined(target));
            return;
        }
        int seat = wantedSeat >= 0 && wantedSeat < 2 && seats[wantedSeat] == null ? wantedSeat : free();
        if (playing || seat < 0 || u.chips < maxBet) {
            seat = -1;
            spectators.add(u);
        } else {
            seats[seat] = u;
        }
        u.table = this;
        u.seat = seat;
        u.send(joined(target));
        announce(u);
        if (seat < 0 && playing) {
            u.send(restore(1043, u));
        }
    }

    void sit(User u, int seat) {
        seats[seat] = u;
        u.table = this;
        u.seat = seat;
        announce(u);
    }

    private void announce(User u) {
        JSONObject joined = obj("command", 2009, "position", u.seat, "errorCode", 0, "player", u.tablePlayer(u.seat));
        for (User other : people()) {
            if (other != u) {
                other.send(joined);
            }
        }
        GameServerStandIn.located(u);
        if (free() < 0) {
            later(1, new Runnable() {
                @Override
                public void run() {
                    startGame();
                }
            });
        } else if (u.bot == null && u.seat >= 0) {
            fillLater(2);
        }
    }

    /** A bot takes the free seat facing a waiting player. */
    void fillLater(double units) {
        later(units, new Runnable() {
            @Override
            public void run() {
                if (!playing && free() >= 0 && seats[1 - free()] != null && seats[1 - free()].bot == null) {
                    sit(StandIns.freeBot(), free());
                }
            }
        });
    }

    void remove(User u) {
        int seat = seatOf(u);
        if (seat >= 0) {
            seats[seat] = null;
        }
        spectators.remove(u);
        u.table = null;
        u.chest(false);
        GameServerStandIn.located(u);
    }

    /** The user leaves; a player leaving a running game loses it. */
    void leave(User u) {
        int seat = seatOf(u);
        if (seat >= 0 && playing) {
            gameOver(1 - seat, false);
        }
        if (u.table == this) {
            remove(u);
            sendAll(obj("command", 2008, "errorCode", 0, "userId", u.id));
        }
        u.send(obj("command", 2002, "errorCode", 0));
        emptied();
    }

    /** A table without people: a player's table closes, a stand-in table keeps one bot, its owner if there. */
    void emptied() {
        if (hasPeople()) {
            if (!playing && free() >= 0) {
                fillLater(10);
            }
        } else if (!playing && !seeded) {
            for (User u : seats) {
                if (u != null) {
                    remove(u);
                }
            }
            GameServerStandIn.tables.remove(this);
        } else if (!playing && free() < 0) {
            remove(seats[seats[1].id.equals(owner) ? 0 : 1]);
        }
    }

    // ---- the game ----

    void startGame() {
        if (playing || free() >= 0) {
            return;
        }
        playing = true;
        gameId = nextGame++;
        bet = minBet;
        cube = 1;
        cubeOwner = "-1";
        board = new TavlaBoard(START.clone(), new int[2], new int[2]);
        int first = StandIns.botBegins && (seats[0].bot == null) != (seats[1].bot == null)
                ? (seats[0].bot != null ? 0 : 1) : StandIns.RANDOM.nextInt(2);
        if (dealt != null && hasPeople()) {
            // The person moves first; the dealt board is seen from him (black as is, white mirrored).
            first = seats[0].bot == null ? 0 : 1;
            int[] start = new int[24];
            int[] off = {15, 15};
            for (int i = 0; i < 24; i++) {
                start[i] = first == 0 ? dealt[i] : -dealt[23 - i];
                off[start[i] > 0 ? 0 : 1] -= Math.abs(start[i]);
            }
            board = new TavlaBoard(start, new int[2], off);
            dealt = null;
        }
        raiseFrom = -1;
        giveUpFrom = -1;
        gaveUp = new boolean[2];
        handicap = new int[] {HANDICAP, HANDICAP};
        for (User u : seats) {
            if (u.bot != null) {
                u.bot.offeredGiveUp = false;
            } else {
                u.chest(true);
            }
        }
        sendAll(obj("command", 4000, "errorCode", 0, "turn", uid(first), "time", 20, "gameId", gameId,
                "handicapTime", HANDICAP, "board", ints(board.getCheckersOnBoard()), "scores", scores()));
        beginTurn(first);
    }

    static Player color(int seat) {
        return Player.values()[seat];
    }

    /** The seat's opponent's pips minus its own: positive when the seat leads. */
    int lead(int seat) {
        return Bot.pip(board, color(1 - seat)) - Bot.pip(board, color(seat));
    }

    void beginTurn(int seat) {
        turn = seat;
        dice = null;
        moves.clear();
        step++;
        if (seats[seat].bot != null) {
            continueBot(1);
        }
    }

    private void continueBot(double units) {
        final int stepNow = step;
        later(units, new Runnable() {
            @Override
            public void run() {
                if (step == stepNow && playing && raiseFrom < 0 && giveUpFrom < 0) {
                    botTurn();
                }
            }
        });
    }

    /** The bot may ask to give up or to raise before it rolls, then plays its best longest moves. */
    void botTurn() {
        Bot bot = seats[turn].bot;
        User opponent = seats[1 - turn];
        if (opponent.bot == null && dice == null) {
            if (bot.wantsToGiveUp(lead(turn))) {
                bot.offeredGiveUp = true;
                offerGiveUp(turn, 1);
                return;
            }
            if (mayRaise(turn) && bot.wantsToRaise(lead(turn))) {
                offerRaise(turn);
                return;
            }
        }
        roll();
        moves.addAll(Bot.choose(board, color(turn), dice[0], dice[1]));
        for (int[] move : moves) {
            opponent.send(obj("command", 4005, "errorCode", 0, "move", moveArray(Collections.singletonList(move))));
        }
        endTurn();
    }

    /** Rolls for the turn's player; dice the longest plays can't use are sent as blocked. */
    void roll() {
        int a = dealtDice.isEmpty() ? 1 + StandIns.RANDOM.nextInt(6) : dealtDice.remove(0);
        int b = dealtDice.isEmpty() ? 1 + StandIns.RANDOM.nextInt(6) : dealtDice.remove(0);
        List<List<int[]>> longest = Bot.longest(board, color(turn), a, b);
        playable = longest.get(0).size();
        List<Integer> unused = Bot.dice(a, b);
        if (a != b && playable == 1) {
            unused.remove((Integer) Bot.die(longest.get(0).get(0)));
        } else {
            unused.subList(0, playable).clear();
        }
        dice = new int[] {a, b};
        blocked = new int[unused.size()];
        for (int i = 0; i < blocked.length; i++) {
            blocked[i] = unused.get(i);
        }
        sendAll(obj("command", 4001, "errorCode", 0, "dice", ints(dice), "singleMove", 0, "blockedDice", ints(blocked)));
    }

    /** The turn's moves are played: the game is won, or the other player's turn begins. */
    void endTurn() {
        TavlaBoard after = dice == null ? null : Bot.play(board, color(turn), moves, dice[0], dice[1]);
        board = after == null ? board : after;
        if (board.getCheckersBearedOff()[turn] == 15) {
            gameOver(turn, board.getCheckersBearedOff()[1 - turn] == 0);
            return;
        }
        sendAll(obj("command", 4002, "errorCode", 0, "turn", uid(1 - turn), "move", moveArray(moves)));
        beginTurn(1 - turn);
    }

    static JSONArray moveArray(List<int[]> moves) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int[] m : moves) {
            list.add(obj("f", m[0], "t", m[1]));
        }
        return arr(list);
    }

    static List<int[]> moves(JSONArray array) {
        List<int[]> list = new ArrayList<int[]>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject m = array.optJSONObject(i);
            list.add(new int[] {m.optInt("f"), m.optInt("t")});
        }
        return list;
    }

    private boolean isTurnOf(User u) {
        return playing && seatOf(u) == turn;
    }

    void roll(User u) {
        if (isTurnOf(u) && dice == null) {
            roll();
        }
    }

    /** One move of the player, or the undo of the last one; relayed to the opponent only. */
    void tempMove(User u, JSONObject request) {
        if (!isTurnOf(u) || dice == null) {
            return;
        }
        int[] move = moves(request.optJSONArray("move")).get(0);
        int last = moves.size() - 1;
        if (last >= 0 && moves.get(last)[0] == move[1] && moves.get(last)[1] == move[0]) {
            moves.remove(last);
        } else {
            moves.add(move);
        }
        if (Bot.play(board, color(turn), moves, dice[0], dice[1]) == null) {
            resync();
            return;
        }
        seats[1 - turn].send(obj("command", 4005, "errorCode", 0, "move", moveArray(Collections.singletonList(move))));
    }

    /** The player's whole turn, checked against the roll. */
    void turnPlay(User u, JSONObject request) {
        if (!isTurnOf(u) || dice == null) {
            return;
        }
        List<int[]> played = moves(request.optJSONArray("move"));
        TavlaBoard after = Bot.play(board, color(turn), played, dice[0], dice[1]);
        if (after == null || played.size() != playable && after.getCheckersBearedOff()[turn] < 15) {
            resync();
            return;
        }
        moves.clear();
        moves.addAll(played);
        endTurn();
    }

    /** After a move the rules don't allow, everyone at the table gets its state again; the turn restarts. */
    private void resync() {
        for (User p : people()) {
            p.send(restore(1043, p));
        }
    }

    /** The player's time is up: the turn passes with the moves made so far. */
    void handicapEnded(User u) {
        if (isTurnOf(u) && raiseFrom < 0 && giveUpFrom < 0) {
            handicap[turn] = 0;
            endTurn();
        }
    }

    boolean mayRaise(int seat) {
        return playing && raiseFrom < 0 && giveUpFrom < 0 && bet < maxBet && cube < 64
                && ("-1".equals(cubeOwner) || uid(seat).equals(cubeOwner));
    }

    private JSONObject raiseMessage(int command, int from, int multiplier, long finalBet, int errorCode) {
        return obj("command", command, "errorCode", errorCode, "from", uid(from), "raiseMultiplier", multiplier, "finalBet", finalBet);
    }

    void raise(User u) {
        int seat = seatOf(u);
        if (isTurnOf(u) && mayRaise(seat)) {
            offerRaise(seat);
        } else {
            u.send(raiseMessage(4003, Math.max(seat, 0), cube, bet, 1));
        }
    }

    /** The cube goes to the one asked, who may raise next once he accepts. */
    void offerRaise(final int from) {
        raiseFrom = from;
        offerAt = System.currentTimeMillis();
        cubeOwner = uid(1 - from);
        final User asked = seats[1 - from];
        if (asked.bot == null) {
            asked.send(raiseMessage(4003, from, cube * 2, Math.min(bet * 2, maxBet), 0));
            return;
        }
        later(1, new Runnable() {
            @Override
            public void run() {
                if (raiseFrom == from && asked.table == Table.this) {
                    answerRaise(asked.bot.acceptsRaise(lead(1 - from)));
                }
            }
        });
    }

    void raiseAnswer(User u, JSONObject request) {
        if (raiseFrom >= 0 && seatOf(u) == 1 - raiseFrom) {
            answerRaise(request.optInt("response") == 1);
        }
    }

    /** Accepted, the bet doubles; declined, the one asked loses at the bet before the raise. */
    void answerRaise(boolean accepted) {
        int from = raiseFrom;
        raiseFrom = -1;
        if (!accepted) {
            gameOver(from, false);
            return;
        }
        cube *= 2;
        bet = Math.min(bet * 2, maxBet);
        JSONObject raised = raiseMessage(4004, from, cube, bet, 0);
        put(raised, "response", 1);
        sendAll(raised);
        if (seats[turn].bot != null) {
            continueBot(1);
        }
    }

    void giveUp(User u, JSONObject request) {
        int seat = seatOf(u);
        if (!playing || seat < 0) {
            return;
        }
        if (request.optInt("sendType") == 0 && giveUpFrom < 0 && raiseFrom < 0) {
            offerGiveUp(seat, request.optInt("winType", 1));
        } else if (request.optInt("sendType") == 1 && giveUpFrom == 1 - seat) {
            answerGiveUp(request.optBoolean("accepted"));
        }
    }

    /** type 1 gives up the game, 2 a gammon. */
    void offerGiveUp(final int from, final int type) {
        giveUpFrom = from;
        giveUpType = type;
        offerAt = System.currentTimeMillis();
        final User asked = seats[1 - from];
        if (asked.bot == null) {
            asked.send(obj("command", 2010, "errorCode", 0, "accepted", 0, "winType", type, "sendType", 0));
            return;
        }
        later(1, new Runnable() {
            @Override
            public void run() {
                if (giveUpFrom == from && asked.table == Table.this) {
                    answerGiveUp(asked.bot.acceptsGiveUp(lead(1 - from), type == 2, board.getCheckersBearedOff()[from]));
                }
            }
        });
    }

    /** Accepted, the one giving up loses; declined, he hears so and the game goes on. */
    void answerGiveUp(boolean accepted) {
        int from = giveUpFrom;
        giveUpFrom = -1;
        if (accepted) {
            gameOver(1 - from, giveUpType == 2);
            return;
        }
        gaveUp[from] = true;
        seats[from].send(obj("command", 2010, "errorCode", 0, "accepted", 0, "winType", 1, "sendType", 1));
        if (seats[turn].bot != null) {
            continueBot(1);
        }
    }

    /** Chips, experience, scores and the table chest go to the winner; the next game follows. */
    void gameOver(int w, boolean gammon) {
        User winner = seats[w];
        User loser = seats[1 - w];
        long won = Math.min(gammon ? bet * 2 : bet, maxBet);
        if (loser.bot == null) {
            won = Math.min(won, Math.max(loser.chips, 0));
        }
        playing = false;
        step++;
        raiseFrom = -1;
        giveUpFrom = -1;
        winner.chips += won;
        loser.chips -= won;
        winner.games++;
        loser.games++;
        winner.wins++;
        winner.chest(false);
        loser.chest(false);
        winner.gainXp(20);
        loser.gainXp(5);
        if (winner.bot == null && winner.wins == 1) {
            StandIns.addInbox(winner, 11, 15, 500, 1);
        }
        if (winner.bot == null && winner.wins == 10) {
            StandIns.addInbox(winner, 11, 16, 1000, 10);
        }
        scores.put(winner.id, (scores.containsKey(winner.id) ? scores.get(winner.id) : 0) + 1);
        safeChip += minBet / 2;
        point = winner.id.equals(safeOwner) ? point + 1 : 1;
        safeOwner = winner.id;
        if (point == 5) {
            winner.chips += safeChip;
            sendAll(obj("command", 3018, "errorCode", 0, "winner", Long.parseLong(winner.id), "chip", safeChip));
            point = 0;
            safeOwner = "0";
            safeChip = minBet;
        }
        lastWon = won;
        lastGame = obj("players", arr(Arrays.asList(result(winner, 1, won), result(loser, 0, 0))));
        sendAll(obj("command", 4017, "errorCode", 0, "players", lastGame.opt("players"), "winType", gammon ? 1 : 0,
                "scores", scores()));
        sendAll(obj("command", 2030, "errorCode", 0, "maxBet", maxBet, "bet", minBet, "safeChip", safeChip, "point", point,
                "safePointOwner", Long.parseLong(safeOwner)));
        sendAll(winner.change());
        sendAll(loser.change());
        for (User u : new ArrayList<User>(Arrays.asList(seats))) {
            if (u.bot == null && u.chips < maxBet) {
                JSONObject kicked = obj("command", 2008, "errorCode", 0, "userId", u.id);
                u.send(kicked);
                remove(u);
                sendAll(kicked);
            }
        }
        if (hasPeople()) {
            later(8, new Runnable() {
                @Override
                public void run() {
                    startGame();
                }
            });
        }
        emptied();
    }

    private static JSONObject result(User u, int isWinner, long won) {
        JSONObject o = u.common();
        put(o, "isWinner", isWinner);
        put(o, "wonChips", won);
        return o;
    }

    // ---- table talk ----

    void chat(User u, String message) {
        sendAll(obj("command", 1011, "errorCode", 0, "message", message, "t", System.currentTimeMillis(),
                "fromUser", obj("name", u.name, "userId", u.id)));
        if (seatOf(u) >= 0) {
            command(u, message.trim().toLowerCase(Locale.ROOT));
        }
    }

    private void say(User bot, String text) {
        if (bot.table == this && !bot.bot.muted) {
            sendAll(obj("command", 1011, "errorCode", 0, "message", text, "t", System.currentTimeMillis(),
                    "fromUser", obj("name", bot.name, "userId", bot.id)));
        }
    }

    /** The player's opponent bot follows the chat words listed in the README, and answers the rest. */
    void command(User u, String word) {
        int seat = seatOf(u);
        if ("come back".equals(word)) {
            if (leftBot != null && leftBot.table == null && free() >= 0 && !playing) {
                sit(leftBot, free());
                say(leftBot, "I'm back!");
                leftBot = null;
            }
            return;
        }
        final User other = seat < 0 ? null : seats[1 - seat];
        if (other == null || other.bot == null) {
            return;
        }
        Bot bot = other.bot;
        if ("leave".equals(word)) {
            say(other, "Bye!");
            if (playing) {
                gameOver(seat, false);
            }
            remove(other);
            sendAll(obj("command", 2008, "errorCode", 0, "userId", other.id));
            leftBot = other;
            emptied();
            return;
        } else if ("reconnect".equals(word)) {
            u.send(obj("command", 3020, "errorCode", 0));
            return;
        } else if ("mute".equals(word) || "unmute".equals(word)) {
            u.send(obj("command", 1012, "errorCode", 0, "type", "0", "status", "mute".equals(word) ? "0" : "1", "name", other.name));
            return;
        }
        bot.askRaise |= "raise".equals(word);
        bot.askGiveUp |= "give up".equals(word);
        if ("accept".equals(word) || "decline".equals(word)) {
            bot.nextAnswer = "accept".equals(word);
        }
        if ("add me".equals(word)) {
            GameServerStandIn.friendRequest(other, u);
        }
        final String reply = bot.reply(word);
        later(1, new Runnable() {
            @Override
            public void run() {
                say(other, reply);
            }
        });
    }

    /** type "0" mutes the opponent, "1" the spectators; status "0" mutes, "1" unmutes. */
    void mute(User u, JSONObject request) {
        String type = request.optString("type");
        String status = request.optString("status");
        int seat = seatOf(u);
        List<User> muted = "0".equals(type) ? Collections.singletonList(seat < 0 ? null : seats[1 - seat]) : spectators;
        for (User m : muted) {
            if (m != null && m.bot != null) {
                m.bot.muted = "0".equals(status);
            } else if (m != null) {
                m.send(obj("command", 1012, "errorCode", 0, "type", type, "status", status, "name", u.name));
            }
        }
    }

    // ---- restore ----

    /** The table as it stands (1042 after a new login, 1043 on request); the turn restarts from its start. */
    JSONObject restore(int command, User u) {
        int seat = seatOf(u);
        if (playing && seat == turn) {
            moves.clear();
        }
        JSONObject m = obj("command", command, "errorCode", 0, "room", room, "gameStatus", playing ? 1 : 2,
                "userData", u.userData(),
                "tableData", obj("point", point, "tableId", String.valueOf(id), "minBet", minBet, "maxBet", maxBet,
                        "owner", owner, "safeChip", safeChip, "type", 0, "scores", scores(),
                        "safePointOwner", Long.parseLong(safeOwner)),
                "players", players(false));
        List<JSONObject> watching = new ArrayList<JSONObject>();
        for (User s : spectators) {
            watching.add(s.tablePlayer(-1));
        }
        put(m, "spectators", arr(watching));
        if (board != null && free() < 0) {
            put(m, "gameData", gameData(seat));
        }
        if (!playing && lastGame != null) {
            put(m, "lastGame", lastGame);
        }
        return m;
    }

    private JSONObject gameData(int seat) {
        long now = System.currentTimeMillis();
        int raiseLeft = raiseFrom < 0 ? 0 : (int) Math.max(1, 30 - (now - offerAt) / 1000);
        int giveUpLeft = giveUpFrom < 0 ? 0 : (int) Math.max(1, 10 - (now - offerAt) / 1000);
        JSONObject dices = obj("singleMove", 0, "forcedDices", ints());
        if (playing && dice != null) {
            put(dices, "dice", ints(dice));
            put(dices, "blockedDice", ints(blocked));
        }
        JSONArray handicaps = arr(Arrays.asList(
                obj("userId", Long.parseLong(uid(0)), "remainingTime", handicap[0], "addedTime", 20),
                obj("userId", Long.parseLong(uid(1)), "remainingTime", handicap[1], "addedTime", 20)));
        return obj("extraWaitTime", 0, "board", ints(board.getCheckersOnBoard()), "brokenPieces", ints(board.getCheckersOnBar()),
                "turn", uid(turn), "handicapTimes", handicaps, "raiseCubeOwnerUid", cubeOwner,
                "givedUpBefore", seat >= 0 && gaveUp[seat] ? 1 : 0, "gameId", gameId, "raiseBetTime", raiseLeft,
                "finalBet", playing ? bet : lastWon, "giveUpUserUid", giveUpFrom < 0 ? "" : uid(giveUpFrom),
                "raiseCubeMultiplier", bet >= maxBet ? -1 : cube, "giveUpRemainingTime", giveUpLeft, "dices", dices);
    }
}
