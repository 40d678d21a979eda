/*
 * Reports which of five related apps are installed on the device, returning a map keyed by
 * array-style attribute names built with ModelUtils. Each package name is looked up through the
 * injected ApplicationInfoInterface, and its installed state is stored as the string "1" or "0".
 */
package net.renroria.mobile.android.tavlaplus.utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;

public class ApplicationChecker {

    private final String SPADES_PACK_NAME = "net.renroria.mobile.spades.android";
    private final String BID_PACK_NAME = "net.renroria.bidwhist";
    private final String HEARTS_PACK_NAME = "net.renroria.mobile.hearts.android";
    private final String GIN_PACK_NAME = "net.renroria.ginrummyplus";
    private final String TOY_PACK_NAME = "net.renroria.amy";


    /**
     * String flags rather than booleans, because the result map holds String values.
     */
    private final String TRUE = "1";
    private final String FALSE = "0";

    /**
     * Built once at class load with createArrayAttribute under the "apps" group. They are public
     * so that callers can read the returned map with the same keys.
     */
    public static final String spadesArrayName = ModelUtils.createArrayAttribute("apps", "spades");
    public static final String bidArrayName = ModelUtils.createArrayAttribute("apps", "bidwhist");
    public static final String heartsArrayName = ModelUtils.createArrayAttribute("apps", "hearts");
    public static final String ginArrayName = ModelUtils.createArrayAttribute("apps", "ginrummy");
    public static final String toyArrayName= ModelUtils.createArrayAttribute("apps", "toyblast");


    private ApplicationInfoInterface applicationInfoInterface;

    @Inject
    public ApplicationChecker(ApplicationInfoInterface applicationInfoInterface) {
        this.applicationInfoInterface = applicationInfoInterface;
    }

    /**
     * Builds a new map with exactly five entries on every call, looking each package up afresh so
     * the values reflect what is installed at call time. For example, if only the hearts package
     * is installed, heartsArrayName maps to "1" and the other four keys map to "0".
     */
    public Map<String, String> getApplicationList() {
        Map<String, String> applications = new HashMap<String, String>();
        // getApplicationInfo must return a non-null object for each name, since isInstalled is
        // called on its result directly.
        applications.put(spadesArrayName, applicationInfoInterface.getApplicationInfo(SPADES_PACK_NAME).isInstalled() ? TRUE : FALSE);
        applications.put(bidArrayName, applicationInfoInterface.getApplicationInfo(BID_PACK_NAME).isInstalled() ? TRUE : FALSE);
        applications.put(ginArrayName, applicationInfoInterface.getApplicationInfo(GIN_PACK_NAME).isInstalled() ? TRUE : FALSE);
        applications.put(heartsArrayName, applicationInfoInterface.getApplicationInfo(HEARTS_PACK_NAME).isInstalled() ? TRUE : FALSE);
        applications.put(toyArrayName, applicationInfoInterface.getApplicationInfo(TOY_PACK_NAME).isInstalled() ? TRUE : FALSE);

        return applications;
    }

}
