/*
 * Android layer of the game's main activity, filling in the base activity's setup hooks with
 * platform-specific services: push notifications, app rating, in-app billing, game-services login,
 * attribution tracking, build info, logging and the web view. Most hooks cast an interface field
 * held by the base class to its Android type before initializing it with this activity. onCreate
 * runs the base onCreate first, then sets up rating, billing and login. Login results arrive in
 * two ways: as UserInfo events on the Otto bus, and as activity results passed on to the login
 * helper.
 */
package net.renroria.mobile.android.tavlaplus.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import net.renroria.mobile.android.apprating.AndroidAppRater;
import net.renroria.mobile.android.apptracking.AdjustAndroid;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.gpgs.login.GpgsLogin;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.notification.OnNotificationOpenedListener;
import net.renroria.mobile.android.notification.push.GooglePushNotification;
import net.renroria.mobile.android.tavlaplus.android.base.TavlaPlusBaseActivity;
import net.renroria.mobile.android.tavlaplus.core.events.UserInfo;
import net.renroria.mobile.android.webview.AndroidWebView;

public class TavlaPlusActivity extends TavlaPlusBaseActivity implements OnNotificationOpenedListener {

    @Override
    protected void initializeGcmInterface() {
        // The cast throws ClassCastException if the injected implementation is not
        // GooglePushNotification; the other casts in this class behave the same way.
        GooglePushNotification googlePushNotification = (GooglePushNotification) pushNotificationInterface;
        googlePushNotification.initialize(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidAppRater ratingHelper = (AndroidAppRater) appRatingInterface;
        ratingHelper.initialize(this);

        // Billing is always set up for the Google market here.
        initializeInAppBilling(game, IabFactoryInterface.MarketType.GOOGLE);

        GpgsLogin gpgsLogin = (GpgsLogin) this.gpgsLogin;
        gpgsLogin.initialize(this, mainView, log);
    }

    @Subscribe
    public void onLoginSuccess(UserInfo userInfo) {
        // Otto calls this for each posted UserInfo event, but only while this object is registered
        // on the bus.
        onLoginSuccessImpl(userInfo);
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every activity result is handed to the login helper unfiltered, after the base class has
        // handled it.
        GpgsLogin gpgsLogin = (GpgsLogin) this.gpgsLogin;
        gpgsLogin.onActivityResult(request, response, data);
    }

    @Override
    protected void initializeOneSignal() {
        oneSignalHelper.initialize(this, getUserInfo());
    }

    @Override
    protected void initializeAdjust() {
        game.getAdjustHelper().addCallbackParameters(null, null);

        AdjustAndroid adjustAndroid = (AdjustAndroid) adjustInterface;
        // The API key comes from the helper's key set.
        AdjustAndroid.initialize(this, false, adjustHelper.getKeySet().getApiKey());

        // Forget-me is requested after tracking is initialized, and only when the game blocks CCPA
        // for this launch.
        if (game.shouldBlockCCPAForLaunch()) {
            game.getAdjustHelper().gdprForgetMe();
        }
    }

    @Override
    protected void initializeBuildInfo() {
        ((AndroidBuild) this.buildInfo).initialize(this);
        ((AndroidBuild) this.buildInfo).setDebug(false);
        ((AndroidBuild) this.buildInfo).setAmazon(false);
        log.e("Build info initialized : isAmazon  " + buildInfo.isAmazon());
    }

    @Override
    protected void prepareLogger() {
        log.setTag("TavlaPlus");
        log.setLogLevel(Logger.LogLevel.WARN);
    }

    @Override
    protected boolean onCreateOptionsMenuImpl(Menu menu) {
        return false;
    }

    @Override
    protected ObjectGraph createObjectGraph() {
        // Dagger builds the dependency graph solely from TavlaPlusAndroidModule.
        return ObjectGraph.create(new TavlaPlusAndroidModule());
    }

    @Override
    protected void initializeWebView() {
        AndroidWebView androidWebView = (AndroidWebView) this.webViewInterface;
        androidWebView.initialize(this, R.drawable.close);
    }
}
