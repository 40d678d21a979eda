/*
 * Checks AdManager's interstitial caps across sessions that share one in-memory preference store.
 * Each session builds a fresh AdManager on that store with a display cap of two, and the test
 * counts how many ads it shows before it refuses one. Shown ads are counted through this test's
 * own subscription to the display event on the bus. Three sessions of two ads and then a fourth of
 * zero show a daily limit of six.
 */
package net.renroria.mobile.android.tavlaplus.core.ads;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.MemoryPreferences;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.timer.TimerManager;

import org.json.JSONObject;
import org.junit.Test;

/** The Chartboost caps: maxDisplayCount interstitials a session, three times that in a day. */
public class AdManagerTest {

    /**
     * Backing map shared by every session's MemoryPreferences, so the counts one AdManager keeps
     * are seen by the next.
     */
    private final Map<String, Object> store = new HashMap<String, Object>();
    private final List<String> shown = new ArrayList<String>();
    /**
     * ThreadEnforcer.ANY lets events be posted and handled on any thread, since the test does not
     * run on a main looper.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    @Subscribe
    public void onDisplay(DisplayInterstitialAdEvent event) {
        shown.add("ad");
    }

    /** A new session: a new AdManager on the same preferences, told the auth's cap of two. */
    private AdManager session() throws Exception {
        PreferencesInterface preferences = MemoryPreferences.in(store);
        // Time is the real clock, so all four sessions fall within the same day.
        SystemTimeInterface time = (SystemTimeInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SystemTimeInterface.class}, (proxy, method, args) -> System.currentTimeMillis());
        ApplicationBuildInterface build = (ApplicationBuildInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ApplicationBuildInterface.class}, (proxy, method, args) -> null);
        AdManager manager = new AdManager(new TimerManager(), time, preferences, new DesktopLogger(), build, bus, new UserModel(), new Configuration());
        manager.initialize();
        manager.setChartboostModel(ChartboostModel.build(new JSONObject("{\"chartBoostNumbers\":{\"maxDisplayCount\":2}}")));
        return manager;
    }

    /** Asks for interstitials until one is refused; each one asked for is shown. */
    private int showsUntilCapped(AdManager manager) {
        int before = shown.size();
        // The loop goes on only while every request so far was shown. With two shows and then a
        // refusal, i=0 and i=1 each add one ad, i=2 adds none, and at i=3 the count 2 no longer
        // equals i, so 2 is returned. Ten is an upper bound.
        for (int i = 0; i < 10 && shown.size() - before == i; i++) {
            manager.showInterstitial("idle");
            if (shown.size() - before > i) {
                // Each shown ad is reported back through didDisplayInterstitial before the next
                // request.
                manager.didDisplayInterstitial();
            }
        }
        return shown.size() - before;
    }

    @Test
    public void twoAdsASessionAndSixADay() throws Exception {
        // Without this registration onDisplay never runs, shown stays empty, and every count would
        // be 0.
        bus.register(this);
        assertEquals(2, showsUntilCapped(session()));
        assertEquals(2, showsUntilCapped(session()));
        assertEquals(2, showsUntilCapped(session()));
        // The fourth session is refused at once, because 3 × 2 = 6 ads were already shown that
        // day.
        assertEquals(0, showsUntilCapped(session()));
    }
}
