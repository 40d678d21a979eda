/*
 * Analytics API for reporting authentication and sign-out, game language, level-ups, adjust id
 * association and payments. The nested ErrorCallback lets a caller receive HTTP failures and
 * rejected events.
 */
package net.renroria.mobile.android.ztrack;

import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.model.HttpErrorModel;
import net.renroria.mobile.android.ztrack.model.RejectionModel;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

public interface IZyngaAnalytics {

    void userAuthenticated(ZTrackAuthModel model);

    void resetUser();

    void sendLanguageEvent(String language, boolean complete);

    void sendLevelUpEvent(int levelId);

    void sendAssociateAdjustEvent(String adjustId);

    void sendPaymentEvent(PaymentEvent model);

    interface ErrorCallback {

        void onHttpError(HttpErrorModel errorModel);

        void onEventRejected(RejectionModel errorModel);

    }

}
