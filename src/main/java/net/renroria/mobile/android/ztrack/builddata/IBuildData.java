/*
 * Supplies device and app build facts; initialize() fills them before the getters are read.
 */
package net.renroria.mobile.android.ztrack.builddata;

public interface IBuildData {

    void initialize();

    String getBrandAndModel();

    String getOperatingSystem();

    int getAppVersionCode();
}
