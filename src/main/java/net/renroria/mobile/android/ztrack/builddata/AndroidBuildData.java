/*
 * Collects device and app build facts from Android's Build constants and the package manager into
 * fields, and the getters return them. init(Context) must run before initialize(), because
 * initialize reads the package info through that context. Until initialize has run, the getters
 * return null or 0.
 */
package net.renroria.mobile.android.ztrack.builddata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class AndroidBuildData implements IBuildData {

    private Context context;

    private String brandAndModel;
    private String appVersion;
    private int appVersionCode;
    private String manifacturer;
    private String operatingSystem;

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        manifacturer = Build.MANUFACTURER;
        operatingSystem = "Android OS " + Build.VERSION.RELEASE;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            appVersion = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // If the package info lookup fails, appVersionCode keeps its default 0 and the version
            // name gets a placeholder.
            appVersion = "No Version!!!";
        }

        brandAndModel = Build.BRAND + " " + Build.MODEL;
    }

    @Override
    public String getBrandAndModel() {
        return brandAndModel;
    }

    @Override
    public String getOperatingSystem() {
        return operatingSystem;
    }

    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }
}
