/*
 * Drives the GDPR screens: authenticated() stores the user's GDPRData and resets the PIN source,
 * and each later request starts the view, fetches a PIN where needed, then shows the matching
 * screen in the current language. authenticated() must run first, since every other call reads
 * gdprData fields. Suspended users get their screen without a PIN.
 */
package net.renroria.mobile.android.gdpr;

import android.content.Context;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.gdpr.view.GDPRView;
import net.renroria.mobile.android.gdpr.view.GDPRViewInterface;

public class GDPRService implements GDPRServiceInterface {

    private GDPRData gdprData;

    /**
     * Defaults to English; setLanguage() changes it for screens shown afterwards, including those
     * shown from callbacks still pending.
     */
    private String language = "EN";
    private GDPRPinInterface gdprPin;
    private GDPRViewInterface gdprView;

    public GDPRService(GDPRPinInterface gdprPin, GDPRViewInterface gdprView) {
        this.gdprPin = gdprPin;
        this.gdprView = gdprView;
    }

    /**
     * The view must be the concrete GDPRView, or the cast throws ClassCastException.
     */
    public void initialize(Context context) {
        ((GDPRView)gdprView).initialize(context);
    }

    @Override
    public void authenticated(GDPRData gdprData) {
        this.gdprData = gdprData;
        gdprPin.reset();
    }

    @Override
    public void dataRequested() {
        gdprView.start();
        // The screen is shown only from the callback; if getting the PIN fails, an empty PIN is
        // passed so the screen still appears.
        gdprPin.get(gdprData.pinServiceUrl, gdprData.appId, gdprData.zyngaId, gdprData.authToken, new GDPRPinInterface.PinCallback() {
            @Override
            public void onPinReceived(String pin) {
                gdprView.showDataRequestUI(gdprData, pin, language);
            }

            @Override
            public void onPinIssue() {
                gdprView.showDataRequestUI(gdprData, "", language);
            }
        });
    }

    @Override
    public void dataRequestedForBannedUser() {
        gdprView.start();
        gdprPin.get(gdprData.pinServiceUrl, gdprData.appId, gdprData.zyngaId, gdprData.authToken, new GDPRPinInterface.PinCallback() {
            @Override
            public void onPinReceived(String pin) {
                gdprView.showDataRequestUIForBannedUser(gdprData, pin, language);
            }

            @Override
            public void onPinIssue() {
                gdprView.showDataRequestUIForBannedUser(gdprData, "", language);
            }
        });
    }

    @Override
    public void suspended() {
        // No PIN is requested here; the suspended screen is shown at once.
        gdprView.start();
        gdprView.showSuspendedUI(gdprData, language);
    }

    @Override
    public void toBeDeleted() {
        gdprView.start();
        gdprPin.get(gdprData.pinServiceUrl, gdprData.appId, gdprData.zyngaId, gdprData.authToken, new GDPRPinInterface.PinCallback() {
            @Override
            public void onPinReceived(String pin) {
                gdprView.showToBeDeletedUI(gdprData, pin, language);
            }

            @Override
            public void onPinIssue() {
                gdprView.showToBeDeletedUI(gdprData, "", language);
            }
        });
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }
}
