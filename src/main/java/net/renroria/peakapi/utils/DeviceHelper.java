/*
 * Gathers device, carrier, locale, display and network details into one JSONObject for a request,
 * using the Context given at construction. getDeviceDetails fills the object in two guarded blocks
 * and then hands it to extendedInformation, which adds the carrier code and connection type to the
 * same object. Each block catches its own exceptions, so a failed lookup only drops its keys and
 * the partial object is still returned. The date formatter is static, so every instance shares it
 * and resets its time zone on each call.
 */
package net.renroria.peakapi.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.renroria.peakapi.internal.PeakLog;

import org.json.JSONObject;

public class DeviceHelper {
    Context ctx;
    /**
     * The "Z" pattern yields only the numeric UTC offset; a zone two hours ahead of UTC formats as
     * "+0200".
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("Z");

    public DeviceHelper(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Collects desired device informations and returns a JSON object which can be added to the request
     *
     * @return the details about the user's device and localisation
     * @param fetchAid a boolean flag which indicates whether to include AID info
     */
    @TargetApi(Build.VERSION_CODES.N)
    public JSONObject getDeviceDetails(boolean fetchAid) {
        JSONObject out = new JSONObject();
        try {
            // Kept in its own try so a failing telephony lookup does not drop the locale, build
            // and display keys gathered below.
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                if (!PeakUtils.isEmpty(telephonyManager.getSimCountryIso())) {
                    // Country codes are lowercased with an English locale so the case mapping does
                    // not depend on the device language.
                    out.put("dev_sim_country", telephonyManager.getSimCountryIso().toLowerCase(Locale.ENGLISH));
                }
                if (!PeakUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
                    out.put("dev_net_country", telephonyManager.getNetworkCountryIso().toLowerCase(Locale.ENGLISH));
                }
                if (!PeakUtils.isEmpty(telephonyManager.getNetworkOperatorName())) {
                    out.put("dev_carrier_name", telephonyManager.getNetworkOperatorName());
                }
            }
        } catch (Exception e) {
            PeakLog.e("Peak-DeviceHelper", e.getMessage(), e);
        }

        try {
            if(fetchAid) {
                // When the advertising info cannot be fetched, IdHelper returns an AidInfo whose
                // enabled flag defaults to true, so the key reads true.
                out.put("dev_aid_enabled", IdHelper.getAidInfo().isAidEnabled());
            }
            // The time zone is set on each call so the offset follows the current default zone
            // rather than the one in force when the class loaded.
            sdf.setTimeZone(TimeZone.getDefault());
            out.put("dev_timezone", sdf.format(new Date()));

            Locale locale;

            // Below API level N the single configuration locale is used; from N on, the first
            // entry of the locale list, which is the preferred one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                locale = ctx.getResources().getConfiguration().locale;
            } else {
                locale = ctx.getResources().getConfiguration().getLocales().get(0);
            }

            if (locale != null) {
                // Stores the Locale object itself, whose string form combines language and
                // country, such as "en_US".
                out.put("dev_locale", locale);
                out.put("dev_language", locale.getLanguage() != null?locale.getLanguage().toLowerCase(Locale.ENGLISH):"");
                out.put("dev_country", locale.getCountry()!=null?locale.getCountry().toLowerCase(Locale.ENGLISH):"");
            }

            out.put("dev_incremental_v", Build.VERSION.INCREMENTAL);
            out.put("dev_release_v", Build.VERSION.RELEASE);
            out.put("dev_build_id", Build.ID);
            out.put("dev_build_product", Build.PRODUCT);
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            // Width by height in pixels, for example "1080x1920".
            out.put("dev_resolution", metrics.widthPixels + "x" + metrics.heightPixels);
            out.put("dev_scaled_density", metrics.scaledDensity);
            // xdpi and ydpi are floats, so this reads like "420.0x420.0".
            out.put("dev_dpi", metrics.xdpi + "x" + metrics.ydpi);
            // extendedInformation adds to the same object and returns it, so reassigning keeps the
            // reference unchanged.
            out = extendedInformation(out);
        } catch (Exception e) {
            PeakLog.e("Peak-DeviceHelper", e.getMessage(), e);
        }
        return out;
    }

    /**
     * Each section has its own try, so a failure reading the operator does not prevent the
     * connection keys from being added.
     */
    private JSONObject extendedInformation(JSONObject out) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
                try {
                    ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    out.put("dev_carrier_code", telephonyManager.getNetworkOperator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                int res = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);

                // Without ACCESS_NETWORK_STATE neither connection key is written, not even
                // "offline".
                if(res == PackageManager.PERMISSION_GRANTED) {
                    ConnectivityManager cm =
                            (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        // Type and subtype names are lowercased, for example "mobile" with "lte".
                        out.put("dev_conn_detail", ni.getSubtypeName().toLowerCase(Locale.ENGLISH));
                        out.put("dev_conn_type", ni.getTypeName().toLowerCase(Locale.ENGLISH));
                    } else {
                        // No active network is reported as the type "offline", with no detail key.
                        out.put("dev_conn_type", "offline");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            PeakLog.e("Peak-DeviceHelper", ex.getMessage(), ex);
        }
        return out;
    }
}
