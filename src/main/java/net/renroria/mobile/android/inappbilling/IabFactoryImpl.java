/*
 * Builds the in-app billing backend for a given market from dependencies it receives once by
 * injection. createIab picks the implementation by market type and hands each backend only the
 * collaborators that backend takes. It returns a new instance on every call and caches nothing.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.amazon.AmazonIab;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class IabFactoryImpl implements IabFactoryInterface {

    private Bus bus;
    private Logger logger;
    private PurchaseVerifierInterface purchaseVerifier;
    private SessionLogger sessionLogger;
    private ApplicationBuildInterface buildInterface;
    private HttpRequestInterface httpInterface;
    private Files fileModule;
    private TaskExecutorInterface taskExecutor;
    private PreferencesInterface preferences;

    @Inject
    public IabFactoryImpl(Bus bus,
                          Logger logger,
                          PurchaseVerifierInterface purchaseVerifier,
                          SessionLogger sessionLogger,
                          ApplicationBuildInterface buildInterface,
                          HttpRequestInterface httpInterface,
                          Files fileModule,
                          TaskExecutorInterface taskExecutor,
                          PreferencesInterface preferences) {
        this.bus = bus;
        this.logger = logger;
        this.purchaseVerifier = purchaseVerifier;
        this.sessionLogger = sessionLogger;
        this.buildInterface = buildInterface;
        this.httpInterface = httpInterface;
        this.fileModule = fileModule;
        this.taskExecutor = taskExecutor;
        this.preferences = preferences;
    }

    /**
     * apiKey and decodeOffset are used only for the Google backend and are ignored for Amazon and
     * desktop.
     */
    @Override
    public IabInterface createIab(MarketType marketType, String apiKey, int decodeOffset) {

        IabInterface iabInterface = null;

        // Switching on a null marketType throws NullPointerException before any case runs.
        switch (marketType) {
            case GOOGLE:
                // The Google backend gets every dependency except the file module, while Amazon
                // takes the file module but not preferences.
                iabInterface = new AndroidIab(bus, logger, apiKey, decodeOffset, purchaseVerifier, sessionLogger, buildInterface, httpInterface, taskExecutor, preferences);
                break;
            case AMAZON:
                iabInterface = new AmazonIab(bus, logger, purchaseVerifier, buildInterface, httpInterface, sessionLogger, fileModule, taskExecutor);
                break;
            case DESKTOP:
                // The desktop backend needs only the bus, logger, HTTP layer and build info, and
                // gets no purchase verifier.
                iabInterface = new DesktopIab(bus, logger, httpInterface, buildInterface);
                break;
            default:
                // For any other market constant the error is logged and null is returned, so
                // callers must check the result.
                logger.e("Invalid Market Type");
                break;
        }

        return iabInterface;
    }
}
