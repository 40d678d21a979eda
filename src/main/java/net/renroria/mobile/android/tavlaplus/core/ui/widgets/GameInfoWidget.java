/*
 * Runs a four-page info strip (bet, max bet, table chest and score) whose actors are found by name
 * in a given group and handed to a PagedScrollMenu. The widget listens to that menu. A page change
 * shows only the page-indicator dot at the selected index, and a tap moves to the next page or
 * back to the first. Setters write values into labels inside each page and auto-scale the chip and
 * chest labels to fit.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.util.GdxUtils;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.widget.PagedScrollMenu;
import net.renroria.mobile.core.ui.widget.PagedScrollMenuListener;

public class GameInfoWidget implements PagedScrollMenuListener {

    PagedScrollMenu pagedScrollMenu;
    Group infoWidgetGroup;
    List<Actor> dotList = new ArrayList<Actor>();

    /**
     * The group must contain pagedScrollMenu, the four page actors and dot1 to dot4.
     */
    public GameInfoWidget(Group infoWidgetGroup) {
        this.infoWidgetGroup = infoWidgetGroup;
        pagedScrollMenu = (PagedScrollMenu) infoWidgetGroup.findActor("pagedScrollMenu");
        pagedScrollMenu.setPagedScrollMenuListener(this);

        List<Actor> infoActorList = new ArrayList<Actor>();
        infoActorList.add(infoWidgetGroup.findActor("bet"));
        infoActorList.add(infoWidgetGroup.findActor("maxBet"));
        infoActorList.add(infoWidgetGroup.findActor("tableChest"));
        infoActorList.add(infoWidgetGroup.findActor("score"));

        pagedScrollMenu.addPages(infoActorList);

        // Names run 1 to 4, so dotList index 0 to 3 lines up with the page order added above.
        for(int i = 1 ; i <5; i++){
            dotList.add(infoWidgetGroup.findActor("dot"+i));
        }
    }

    /**
     * Shows the colour pair for the local player and hides the other pair. For example, true shows
     * the white "me" and black opponent icons.
     */
    public void setCheckerColorInScore(boolean isMeWhite) {
        infoWidgetGroup.findActor("whiteCheckerMe").setVisible(isMeWhite);
        infoWidgetGroup.findActor("blackCheckerOpponent").setVisible(isMeWhite);

        infoWidgetGroup.findActor("blackCheckerMe").setVisible(!isMeWhite);
        infoWidgetGroup.findActor("whiteCheckerOpponent").setVisible(!isMeWhite);
    }

    @Override
    public void selectedItemChanged(Actor selectedItem) {
        for(int i = 0 ;i < dotList.size(); i++){
            // Only the dot whose index equals the selected page stays visible.
            if(i == pagedScrollMenu.getSelectedActorIndex()){
                dotList.get(i).setVisible(true);
            }else{
                dotList.get(i).setVisible(false);
            }
        }
    }

    @Override
    public void selectedItemClicked(Actor clickedItem) {
        // If the clicked page is still selected after asking for the next one, the code jumps back
        // to index 0. On the score page, that returns the strip to the bet page.
        pagedScrollMenu.scrollToNextActor();
        if(pagedScrollMenu.getSelectedActor().equals(clickedItem)){
            pagedScrollMenu.scrollToActorIndex(0);
        }
    }

    public void setBet(long betValue) {
        Label bet = (Label) ((Group) infoWidgetGroup
                .findActor("bet")).findActor("betValue");
        bet.setText(TextUtils.formatChipsWithDot(betValue));
        GdxUtils.autoScaleLabel(bet);
    }

    public void setMaxBet(long maxBetValue) {
        Label maxBet = (Label) ((Group) infoWidgetGroup
                .findActor("maxBet")).findActor("maxBetValue");
        maxBet.setText(TextUtils.formatChipsWithDot(maxBetValue));
        GdxUtils.autoScaleLabel(maxBet);
    }

    public void setScore(String mineScore, String opponentScore) {
        // A null score is shown as "0".
        String mineScoreText = mineScore == null ? "0" : mineScore;
        String opponentScoreText = opponentScore == null ? "0" : opponentScore;

        Group scoreGroup = (Group) infoWidgetGroup.findActor("score");
        Label mineScoreLabel = ((Label) scoreGroup.findActor("scoreMe"));
        Label opponentScoreLabel = ((Label) scoreGroup.findActor("scoreOpponent"));
        mineScoreLabel.setText(mineScoreText);
        opponentScoreLabel.setText(opponentScoreText);
    }

    public void setTableChest(long tableChestValue, int step) {
        Group tableChest = (Group) infoWidgetGroup.findActor("tableChest");
        Label chestValue = (Label) tableChest.findActor("chest");
        Label chestStep = (Label) tableChest.findActor("chestStep");
        // The step is shown out of 5; for example, step 3 reads "3/5".
        String chestStepText = "%s/5";
        chestStep.setText(String.format(chestStepText,step));
        chestValue.setText(TextUtils.formatChipsWithDot(tableChestValue));
        GdxUtils.autoScaleLabel(chestValue);
        GdxUtils.autoScaleLabel(chestStep);
    }
}
