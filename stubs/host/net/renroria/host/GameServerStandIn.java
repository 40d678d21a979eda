/*
 * Runs a loopback server on a free port, with one daemon reader thread per connection. Each
 * NUL-ended frame is parsed and handled while holding StandIns.LOCK, so the handlers share the
 * static tables and the users without further locking. Replies go out through Conn.send, which
 * delays them by StandIns.lag when that is above zero.
 */
package net.renroria.host;

import static net.renroria.host.StandIns.arr;
import static net.renroria.host.StandIns.later;
import static net.renroria.host.StandIns.obj;
import static net.renroria.host.StandIns.users;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.renroria.host.StandIns.User;
import net.renroria.mobile.android.tavlaplus.core.Constants;
import net.renroria.mobile.core.ui.logic.TimeChest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the game server: a localhost TCP server speaking the client's protocol (one compact
 * JSON object per frame, ended by a NUL byte, both ways). It logs players in, keeps the rooms and
 * their tables, friends and invites, and hands table messages to Table. Nothing is sent on a
 * connection before the client's login (1000).
 */
final class GameServerStandIn {

    /** roomId, lowest bet, chips needed, VIP; the names follow. */
    static final int[][] ROOMS = {{1, 50, 100, 0}, {2, 500, 2000, 0}, {3, 5000, 20000, 0}, {4, 50000, 200000, 1}};
    static final String[] ROOM_NAMES = {"Acemi", "Usta", "Uzman", "VIP"};
    static final List<Table> tables = new ArrayList<Table>();

    private final ServerSocket server;
    private final List<Conn> conns = new ArrayList<Conn>();

    GameServerStandIn() throws IOException {
        tables.clear();
        for (int[] room : ROOMS) {
            for (int times = 1; times <= 4; times++) {
                User bot = StandIns.newBot();
                Table table = new Table(room[0], room[1] * Math.min(times, 3), room[1] * Math.min(times, 3) * 4, bot.id, true);
                table.busy = times == 4;
                table.sit(bot, 0);
                tables.add(table);
            }
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Conn conn = new Conn(server.accept());
                        synchronized (StandIns.LOCK) {
                            conns.add(conn);
                        }
                        Thread reader = new Thread(conn, "game-stand-in-connection");
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException closed) {
                    // the server was stopped
                }
            }
        }, "game-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Conn conn : new ArrayList<Conn>(conns)) {
            conn.close();
        }
    }

    /** One client connection: frames are read on its own thread and handled under StandIns.LOCK. */
    final class Conn implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        User user;
        boolean filled, invited;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                for (int b = in.read(); b >= 0; b = in.read()) {
                    if (b != 0) {
                        frame.write(b);
                        continue;
                    }
                    String text = new String(frame.toByteArray(), StandardCharsets.UTF_8).trim();
                    frame.reset();
                    if (!text.isEmpty()) {
                        synchronized (StandIns.LOCK) {
                            try {
                                handle(this, StandIns.parse(text));
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException closed) {
                // the client went away
            }
            synchronized (StandIns.LOCK) {
                gone(this);
            }
        }

        boolean send(final JSONObject message) {
            if (StandIns.lag > 0) {
                later((double) StandIns.lag / StandIns.unit, new Runnable() {
                    @Override
                    public void run() {
                        write(message);
                    }
                });
                return true;
            }
            return write(message);
        }

        private synchronized boolean write(JSONObject message) {
            try {
                out.write(message.toString().getBytes(StandardCharsets.UTF_8));
                out.write(0);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void handle(Conn c, JSONObject m) {
        int command = m.optInt("command");
        if (command == 6002) {
            c.send(obj("command", 6002));
            return;
        }
        StandIns.lastRequests.put(String.valueOf(command), m);
        if (command == 1000) {
            login(c, m);
            return;
        }
        User u = c.user;
        if (u == null || u.conn != c) {
            return;
        }
        Table t = u.table;
        switch (command) {
            case 1001:
                joinRoom(c, u, m.optInt("room"));
                break;
            case 1002:
                u.room = 0;
                u.send(obj("command", 1002, "errorCode", 0));
                break;
            case 1005:
                u.send(obj("command", 1005, "errorCode", 0, "tableList", tableList(u.room)));
                break;
            case 1016:
                u.send(lobbyCounts());
                break;
            case 1021:
                u.send(u.change());
                break;
            case 1022:
                playNow(u);
                break;
            case 1040:
                timeBonus(u);
                break;
            case 1100:
                profile(u, users.get(m.optString("userId")));
                break;
            case 1101:
                u.settings = m;
                break;
            case 1997:
                StandIns.reports.add(m);
                if (t != null) {
                    t.sendAll(obj("command", 1997, "errorCode", 0, "text", m.optString("text")));
                }
                break;
            case 2000:
                createTable(u, m.optLong("minBet"), m.optLong("maxBet"));
                break;
            case 2001:
                Table target = table(m.optInt("tableId"));
                if (target == null) {
                    u.send(obj("command", 2001, "errorCode", 2));
                } else {
                    target.join(u, m.optInt("invited") == 1 ? -1 : m.optInt("position"), null);
                }
                break;
            case 2002:
                if (t != null) {
                    t.leave(u);
                } else {
                    u.send(obj("command", 2002, "errorCode", 0));
                }
                break;
            case 2012:
                User friend = users.get(m.optString("userId"));
                if (friend == null || friend.table == null) {
                    u.send(obj("command", 2001, "errorCode", 2));
                } else {
                    friend.table.join(u, -1, friend);
                }
                break;
            case 3006:
                addFriend(u, users.get(m.optString("userId")));
                break;
            case 3007:
                removeFriend(u, m.optString("userId"));
                break;
            case 3008:
                answerFriend(u, users.get(m.optString("userId")), m.optInt("result") == 1);
                break;
            case 3106:
                u.send(obj("command", 3106, "errorCode", 0, "room", bestRoom(u.chips)[0]));
                break;
            case 5555:
                u.tosPending = false;
                u.send(obj("command", 5555, "errorCode", 0));
                break;
            default:
                if (t != null) {
                    table(t, u, command, m);
                }
                break;
        }
    }

    private static void table(Table t, User u, int command, JSONObject m) {
        switch (command) {
            case 1011:
                t.chat(u, m.optString("message"));
                break;
            case 1012:
                t.mute(u, m);
                break;
            case 1043:
                u.send(t.restore(1043, u));
                break;
            case 4001:
                t.roll(u);
                break;
            case 4002:
                t.turnPlay(u, m);
                break;
            case 4003:
                t.raise(u);
                break;
            case 4004:
                t.raiseAnswer(u, m);
                break;
            case 4005:
                t.tempMove(u, m);
                break;
            case 4006:
                t.giveUp(u, m);
                break;
            case 4100:
                t.handicapEnded(u);
                break;
            default:
                break;
        }
    }

    // ---- login and presence ----

    private void login(final Conn c, JSONObject m) {
        String id = m.optString("userId");
        User u = users.get(id);
        if (u == null && !"0".equals(id) && !id.isEmpty()) {
            u = new User(id, id.startsWith("-") ? "Misafir" + id.substring(1) : m.optString("name"));
        } else if (u == null || u.bot != null) {
            u = StandIns.newGuest(m.optString("deviceId"));
        }
        if (m.has("access_token")) {
            u.name = m.optString("name").isEmpty() ? u.name : m.optString("name");
            u.facebookToken = m.optString("access_token");
            JSONArray roster = m.optJSONArray("roster");
            for (int i = 0; roster != null && i < roster.length(); i++) {
                User friend = users.get(roster.optString(i));
                if (friend != null && friend != u) {
                    StandIns.befriend(u, friend);
                }
            }
        }
        if (u.conn != null && u.conn != c) {
            u.conn.send(obj("command", 3014, "errorCode", 0));
            u.conn.user = null;
        }
        c.user = u;
        u.conn = c;
        Table t = u.table;
        if (t != null && u.seat < 0) {
            t.remove(u);
            t = null;
        }
        String links = "http://" + System.getProperty("tavlaplus.host") + "/legal_redirect.php?lang=en&type=";
        TimeChest chest = Constants.TIME_CHEST_ITEMS.get(u.chestIndex);
        List<JSONObject> friends = new ArrayList<JSONObject>();
        for (String friendId : u.friends) {
            friends.add(users.get(friendId).friendModel(u));
        }
        u.send(obj("command", 1000, "userData", u.userData(), "rooms", rooms(), "friends", arr(friends),
                "config", obj("sound", u.settings.optInt("sound", 1), "invite_friend", u.settings.optInt("invite_friend", 1),
                        "invite_game", u.settings.optInt("invite_game", 1)),
                "isReconnect", t != null ? 1 : 0,
                "legal", obj("type", u.tosPending ? "mandatory" : "optional", "tos_updated", u.tosPending, "pp_updated", u.tosPending,
                        "tos_link", links + "tos", "pp_link", links + "pp", "help_link", links + "help",
                        "texts", obj("title", "Terms updated", "message", "Please read and accept the updated terms.",
                                "tos_button", "Terms Of Service", "pp_button", "Privacy Policy", "button", "Continue")),
                "timeChestInfo", obj("bonusType", u.chestIndex + 1,
                        "remainingTimeToCollect", Math.max(0, Math.min(u.chestLeftNow(), chest.getTime() * 1000L)))));
        if (t != null) {
            u.send(t.restore(1042, u));
            u.chest(t.playing);
            for (User other : t.people()) {
                if (other != u) {
                    other.send(obj("command", 3020, "errorCode", 0));
                }
            }
        }
        presence(u);
        if (!u.friendRequestSent) {
            final User asked = u;
            later(5, new Runnable() {
                @Override
                public void run() {
                    if (asked.conn == c && !asked.friendRequestSent) {
                        friendRequest(asked);
                    }
                }
            });
        }
    }

    private void gone(Conn c) {
        conns.remove(c);
        User u = c.user;
        if (u == null || u.conn != c) {
            return;
        }
        u.conn = null;
        u.lastSeen = System.currentTimeMillis();
        u.chest(false);
        if (u.table != null && u.seat < 0) {
            u.table.leave(u);
        }
        presence(u);
    }

    /** Tells the user's online friends that he came or went (3005). */
    static void presence(User u) {
        JSONObject status = obj("command", 3005, "friend", arr(java.util.Collections.singletonList(
                obj("online", u.online() ? 1 : 0, "userId", u.id))));
        for (String friendId : u.friends) {
            users.get(friendId).send(status);
        }
    }

    /** Tells the user's online friends that he sat at or left a table (2040). */
    static void located(User u) {
        boolean seated = u.table != null && u.seat >= 0;
        JSONObject location = obj("command", 2040, "userId", u.id, "isInTable", seated ? 1 : 0, "maxBet", seated ? u.table.maxBet : 0);
        for (String friendId : u.friends) {
            users.get(friendId).send(location);
        }
    }

    // ---- rooms and tables ----

    static JSONArray rooms() {
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        for (int[] room : ROOMS) {
            rooms.add(obj("roomId", room[0], "name", ROOM_NAMES[room[0] - 1], "users", count(room[0]), "isVip", room[3],
                    "priority", room[0], "userChipBetRatio", 10, "mincost", room[1], "maxcost", room[1] * 64,
                    "maxRound", 1, "minchips", room[2]));
        }
        return arr(rooms);
    }

    /** The dearest room the chips allow, or the first. */
    static int[] bestRoom(long chips) {
        int[] best = ROOMS[0];
        for (int[] room : ROOMS) {
            if (chips >= room[2]) {
                best = room;
            }
        }
        return best;
    }

    static Table table(int id) {
        for (Table t : tables) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static int count(int room) {
        int count = 0;
        for (User u : users.values()) {
            boolean seatedHere = u.table != null && u.table.room == room;
            count += u.conn != null && u.room == room || seatedHere ? 1 : 0;
        }
        return count;
    }

    private static JSONObject lobbyCounts() {
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        int total = 0;
        for (int[] room : ROOMS) {
            rooms.add(obj("roomId", room[0], "users", count(room[0])));
        }
        for (User u : users.values()) {
            total += u.conn != null || u.table != null ? 1 : 0;
        }
        return obj("command", 1016, "totalUsers", total, "roomUserCount", arr(rooms));
    }

    private static JSONArray tableList(int room) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Table t : tables) {
            if (t.room == room) {
                list.add(t.model());
            }
        }
        return arr(list);
    }

    /** Entering a room brings, once per connection, a second player to its busy table and an invite. */
    private void joinRoom(final Conn c, final User u, final int room) {
        int[] chosen = null;
        for (int[] r : ROOMS) {
            chosen = r[0] == room ? r : chosen;
        }
        if (chosen == null || u.chips < chosen[2]) {
            u.send(obj("command", 1001, "roomId", room, "errorCode", 1, "tableList", arr(new ArrayList<Object>())));
            return;
        }
        u.room = room;
        u.send(obj("command", 1001, "roomId", room, "errorCode", 0, "tableList", tableList(room)));
        if (!c.filled) {
            c.filled = true;
            later(4, new Runnable() {
                @Override
                public void run() {
                    for (Table t : tables) {
                        if (t.room == room && t.busy && !t.playing && t.free() >= 0 && !t.hasPeople()) {
                            t.sit(StandIns.freeBot(), t.free());
                        }
                    }
                }
            });
        }
        if (!c.invited) {
            c.invited = true;
            later(8, new Runnable() {
                @Override
                public void run() {
                    if (u.conn == c && u.room == room && u.table == null) {
                        invite(u);
                    }
                }
            });
        }
    }

    /** A stand-in table waiting for a player, that the user can afford; null if none. */
    private static Table waitingTable(User u, int room) {
        Table best = null;
        for (Table t : tables) {
            boolean waiting = t.seeded && !t.busy && !t.playing && t.free() >= 0 && seatedBot(t) != null && !t.hasPeople();
            if (waiting && t.maxBet <= u.chips && (room == 0 || t.room == room)
                    && (best == null || score(t, u.chips) > score(best, u.chips))) {
                best = t;
            }
        }
        return best;
    }

    /** Prefers the dearest table within half the chips, then the cheapest one. */
    private static long score(Table t, long chips) {
        return t.maxBet <= chips / 2 ? t.maxBet : -t.maxBet;
    }

    private static User seatedBot(Table t) {
        for (User seated : t.seats) {
            if (seated != null && seated.bot != null) {
                return seated;
            }
        }
        return null;
    }

    private static void playNow(User u) {
        Table t = waitingTable(u, 0);
        if (t == null || u.chips < 100) {
            u.send(obj("command", 1022, "errorCode", 1));
            return;
        }
        u.send(obj("command", 1022, "errorCode", 0));
        t.join(u, -1, null);
    }

    private static void createTable(User u, long minBet, long maxBet) {
        Table t = new Table(u.room != 0 ? u.room : bestRoom(u.chips)[0], minBet, Math.max(minBet, maxBet), u.id, false);
        tables.add(t);
        t.join(u, 0, null);
    }

    /** The table invite (2005) from the owner of a waiting table in the user's room. */
    void invite(User u) {
        Table t = waitingTable(u, u.room);
        if (t == null) {
            return;
        }
        User owner = seatedBot(t);
        u.send(obj("command", 2005, "errorCode", 0, "players", arr(java.util.Collections.singletonList(owner.tablePlayer(owner.seat))),
                "table", obj("point", t.point, "tableId", t.id, "minBet", t.minBet, "maxBet", t.maxBet,
                        "owner", Long.parseLong(owner.id), "safeChip", t.safeChip, "type", 0)));
    }

    // ---- friends ----

    /** A stand-in player waiting at a table the user can afford asks to be his friend. */
    static void friendRequest(User u) {
        Table t = waitingTable(u, bestRoom(u.chips)[0]);
        User bot = t == null ? null : seatedBot(t);
        friendRequest(bot == null || u.friends.contains(bot.id) ? StandIns.newBot() : bot, u);
    }

    static void friendRequest(User from, User to) {
        to.friendRequestSent = true;
        StandIns.friendRequests.add(from.id + ">" + to.id);
        to.send(obj("command", 3006, "errorCode", 0, "user", from.common()));
    }

    private static void addFriend(final User u, final User target) {
        if (target == null || target == u || u.friends.contains(target.id)) {
            return;
        }
        StandIns.friendRequests.add(u.id + ">" + target.id);
        if (target.bot == null) {
            target.send(obj("command", 3006, "errorCode", 0, "user", u.common()));
            return;
        }
        later(1, new Runnable() {
            @Override
            public void run() {
                answerFriend(target, u, target.bot.answer(true));
            }
        });
    }

    /** Both sides hear the answer (3008); a stand-in who becomes a friend sends a chip gift. */
    private static void answerFriend(final User u, final User from, boolean accepted) {
        if (from == null || !StandIns.friendRequests.remove(from.id + ">" + u.id)) {
            return;
        }
        if (accepted) {
            StandIns.befriend(u, from);
            u.send(obj("command", 3008, "result", 1, "user", from.friendModel(u), "errorCode", 0));
        }
        from.send(obj("command", 3008, "result", accepted ? 1 : 0, "user", u.friendModel(from), "errorCode", 0));
        if (accepted && from.bot != null) {
            later(3, new Runnable() {
                @Override
                public void run() {
                    StandIns.addInbox(u, 27, 0, 250, obj("uid", from.id, "name", from.name));
                }
            });
        }
    }

    private static void removeFriend(User u, String id) {
        User other = users.get(id);
        u.friends.remove(id);
        u.send(obj("command", 3007, "userId", id, "errorCode", 0));
        if (other != null) {
            other.friends.remove(u.id);
            other.send(obj("command", 3007, "userId", u.id, "errorCode", 0));
        }
    }

    // ---- the rest ----

    private static void profile(User u, User of) {
        if (of == null) {
            u.send(obj("command", 1100, "errorCode", 1));
            return;
        }
        u.send(obj("command", 1100, "errorCode", 0, "user", obj("level", of.level(), "chips", of.chips, "name", of.name,
                "gameCount", of.games, "winCount", of.wins, "create_date", of.created)));
    }

    /** The chest pays when the play time it needs has passed (a few seconds' grace), then the next chest starts. */
    private static void timeBonus(User u) {
        if (u.chestLeftNow() > 10000) {
            u.send(obj("command", 1040, "result", 0, "addedChips", 0, "errorCode", 0));
            return;
        }
        long gold = Constants.TIME_CHEST_ITEMS.get(u.chestIndex).getGold();
        boolean running = u.chestSince > 0;
        u.chestIndex = (u.chestIndex + 1) % Constants.TIME_CHEST_ITEMS.size();
        u.chestLeft = Constants.TIME_CHEST_ITEMS.get(u.chestIndex).getTime() * 1000L;
        u.chestSince = 0;
        u.chest(running);
        u.chips += gold;
        u.send(obj("command", 1040, "result", 1, "addedChips", gold, "errorCode", 0));
        u.send(u.change());
    }
}
