/*
 * Declares the experiment client contract: an asynchronous fetch reporting through EOSListener,
 * and lookup of fetched assignments by name.
 */
package net.renroria.mobile.android.eos;

public interface IEOS {
    EOSData getExperiment(String experiment);
    void fetchExperiments(EOSConfig config, EOSListener listener);

    interface EOSListener {
        void eosLoadSucceeded();
        void eosLoadFailed(int errorCode, String errorMessage);
    }

    interface ConfigVisitor {
        void updateConfig(EOSConfig config);
    }
}
