/*
 * Builds a multi-line text report of device and app build values read from the injected build-info
 * object. The report has a header line, then one "Label : value" line per value. It is rebuilt on
 * every call, so it shows whatever the build-info object returns at that moment.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.session.SessionLogger;

public class DeviceModel {
    /**
     * The only source of every value in the report. The constructor stores it as given, and
     * getDeviceInfo calls it once per line, so it must be non-null before the first call.
     */
    ApplicationBuildInterface buildInfo;

    public DeviceModel(ApplicationBuildInterface buildInfo) {
        this.buildInfo = buildInfo;
    }

    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        // Every line, the header included, ends with SessionLogger.NEW_LINE, so the returned
        // string always ends with that separator.
        sb.append("==== DEVICE INFO ====").append(SessionLogger.NEW_LINE);
        // String concatenation turns each getter result into text, so a null value shows as the
        // word "null" and booleans show as "true" or "false".
        sb.append("App Version : " + buildInfo.getAppVersion()).append(SessionLogger.NEW_LINE);
        sb.append("Board : " + buildInfo.getBoard()).append(SessionLogger.NEW_LINE);
        sb.append("Bootloader : " + buildInfo.getBootloader()).append(SessionLogger.NEW_LINE);
        sb.append("Brand : " + buildInfo.getBrand()).append(SessionLogger.NEW_LINE);
        sb.append("Codename : " + buildInfo.getCodename()).append(SessionLogger.NEW_LINE);
        sb.append("CpuAbi 1 : " + buildInfo.getCpuAbi1()).append(SessionLogger.NEW_LINE);
        sb.append("CpuAbi 2 : " + buildInfo.getCpuAbi2()).append(SessionLogger.NEW_LINE);
        sb.append("Device : " + buildInfo.getDevice()).append(SessionLogger.NEW_LINE);
        sb.append("Display : " + buildInfo.getDisplay()).append(SessionLogger.NEW_LINE);
        sb.append("Hardware : " + buildInfo.getHardware()).append(SessionLogger.NEW_LINE);
        sb.append("Host : " + buildInfo.getHost()).append(SessionLogger.NEW_LINE);
        sb.append("ID : " + buildInfo.getId()).append(SessionLogger.NEW_LINE);
        sb.append("Manifacturer : " + buildInfo.getManifacturer()).append(SessionLogger.NEW_LINE);
        sb.append("Model : " + buildInfo.getModel()).append(SessionLogger.NEW_LINE);
        sb.append("Operating System : " + buildInfo.getOperatingSystem()).append(SessionLogger.NEW_LINE);
        sb.append("Product : " + buildInfo.getProduct()).append(SessionLogger.NEW_LINE);
        sb.append("SDK : " + buildInfo.getSdk()).append(SessionLogger.NEW_LINE);
        sb.append("SDK Int : " + buildInfo.getSdkInt()).append(SessionLogger.NEW_LINE);
        sb.append("Is Amazon : " + buildInfo.isAmazon()).append(SessionLogger.NEW_LINE);
        sb.append("Is First Session : " + buildInfo.isFirstSession()).append(SessionLogger.NEW_LINE);
        sb.append("Is Fresh Install : " + buildInfo.isFreshInstall()).append(SessionLogger.NEW_LINE);
        return sb.toString();
    }
}
