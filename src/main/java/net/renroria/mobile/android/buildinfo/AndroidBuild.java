/*
 * Captures device, OS and package details once in initialize and serves them through getters, so
 * every getter reads null or zero until initialize runs. A preferences flag makes isFirstSession
 * true only for the first initialize after the flag is created. Install and update times from the
 * package manager decide isFreshInstall. The debug and Amazon flags are not read from the system;
 * callers set them.
 */
package net.renroria.mobile.android.buildinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public class AndroidBuild implements ApplicationBuildInterface {
    private String manifacturer;
    private String model;
    private String operationSystem;
    private Activity activity;
    private String appVersion;
    private int appVersionCode;
    private boolean debug = false;
    private PreferencesInterface preferences;
    private String packageName;
    private boolean isAmazon = false;
    private String googleAdvertisingId = null;
    /**
     * Set only in initialize, and stays true for the lifetime of this instance once set.
     */
    private boolean isFirstSession = false;
    /**
     * Both come from PackageInfo in milliseconds and are zero when the package lookup fails.
     */
    private long firstInstallTime;
    private long lastUpdateTime;

    //ADDITIONAL INFO
    private int sdkInt;
    private String sdk;
    private String codename;
    private String brand;
    private String device;
    private String product;
    private String display;
    private String id;
    private String board;
    private String hardware;
    private String cpuAbi1;
    private String cpuAbi2;
    private String bootloader;
    private String host;
    private String user;
    private String tags;
    private String type;

    public AndroidBuild(PreferencesInterface preferences) {
        this.preferences = preferences;
    }

    public void initialize(Activity activity) {
        manifacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        this.activity = activity;
        operationSystem = Build.VERSION.RELEASE;

        try {
            // Looks up the app's own package with no extra flags. A NameNotFoundException leaves
            // appVersionCode and packageName at their defaults.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;

            packageName = packageInfo.packageName;
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Zeroed times make isFreshInstall report true.
            appVersion = "No Version!!!";
            firstInstallTime = 0;
            lastUpdateTime = 0;
        }

        // The key defaults to true when absent and is flipped to false right away, so only the
        // initialize that first sees it reports a first session.
        if (preferences.getBoolean("first_session", true)) {
            preferences.putBoolean("first_session", false);
            isFirstSession = true;
        }

        // The remaining fields copy android.os.Build values as they are at call time.
        sdkInt = Build.VERSION.SDK_INT;
        sdk = Build.VERSION.SDK;
        codename = Build.VERSION.CODENAME;
        brand = Build.BRAND;
        device = Build.DEVICE;
        product = Build.PRODUCT;
        display = Build.DISPLAY;
        id = Build.ID;
        board = Build.BOARD;
        hardware = Build.HARDWARE;
        cpuAbi1 = Build.CPU_ABI;
        cpuAbi2 = Build.CPU_ABI2;
        bootloader = Build.BOOTLOADER;
        user = Build.USER;
        host = Build.HOST;
        tags = Build.TAGS;
        type = Build.TYPE;
    }

    public String getManifacturer() {
        return manifacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOperatingSystem() {
        return operationSystem;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Not set by initialize; defaults to false.
     */
    public void setDebug(boolean val) {
        debug = val;
    }

    public boolean isAmazon() {
        return isAmazon;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The Amazon flag is likewise set only here and is false by default.
     */
    public void setAmazon(boolean amazon) {
        isAmazon = amazon;
    }

    @Override
    public int getSdkInt() {
        return sdkInt;
    }

    @Override
    public String getSdk() {
        return sdk;
    }

    @Override
    public String getCodename() {
        return codename;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBoard() {
        return board;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public String getCpuAbi1() {
        return cpuAbi1;
    }

    @Override
    public String getCpuAbi2() {
        return cpuAbi2;
    }

    @Override
    public String getBootloader() {
        return bootloader;
    }

    @Override
    public String getHost() {
        return host;
    }

    /**
     * True when either time is unknown or the app has not been updated since install. Example:
     * first 1000 and last 1000 give true; first 1000 and last 5000 give false; a failed lookup
     * gives 0 and true.
     */
    @Override
    public boolean isFreshInstall() {
        return lastUpdateTime == 0 || firstInstallTime == 0 || lastUpdateTime == firstInstallTime;
    }

    /**
     * Reports the value fixed in initialize, not the current preference.
     */
    @Override
    public boolean isFirstSession() {
        return isFirstSession;
    }
}
