package net.renroria.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.renroria.mobile.android.tavlaplus.core.logic.board.Checker;
import net.renroria.mobile.android.tavlaplus.core.ui.widgets.CheckerWidget;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The start: runs TavlaPlusActivity under Robolectric against the stand-in servers, prints each screen
 * as it opens and what changes on it, and takes commands from standard input: tap NAME, type TEXT,
 * drag NAME DX DY, tap X Y and drag X Y DX DY (a point, e.g. a checker), back, wait SECONDS, home, open,
 * open N (taps the Nth notification shown), set NAME (turns on a stand-in servers' switch), link URL,
 * alarm, push TITLE | MESSAGE, server JSON (the phone's and the server's own events), follow URL (a link
 * of a page of the app's own that shows on top), quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "session"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        Device device = Device.launch();
        // A friend on Facebook who plays too, so that a Facebook login has someone to send chips to.
        StandIns.facebookFriend("Deniz Kaya");
        // A player on Facebook who is not yet a friend, waiting at a table of the second room.
        StandIns.facebookPlayer("Ece Demir");
        Screen shown = null;
        Map<String, String> seen = new LinkedHashMap<String, String>();
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        int notified = 0;
        // An activity of the app's own (a web page) shown on top of the game, and what it showed.
        ActivityController<? extends Activity> page = null;
        Map<String, String> pageSeen = new LinkedHashMap<String, String>();
        System.out.println("Commands: tap NAME, tap X Y, drag NAME DX DY, drag X Y DX DY, type TEXT, back, wait SECONDS, home, open, open N, "
                + "set NAME, link URL, alarm, push TITLE | MESSAGE, server JSON, follow URL, quit");
        while (true) {
            device.run(48);
            if (device.screen() != shown) {
                shown = device.screen();
                seen.clear();
                System.out.println("== " + (shown == null ? "no screen" : shown.getClass().getSimpleName()));
            }
            Map<String, String> now = device.visible();
            String board = board(device.stage() == null ? null : device.stage().getRoot(), new TreeMap<String, Integer>());
            if (!board.isEmpty()) {
                now.put("board", board);
            }
            printChanges(now, seen);
            seen = now;
            List<Intent> pages = new ArrayList<Intent>();
            for (Intent started; (started = device.nextStartedActivity()) != null; ) {
                if (ownPage(started, page)) {
                    pages.add(0, started); // newest first: opened in the order started
                } else {
                    System.out.println("  started activity: " + started);
                }
            }
            for (Intent intent : pages) {
                page = open(device, page, intent);
            }
            if (page != null && page.get().isFinishing()) {
                close(device, page);
                page = null;
                pageSeen.clear();
                shown = null;
            } else if (page != null) {
                Map<String, String> texts = new LinkedHashMap<String, String>();
                Device.collect(page.get().getWindow().getDecorView(), texts);
                printChanges(texts, pageSeen);
                pageSeen = texts;
            }
            for (; notified < notifications.getAllNotifications().size(); notified++) {
                Notification n = notifications.getAllNotifications().get(notified);
                System.out.println("  notification " + notified + ": " + Shadows.shadowOf(n).getContentTitle() + ": " + Shadows.shadowOf(n).getContentText());
            }
            String command = commands.poll();
            if (command == null || command.isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            String arg = command.indexOf(' ') < 0 ? "" : command.substring(command.indexOf(' ') + 1);
            String[] point = arg.split(" ");
            if (page != null && command.matches("(tap|drag|type) .*")) {
                // A finger on the screen touches the page, not the game under it.
                System.out.println("the page is on top (follow URL, back)");
                continue;
            }
            if (command.startsWith("tap ") && point.length == 2 && point[0].matches("[0-9.]+") && point[1].matches("[0-9.]+")) {
                device.tap(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
            } else if (command.startsWith("drag ") && point.length == 4) {
                device.drag(Float.parseFloat(point[0]), Float.parseFloat(point[1]), Float.parseFloat(point[2]), Float.parseFloat(point[3]));
            } else if (command.startsWith("tap ")) {
                if (!device.tap(arg)) {
                    System.out.println("no visible " + arg);
                }
            } else if (command.startsWith("drag ")) {
                String[] words = arg.split(" ");
                if (words.length != 3 || !device.drag(words[0], Float.parseFloat(words[1]), Float.parseFloat(words[2]))) {
                    System.out.println("no visible " + words[0]);
                }
            } else if (command.startsWith("type ")) {
                device.type(arg);
            } else if (command.equals("back") && page != null) {
                page.get().onBackPressed();
            } else if (command.startsWith("follow ")) {
                WebView web = page == null ? null : Device.findView(page.get().getWindow().getDecorView(), WebView.class);
                if (web == null) {
                    System.out.println("no web page shown");
                } else if (Shadows.shadowOf(web).getWebViewClient() == null || !Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, arg)) {
                    web.loadUrl(arg);
                }
            } else if (command.equals("back")) {
                device.back();
            } else if (command.startsWith("wait")) {
                device.run((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000));
            } else if (command.equals("home")) {
                device.controller.pause().stop();
            } else if (command.equals("open")) {
                device.controller.restart().resume();
            } else if (command.startsWith("open ")) {
                if (Integer.parseInt(arg) >= notified) {
                    System.out.println("no notification " + arg);
                } else {
                    Notification n = notifications.getAllNotifications().get(Integer.parseInt(arg));
                    device.controller.restart().newIntent(Shadows.shadowOf(n.contentIntent).getSavedIntent()).resume();
                }
            } else if (command.startsWith("link ")) {
                // The link is tapped in another app: the game is in the background and comes to the front with it.
                if (!device.game().isAppInBackground()) {
                    device.controller.pause().stop();
                }
                device.controller.restart().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg))).resume();
            } else if (command.equals("alarm")) {
                ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
                if (alarm == null) {
                    System.out.println("no alarm scheduled");
                } else {
                    alarm.operation.send();
                }
            } else if (command.startsWith("push ")) {
                String[] push = arg.split("\\|", 2);
                Context app = RuntimeEnvironment.getApplication();
                app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                        .putExtra("title", push[0].trim()).putExtra("message", push.length > 1 ? push[1].trim() : ""));
            } else if (command.startsWith("server ")) {
                if (!StandIns.push(device.game().getUserModel().getUserId(), arg)) {
                    System.out.println("no logged-in user");
                }
            } else if (command.startsWith("set ")) {
                // One of the stand-in servers' switches (campaign, upsale, campaignPage, payers, botBegins), before the login that reads it.
                try {
                    StandIns.class.getField(arg).setBoolean(null, true);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    System.out.println("no switch " + arg);
                }
            } else if (command.equals("quit")) {
                return;
            } else {
                System.out.println("unknown command: " + command);
            }
        }
    }

    /** Prints each name whose text is new or changed since it was last seen, with its text if it has one. */
    private static void printChanges(Map<String, String> now, Map<String, String> seen) {
        for (Map.Entry<String, String> entry : now.entrySet()) {
            if (!entry.getValue().equals(seen.get(entry.getKey()))) {
                System.out.println("  " + entry.getKey() + (entry.getValue().isEmpty() ? "" : " \"" + entry.getValue() + "\""));
            }
        }
    }

    /** An activity of the app's own that the start opens: the first, or a new intent for the shown singleTop one. */
    private static boolean ownPage(Intent intent, ActivityController<? extends Activity> page) throws Exception {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return false;
        }
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        return page == null || page.get().getClass().getName().equals(info.name) && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
    }

    /** Opens the page on top of the game as the phone does (the game pauses), or hands the shown one its new intent. */
    private static ActivityController<? extends Activity> open(Device device, ActivityController<? extends Activity> page, Intent intent) throws Exception {
        if (page != null) {
            return page.newIntent(intent);
        }
        device.controller.pause();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The page finished: the game comes back on top and, if it started the page for a result, gets it. */
    private static void close(Device device, ActivityController<? extends Activity> page) throws Exception {
        page.pause();
        if (requestCode(page.get().getIntent()) >= 0) {
            Shadows.shadowOf(device.activity).receiveResult(page.get().getIntent(), Shadows.shadowOf(page.get()).getResultCode(),
                    Shadows.shadowOf(page.get()).getResultIntent());
        }
        device.controller.resume();
        page.stop().destroy();
    }

    /** The request code the game started this intent with (-1: a plain start, no result), as Robolectric's instrumentation keeps it. */
    private static int requestCode(Intent intent) throws Exception {
        Method find = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        find.setAccessible(true);
        Object started = find.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), intent);
        Field code = started.getClass().getDeclaredField("requestCode");
        code.setAccessible(true);
        return code.getInt(started);
    }

    /**
     * The board's checkers, which have no names: each stack as colour, the point where a finger taps its
     * last (outermost) checker, and how many (WHITE 648 304=5); "bar" marks hit checkers and "off" borne-off
     * ones (WHITE bar 588 674=1); "" off the board.
     */
    private static String board(Actor actor, Map<String, Integer> stacks) throws Exception {
        Map<String, Vector2> last = new HashMap<String, Vector2>();
        Map<String, Integer> counts = new HashMap<String, Integer>();
        checkers(actor, last, counts);
        // A stack's key ends in its row; the printed one ends in its last checker's y instead.
        last.forEach((stack, point) -> stacks.put(stack.substring(0, stack.lastIndexOf(' ')) + " " + Math.round(point.y), counts.get(stack)));
        return stacks.isEmpty() ? "" : stacks.toString();
    }

    /**
     * Each checker where the game puts it (not where an animation has it yet), by stack; a stack's last
     * checker is the one nearest the board's middle.
     */
    private static void checkers(Actor actor, Map<String, Vector2> last, Map<String, Integer> counts) throws Exception {
        if (actor instanceof CheckerWidget && actor.isVisible()) {
            Field field = CheckerWidget.class.getDeclaredField("checker");
            field.setAccessible(true);
            Checker checker = (Checker) field.get(actor);
            Vector2 centre = actor.getParent().localToStageCoordinates(new Vector2(checker.getPosition()));
            String place = checker.getState() == Checker.State.HIT ? " bar" : checker.getState() == Checker.State.BEARED_OFF ? " off" : "";
            String stack = checker.getPlayer() + place + " " + Math.round(centre.x) + (centre.y < 384 ? " bottom" : " top");
            if (!last.containsKey(stack) || Math.abs(centre.y - 384) < Math.abs(last.get(stack).y - 384)) {
                last.put(stack, centre);
            }
            counts.merge(stack, 1, Integer::sum);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                checkers(child, last, counts);
            }
        }
    }
}
