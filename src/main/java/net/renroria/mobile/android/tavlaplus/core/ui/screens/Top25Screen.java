/*
 * Shows a leaderboard screen with 25 rank slots that are filled from a server response. initialize
 * sets each slot's rank image, sends the top-25 request, shows the crown on rank 1, and moves
 * slots 4 to 25 into a scrollable two-column table, while slots 1 to 3 stay where the layout
 * placed them. The HTTP response arrives through onHttpResponse, which parses the JSON array and
 * then hands the player list to the render thread. There, each player's name, chips and level are
 * written into the matching slot, and a profile picture is requested.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.CommonUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.Top25MessageModel;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class Top25Screen extends RootScreen implements HttpRequestInterface.HttpRequestListener {
    public Top25Screen(AbstractGame game, Map<String, String> assetMap) {
        super(game, assetMap);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Ranks run from 1 to 25 to match the actor names rank_1 to rank_25; a slot missing from
        // the layout is skipped inside updateRankImage.
        for(int i = 1; i <= 25; i++) {
            updateRankImage(i);
        }
        // The request goes out before the slots are moved into the scroll pane. This still works
        // because updatePlayerInfo looks slots up with Group.findActor, which also searches nested
        // children.
        sendLeaderBoardRequest();
        Group root = stage.getRoot();
        setCrownImageVisible(root);
        createScrollPane(root);
        this.findButton("backButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                tavlaPlus.backToPreviousScreen();
            }
        });
    }

    private void sendLeaderBoardRequest() {
        HttpGetRequest top25Request = new HttpGetRequest.HttpGetRequestBuilder(tavlaPlus.getConfiguration().getTop25Url()).build();
        tavlaPlus.getHttpRequestInterface().send(top25Request, this);
    }

    private void createScrollPane(Group root) {
        Table scrolledTable = new Table();
        // Slots are paired as (4,5), (6,7) up to (24,25), one pair per row. Adding an actor to the
        // table takes it out of its old parent, so these slots leave the root and show only inside
        // the scroll pane. A pair is skipped if either slot is missing.
        for (int i = 4; i <= 25; i+=2) {
            Group rankLeft = (Group) root.findActor("rank_" + (i));
            Group rankRight = (Group) root.findActor("rank_" + (i + 1));
            if(rankLeft != null && rankRight != null) {
                scrolledTable.center().add(rankLeft).size(rankLeft.getWidth(), rankLeft.getHeight()).align(3);
                scrolledTable.center().add(rankRight).size(rankRight.getWidth(), rankRight.getHeight()).align(3);
                scrolledTable.row();
            }
        }

        TextButton crown = (TextButton) root.findActor("btnLevelStar");
        // An empty cell half the height of the crown button is added below the last row as
        // spacing.
        scrolledTable.center().add().height(crown.getHeight()/2);

        scrolledTable.row();
        Group parent = (Group) root.findActor("rank_2");

        Image divider = (Image) root.findActor("divider");

        ScrollPane scrollPane = new ScrollPane(scrolledTable);
        // The pane is two slots wide and lines up with rank_2. It is offset by the game area
        // position so that it matches the layout's coordinates.
        scrollPane.setWidth(parent.getWidth() * 2);

        // The height reaches from the bottom of the screen up to the divider, so the scrolling
        // rows stay below it.
        scrollPane.setHeight(divider.getY() + tavlaPlus.getResolutionHelper().getGameAreaPosition().y);
        scrollPane.setPosition(parent.getX() + tavlaPlus.getResolutionHelper().getGameAreaPosition().x, 0.0f);
        stage.addActor(scrollPane);
    }

    private void setCrownImageVisible(Group root) {
        ((Group) root.findActor("rank_1")).findActor("crownImage").setVisible(true);
    }

    /**
     * List index i fills the slot for rank i + 1, so the first player is rank 1. Players past 25
     * find no slot and are skipped in updatePlayerInfo, but their picture request is still made.
     */
    public void updatePlayerInformations(List<CommonUserModel> top25Player) {
        for(int i = 0; i < top25Player.size(); i++) {
            CommonUserModel currPlayer = top25Player.get(i);
            // The slot's profile image is renamed to this per-user name, and the same name is
            // passed with the picture request.
            String fbProfilePictureName = "top25ProfilePicture_" + currPlayer.getUserId();
            updatePlayerInfo(i + 1, currPlayer.getName(), currPlayer.getChips(), fbProfilePictureName, currPlayer.getLevel());
            requestProfilePicture(currPlayer.getUserId(), fbProfilePictureName);
        }
    }

    private void requestProfilePicture(String userId, String fbProfilePictureName) {
        tavlaPlus.requestProfilePicture(userId, fbProfilePictureName);
    }

    private void updateRankImage(int rank) {
        Group root = stage.getRoot();
        Group rankGroup = (Group) root.findActor("rank_" + rank);
        if(rankGroup != null) {
            Image rankImage = (Image) rankGroup.findActor("rankImage");
            // Each rank's image is the atlas region named by the rank number as text, for example
            // "7" for rank 7.
            TextureAtlas.AtlasRegion rankTex = tavlaPlus.getAssets().getTextureAtlas("Top25Screen.atlas").findRegion(String.valueOf(rank));
            rankImage.setDrawable(new TextureRegionDrawable(rankTex));
        }
    }

    private void updatePlayerInfo(int rank, String name, long score, String fbProfilePictureName, int level) {
        Group root = stage.getRoot();

        Group rankGroup = (Group) root.findActor("rank_" + rank);
        if(rankGroup != null) {
            Label userName = (Label) rankGroup.findActor("userName");
            Label chipCount = (Label) rankGroup.findActor("chipCount");
            Image fbProfilePicture = (Image) rankGroup.findActor("profilePicture");

            TextButton levelStar = (TextButton) rankGroup.findActor("btnLevelStar");
            levelStar.setText(String.valueOf(level));

            // The name is set on the image actor itself, which replaces its layout name
            // "profilePicture".
            fbProfilePicture.setName(fbProfilePictureName);
            userName.setText(TextUtils.getShortName(name));
            chipCount.setText(TextUtils.formatChips(score));
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void unloadAssets() {
        // Assets are unloaded under the class's simple name, "Top25Screen".
        tavlaPlus.getAssets().unloadAssets(Top25Screen.this.getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.TOP25;
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String responseString) {
        try {
            // Parsing runs on the thread that delivers the response, and the status code is not
            // looked at. A body that is not a JSON array ends in the catch block and the screen
            // stays unchanged.
            final JSONArray json = new JSONArray(responseString);
            // Scene2d actors are changed only inside a runnable posted to the application thread,
            // not on the callback thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Top25MessageModel top25Model = new Top25MessageModel();
                    top25Model.deserialize(json);
                    updatePlayerInformations(top25Model.getTop25());
                }
            });
        } catch (JSONException e) {
            log.e(e.getMessage());
        }
    }

    @Override
    public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {

    }
}
