/*
 * Keeps the injected logger and build-information provider alongside a game-feature set. That set
 * is built with EnumSet.of and holds exactly one value, Leaderboards.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import com.amazon.ags.api.AmazonGamesFeature;

import java.util.EnumSet;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonGameCircle {
    private EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);

    private Logger log;
    private ApplicationBuildInterface buildInterface;

    @Inject
    public AndroidAmazonGameCircle(Logger log, ApplicationBuildInterface buildInterface) {
        this.log = log;
        this.buildInterface = buildInterface;
    }

}
