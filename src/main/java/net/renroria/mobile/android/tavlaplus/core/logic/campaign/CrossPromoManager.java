/*
 * Picks which sister game to promote. prepareManager stores the promo model and a region flag,
 * then checkRelatedGames records which of five apps are not installed and rebuilds the eligible
 * list. getCrossGameType then cycles through that list, one entry per call.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.campaign;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.appinfo.ApplicationInfoInterface;
import net.renroria.mobile.android.tavlaplus.core.model.CrossPromoModel;

public class CrossPromoManager {

    public enum CrossGameType {
        NONE, CANAK, OKEY, YUZBIR, GIN, SOLITAIRE
    }

    private CrossPromoModel crossPromoModel;
    private boolean isOkeyNotInstalled;
    private boolean isYuzbirNotInstalled;
    private boolean isGinNotInstalled;
    private boolean isCanakNotInstalled;
    private boolean isSolitaireNotInstalled;
    private boolean isComingFromTurkey;
    private ApplicationInfoInterface infoInterface;
    private List<CrossGameType> crossGameTypes = new ArrayList<>();
    private int indexOfTypeList = 0;

    public CrossPromoManager(ApplicationInfoInterface applicationInfoInterface) {
        this.infoInterface = applicationInfoInterface;
    }

    public void prepareManager(CrossPromoModel crossPromoModel, boolean isComingFromTurkey) {
        this.crossPromoModel = crossPromoModel;
        this.isComingFromTurkey = isComingFromTurkey;
        checkRelatedGames();
    }

    /**
     * Public, so the install check can be rerun later. If it runs before prepareManager, the model
     * is null and the list ends up empty.
     */
    public void checkRelatedGames() {
        isOkeyNotInstalled = !infoInterface.getApplicationInfo("net.renroria.OkeyPlus").isInstalled();
        isYuzbirNotInstalled = !infoInterface.getApplicationInfo("net.renroria.Yuzbir").isInstalled();
        isGinNotInstalled = !infoInterface.getApplicationInfo("net.renroria.ginrummyplus").isInstalled();
        isCanakNotInstalled = !infoInterface.getApplicationInfo("net.renroria.mobile.canakokey.android").isInstalled();
        isSolitaireNotInstalled = !infoInterface.getApplicationInfo("com.example.solitaireGooglePlay").isInstalled();
        selectCrossType();
    }

    private void selectCrossType() {
        // Rebuilt from scratch in a fixed order (YUZBIR, SOLITAIRE, OKEY, GIN, CANAK), which sets
        // the rotation order.
        crossGameTypes.clear();

        if (canShowYuzbirItem()) {
            crossGameTypes.add(CrossGameType.YUZBIR);
        }

        if (canShowSolitaireItem()) {
            crossGameTypes.add(CrossGameType.SOLITAIRE);
        }

        if (canShowOkeyItem()) {
            crossGameTypes.add(CrossGameType.OKEY);
        }

        if (canShowGinItem()) {
            crossGameTypes.add(CrossGameType.GIN);
        }

        if (canShowCanakItem()) {
            crossGameTypes.add(CrossGameType.CANAK);
        }
    }

    /**
     * Each check needs a model, the matching active switch in it and the app not installed. OKEY,
     * CANAK and YUZBIR also need isComingFromTurkey to be true, while GIN and SOLITAIRE need it
     * false, so one build holds games from only one of the two groups.
     */
    private boolean canShowOkeyItem() {
        return (crossPromoModel != null && isComingFromTurkey && isOkeyNotInstalled && crossPromoModel.isOkeyActive());
    }

    private boolean canShowCanakItem() {
        return (crossPromoModel != null && isComingFromTurkey && isCanakNotInstalled && crossPromoModel.isCanakActive());
    }

    private boolean canShowYuzbirItem() {
        return (crossPromoModel != null && isComingFromTurkey && isYuzbirNotInstalled && crossPromoModel.isYuzbirActive());
    }

    private boolean canShowGinItem() {
        return (crossPromoModel != null && !isComingFromTurkey && isGinNotInstalled && crossPromoModel.isGinActive());
    }

    private boolean canShowSolitaireItem() {
        return (crossPromoModel != null && !isComingFromTurkey && isSolitaireNotInstalled && crossPromoModel.isSoliatireActive());
    }

    public CrossGameType getCrossGameType() {
        // Empty when no model is set or no game qualifies.
        if (crossGameTypes.isEmpty()) {
            return CrossGameType.NONE;
        }

        // Rotates through the eligible games on each call
        CrossGameType crossGameType = crossGameTypes.get(indexOfTypeList % crossGameTypes.size());

        // The index is not reset when the list is rebuilt, so rotation resumes at the index modulo
        // the new size. With [YUZBIR, OKEY], three calls give YUZBIR, OKEY, YUZBIR.
        indexOfTypeList++;
        return crossGameType;
    }

}
