package net.renroria.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The start: runs TavlaPlusActivity under Robolectric against the stand-in servers, prints each screen
 * as it opens and what changes on it, and takes commands from standard input: tap NAME, type TEXT,
 * drag NAME DX DY, tap X Y and drag X Y DX DY (a point, e.g. a checker), back, wait SECONDS, home, open,
 * open N (taps the Nth notification shown), set NAME (turns on a stand-in servers' switch), quit.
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
        System.out.println("Commands: tap NAME, tap X Y, drag NAME DX DY, drag X Y DX DY, type TEXT, back, wait SECONDS, quit");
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
            for (Map.Entry<String, String> entry : now.entrySet()) {
                if (!entry.getValue().equals(seen.get(entry.getKey()))) {
                    System.out.println("  " + entry.getKey() + (entry.getValue().isEmpty() ? "" : " \"" + entry.getValue() + "\""));
                }
            }
            seen = now;
            for (Intent started; (started = device.nextStartedActivity()) != null; ) {
                System.out.println("  started activity: " + started);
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

    /**
     * The board's checkers, which have no names: each stack as colour, x and row of its checkers
     * (taps at x,64 on the bottom row and x,674 on the top one reach it) and how many; "" off the board.
     */
    private static String board(Actor actor, Map<String, Integer> stacks) throws Exception {
        if (actor instanceof CheckerWidget && actor.isVisible()) {
            Field field = CheckerWidget.class.getDeclaredField("checker");
            field.setAccessible(true);
            Checker checker = (Checker) field.get(actor);
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            String place = checker.getState() == Checker.State.BEARED_OFF ? "off" : (int) centre.x + (centre.y < 384 ? " bottom" : " top");
            stacks.merge(checker.getPlayer() + " " + place, 1, Integer::sum);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                board(child, stacks);
            }
        }
        return stacks.isEmpty() ? "" : stacks.toString();
    }
}
