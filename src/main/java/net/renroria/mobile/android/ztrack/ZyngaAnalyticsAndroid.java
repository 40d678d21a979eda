/*
 * Analytics facade that turns app-level calls into tracking events handed to a single event
 * writer, while authentication, session and ping controllers and an event checker share one
 * scheduled executor. Instances come only from Builder.safeBuild, which wires the writer,
 * memories, controllers and sender together but leaves the database unset. setZyngaDB must
 * therefore run before initialize, which calls resetRecords on it. The host then calls initialize
 * once, followed by onStart, onStop and onDestroy as the app's lifecycle moves.
 */
package net.renroria.mobile.android.ztrack;

import java.util.Locale;

import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.checker.EventChecker;
import net.renroria.mobile.android.ztrack.checker.IEventChecker;
import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.controller.PingController;
import net.renroria.mobile.android.ztrack.controller.SessionController;
import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.event.AssociateAdjustEvent;
import net.renroria.mobile.android.ztrack.event.AssociateDeviceEvent;
import net.renroria.mobile.android.ztrack.event.DemographicEvent;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;
import net.renroria.mobile.android.ztrack.event.InstallEvent;
import net.renroria.mobile.android.ztrack.event.LanguageEvent;
import net.renroria.mobile.android.ztrack.event.LevelEvent;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.event.SkuEvent;
import net.renroria.mobile.android.ztrack.event.VisitEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.executor.ZTrackScheduledTaskExecutor;
import net.renroria.mobile.android.ztrack.executor.ZTrackTaskExecutor;
import net.renroria.mobile.android.ztrack.http.HttpModule;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.memory.EventMemories;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.sender.EventSender;
import net.renroria.mobile.android.ztrack.sender.IEventSender;
import net.renroria.mobile.android.ztrack.writer.EventWriter;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

public class ZyngaAnalyticsAndroid implements IZyngaAnalytics {

    private IEventChecker eventChecker;
    private IEventWriter eventWriter;
    private IEventSender eventSender;
    private IEventMemories memories;
    private AuthenticationController authenticationController;
    private SessionController sessionController;
    private PingController pingController;
    private IBuildData buildData;
    private IDeviceData deviceData;
    private IZyngaDB zyngaDB;
    private ITaskExecutor executor;
    private boolean isDebug;

    /**
     * Private so that instances are made only by Builder.safeBuild.
     */
    private ZyngaAnalyticsAndroid() {

    }

    /**
     * Method for set without Builder pattern
     */
    public void setZyngaDB(IZyngaDB zyngaDB) {
        this.zyngaDB = zyngaDB;
        // The checker, writer and sender only exist after safeBuild, so this must be called on a
        // built instance, not before building.
        eventChecker.setZyngaDB(zyngaDB);
        eventWriter.setZyngaDB(zyngaDB);
        eventSender.setZyngaDB(zyngaDB);
    }

    /**
     * This method should called by developer when user successfully authenticated
     * @param model ZTrackAuthModel that includes user information
     */
    @Override
    public void userAuthenticated(ZTrackAuthModel model) {
        ZLog.d("ZyngaAnalyticsAndroid userAuthenticated");
        // Authentication is recorded before any of the visit, SKU, demographic, language and
        // device events below are written.
        this.authenticationController.userAuthenticated(model);
        eventWriter.writeEvent(new VisitEvent(buildData.getAppVersionCode()));
        // The taxonomy maps app version, operating system, brand and model, carrier and connection
        // type onto kingdom through genus, and ties the event to the current session id.
        eventWriter.writeEvent(new SkuEvent(new Taxonomy()
                .kingdom(buildData.getAppVersionCode())
                .phylum(buildData.getOperatingSystem())
                .classify(buildData.getBrandAndModel())
                .family(deviceData.getCarrierName())
                .genus(deviceData.getConnectionType()), sessionController.getSessionId()));
        eventWriter.writeEvent(new DemographicEvent (
                model.firstName,
                model.lastName,
                model.userName,
                model.emailAddress,
                Locale.getDefault().toString(),
                deviceData.getTimeZone()));
        eventWriter.writeEvent(LanguageEvent.deviceLocale(Locale.getDefault().toString()));
        // Two association events are written, one with the Android id and one with the advertising
        // id. Both carry the ad-tracking-limited flag, a fixed version string and the debug flag.
        eventWriter.writeEvent(new AssociateDeviceEvent(
                deviceData.isAdTrackingLimited(),
                deviceData.getDeviceId(),
                IZtrackEvent.DeviceIdType.AndroidId,
                "2.0.0",
                isDebug));
        eventWriter.writeEvent(new AssociateDeviceEvent(
                deviceData.isAdTrackingLimited(),
                deviceData.getAdId(),
                IZtrackEvent.DeviceIdType.AdvertisementId,
                "2.0.0",
                isDebug));
        // The memories flag makes the install event a one-time write across repeated
        // authentications; it uses the install time saved during initialize.
        if (!memories.isInstallEventSent()) {
            eventWriter.writeEvent(new InstallEvent(memories.getInstallTime()));
            memories.installEventSent();
        }
    }

    /**
     * This method should be called by developer when user signs out
     */
    @Override
    public void resetUser() {
        ZLog.d("ZyngaAnalyticsAndroid resetUser");
        this.authenticationController.resetAuthentication();
    }

    /**
     * This method should be called by developer when game locale changed.
     * @param gameLanguage game locale language
     */
    @Override
    public void sendLanguageEvent(String gameLanguage, boolean complete) {
        // complete is passed through unchanged to the game-locale language event.
        eventWriter.writeEvent(LanguageEvent.gameLocale(gameLanguage, complete));
    }

    @Override
    public void sendLevelUpEvent(int levelId) {
        eventWriter.writeEvent(new LevelEvent(levelId));
    }

    @Override
    public void sendAssociateAdjustEvent(String adjustId) {
        // The id is saved to memories and pushed to the ping controller before any event is
        // written; a later initialize reloads the saved id into the ping controller.
        memories.saveAdjustId(adjustId);
        pingController.updateAdjustId(adjustId);
        // As in userAuthenticated, one event is written per device id type, Android id then
        // advertising id, each with operating system, brand and model and app version.
        eventWriter.writeEvent(new AssociateAdjustEvent (
                adjustId,
                deviceData.getDeviceId(),
                IZtrackEvent.DeviceIdType.AndroidId,
                buildData.getOperatingSystem(),
                buildData.getBrandAndModel(),
                buildData.getAppVersionCode()));
        eventWriter.writeEvent(new AssociateAdjustEvent (
                adjustId,
                deviceData.getAdId(),
                IZtrackEvent.DeviceIdType.AdvertisementId,
                buildData.getOperatingSystem(),
                buildData.getBrandAndModel(),
                buildData.getAppVersionCode()));
    }

    @Override
    public void sendPaymentEvent(PaymentEvent model) {
        // The caller-built payment event is written as is, with no device or build data added
        // here.
        eventWriter.writeEvent(model);
    }

    /**
     * Must run once, after setZyngaDB. It resets stored records, saves the install time and
     * restores the saved adjust id into the ping controller. Device data is then initialized with
     * a listener that tells the authentication controller when the data is ready. Build data, the
     * session and the event checker start after that.
     */
    public void initialize() {
        ZLog.d("ZyngaAnalyticsAndroid initialize");
        zyngaDB.resetRecords();
        memories.saveInstallTime();
        pingController.updateAdjustId(memories.getAdjustId());
        deviceData.initialize(new IDeviceData.DeviceDataListener() {
            @Override
            public void onDeviceDataReady() {
                authenticationController.onDeviceDataReady();
            }
        });
        buildData.initialize();
        sessionController.onCreate();
        eventChecker.start();
    }

    public void onStart(){
        ZLog.d("ZyngaAnalyticsAndroid onStart");
        sessionController.onStart();
        // The checker is started again only when the shared executor reports it is not alive, so a
        // running checker is not started twice.
        if (!executor.isAlive()) {
            eventChecker.start();
        }
    }

    public void onStop() {
        ZLog.d("ZyngaAnalyticsAndroid onStop");
        sessionController.onStop();
    }

    public void onDestroy() {
        ZLog.d("ZyngaAnalyticsAndroid onDestroy");
        // This shuts down the executor shared by the writer, session, authentication controller
        // and checker.
        executor.shutdown();
    }

    /**
     * Collects preferences, device data and build data; none is checked for null before safeBuild
     * uses them.
     */
    public static class Builder {

        private IPrefs prefs;
        private IDeviceData deviceData;
        private IBuildData buildData;

        public Builder() {

        }

        public Builder prefs(IPrefs prefs) {
            this.prefs = prefs;
            return this;
        }

        public Builder deviceData(IDeviceData deviceData) {
            this.deviceData = deviceData;
            return this;
        }

        public Builder buildData(IBuildData buildData) {
            this.buildData = buildData;
            return this;
        }

        /**
         * Creation order follows dependencies. The scheduled executor comes before the writer,
         * session, authentication controller and checker that share it. Memories come before the
         * session, ping and authentication controllers that take it, and the session comes before
         * ping and authentication. A separate ZTrackTaskExecutor goes only to the writer.
         */
        public ZyngaAnalyticsAndroid safeBuild(boolean isDebug) {
            ZyngaAnalyticsAndroid zyngaAnalytics = new ZyngaAnalyticsAndroid();
            zyngaAnalytics.isDebug = isDebug;
            zyngaAnalytics.deviceData = deviceData;
            zyngaAnalytics.buildData = buildData;
            zyngaAnalytics.eventSender = new EventSender(new HttpModule(), deviceData);
            zyngaAnalytics.executor = new ZTrackScheduledTaskExecutor();
            zyngaAnalytics.eventWriter = new EventWriter(new ZTrackTaskExecutor(), zyngaAnalytics.executor);
            zyngaAnalytics.memories = new EventMemories(prefs);
            zyngaAnalytics.sessionController = new SessionController(prefs, zyngaAnalytics.eventWriter, zyngaAnalytics.executor, zyngaAnalytics.memories);
            zyngaAnalytics.pingController = new PingController(zyngaAnalytics.eventWriter, buildData, deviceData, zyngaAnalytics.sessionController, zyngaAnalytics.memories);
            zyngaAnalytics.authenticationController = new AuthenticationController(
                    zyngaAnalytics.memories,
                    zyngaAnalytics.eventWriter,
                    deviceData,
                    zyngaAnalytics.executor,
                    zyngaAnalytics.sessionController);
            // The writer is built before the authentication controller, which takes the writer, so
            // the controller is handed back to the writer here and this call must stay after the
            // controller is constructed.
            zyngaAnalytics.eventWriter.setAuthenticationController(zyngaAnalytics.authenticationController);
            zyngaAnalytics.eventChecker = new EventChecker(
                    zyngaAnalytics.eventSender,
                    zyngaAnalytics.sessionController,
                    zyngaAnalytics.authenticationController,
                    zyngaAnalytics.pingController,
                    deviceData,
                    zyngaAnalytics.executor);
            return zyngaAnalytics;
        }
    }
}
