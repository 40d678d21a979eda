package net.renroria.peakapi;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.utils.PeakUtils;

import org.json.JSONObject;

/**
 * With Peak you can analyze where your players are coming from, how your users spend their money,
 * interact with your game, etc.
 * Configuration of the SDK is done with this Peak class, it's the main entry point/facade to the library.
 * <p/>
 * <b>How to start using Peak:</b>
 * <br/>
 * First of all developers need an active Peak account.
 * Then add "Peak.init(this, "YOU_API_KEY", Peak.Environment.TEST)" in the
 * onCreate method of your {@link android.app.Application}
 */
public class Peak {
    /**
     * Every field is volatile because the static accessors may be called from any thread while
     * init writes them.
     */
    private volatile Context context;
    private volatile String apiKey;
    private volatile String senderId;
    private volatile boolean debugEnabled;
    private volatile Environment environment;
    private volatile PeakLifeCycleManager lifeCycleManager;
    /**
     * Starts empty rather than null, so appendCpuData can write into it before init has run.
     */
    private volatile Map<String, String> cpuParams = new HashMap<>();

    /**
     * Singleton class definition.
     */
    private Peak() {
    }

    /**
     * This method creates a {@link PeakLifeCycleManager} instance to track activity cycle.
     *
     * @param context     Android application context.
     * @param apiKey      This key is used to authenticate application with the Peak API. You must not share
     *                    your key with unauthorized people.
     * @param environment Either <code>Environment.TEST</code> or <code>Environment.PRODUCTION</code>.
     */
    public static void init(Context context, String apiKey, Environment environment) {
        // A null or empty key only logs an error; context and lifeCycleManager stay null, so the
        // onActivity* calls below would then throw.
        if (PeakUtils.isEmpty(apiKey)) {
            PeakLog.e("Peak-PeakMain", "API Key is not valid. Peak API will not start!",
                      new IllegalArgumentException("API Key may not be null or empty!"));
        } else {
            // The application context is kept rather than the argument itself, so a passed
            // Activity is not retained by the singleton.
            getInstance().context = context.getApplicationContext();
            getInstance().apiKey = apiKey;
            getInstance().environment = environment;
            // The services singleton gets its handler and scheduler before the life cycle manager
            // is built, because that constructor calls startSession, which starts the tracker.
            PeakApiServices.setContext(getInstance().context);
            // Built last: its constructor calls Peak.startSession, which needs context already
            // set.
            getInstance().lifeCycleManager = new PeakLifeCycleManager();
        }
    }

    /**
     * This method appends cpu data to new cpu message.
     * Params will be combined in a single json object and added to data param. If data param exists with a value
     * it will keep its value and simply be extended with json.
     * <pre>
     * </pre>
     * For example this method will create a data param like below.
     * <pre>
     * data : '{'dev_fb_id': 5454, 'dev_fb_access_token': 'facebook_access_token'}'
     * </pre>
     * If you want to append only 'rooted' param to data param then
     * <pre>
     *     Peak.appendCpuData("rooted", "1");
     * </pre>
     *
     * @param key   key field in data
     * @param value value field in data
     */
    public static synchronized void appendCpuData(String key, String value) {
        try {
            // Never null in practice because the field is initialised, but the check keeps the
            // merge from failing if it were.
            Map<String, String> paramTmp = getCpuParams();
            if (paramTmp == null) {
                paramTmp = new HashMap<>();
            }
            // Seeds an empty JSON object so the first call has something to parse; later calls
            // extend the existing object.
            if (paramTmp.get("data") == null) {
                paramTmp.put("data", "{}");
            }

            // Parses whatever string is stored under "data"; a value that is not a JSON object
            // throws and is only logged.
            JSONObject oldDataJson = new JSONObject(paramTmp.get("data"));
            oldDataJson.put(key, value);
            // Writes through getCpuParams rather than paramTmp, so the fresh map from the null
            // branch would be dropped.
            getCpuParams().put("data", oldDataJson.toString());
        } catch (Exception e) {
            // Failures never reach the caller; they show up only when debug logging is enabled.
            PeakLog.e("Peak-PeakMain", e.getMessage(), e);
        }
    }

    /**
     * Runs on each return to the foreground and once when the life cycle manager is created.
     */
    static void startSession() {
        // A null context means init was skipped or rejected its key.
        if (getInstance().context == null) {
            PeakLog.e("Peak-PeakMain", "Peak.init method has not been called. Peak API will not start!",
                      new IllegalStateException("Peak.init method must be called either in Application.onCreate or in onCreate of launcher activity!"));
        } else {
            PeakApiServices.startTracker(getInstance().context);
            // The APA message is scheduled only on a first run, after the tracker has started.
            if (PeakUtils.isFirstRun()) {
                PeakApiServices.scheduleApaMessage();
            }
        }
    }

    /**
     * Enable debug logging.
     */
    public static void enableDebug() {
        getInstance().debugEnabled = true;
    }

    /**
     * Disable debug logging.
     */
    public static void disableDebug() {
        getInstance().debugEnabled = false;
    }

    /**
     * Custom events can be send through this method.
     *
     * @param eventName This string defines the event type. Developers can define multiple types.
     *                  For example type can be 'gameOver'
     * @param params    You can define any 'key' => 'value' parameters associated with this type.
     *                  <b>Usage: </b>
     *                  <pre>
     *                  Map<String, String> params = new HashMap<String, String>();
     *                  params.put("level", "2");
     *                  params.put("playedSeconds", "274");
     *                  Peak.customEvent("gameOver", params);
     *                  </pre>
     */
    public static void customEvent(String eventName, Map<String, String> params) {
        PeakApiServices.scheduleCustomEvent(eventName, params);
    }

    /**
     * Session Id.
     *
     * @return session_id which identifies the session.
     */
    public static String getSessionId() {
        return PeakApiServices.getSessionId();
    }

    /**
     * @return Application context.
     */
    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * @return Api key of the game.
     */
    public static String getApiKey() {
        return getInstance().apiKey;
    }

    /**
     * Returns the sender id used in gcm registration. It is resolved once and then cached.
     *
     * @return senderId for gcm.
     */
    public static String getSenderId() {
        // Resolved lazily and cached; an empty result is resolved again on the next call.
        if (PeakUtils.isEmpty(getInstance().senderId)) {
            getInstance().senderId = PeakUtils.getSenderId(getInstance().context, getInstance().apiKey);
        }
        return getInstance().senderId;
    }

    /**
     * @return true if debug is enabled.
     */
    public static boolean isDebugEnabled() {
        return getInstance().debugEnabled;
    }

    /**
     * @return Environment
     */
    public static Environment getEnvironment() {
        return getInstance().environment;
    }

    /**
     * @return map of cpu params.
     */
    public static Map<String, String> getCpuParams() {
        return getInstance().cpuParams;
    }

    public static void onActivityResumed(Activity activity) {
        // Throws NullPointerException if init did not create the life cycle manager.
        getInstance().lifeCycleManager.onActivityResumed(activity);
    }

    public static void onActivityPaused(Activity activity) {
        getInstance().lifeCycleManager.onActivityPaused(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        getInstance().lifeCycleManager.onActivityDestroyed(activity);
    }

    /**
     * Synchronization is not needed by the holder idiom, which already initialises lazily and
     * thread-safely.
     */
    private static synchronized Peak getInstance() {
        return PeakInstanceHolder.instance;
    }

    /**
     * Initialization on demand holder.
     */
    private static class PeakInstanceHolder {
        /**
         * Created by the JVM the first time getInstance touches the holder class.
         */
        private static Peak instance = new Peak();
    }

    /**
     * Defines the Peak API environment. You use Environment enum with either Test or Production fields.
     */
    public static enum Environment {

        /**
         * Recommended for development stage.
         */
        TEST,

        /**
         * Recommended for publishing the game.
         */
        PRODUCTION
    }
}
