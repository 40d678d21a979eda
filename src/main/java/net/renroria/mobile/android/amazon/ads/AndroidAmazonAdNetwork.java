/*
 * Stores a logger and a build-information provider, both received through the injected constructor
 * that the Dagger graph calls.
 */
package net.renroria.mobile.android.amazon.ads;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonAdNetwork {

    private Logger log;
    private ApplicationBuildInterface buildInterface;

    @Inject
    public AndroidAmazonAdNetwork(Logger log, ApplicationBuildInterface buildInterface) {
        this.log = log;
        this.buildInterface = buildInterface;
    }

}
