package net.renroria.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.tavlaplus.core.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's back end on this machine: starts the HTTP services (HttpStandIn) and the
 * game server (GameServerStandIn) on free localhost ports, points the client's Configuration at them,
 * and keeps their shared state in memory: the users with their chips, levels, friends and inbox, the
 * reports received and the last request of each kind. Everything here is guarded by LOCK.
 */
public final class StandIns {

    static final Object LOCK = new Object();
    static final Random RANDOM = new Random();

    /** Milliseconds per pace unit: a bot thinks one unit, sits after two, the next game starts after eight. */
    public static long unit = 1000;
    /**
     * Milliseconds each game server message takes to reach the client, as on a slow network: the client
     * pings after 10 s without a message, warns of a slow connection at 15 s and drops it at 20 s.
     */
    public static long lag = 0;
    /** An auth.php call with a lower version gets the "update the game" answer (426). */
    public static int minVersion = 0;
    /** The CRM runs a timed campaign (RAMADAN_SCREEN) for everyone. */
    public static boolean campaign;
    /** The CRM's store holds an upsale package with a countdown. */
    public static boolean upsale;
    /** auth.php names the HTML campaign page, which the menu then opens. */
    public static boolean campaignPage;
    /** The bot facing a user takes each game's first turn, instead of a drawn one. */
    public static boolean botBegins;
    /** Every user counts as a payer (/api/users/is-payer answers yes). */
    public static boolean payers;

    static final Map<String, User> users = new LinkedHashMap<String, User>();
    static final Map<String, JSONObject> lastRequests = new HashMap<String, JSONObject>();
    static final List<JSONObject> reports = new ArrayList<JSONObject>();
    static final Set<String> friendRequests = new HashSet<String>();
    static int nextGuest = 1001, nextBot = 2001, nextFacebook = 100001, nextItem = 1;

    private static HttpStandIn http;
    private static GameServerStandIn game;
    private static ScheduledExecutorService timer;

    private StandIns() {
    }

    /** Starts both servers and sets tavlaplus.scheme, tavlaplus.host and tavlaplus.testHost for them. */
    public static void start() throws IOException {
        stop();
        synchronized (LOCK) {
            users.clear();
            lastRequests.clear();
            reports.clear();
            friendRequests.clear();
            nextGuest = 1001;
            nextBot = 2001;
            nextFacebook = 100001;
            nextItem = 1;
            System.clearProperty("tavlaplus.facebookFriends");
            Table.nextId = 101;
            Table.nextGame = 1;
            timer = Executors.newSingleThreadScheduledExecutor(daemons("stand-in-timer"));
            game = new GameServerStandIn();
            http = new HttpStandIn(game.port());
            System.setProperty("tavlaplus.scheme", "http");
            System.setProperty("tavlaplus.host", "127.0.0.1:" + http.port());
            System.setProperty("tavlaplus.testHost", "127.0.0.1:" + http.port());
            System.setProperty("tavlaplus.eosUrl", "http://127.0.0.1:" + http.port() + "/optimize/v3/assignments");
            System.setProperty("tavlaplus.privacyUrl", "http://127.0.0.1:" + http.port());
        }
    }

    public static void stop() {
        HttpStandIn stoppedHttp;
        GameServerStandIn stoppedGame;
        synchronized (LOCK) {
            stoppedHttp = http;
            stoppedGame = game;
            http = null;
            game = null;
            if (timer != null) {
                timer.shutdownNow();
            }
        }
        if (stoppedHttp != null) {
            stoppedHttp.stop();
            stoppedGame.stop();
        }
    }

    // ---- control and state, for tests ----

    public static User user(String id) {
        synchronized (LOCK) {
            return users.get(id);
        }
    }

    /** The last socket request with this command ("1011") or the last HTTP request to this path ("/auth.php"). */
    public static JSONObject lastRequest(String key) {
        synchronized (LOCK) {
            return lastRequests.get(key);
        }
    }

    /** Feedback (/api/report), complaints (/profileReport.php) and auto reports (1997), oldest first. */
    public static List<JSONObject> reports() {
        synchronized (LOCK) {
            return new ArrayList<JSONObject>(reports);
        }
    }

    /** Sends any server message (ban 1984, update notice 8881, ...) to the user's connection. */
    public static boolean push(String userId, String json) {
        synchronized (LOCK) {
            User u = users.get(userId);
            return u != null && u.send(parse(json));
        }
    }

    /** Drops the user's connection as a failing network would. */
    public static void disconnect(String userId) {
        synchronized (LOCK) {
            User u = users.get(userId);
            if (u != null && u.conn != null) {
                u.conn.close();
            }
        }
    }

    /** Sets the user's chips and tells the client with a 1020. */
    public static void chips(String userId, long chips) {
        synchronized (LOCK) {
            User u = users.get(userId);
            u.chips = chips;
            u.send(u.change());
        }
    }

    /** The bot facing the user acts on a chat word (see the README) as if the user had typed it. */
    public static void bot(String userId, String word) {
        synchronized (LOCK) {
            User u = users.get(userId);
            if (u.table != null) {
                u.table.command(u, word);
            }
        }
    }

    /** A stand-in player at a waiting table of the user's room invites the user now. */
    public static void invite(String userId) {
        synchronized (LOCK) {
            game.invite(users.get(userId));
        }
    }

    /** A stand-in player sends the user a friend request now. */
    public static void friendRequest(String userId) {
        synchronized (LOCK) {
            GameServerStandIn.friendRequest(users.get(userId));
        }
    }

    /** A stand-in player sits facing each friend of the user waiting at a table, so their game starts there. */
    public static void fillFriendsTables(String userId) {
        synchronized (LOCK) {
            for (String friendId : users.get(userId).friends) {
                Table t = users.get(friendId).table;
                if (t != null && t.free() >= 0) {
                    t.sit(freeBot(), t.free());
                }
            }
        }
    }

    /**
     * The next game with a person starts from this board, seen from the person (his checkers positive,
     * moving toward index 0; the checkers missing from 15 are borne off), and he moves first; its rolls
     * take these dice, two by two, before random ones.
     */
    public static void deal(int[] board, int... dice) {
        synchronized (LOCK) {
            Table.dealt = board.clone();
            Table.dealtDice.clear();
            for (int die : dice) {
                Table.dealtDice.add(die);
            }
        }
    }

    /**
     * A player on Facebook who is not online, a Facebook friend of every user who logs in with
     * Facebook from now on (the Facebook stand-in lists him among the user's friends).
     */
    public static User facebookFriend(String name) {
        synchronized (LOCK) {
            User u = new User(String.valueOf(nextFacebook++), name);
            JSONArray friends = parseArray(System.getProperty("tavlaplus.facebookFriends", "[]"));
            friends.put(obj("id", u.id, "name", u.name));
            System.setProperty("tavlaplus.facebookFriends", friends.toString());
            return u;
        }
    }

    /**
     * A player on Facebook, not a friend, waiting at a new table of the second room whose bets (600 to
     * 2.400) make it the one play now picks for 5.000 chips; a bot plays for him.
     */
    public static User facebookPlayer(String name) {
        synchronized (LOCK) {
            User u = new User(String.valueOf(nextFacebook++), name);
            u.bot = new Bot(u);
            u.chips = 1000000;
            Table table = new Table(2, 600, 2400, u.id, true);
            table.sit(u, 0);
            GameServerStandIn.tables.add(table);
            return u;
        }
    }

    /** A stand-in player logs off: he leaves his table, and his friends see him offline, last seen now. */
    public static void logOff(String userId) {
        synchronized (LOCK) {
            User u = users.get(userId);
            if (u.table != null) {
                u.table.leave(u);
            }
            u.loggedOff = true;
            u.lastSeen = System.currentTimeMillis();
            GameServerStandIn.presence(u);
        }
    }

    // ---- shared helpers ----

    /** Runs the task under LOCK after the given number of pace units. */
    static void later(double units, final Runnable task) {
        if (timer.isShutdown()) {
            return;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, (long) (units * unit), TimeUnit.MILLISECONDS);
    }

    static ThreadFactory daemons(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    static User newGuest(String deviceId) {
        User u = new User(String.valueOf(-nextGuest), "Misafir" + nextGuest++);
        u.deviceId = deviceId;
        return u;
    }

    static User newBot() {
        String[] names = {"Mehmet", "Ayse", "Can", "Zeynep", "Emre", "Elif", "Burak", "Selin"};
        int n = nextBot++;
        User u = new User(String.valueOf(-n), names[n % names.length] + " " + (char) ('A' + n % 26) + ".");
        u.bot = new Bot(u);
        u.chips = 1000000 + RANDOM.nextInt(9000000);
        u.xp = RANDOM.nextInt(3000);
        return u;
    }

    /** A bot that sits at no table, made when none is free. */
    static User freeBot() {
        for (User u : users.values()) {
            if (u.bot != null && u.table == null && !u.loggedOff) {
                return u;
            }
        }
        return newBot();
    }

    static User byToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.webToken)) {
                return u;
            }
        }
        return null;
    }

    static void befriend(User a, User b) {
        if (!a.friends.contains(b.id)) {
            a.friends.add(b.id);
        }
        if (!b.friends.contains(a.id)) {
            b.friends.add(a.id);
        }
    }

    /** Adds a claim (id 0: a new one) to the user's inbox and tells the client that one more item waits. */
    static void addInbox(User u, int type, int id, long prize, Object value) {
        u.inbox.add(obj("type", type, "id", id > 0 ? id : nextItem++, "prize", prize, "value", value));
        u.send(obj("command", 2031, "errorCode", 0, "notifCount", 1));
    }

    /** Pays chips outside a table (inbox, ads, codes) and tells the client. */
    static void pay(User u, long chips) {
        u.chips += chips;
        u.send(u.change());
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                o.put((String) keysAndValues[i], value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item == null ? JSONObject.NULL : item);
        }
        return a;
    }

    static JSONArray ints(int... values) {
        JSONArray a = new JSONArray();
        for (int v : values) {
            a.put(v);
        }
        return a;
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }

    static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A player of the stand-in world: a guest (negative id), a Facebook user (positive id) or a bot
     * (negative id, with a Bot). Fields are public so that tests can read and set them.
     */
    public static final class User {
        public final String id;
        public String name;
        public long chips = 5000;
        public int xp;
        public int games, wins;
        public boolean payer;
        /** A non-null ban type ("TEMPORARY_BAN", "PERMANENT_BAN") makes auth.php refuse the user. */
        public String ban;
        /** A pending terms update makes the login ask for consent (mandatory legal type). */
        public boolean tosPending;
        /** The one friend request a stand-in sends after the first login; set it to skip. */
        public boolean friendRequestSent;
        public final long created = System.currentTimeMillis();
        public final List<String> friends = new ArrayList<String>();
        public final List<JSONObject> inbox = new ArrayList<JSONObject>();
        /** Inbox ids claimed so far, as strings. */
        public final List<String> claimed = new ArrayList<String>();
        /** Index into the time chest ladder and the play time still needed for it. */
        public int chestIndex;
        public long chestLeft = Constants.TIME_CHEST_ITEMS.get(0).getTime() * 1000L;
        public long hourlyAt;
        public int hourlySequence;
        public int adViews;
        public String deviceId, secret, webToken, facebookToken;
        int adDay;
        String adToken;
        public JSONObject settings = obj("sound", 1, "invite_friend", 1, "invite_game", 1);
        final List<String> chipsSentTo = new ArrayList<String>();
        Bot bot;
        GameServerStandIn.Conn conn;
        Table table;
        int seat;
        int room;
        long chestSince, lastSeen;
        boolean loggedOff;

        User(String id, String name) {
            this.id = id;
            this.name = name;
            users.put(id, this);
        }

        public int level() {
            return 1 + xp / 100;
        }

        boolean online() {
            return bot != null && !loggedOff || conn != null;
        }

        boolean send(JSONObject message) {
            return conn != null && conn.send(message);
        }

        /** Adds experience; a new level brings a level-up claim to the inbox. */
        void gainXp(int amount) {
            int before = level();
            xp += amount;
            for (int level = before + 1; level <= level(); level++) {
                addInbox(this, 14, 0, 100L * level, level);
            }
        }

        /** Starts or stops counting play time toward the time chest, on the game's (the device's) clock as the client does. */
        void chest(boolean running) {
            long now = android.os.SystemClock.uptimeMillis();
            if (chestSince > 0) {
                chestLeft -= now - chestSince;
            }
            chestSince = running ? now : 0;
        }

        long chestLeftNow() {
            return chestLeft - (chestSince > 0 ? android.os.SystemClock.uptimeMillis() - chestSince : 0);
        }

        JSONObject common() {
            return obj("chips", chips, "name", name, "level", level(), "userId", id);
        }

        JSONObject userData() {
            return obj("chips", chips, "exp", xp % 100, "level", level(), "levelGroup", String.valueOf(level() / 10 + 1),
                    "status", 1, "name", name, "userId", id);
        }

        JSONObject tablePlayer(int position) {
            JSONObject o = userData();
            put(o, "position", position);
            put(o, "gift", 0);
            return o;
        }

        JSONObject change() {
            JSONObject o = userData();
            put(o, "command", 1020);
            put(o, "errorCode", 0);
            return o;
        }

        JSONObject friendModel(User viewer) {
            boolean seated = table != null && seat >= 0;
            JSONObject o = userData();
            put(o, "canSendChip", 1);
            put(o, "isInTable", seated ? 1 : 0);
            put(o, "fType", !isGuest() && !viewer.isGuest() ? 1 : 0);
            put(o, "maxBet", seated ? table.maxBet : 0);
            put(o, "online", online() ? 1 : 0);
            put(o, "lastSeen", online() ? System.currentTimeMillis() : lastSeen);
            return o;
        }

        boolean isGuest() {
            return id.startsWith("-");
        }
    }
}
