package net.renroria.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.mobile.android.tavlaplus.android.TavlaPlusActivity;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the device's screen and finger under Robolectric: launches TavlaPlusActivity against
 * the stand-in servers, runs its frames on the main looper, taps actors by name through the GL view,
 * types, presses back, and reads what the stage shows. The start and the tests drive the game with it.
 */
public class Device {
    private static boolean serversStarted;

    public final ActivityController<TavlaPlusActivity> controller;
    public final TavlaPlusActivity activity;
    /** How the sign-in screens answer; a test may set Activity.RESULT_CANCELED. */
    public int signInAnswer = Activity.RESULT_OK;
    /** The last buy intent the purchase screen answered. */
    private ShadowActivity.IntentSenderRequest answeredBuy;

    private static final List<String> SIGN_IN = Arrays.asList("com.facebook.LOGIN", "com.google.android.gms.auth.SIGN_IN");

    private Device(Intent intent) {
        // A fresh install: the Facebook stand-in keeps its session in memory rather than in preferences.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A phone with the Play Store: its billing service answers the app's bind intent.
        BillingStandIn.register();
        controller = Robolectric.buildActivity(TavlaPlusActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Starts the stand-in servers once per JVM (the client reads their address once), then the app. */
    public static Device launch() throws Exception {
        return launch(null);
    }

    /** Starts the app with this intent, as a link that opens it does (null: the launcher's). */
    public static Device launch(Intent intent) throws Exception {
        if (!serversStarted) {
            StandIns.start();
            serversStarted = true;
        }
        return new Device(intent);
    }

    public TavlaPlus game() {
        return (TavlaPlus) Gdx.app.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** Runs frames on the main looper for about this long, letting the network threads work too. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 16) {
            frame();
        }
    }

    /** Runs frames until the condition holds; false when it didn't within the time. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 16) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frame();
        }
        return condition.getAsBoolean();
    }

    public boolean waitForScreen(Class<? extends Screen> type, long millis) {
        return waitFor(() -> type.isInstance(screen()), millis);
    }

    private void frame() {
        answerSignIn();
        answerPurchase();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The sign-in screens (Facebook, Google) answer at once: RESULT_OK signs their user in. */
    private void answerSignIn() {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started != null && SIGN_IN.contains(started.intent.getAction())) {
            shadow.getNextStartedActivityForResult();
            shadow.receiveResult(started.intent, signInAnswer, signInAnswer == Activity.RESULT_OK ? started.intent : null);
        }
    }

    /** The Play Store's purchase screen, started by a buy intent, answers at once as BillingStandIn.purchaseScreen says. */
    private void answerPurchase() {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentSenderRequest buy = shadow.getLastIntentSenderRequest();
        if (buy != null && buy != answeredBuy) {
            answeredBuy = buy;
            Intent started = Shadows.shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
            Instrumentation.ActivityResult result = BillingStandIn.purchaseScreen.apply(started);
            shadow.callOnActivityResult(buy.requestCode, result.getResultCode(), result.getResultData());
        }
    }

    /** The activity the app started last that nobody answered, or null; each is returned once. */
    public Intent nextStartedActivity() {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public Stage stage() {
        Screen screen = screen();
        return screen instanceof AbstractScreen ? ((AbstractScreen) screen).getRoot().getStage() : null;
    }

    /** The visible actor of that name, else the unnamed control shown as that (see controlName), or null. */
    public Actor find(String name) {
        Stage stage = stage();
        if (stage == null) {
            return null;
        }
        Actor found = findShown(stage.getRoot(), name, false);
        return found != null || !name.contains("/") ? found : findShown(stage.getRoot(), name, true);
    }

    /** Several actors may share a name (one in each tab, say): the first shown one is taken. */
    private static Actor findShown(Actor actor, String name, boolean control) {
        if (!actor.isVisible()) {
            return null;
        }
        if (control ? control(actor) && name.equals(controlName(actor)) : name.equals(actor.getName())) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = findShown(child, name, control);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An unnamed control with a text, not inside another control (a level badge on an avatar): an actor a
     * finger reaches that has a click listener of its own (a button's built-in one aside, as on a countdown;
     * the stage's root, which the board listens on, is no control).
     */
    private static boolean control(Actor actor) {
        if (actor.getName() != null || actor.getParent() == null || !answersTap(actor) || labelOf(actor).isEmpty()) {
            return false;
        }
        for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
            if (a.getTouchable() == Touchable.disabled || a.getParent() != null && answersTap(a)) {
                return false;
            }
        }
        return true;
    }

    private static boolean answersTap(Actor actor) {
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener && !(actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button
                    && listener == ((com.badlogic.gdx.scenes.scene2d.ui.Button) actor).getClickListener())) {
                return actor.getTouchable() == Touchable.enabled;
            }
        }
        return false;
    }

    /**
     * An unnamed control is shown, and tapped, as its nearest named ancestor's name and its text:
     * tablePlayerWidget2/Sit; an unnamed label that is no control's text is shown the same way.
     */
    private static String controlName(Actor actor) {
        Actor owner = actor.getParent();
        while (owner != null && owner.getName() == null) {
            owner = owner.getParent();
        }
        return (owner == null ? "" : owner.getName()) + "/" + labelOf(actor);
    }

    /** Whether this label is a button's or an unnamed control's own text, shown with it. */
    private static boolean controlText(Actor label) {
        for (Actor a = label.getParent(); a != null; a = a.getParent()) {
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Button || control(a) && labelOf(a).equals(labelOf(label))) {
                return true;
            }
        }
        return false;
    }

    /** The text of the first shown label in this actor (a TextButton's own) that has no name of its own, on one line. */
    private static String labelOf(Actor actor) {
        if (actor instanceof Label && actor.isVisible()) {
            return ((Label) actor).getText().toString().replaceAll("\\s+", " ").trim();
        }
        if (actor instanceof Group && actor.isVisible()) {
            for (Actor child : ((Group) actor).getChildren()) {
                String text = child.getName() == null ? labelOf(child) : "";
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /** The open list of a select box (added to the stage's root while open) that takes taps, or null. */
    private com.badlogic.gdx.scenes.scene2d.ui.List<?> openList() {
        Stage stage = stage();
        for (Actor actor : stage == null ? new Actor[0] : stage.getRoot().getChildren().toArray()) {
            if (actor instanceof SelectBox.SelectBoxScrollPane && actor.isVisible() && ((SelectBox.SelectBoxScrollPane<?>) actor).getList().isTouchable()) {
                return ((SelectBox.SelectBoxScrollPane<?>) actor).getList();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static String entry(com.badlogic.gdx.scenes.scene2d.ui.List<?> list, int index) {
        return ((com.badlogic.gdx.scenes.scene2d.ui.List<Object>) list).toString(list.getItems().get(index));
    }

    /** Taps the entry of that text in a select box's open list, in the list's rows from its top; false when none shows it. */
    private boolean tapEntry(String text) {
        com.badlogic.gdx.scenes.scene2d.ui.List<?> list = openList();
        for (int i = 0; list != null && i < list.getItems().size; i++) {
            if (entry(list, i).equals(text)) {
                waitFor(() -> !moving(list), 3000);
                float top = list.getHeight() - (list.getStyle().background == null ? 0 : list.getStyle().background.getTopHeight());
                Vector2 point = list.localToStageCoordinates(new Vector2(list.getWidth() / 2, top - (i + 0.5f) * list.getItemHeight()));
                tap(point.x, point.y);
                return true;
            }
        }
        return false;
    }

    public String text(String name) {
        return textOf(find(name));
    }

    /**
     * Taps the visible actor of that name (or the button or list entry of a shown dialog, or the entry of a
     * select box's open list, with that text) with a finger on the GL view; false when there is none.
     */
    public boolean tap(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && tapDialogButton(dialog, name)) {
            return true;
        }
        if (tapEntry(name)) {
            return true;
        }
        Actor actor = find(name);
        return actor != null && tap(actor);
    }

    /** Taps this actor (e.g. a control built without a name) with a finger on the GL view. */
    public boolean tap(Actor actor) {
        // A finger waits for the control to stop moving in (a popup's entrance, a panel's slide).
        waitFor(() -> !moving(actor), 3000);
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(point.x, point.y);
        return true;
    }

    /** Taps this point of the stage (the layout's units, from the bottom left), e.g. a checker, which has no name. */
    public void tap(float x, float y) {
        Vector2 point = stage().stageToScreenCoordinates(new Vector2(x, y));
        touch(MotionEvent.ACTION_DOWN, point);
        run(50);
        touch(MotionEvent.ACTION_UP, point);
        run(100);
    }

    /** Drags the visible actor of that name by dx, dy screen pixels (right and down); false when there is none. */
    public boolean drag(String name, float dx, float dy) {
        Actor actor = find(name);
        if (actor == null) {
            return false;
        }
        waitFor(() -> !moving(actor), 3000);
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        drag(point.x, point.y, dx, dy);
        return true;
    }

    /** Drags from this point of the stage (as tap(x, y)) by dx, dy screen pixels (right and down). */
    public void drag(float x, float y, float dx, float dy) {
        Vector2 point = stage().stageToScreenCoordinates(new Vector2(x, y));
        touch(MotionEvent.ACTION_DOWN, point);
        for (int step = 1; step <= 10; step++) {
            run(32);
            touch(MotionEvent.ACTION_MOVE, new Vector2(point.x + dx * step / 10, point.y + dy * step / 10));
        }
        touch(MotionEvent.ACTION_UP, new Vector2(point.x + dx, point.y + dy));
        run(1000);
    }

    private boolean tapDialogButton(Dialog dialog, String name) {
        for (int id : new int[]{android.R.id.button1, android.R.id.button2, android.R.id.button3}) {
            Button button = dialog.findViewById(id);
            if (button != null && button.isShown() && button.getText().toString().equals(name)) {
                button.performClick();
                run(100);
                return true;
            }
        }
        // A list dialog's entry (a picker's item) is tapped by its text.
        android.widget.ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView() : null;
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(name)) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                run(100);
                return true;
            }
        }
        return false;
    }

    private void touch(int action, Vector2 point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    private android.view.View view() {
        return ((AndroidGraphics) activity.getGraphics()).getView();
    }

    /** Types into the text field that has the focus, or into the edit text of a shown dialog. */
    public void type(final String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog != null && dialog.isShowing() ? findView(dialog.getWindow().getDecorView(), EditText.class) : null;
        if (edit != null) {
            edit.setText(text);
            edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            // The soft keyboard goes down with the dialog; the game hears it as from the activity's layout listener.
            game().getKeyboardManager().softKeyboardClosed(0);
        } else {
            Gdx.app.postRunnable(() -> {
                for (char c : text.toCharArray()) {
                    Gdx.input.getInputProcessor().keyTyped(c);
                }
            });
        }
        run(100);
    }

    /** The first view of that type in this view or under it, or null. */
    static <T extends android.view.View> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the device's back key. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        run(100);
    }

    /**
     * The names and texts of the visible named actors, the unnamed controls and labels (as controlName), the entries of
     * a select box's open list (entry:TEXT), and a shown dialog's texts and buttons.
     */
    public Map<String, String> visible() {
        Map<String, String> shown = new LinkedHashMap<String, String>();
        Stage stage = stage();
        if (stage != null) {
            collect(stage.getRoot(), shown);
        }
        com.badlogic.gdx.scenes.scene2d.ui.List<?> list = openList();
        for (int i = 0; list != null && i < list.getItems().size; i++) {
            shown.put("entry:" + entry(list, i), "");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    private static void collect(Actor actor, Map<String, String> shown) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor.getName() != null) {
            shown.put(actor.getName(), textOf(actor));
        } else if (control(actor) || actor instanceof Label && !labelOf(actor).isEmpty() && !controlText(actor)) {
            shown.put(controlName(actor), "");
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren().toArray()) { // labelOf iterates the same children
                collect(child, shown);
            }
        }
    }

    /** A view's shown texts (a button's as button:TEXT, others as text:TEXT) and the URL its web view loaded. */
    static void collect(android.view.View view, Map<String, String> shown) {
        if (view instanceof android.webkit.WebView) {
            shown.put("url", String.valueOf(Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl()));
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            shown.put((view instanceof Button ? "button:" : "text:") + ((TextView) view).getText(), ((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }

    private static boolean moving(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a.hasActions()) {
                return true;
            }
        }
        return false;
    }

    private static String textOf(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getText().toString();
        }
        if (actor instanceof TextButton) {
            return ((TextButton) actor).getText().toString();
        }
        if (actor instanceof TextField) {
            return ((TextField) actor).getText();
        }
        if (actor instanceof SelectBox && ((SelectBox<?>) actor).getSelected() != null) {
            return String.valueOf(((SelectBox<?>) actor).getSelected());
        }
        return "";
    }
}
