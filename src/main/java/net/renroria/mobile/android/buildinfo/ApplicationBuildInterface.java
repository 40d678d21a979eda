/*
 * Read-only view of device, OS and application build details, plus flags for a debug build, an
 * Amazon build, a fresh install and the first session.
 */
package net.renroria.mobile.android.buildinfo;

public interface ApplicationBuildInterface {
    public String getManifacturer();

    public String getModel();

    public String getOperatingSystem();

    public String getAppVersion();

    public int getAppVersionCode();

    public boolean isAmazon();

    public boolean isDebug();

    public String getPackageName();

    public int getSdkInt();

    public String getSdk();

    public String getCodename();

    public String getBrand();

    public String getDevice();

    public String getProduct();

    public String getDisplay();

    public String getId();

    public String getBoard();

    public String getHardware();

    public String getCpuAbi1();

    public String getCpuAbi2();

    public String getBootloader();

    public String getHost();

    /**
     * In AndroidBuild, true until the app's first update, or when the install times are unknown.
     */
    public boolean isFreshInstall();

    public boolean isFirstSession();
}
