/*
 * Serves every path from one HttpServer context on a free loopback port. Each answer is computed
 * under StandIns.LOCK from the query and body fields and from the caller found by uid, myUserId or
 * the token header. Byte answers are sent as PNG, and a JSON answer with an "exception" key takes
 * its "code" as the HTTP status.
 */
package net.renroria.host;

import static net.renroria.host.StandIns.arr;
import static net.renroria.host.StandIns.ints;
import static net.renroria.host.StandIns.obj;
import static net.renroria.host.StandIns.put;
import static net.renroria.host.StandIns.users;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.renroria.host.StandIns.User;

import org.json.JSONObject;

/**
 * Stands in for the game's HTTP services on localhost: the server list (/api/config), login
 * (/auth.php), the chip store's packages and checks, the top 25, the inbox and its claims, rewarded
 * ads, reports, guest account recovery, partner and deep-link campaigns, and the legal pages. Each
 * answer is computed from the request and the stand-in's state in StandIns.
 */
final class HttpStandIn implements HttpHandler {

    static final int AD_VIEWS_PER_DAY = 5;
    static final long HOUR = 3600000L;

    private final int gamePort;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(StandIns.daemons("http-stand-in"));
    private final Map<String, List<String>> googleDevices = new HashMap<String, List<String>>();
    private final Set<String> usedTickets = new HashSet<String>();
    private byte[] png;

    HttpStandIn(int gamePort) throws IOException {
        this.gamePort = gamePort;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            Object answer;
            synchronized (StandIns.LOCK) {
                StandIns.lastRequests.put(path, new JSONObject(params));
                User u = users.get(params.containsKey("uid") ? params.get("uid") : String.valueOf(params.get("myUserId")));
                answer = answer(path, params, u != null ? u : StandIns.byToken(exchange.getRequestHeaders().getFirst("token")));
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            String type = answer instanceof byte[] ? "image/png" : answer instanceof JSONObject || answer instanceof org.json.JSONArray
                    ? "application/json" : path.startsWith("/legal") || path.startsWith("/campaign/") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            exchange.getResponseHeaders().set("Content-Type", type);
            int code = answer instanceof JSONObject && ((JSONObject) answer).has("exception") ? ((JSONObject) answer).optInt("code") : 200;
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Object answer(String path, Map<String, String> p, User u) throws IOException {
        if (path.endsWith(".png")) {
            return png();
        } else if (path.equals("/api/config")) {
            return obj("servers", obj("hosts", arr(Collections.singletonList("127.0.0.1")), "ports", ints(gamePort)),
                    "facebook", obj("status", true), "report", obj("ignores", ints(1016)));
        } else if (path.equals("/auth.php")) {
            return auth(p);
        } else if (path.startsWith("/gdpr/apps/") && path.endsWith("/pin")) {
            return obj("data", obj("pin", String.valueOf(100000 + StandIns.RANDOM.nextInt(900000))));
        } else if (path.equals("/optimize/v3/assignments")) {
            // Every player is in California with no opt-out yet: the settings show the CCPA option.
            return obj("data", arr(Collections.singletonList(obj("experiment", "ccpa_all_games", "variant", "InCaNoStatus"))));
        } else if (path.startsWith("/legal/") || path.startsWith("/portal/")) {
            return "<html><body><h1>" + path + "</h1><p>The stand-in's privacy page.</p></body></html>";
        } else if (path.startsWith("/campaign/")) {
            return "<html><body><h1>Campaign</h1><a href=\"?openBuyCoins\">Buy chips</a> <a href=\"?closePopup\">Close</a></body></html>";
        } else if (path.equals("/legal_redirect.php")) {
            return "<html><body><h1>" + p.get("type") + " (" + p.get("lang") + ")</h1><p>The stand-in's legal page.</p></body></html>";
        } else if (path.equals("/top25Chips.php")) {
            List<User> all = new ArrayList<User>(users.values());
            Collections.sort(all, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    return Long.compare(b.chips, a.chips);
                }
            });
            List<JSONObject> top = new ArrayList<JSONObject>();
            for (User each : all.subList(0, Math.min(25, all.size()))) {
                top.add(each.common());
            }
            return arr(top);
        } else if (path.equals("/device_information.php")) {
            return deviceInformation(p);
        } else if (path.equals("/get_user_info_by_device_id.php")) {
            List<String> ids = Arrays.asList(String.valueOf(p.get("ids")).split(","));
            List<JSONObject> data = new ArrayList<JSONObject>();
            for (User each : users.values()) {
                if (each.bot == null && each.isGuest() && ids.contains(each.deviceId)) {
                    data.add(obj("uid", each.id, "name", each.name, "chips", each.chips, "level", each.level(), "device_id", each.deviceId));
                }
            }
            return obj("data", arr(data));
        } else if (path.equals("/get_partner_event_data.php")) {
            return obj("right", partner("right"), "left", partner("left"));
        } else if (path.equals("/crm/packages/android.json") || path.equals("/crm/packages/kindle.json")) {
            return obj("DEFAULT_SCREEN", obj("packages", arr(packages())));
        } else if (path.equals("/androidChipsNew.php")) {
            return "0";
        } else if (path.equals("/pepsi/api.php")) {
            return pepsi(u, String.valueOf(p.get("ticket")).trim());
        } else if (path.equals("/profileReport.php")) {
            StandIns.reports.add(report(path, p));
            return users.containsKey(p.get("userId")) && u != null ? "1" : "0";
        } else if (path.equals("/api/report")) {
            StandIns.reports.add(report(path, p));
            return obj("success", true);
        } else if (path.equals("/fbrequests.php")) {
            return sendChips(u != null ? u : byFacebookToken(p.get("access_token")), String.valueOf(p.get("ids")));
        } else if (u == null) {
            return path.startsWith("/api/") || path.endsWith(".php")
                    ? obj("exception", "unknown user", "code", 404) : obj("exception", "not found", "code", 404);
        }
        return userAnswer(path, p, u);
    }

    /** The answers that need the caller: found by uid, myUserId or the token header. */
    private Object userAnswer(String path, Map<String, String> p, User u) {
        if (path.equals("/api/crm")) {
            return crm(u);
        } else if (path.equals("/api/users/is-payer")) {
            return u.payer || StandIns.payers ? "1" : "0";
        } else if (path.equals("/fraud_check.php")) {
            return u.ban == null ? "1" : "0";
        } else if (path.equals("/api/inbox")) {
            return inbox(u);
        } else if (path.startsWith("/api/inbox/level/") || path.startsWith("/api/inbox/achievement/")) {
            long prize = claim(u, path.substring(path.lastIndexOf('/') + 1), path.contains("level") ? 14 : 11);
            if (prize < 0) {
                return obj("exception", "no such claim", "code", 404);
            }
            StandIns.pay(u, prize);
            return obj("success", true);
        } else if (path.equals("/api/inbox/chip-claim")) {
            List<String> claimed = new ArrayList<String>();
            long prize = 0;
            for (String id : String.valueOf(p.get("ids")).split(",")) {
                long paid = claim(u, id, 27);
                prize += Math.max(paid, 0);
                if (paid >= 0) {
                    claimed.add(id);
                }
            }
            StandIns.pay(u, prize);
            return obj("success", arr(claimed));
        } else if (path.equals("/api/inbox/bonus")) {
            if (System.currentTimeMillis() < u.hourlyAt) {
                return obj("exception", "the bonus is not ready", "code", 422);
            }
            return obj("next", hourlyBonus(u, true));
        } else if (path.equals("/api/inbox/collect-all")) {
            return collectAll(u, p);
        } else if (path.equals("/api/inbox/invite")) {
            StandIns.pay(u, 500);
            return obj("prize", 500);
        } else if (path.equals("/api/admob")) {
            if (u.adDay != today()) {
                u.adDay = today();
                u.adViews = 0;
            }
            u.adToken = UUID.randomUUID().toString();
            return obj("id", StandIns.nextItem++, "remaining", AD_VIEWS_PER_DAY - u.adViews, "token", u.adToken,
                    "created_at", System.currentTimeMillis() / 1000, "prize", 100);
        } else if (path.startsWith("/api/admob/")) {
            if (u.adViews >= AD_VIEWS_PER_DAY) {
                return obj("STATUS", "0", "ERROR", "DAILY_LIMIT_EXCEEDED");
            } else if (u.adToken == null || !u.adToken.equals(p.get("token"))) {
                return obj("STATUS", "0", "ERROR", "INVALID_TOKEN");
            }
            u.adViews++;
            u.adToken = null;
            StandIns.pay(u, 100);
            return obj("STATUS", "1");
        } else if (path.equals("/api/crm/welcome") || path.equals("/api/crm/end-game") || path.equals("/ntfcns.php")
                || path.equals("/api/friends/poke")) {
            return obj("success", true);
        }
        return obj("exception", "not found", "code", 404);
    }

    // ---- login ----

    /** A Facebook user by his id or token, else the guest of this id, else the last guest of this device, else a new guest. */
    private JSONObject auth(Map<String, String> p) {
        String token = p.get("access_token");
        String uid = String.valueOf(p.get("uid"));
        User u = users.get(uid);
        if (token != null && !token.isEmpty()) {
            if (u == null || u.isGuest()) {
                u = byFacebookToken(token);
            }
            if (u == null) {
                u = new User(uid.matches("[1-9][0-9]*") ? uid : String.valueOf(StandIns.nextFacebook++), "Facebook User");
            }
            u.facebookToken = token;
        } else if (u == null || u.bot != null || !u.isGuest()) {
            u = null;
            for (User each : users.values()) {
                u = each.bot == null && each.isGuest() && each.deviceId != null && each.deviceId.equals(p.get("device_id")) ? each : u;
            }
            u = u != null ? u : StandIns.newGuest(p.get("device_id"));
        }
        u.deviceId = p.get("device_id");
        if (u.ban != null) {
            return obj("code", 403, "exception", obj("payload", obj("banType", u.ban, "reason", "CHEAT", "time", "24", "status", "83")));
        }
        int version = p.containsKey("version") && p.get("version").matches("[0-9]+") ? Integer.parseInt(p.get("version")) : 0;
        if (version < StandIns.minVersion) {
            return obj("code", 426, "exception", obj("payload", obj("text", "A new version of the game is out.", "messageId", 1,
                    "buttons", obj("buttons", arr(Collections.singletonList(obj("text", "Update",
                            "link", "market://details?id=net.renroria.mobile.android.tavlaplus")))))));
        }
        u.secret = UUID.randomUUID().toString();
        u.webToken = UUID.randomUUID().toString();
        int waiting = u.inbox.size() + (System.currentTimeMillis() >= u.hourlyAt ? 1 : 0);
        JSONObject answer = obj("uid", Long.parseLong(u.id), "secret", u.secret, "web_token", u.webToken,
                "cross_promo", obj("okey_plus", obj("status", 1, "reward", 500), "yuzbir_plus", obj("status", 1),
                        "solitaire", obj("status", 1), "gin_rummy_plus", obj("status", 1), "canak_okey_plus", obj("status", 1)),
                "notification_count", waiting, "registerDate", u.created / 1000, "lastPayment", 0,
                "is_turkey", "tr".equals(p.get("lang")) ? 1 : 0, "zid", "", "ztoken", "", "client_access_token", "",
                "chartBoostNumbers", obj("firstInstallThreshold", 1, "payerThreshold", 3, "maxDisplayCount", 2,
                        "idleWaitDuration", 120, "losingStreak", 3, "losingStreakDisplayCount", 1),
                "zynga_gdpr_enabled", true, "zynga_app_id", 5003, "zynga_api_url", base() + "/gdpr/",
                "zynga_gdpr_popup_url", base() + "/legal/gdpr/", "zynga_gdpr_portal_url", base() + "/legal/portal",
                "zynga_customer_support_url", base() + "/legal/support");
        if (StandIns.campaignPage) {
            put(answer, "campaign_popup_url", base() + "/campaign/%s");
        }
        return answer;
    }

    private User byFacebookToken(String token) {
        for (User each : users.values()) {
            if (token != null && token.equals(each.facebookToken)) {
                return each;
            }
        }
        return null;
    }

    private JSONObject deviceInformation(Map<String, String> p) {
        String googleId = p.get("google_id");
        if (googleId == null || googleId.isEmpty()) {
            return obj("error", "google_id is missing");
        }
        if (!googleDevices.containsKey(googleId)) {
            googleDevices.put(googleId, new ArrayList<String>());
        }
        List<String> devices = googleDevices.get(googleId);
        if ("save_google_id".equals(p.get("action"))) {
            if (!devices.contains(p.get("device_id"))) {
                devices.add(p.get("device_id"));
            }
            return obj("success", true);
        }
        List<JSONObject> data = new ArrayList<JSONObject>();
        for (String device : devices) {
            data.add(obj("device_id", device));
        }
        return obj("data", arr(data));
    }

    // ---- chip store ----

    private List<JSONObject> packages() {
        long[] amounts = {5000, 12000, 30000, 75000, 200000, 500000};
        List<JSONObject> packages = new ArrayList<JSONObject>();
        for (int i = 1; i <= amounts.length; i++) {
            packages.add(pack(i, amounts[i - 1]));
        }
        return packages;
    }

    private JSONObject pack(int i, long amount) {
        return obj("id", i, "amount", amount, "best", i == 6, "popular", i == 3, "board", false,
                "image", base() + "/crm/img/" + i + ".png", "url", "tavlaplus.chips." + i);
    }

    /** The packages, and the offers that fit the user: new non-payers, losing non-payers, payers. */
    private JSONObject crm(User u) {
        JSONObject crm = obj("DEFAULT_SCREEN", obj("packages", arr(packages())));
        List<JSONObject> offer = Collections.singletonList(pack(7, 20000));
        long age = System.currentTimeMillis() - u.created;
        if (!u.payer && age < 24 * HOUR) {
            put(crm, "WELCOME_CAMPAIGN_SCREEN", obj("packages", arr(offer), "countdown", (24 * HOUR - age) / 1000, "initial", 24 * 3600));
        }
        put(crm, u.payer ? "SPECIAL_ALWAYS_OFFER_SCREEN" : "END_GAME_OFFER_SCREEN", obj("packages", arr(offer), "countdown", 3600));
        if (StandIns.campaign) {
            List<JSONObject> sale = new ArrayList<JSONObject>();
            for (int i = 8; i <= 10; i++) {
                JSONObject item = pack(i, 10000 * (i - 6));
                put(item, "amount_before", 5000 * (i - 6));
                sale.add(item);
            }
            put(crm, "RAMADAN_SCREEN", obj("packages", arr(sale), "countdown", 7200));
        }
        if (StandIns.upsale) {
            JSONObject item = pack(11, 40000);
            put(item, "upsale", true);
            put(item, "amount_before", 30000);
            put(item, "countdown", 3600);
            put(crm, "DEFAULT_SCREEN", obj("packages", arr(packages()).put(item)));
        }
        return crm;
    }

    // ---- inbox ----

    private JSONObject hourlyBonus(User u, boolean collect) {
        int level = u.level();
        int friends = u.friends.size();
        long prize = 100 + 10 * level + 20 * friends;
        if (collect) {
            StandIns.pay(u, prize);
            u.hourlyAt = System.currentTimeMillis() + HOUR;
            u.hourlySequence++;
        }
        return obj("type", 5, "welcome_bonus", 100, "level", level, "level_bonus", 10 * level, "friends", friends,
                "friends_bonus", 20 * friends, "prize", prize,
                "remaining_time", Math.max(0, (u.hourlyAt - System.currentTimeMillis()) / 1000), "sequence", u.hourlySequence);
    }

    private JSONObject inbox(User u) {
        List<JSONObject> claims = new ArrayList<JSONObject>();
        claims.add(hourlyBonus(u, false));
        claims.addAll(u.inbox);
        if (u.wins < 10) {
            claims.add(obj("type", 1004, "id", 16, "prize", 1000, "value", obj("required", 10, "completed", u.wins)));
        }
        List<JSONObject> offers = new ArrayList<JSONObject>();
        List<String> invitable = new ArrayList<String>();
        for (String friend : u.friends) {
            if (!friend.startsWith("-")) {
                invitable.add(friend);
            }
        }
        if (!u.isGuest() && !invitable.isEmpty()) {
            offers.add(obj("type", 26, "prize", 500, "friends", arr(invitable)));
        }
        return obj("items", obj("offers", obj("items", arr(offers)),
                "excludes", obj("items", arr(Collections.singletonList(obj("value", arr(u.chipsSentTo))))),
                "claims", obj("items", arr(claims))));
    }

    /** Takes the claim off the inbox and gives its prize, or -1 when there's no such claim. */
    private static long claim(User u, String id, int type) {
        for (JSONObject item : u.inbox) {
            if (item.optInt("type") == type && item.optString("id").equals(id)) {
                u.inbox.remove(item);
                u.claimed.add(id);
                return item.optLong("prize");
            }
        }
        return -1;
    }

    private JSONObject collectAll(User u, Map<String, String> p) {
        JSONObject success = new JSONObject();
        long prize = 0;
        for (int type : new int[] {27, 11, 14}) {
            List<String> claimed = new ArrayList<String>();
            for (String id : String.valueOf(p.get("items[" + type + "]")).split(",")) {
                long paid = claim(u, id, type);
                prize += Math.max(paid, 0);
                if (paid >= 0) {
                    claimed.add(id);
                }
            }
            put(success, String.valueOf(type), arr(claimed));
        }
        String hourly = p.get("items[5]");
        long total = prize;
        if (hourly != null && !hourly.isEmpty() && System.currentTimeMillis() >= u.hourlyAt) {
            total += hourlyBonus(u, false).optLong("prize");
            put(success, "5", obj("next", hourlyBonus(u, true)));
        }
        StandIns.pay(u, prize);
        return obj("success", success, "prize", total);
    }

    /** Each friend named gets a chip gift in his inbox; the sender can't send him another today. */
    private static String sendChips(User sender, String ids) {
        if (sender == null) {
            return "0";
        }
        for (String id : ids.split(",")) {
            User to = users.get(id.trim());
            if (to != null) {
                StandIns.addInbox(to, 27, 0, 100, obj("uid", sender.id, "name", sender.name));
                sender.chipsSentTo.add(to.id);
            }
        }
        return "1";
    }

    // ---- campaigns and reports ----

    private JSONObject partner(String side) {
        return obj("partner", "standin", "image_url", base() + "/partner/" + side + ".png",
                "image_hover_url", base() + "/partner/" + side + "H.png", "target_url", base() + "/legal_redirect.php?type=partner");
    }

    /** A deep-link code pays once, to the caller known by his token. */
    private JSONObject pepsi(User u, String ticket) {
        if (u == null || ticket.isEmpty() || "null".equals(ticket)) {
            return obj("status", 0, "message", "The code is not valid.");
        } else if (!usedTickets.add(ticket)) {
            return obj("status", 0, "message", "The code was used before.");
        }
        StandIns.pay(u, 1000);
        return obj("status", 1, "message", "1.000 chips were added to your account.");
    }

    private static JSONObject report(String path, Map<String, String> p) {
        JSONObject report = new JSONObject(p);
        put(report, "path", path);
        return report;
    }

    private static int today() {
        return (int) (System.currentTimeMillis() / (24 * HOUR));
    }

    /** A plain green picture for the campaign and partner images. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 32; y++) {
                    image.setRGB(x, y, 0x2e7d32);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    // ---- request parsing ----

    /** The query's and the body's fields (form or multipart; a file part gives its size). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                boolean file = part.substring(0, headerEnd).contains("filename=");
                params.put(name, file ? value.length() + " bytes"
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            decode(body, params);
        }
        return params;
    }

    private static void decode(String encoded, Map<String, String> params) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
