package net.renroria.peakapi.utils;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import net.renroria.peakapi.Peak;
import net.renroria.peakapi.internal.PeakLog;

public class IdHelper {
    /**
     * Returns an empty string rather than null whenever the id is missing, is the shared value
     * below, or the lookup throws.
     */
    public synchronized static String getAndroidId() {
        String out = "";
        try {
            out = Settings.Secure.getString(Peak.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            /*
                There are some devices which return the same value for ANDROID_ID;
                that value is treated as unknown.
             */
            if(out == null || out.contentEquals("9774d56d682e549c")) {
                out = "";
            }
        } catch (Exception e) {
            PeakLog.e("Peak-IdHelper", "Can not fetch DeviceId:", e);
        }
        return out;
    }

    /**
    The Advertised identifastion for Android is provided by Google Play Services,
    therefore we also need the permission necessary for that.
    Also this function should not be called form the UI thread,
    because it might take a while to get the AID, in which time an ANR can  fire.
     */
    public static AidInfo getAidInfo(){
        // If the lookup fails, the defaults stay in place: an empty aid and aidEnabled true.
        AidInfo out = new AidInfo();
        try {
            AdvertisingIdClient.Info adInfo = getAdIdInfoService();
            out.aid = adInfo.getId();
            // aidEnabled is the inverse of the limit-ad-tracking setting.
            out.aidEnabled = !adInfo.isLimitAdTrackingEnabled();
        } catch (Exception e) {
            PeakLog.e("Peak-IdHelper", "Can not fetch AidInfo:", e);
        }
        return out;
    }

    /**
     * Returns null unless Play Services reports SUCCESS; getAidInfo then dereferences that null
     * and falls back to its defaults.
     */
    private static AdvertisingIdClient.Info getAdIdInfoService() throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        AdvertisingIdClient.Info adInfo = null;
        int resultCode;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            resultCode = googleAPI.isGooglePlayServicesAvailable(Peak.getContext());
        } catch (Exception e) {
            // If the GoogleApiAvailability lookup throws, the check is retried through the older
            // GooglePlayServicesUtil API.
            PeakLog.e("Peak-IdHelper", "Can not fetch GPS availability the old way, try another approach.", e);
            resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Peak.getContext());
        }

        if (resultCode == ConnectionResult.SUCCESS) {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Peak.getContext());
        }

        return adInfo;
    }

    public static class AidInfo {
        String aid = "";
        boolean aidEnabled = true;

        public String getAid() {
            return aid;
        }

        public boolean isAidEnabled() {
            return aidEnabled;
        }
    }

}
