/*
 * Mediates between the inbox screen and the app's data, network and Facebook layers. Each inbox
 * build merges items decided locally with a server inbox JSON, either fetched or replayed from the
 * app's cache, into campaign, send and receive lists for the screen. It also runs claim-all, and
 * send-all, which goes from sendChipsAll to a Facebook app request, then
 * onFacebookApplicationRequestComplete via the bus, then a server post. Bus registration follows
 * onScreenShow and onScreenHide, and the Facebook handler unregisters and re-registers too. Every
 * network callback posts its screen work to the libGDX render thread.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.mediators;

import com.badlogic.gdx.Gdx;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.crm.ProductModel;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.HourlyBonusModel;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.AchievementInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.AdmobInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.CampaignInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.CanakCrossInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.FacebookInviteItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.FacebookMessageItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.GinCrossInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.HourlyBonusInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.HtmlCampaignInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.InboxMessageItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.InviteInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.LevelUpInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.NoOfferInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.OkeyCrossInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.PermanentCampaignInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.ProgressiveAchievementInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.ReceiveChipInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.SendChipsMessageItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.SolitaireCrossInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.UpsaleInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.WelcomeBonusInboxItem;
import net.renroria.mobile.android.tavlaplus.core.model.inbox.YuzbirCrossInboxItem;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.InboxScreen;
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InboxItemListener so that every item built here, except the no-offer placeholder,
 * gets this mediator as its listener and calls back into animateItem, lockAllItems and
 * unlockAllItems.
 */
public class InboxScreenMediator implements InboxMessageItem.InboxItemListener {

    /**
     * The view that gets every list, loading-widget change and removal made here.
     */
    private InboxScreen inboxScreen;
    /**
     * Shared app object used for configuration, user and game models, managers, the HTTP
     * interface, the bus and the inbox cache flags.
     */
    protected TavlaPlus tavlaPlus;
    /**
     * Taken from tavlaPlus once at construction; some methods below call tavlaPlus.getLog()
     * directly instead.
     */
    protected Logger logger;

    public InboxScreenMediator(TavlaPlus tavlaPlus, InboxScreen inboxScreen) {
        this.inboxScreen = inboxScreen;
        this.tavlaPlus = tavlaPlus;
        this.logger = tavlaPlus.getLog();
    }

    /**
     * Start listening bus events.
     */
    private void startListeningToBus() {
        // Registration is what lets onFacebookApplicationRequestComplete receive results; without
        // it send-all never finishes.
        tavlaPlus.registerToGdxBus(this);
        logger.i("Mediator " + getClass().getSimpleName() + " started listening to bus");
    }

    /**
     * Stop listening bus events.
     */
    private void stopListeningToBus() {
        // If unregistering throws IllegalArgumentException it is logged and swallowed, so hiding
        // the screen does not fail. The Facebook handler unregisters on its own, so this can run
        // when the mediator is already off the bus.
        try {
            tavlaPlus.unregisterToGdxBus(this);
        } catch (IllegalArgumentException e) {
            logger.i("Mediator " + getClass().getSimpleName() + " already unregistered." + e.getMessage());
        }
    }

    /**
     * Registers before resuming the bus, so the mediator is already subscribed when the bus
     * resumes.
     */
    public void onScreenShow() {
        startListeningToBus();
        tavlaPlus.resumeGdxBus();
    }

    public void onScreenHide() {
        stopListeningToBus();
    }

    /**
     * Shows the loading widget, then fills the screen either from the cached JSON or from a GET of
     * the inbox URL. Every path that finishes hides the widget again.
     */
    public void requestInboxMessages() {
        inboxScreen.showLoadingWidget();

        // When the cache may be used but no JSON is stored, only the widget is hidden;
        // initializeList is not called and the screen's lists stay as they were.
        if(tavlaPlus.canUseInboxResponseFromCache()){
            if(tavlaPlus.getInboxJson() == null) {
                inboxScreen.hideLoadingWidget();
            } else {
                createAndPopulateModels(tavlaPlus.getInboxJson(), true);
                inboxScreen.hideLoadingWidget();
            }
        } else {
            // The GET carries the user id and a device_type value chosen by the build-info flag.
            HttpGetRequest request = (HttpGetRequest) new HttpGetRequest.HttpGetRequestBuilder(tavlaPlus.getConfiguration().getInboxUrl())
                    .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                    .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                    .enableLogging()
                    .build();

            tavlaPlus.getHttpRequestInterface().get(request, new HttpRequestInterface.HttpRequestListener() {
                @Override
                public void onHttpResponse(HttpRequest httpRequest, final int statusCode, final String responseString) {
                    // The HTTP callback is not assumed to run on the render thread, so all parsing
                    // and screen work is posted there.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // A successful response is cached before parsing. A malformed body is
                            // therefore cached too and replayed on the next open.
                            if (statusCode >= 200 && statusCode < 300) {
                                tavlaPlus.setCanUseInboxResponseFromCache(true);
                                tavlaPlus.setInboxJson(responseString);
                            }

                            // Parsing runs whatever the status code. A non-2xx body is shown this
                            // once but not kept for later opens.
                            createAndPopulateModels(responseString, false);
                            inboxScreen.hideLoadingWidget();
                        }
                    });
                }

                @Override
                public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only the widget is hidden. initializeList is not called,
                            // so not even the local campaign items reach the screen.
                            inboxScreen.hideLoadingWidget();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the three inbox lists from an inbox response and hands them to the screen. Locally
     * built campaign items always come first. If the JSON fails to parse, the stack trace is
     * printed and the items parsed so far are shown. When checkTimes is true the response came
     * from cache, and the stored hourly bonus model is kept as is.
     */
    private void createAndPopulateModels(final String responseString, boolean checkTimes) {

        // These three lists go to initializeList in this order: campaign, send, receive.
        ArrayList<InboxMessageItem> campaignList = new ArrayList<InboxMessageItem>();
        ArrayList<InboxMessageItem> sendChipsList = new ArrayList<InboxMessageItem>();
        ArrayList<InboxMessageItem> receiveChipsList = new ArrayList<InboxMessageItem>();

        // Local items are added before any JSON is read, so they precede invite offers and survive
        // a parse error.
        initializeNonPhpItems(campaignList);

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // With no "items" key the screen gets the local campaign items and empty send and
            // receive lists.
            if(jsonObject.has("items")){
                JSONObject responseOffers = jsonObject.getJSONObject("items").getJSONObject("offers");
                JSONArray offerItems = responseOffers.getJSONArray("items");

                // Only offers whose type equals INVITE's value are kept; any other offer type is
                // skipped without notice.
                for(int i = 0; i < offerItems.length(); i++) {
                    int type = offerItems.getJSONObject(i).getInt("type");
                    if(type == MessageType.INVITE.getValue()) {
                        InviteInboxItem inviteInboxItem = new InviteInboxItem(tavlaPlus, offerItems.getJSONObject(i), this);
                        campaignList.add(inviteInboxItem);
                    }
                }

                // The send list is built only for Facebook users and only when "excludes" is
                // present. Only the first entry's "value" array is read, as the ids to leave out.
                if(jsonObject.getJSONObject("items").has("excludes") && tavlaPlus.getUserModel().isFacebookUser()) {
                    JSONObject responseExcludes = jsonObject.getJSONObject("items").getJSONObject("excludes");
                    JSONArray excludesArray = responseExcludes.getJSONArray("items");
                    JSONArray valueArray = excludesArray.getJSONObject(0).getJSONArray("value");

                    // Filtering works on a new ArrayList holding the game model's friends, not on
                    // the list the game model returns.
                    List<FriendModel> friends = new ArrayList<>(tavlaPlus.getGameModel().getFriends());

                    List<FriendModel> filteredFriendModelList = getFilteredFriendModelList(valueArray, friends);

                    for(int j = 0; j < filteredFriendModelList.size(); j++) {
                        SendChipsMessageItem sendChipsMessageItem = new SendChipsMessageItem(tavlaPlus, filteredFriendModelList.get(j), this);
                        sendChipsList.add(sendChipsMessageItem);
                    }
                }

                // "claims" is read without a has() check. If it is missing, a JSONException skips
                // the claims, even though offers were already parsed.
                JSONObject responseClaims = jsonObject.getJSONObject("items").getJSONObject("claims");
                JSONArray claimItems = responseClaims.getJSONArray("items");

                for(int i = 0; i < claimItems.length(); i++) {
                    int type = claimItems.getJSONObject(i).getInt("type");
                    if(type == MessageType.ACHIEVEMENT.getValue()) {

                        AchievementInboxItem achievementInboxItem = new AchievementInboxItem(tavlaPlus, claimItems.getJSONObject(i), this);

                        // An achievement claim is shown only when the achievement manager knows
                        // its id; otherwise the parsed item is dropped.
                        if(tavlaPlus.getAchievementManager().hasAchievement(achievementInboxItem.getId())) {
                            receiveChipsList.add(achievementInboxItem);
                        }

                    } else if (type == MessageType.HOURLY_BONUS.getValue()) {
                        // On a fresh response the app's hourly bonus model is replaced from this
                        // JSON entry. The inbox item is built without the entry.
                        if(!checkTimes){
                            tavlaPlus.setHourlyBonusModel(new HourlyBonusModel(claimItems.getJSONObject(i)));
                        }

                        HourlyBonusInboxItem hourlyBonusInboxItem = new HourlyBonusInboxItem(tavlaPlus, this);
                        receiveChipsList.add(hourlyBonusInboxItem);
                    } else if (type == MessageType.LEVEL_UP.getValue()) {
                        LevelUpInboxItem levelUpInboxItem = new LevelUpInboxItem(tavlaPlus, claimItems.getJSONObject(i), this);
                        receiveChipsList.add(levelUpInboxItem);
                    } else if (type == MessageType.RECEIVE_CHIPS.getValue()) {
                        ReceiveChipInboxItem receiveChipInboxItem = new ReceiveChipInboxItem(tavlaPlus, claimItems.getJSONObject(i), this);
                        receiveChipsList.add(receiveChipInboxItem);
                    } else if (type == MessageType.PROGRESSIVE_ACHIEVEMENT.getValue()) {

                        // Filtered by the same achievement-manager check as plain achievements.
                        ProgressiveAchievementInboxItem progressiveAchievementInboxItem = new ProgressiveAchievementInboxItem(tavlaPlus, claimItems.getJSONObject(i), this);

                        if(tavlaPlus.getAchievementManager().hasAchievement(progressiveAchievementInboxItem.getId())) {
                            receiveChipsList.add(progressiveAchievementInboxItem);
                        }
                    }
                }
            }

            // Reordering comes last so that it sees every parsed claim: hourly bonus first,
            // progressive achievements last.
            reorderReceiveList(receiveChipsList);
            inboxScreen.initializeList(campaignList, sendChipsList, receiveChipsList);

        } catch (JSONException e) {
            e.printStackTrace();
            // Mirrors the end of the try block, so a parse error still hands the screen whatever
            // lists were filled before it.
            reorderReceiveList(receiveChipsList);
            inboxScreen.initializeList(campaignList, sendChipsList, receiveChipsList);
        }
    }

    private void addCrossPromoItem(ArrayList<InboxMessageItem> campaignList) {
        InboxMessageItem item = null;
        // The game type is read only after checkRelatedGames has run.
        tavlaPlus.getCrossPromoManager().checkRelatedGames();

        switch (tavlaPlus.getCrossPromoManager().getCrossGameType()) {
            case GIN:
                item = new GinCrossInboxItem(tavlaPlus, this);
                break;
            case OKEY:
                item = new OkeyCrossInboxItem(tavlaPlus, this);
                break;
            case CANAK:
                item = new CanakCrossInboxItem(tavlaPlus, this);
                break;
            case YUZBIR:
                item = new YuzbirCrossInboxItem(tavlaPlus, this);
                break;
            case SOLITAIRE:
                item = new SolitaireCrossInboxItem(tavlaPlus, this);
                break;
            default:
                // do  nothing
                break;
        }

        // At most one cross-promo item is added; a type outside the five cases adds none.
        if (item != null) {
            campaignList.add(item);
        }
    }

    /**
     * The order of these checks fixes the order of local items at the top of the campaign list.
     */
    private void initializeNonPhpItems(ArrayList<InboxMessageItem> campaignList) {

        addCrossPromoItem(campaignList);

        if(tavlaPlus.isShowFacebookCell()) {
            FacebookMessageItem facebookMessageItem = new FacebookMessageItem(tavlaPlus, this);
            campaignList.add(facebookMessageItem);
        }

        if(tavlaPlus.hasHTMLCampaign()) {
            // An HTML campaign item needs the default package's product list to be non-empty with
            // a non-null last product. That product is only checked and is not passed to the item.
            ArrayList<ProductModel> list = tavlaPlus.getDefaultPackage().getProductModelList();
            if(list!=null && !list.isEmpty()){ // check null pointer
                ProductModel product = list.get(list.size() - 1);
                if(product != null) {
                    HtmlCampaignInboxItem htmlCampaignInboxItem = new HtmlCampaignInboxItem(tavlaPlus, this);
                    campaignList.add(htmlCampaignInboxItem);
                }
            }
        }

        if (tavlaPlus.isContainsWelcomeBonus()) {
            // Building the inbox, from cache or fresh, can activate the welcome bonus when it has
            // not started yet and flags the menu screen to update.
            if (tavlaPlus.getWelcomeBonusManager().isNotStartedTime()) {
                tavlaPlus.setMenuScreenShouldUpdateForWelcomeBonus(true);
                tavlaPlus.getWelcomeBonusManager().activateWelcomeBonus();
            }

            WelcomeBonusInboxItem welcomeBonusInboxItem = new WelcomeBonusInboxItem(tavlaPlus, this);
            campaignList.add(welcomeBonusInboxItem);
        }

        if(tavlaPlus.getAdmobManager().isContains()){
            AdmobInboxItem admobInboxItem = new AdmobInboxItem(tavlaPlus, this);
            campaignList.add(admobInboxItem);
        }

        if(tavlaPlus.getUpsaleCampaignItem() != null) {
            UpsaleInboxItem upsaleInboxItem = new UpsaleInboxItem(tavlaPlus, this);
            campaignList.add(upsaleInboxItem);
        }

        if(tavlaPlus.getCampaignPopupManager() != null) {
            CampaignInboxItem campaignInboxItem = new CampaignInboxItem(tavlaPlus, this);
            campaignList.add(campaignInboxItem);
        }

        if(tavlaPlus.getPermanentCampaignPopupManager() != null) {
            PermanentCampaignInboxItem permanentCampaignInboxItem = new PermanentCampaignInboxItem(tavlaPlus, this);
            campaignList.add(permanentCampaignInboxItem);
        }
    }

    /**
     * Acts only on an empty send list and adds at most one placeholder. Priority: the Facebook
     * invite item for Facebook users, then the Facebook message cell, then the no-offer item. Each
     * is skipped if the screen already holds one.
     */
    public void addCellIfNecessaryToSendChipList() {
        if(inboxScreen.isEmptySendList()) {
            if(tavlaPlus.getUserModel().isFacebookUser() && !inboxScreen.isContainsFacebookInviteItem()) {
                FacebookInviteItem facebookInviteItem = new FacebookInviteItem(tavlaPlus, this);
                inboxScreen.getSendChipsList().add(facebookInviteItem);
            } else if (tavlaPlus.isShowFacebookCell() && !inboxScreen.isContainsFacebookMessageItem()) {
                FacebookMessageItem message = new FacebookMessageItem(tavlaPlus, this);
                inboxScreen.getSendChipsList().add(message);
            } else if (!inboxScreen.isContainsNoOfferItem()) {
                // Built with a null listener, so this placeholder has no mediator to call back.
                NoOfferInboxItem noOfferInboxItem = new NoOfferInboxItem(tavlaPlus, null);
                inboxScreen.getSendChipsList().add(noOfferInboxItem);
            }
        }
    }

    private void reorderReceiveList(ArrayList<InboxMessageItem> receiveChipsList) {
        InboxMessageItem messageModel;

        // Walks a snapshot from the end so each item is visited once, even when a move shifts
        // the live list. Moving a progressive achievement to the end leaves it where it was when
        // it was already last. For [A, H, P] the pass gives [H, A, P].
        ArrayList<InboxMessageItem> snapshot = new ArrayList<InboxMessageItem>(receiveChipsList);
        for(int i = receiveChipsList.size() - 1; i >= 0; i--) {
            messageModel = snapshot.get(i);

            if(messageModel.getMessageType().equals(MessageType.PROGRESSIVE_ACHIEVEMENT)){
                // Add comes before remove. remove(Object) drops the first equal element, which is
                // the original position, so the appended copy stays at the end.
                receiveChipsList.add(messageModel);
                receiveChipsList.remove(messageModel);
            } else if (messageModel.getMessageType().equals(MessageType.HOURLY_BONUS)) {
                receiveChipsList.remove(messageModel);
                // Remove then insert at 0. Walking from the end, an earlier hourly item is moved
                // later and so ends up in front of later ones.
                receiveChipsList.add(0, messageModel);
            }
        }
    }


    /**
     * Expects every item in the screen's send list to be a SendChipsMessageItem, since
     * castListToSendModel casts each one. The 440002 request code is what
     * onFacebookApplicationRequestComplete checks to recognise this request's result, which
     * arrives on the bus.
     */
    public void sendChipsAll() {
        ArrayList<SendChipsMessageItem> sendChipsList = castListToSendModel();
        List<String> userIds = new ArrayList<String>();
        for (int i = 0; i < sendChipsList.size(); i++) {
            userIds.add(sendChipsList.get(i).getUserId());
        }
        // The localized message gets the user's name and "100" as its two arguments.
        tavlaPlus.getFacebook().sendApplicationRequest(userIds, tavlaPlus.getLocalizationService().getString("send_chips_message", tavlaPlus.getUserModel().getName(),"100"), tavlaPlus.getLocalizationService().getString("app_name"), 440002);
    }

    /**
     * Collects ids from the screen's receive list by type and posts them in one claim-all request.
     * Progressive achievements and claim-info items are not included. No loading widget is shown
     * here, though failure hides one.
     */
    public void claimChipsAll() {

        final ArrayList<InboxMessageItem> receiveChipsList = inboxScreen.getReceiveChipsList();

        ArrayList<String> receiveChipIds = new ArrayList<String>();
        ArrayList<String> achievementChipIds = new ArrayList<String>();
        ArrayList<String> levelChipIds = new ArrayList<String>();
        String hourlyId = "";

        for (int i = 0; i < receiveChipsList.size(); i++) {
            InboxMessageItem inboxMessageItem = receiveChipsList.get(i);
            if(inboxMessageItem.getMessageType().equals(MessageType.RECEIVE_CHIPS)) {
                receiveChipIds.add(((ReceiveChipInboxItem)inboxMessageItem).getId());
            } else if (inboxMessageItem.getMessageType().equals(MessageType.ACHIEVEMENT)) {
                achievementChipIds.add(((AchievementInboxItem)inboxMessageItem).getId());
            } else if (inboxMessageItem.getMessageType().equals(MessageType.HOURLY_BONUS)) {
                HourlyBonusInboxItem hourlyBonusInboxItem = (HourlyBonusInboxItem) inboxMessageItem;
                // The hourly parameter is "1" only when an hourly item exists and
                // isRemainingHourlyBonus() is false; otherwise it is sent as an empty string.
                if(!hourlyBonusInboxItem.isRemainingHourlyBonus()){
                    hourlyId = "1";
                }
            } else if (inboxMessageItem.getMessageType().equals(MessageType.LEVEL_UP)) {
                levelChipIds.add(((LevelUpInboxItem)inboxMessageItem).getId());
            }
        }
        // Each id list is comma-joined, so ids "7" and "9" become "7,9". Keys are built from
        // "items" and the type's getName(), which is "27" for RECEIVE_CHIPS.
        HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getClaimAllUrl())
                    .enableSessionLogging()
                    .addParameter(ModelUtils.createArrayAttribute("items", MessageType.RECEIVE_CHIPS.getName()), TextUtils.join(receiveChipIds, ","))
                    .addParameter(ModelUtils.createArrayAttribute("items", MessageType.ACHIEVEMENT.getName()), TextUtils.join(achievementChipIds, ","))
                    .addParameter(ModelUtils.createArrayAttribute("items", MessageType.LEVEL_UP.getName()), TextUtils.join(levelChipIds, ","))
                    .addParameter(ModelUtils.createArrayAttribute("items", MessageType.HOURLY_BONUS.getName()), hourlyId)
                    .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                    .addParameter("device_type", tavlaPlus.getBuildInfo().isAmazon() ? "kindle" : "android")
                    .enableLogging()
                    .build();

            tavlaPlus.getHttpRequestInterface().post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
                @Override
                public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String responseString) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The raw response goes to the screen whatever the status code;
                            // applying it is up to claimAllReceiveList.
                            inboxScreen.claimAllReceiveList(responseString);
                        }
                    });
                }

                @Override
                public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            inboxScreen.hideLoadingWidget();
                        }
                    });
                }
            });
    }

    /**
     * Chooses the friends to offer send-chips to, under a cap of 40 shared with the excluded ids.
     * With no excludes, only the first min(40, size) friends are checked. With 40 or more excludes
     * the list is empty. Otherwise each friend not excluded is added until the total reaches 40
     * minus the exclude count. Example: 15 excludes allow at most 25 friends.
     */
    private List<FriendModel> getFilteredFriendModelList(JSONArray valueArray, List<FriendModel> friendModelList) {

        List<FriendModel> filteredList = new ArrayList<FriendModel>();

        int excludeSize = valueArray.length();

        // Friends past the 40th are never looked at here, even if some of the first 40 fail
        // canSendChipsWithoutStatus.
        if(excludeSize == 0) {
            int arraySize;
            if (friendModelList.size() > 40) {
                arraySize = 40;
            } else {
                arraySize = friendModelList.size();
            }


            for (int i = 0; i < arraySize; i++) {
                FriendModel friendModel = friendModelList.get(i);
                if(friendModel.canSendChipsWithoutStatus()) {
                    filteredList.add(friendModel);
                }
            }
        } else if (!isReachToSendChipLimit(excludeSize)) {
            // A JSONException from getString ends the whole walk; friends added so far are still
            // returned.
            try {
                for(int i = 0; i < friendModelList.size(); i++) {

                    boolean isEligible = true;

                    FriendModel friendModel = friendModelList.get(i);

                    for(int j = 0; j < excludeSize; j++) {
                        // The send-status and duplicate checks sit inside the exclude loop, so
                        // they are evaluated only because excludeSize is at least 1 in this
                        // branch.
                        if(friendModel.getUserId().equals(valueArray.getString(j)) || !friendModel.canSendChipsWithoutStatus() || filteredList.contains(friendModel)) {
                            isEligible = false;
                            break;
                        }
                    }
                    if(isEligible && isNotReachToDailySendChipLimit(excludeSize, filteredList.size())){
                        filteredList.add(friendModel);
                    }

                }
            } catch (JSONException e) {
                //nothing to do
            }
        }

        return filteredList;
    }

    /**
     * True at 40 or more excluded ids, which leaves no room for any friend.
     */
    private boolean isReachToSendChipLimit(int excludeSize) {
        if(excludeSize >= 40) {
            return true;
        }

        return false;
    }

    /**
     * Example: with 38 excludes, 1 friend gives 1 < 2, which is true; 2 friends give false, so the
     * list stops at 2.
     */
    private boolean isNotReachToDailySendChipLimit(int excludeSize, int filteredListSize) {
        if(filteredListSize < (40 - excludeSize)) {
            return true;
        }

        return false;
    }

    /**
     * The checks run in this order because isCampaignItem matches almost every type. A CLAIM_INFO
     * item is caught by isReceiveItem first, and a NO_OFFER item matches none and is not removed.
     */
    @Override
    public void animateItem(InboxMessageItem inboxMessageItem, int prize) {
        if(isSendItem(inboxMessageItem)) {
            inboxScreen.removeItemFromSendChipList(inboxMessageItem);
        } else if(isReceiveItem(inboxMessageItem)) {
            inboxScreen.removeItemFromReceiveChipList(inboxMessageItem, prize);
        } else if(isCampaignItem(inboxMessageItem)) {
            inboxScreen.removeItemFromCampaignChipList(inboxMessageItem, prize);
        }
    }

    @Override
    public void lockAllItems() {
        inboxScreen.lockButtonsAllItems();
    }

    @Override
    public void unlockAllItems() {
        inboxScreen.unlockButtonsAllItems();
    }

    private boolean isCampaignItem(InboxMessageItem inboxMessageItem) {
        // True for every type except NO_OFFER and CLAIM_INFO, so it works only as the fallback
        // after the send and receive checks.
        return !( inboxMessageItem.getMessageType().equals(MessageType.NO_OFFER) || inboxMessageItem.getMessageType().equals(MessageType.CLAIM_INFO) );
    }

    private boolean isSendItem(InboxMessageItem inboxMessageItem) {
        return inboxMessageItem.getMessageType().equals(MessageType.SEND_CHIPS) || inboxMessageItem.getMessageType().equals(MessageType.SEND_ALL_INFO);
    }

    private boolean isReceiveItem(InboxMessageItem inboxMessageItem) {
        return inboxMessageItem.getMessageType().equals(MessageType.RECEIVE_CHIPS) || inboxMessageItem.getMessageType().equals(MessageType.HOURLY_BONUS) || inboxMessageItem.getMessageType().equals(MessageType.ACHIEVEMENT) || inboxMessageItem.getMessageType().equals(MessageType.LEVEL_UP)
                || inboxMessageItem.getMessageType().equals(MessageType.CLAIM_INFO) || inboxMessageItem.getMessageType().equals(MessageType.PROGRESSIVE_ACHIEVEMENT);
    }

    /**
     * Walks the screen's send list from the end, so the result is in reverse order. Any item that
     * is not a SendChipsMessageItem makes the cast throw ClassCastException.
     */
    private ArrayList<SendChipsMessageItem> castListToSendModel() {
        ArrayList<InboxMessageItem> sendChipsList = inboxScreen.getSendChipsList();

        ArrayList<SendChipsMessageItem> castedSendList = new ArrayList<SendChipsMessageItem>();

        for (int i = sendChipsList.size() - 1; i >= 0; i--) {
            castedSendList.add((SendChipsMessageItem)sendChipsList.get(i));
        }

        return castedSendList;
    }

    @Subscribe
    public void onFacebookApplicationRequestComplete(FacebookRequestResultEvent event) {
        // Unregisters on the first result so that only one Facebook result is handled per
        // registration. Cancel, error and other requests' results register again so send-all can
        // be retried.
        tavlaPlus.unregisterToGdxBus(this);
        // The switch has no default, so any other result type leaves the mediator off the bus
        // until onScreenShow.
        switch (event.getResultType()) {
            case SUCCESS:
                // Only this path stays unregistered. The mediator is registered again by
                // handleSuccessfulSendChipsRequest when no recipients came back, and otherwise not
                // until onScreenShow.
                if(event.getRequestCode() == 440002){
                    tavlaPlus.getLog().d("User event the app request.");
                    inboxScreen.displayLoadingWidget();
                    handleSuccessfulSendChipsRequest(event.getRequestId(), event.getToFriends());
                } else {
                    startListeningToBus();
                }
                break;

            case CANCELLED:
                startListeningToBus();
                inboxScreen.prepareNormalSendAllButton();
                tavlaPlus.getLog().d("User cancelled the app request.");
                break;

            case ERROR:
                startListeningToBus();
                inboxScreen.prepareNormalSendAllButton();
                tavlaPlus.getLog().d("Error while sending SEND_CHIPS_REQUEST from inbox screen ");
                break;
        }
    }

    private void handleSuccessfulSendChipsRequest(String requestId, List<String> toFriends) {
        // Without recipient ids there is nothing to report: the loading widget shown just before
        // is dismissed and send-all can be tried again.
        if (toFriends == null || toFriends.isEmpty()) {
            tavlaPlus.getLog().w("Destination user id list is missing in facebook send chips request...");
            inboxScreen.dismissLoadingWidget();
            inboxScreen.prepareNormalSendAllButton();
            startListeningToBus();
        } else {
            sendHttpRequestBeforeFacebookEvent(requestId, toFriends);
        }
    }

    /**
     * Reports a completed Facebook request to the server: the request id, the comma-joined
     * recipient ids, type "2", the user id and the current access token.
     */
    private void sendHttpRequestBeforeFacebookEvent(final String requestId, List<String> toFriends) {
        String userIds = TextUtils.join(toFriends, ",");

        final HttpPostRequest request =
                (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getFacebookRequestUrl())
                        .enableLogging()
                        .enableSessionLogging()
                        .addParameter("request_id", requestId)
                        .addParameter("ids", userIds)
                        .addParameter("type", "2")
                        .addParameter("uid", tavlaPlus.getUserModel().getUserId())
                        .addParameter("access_token", tavlaPlus.getFacebook().getMyAccessToken())
                        .build();

        tavlaPlus.getHttpRequestInterface().post(request, new HttpRequestInterface.HttpRequestListener() {

            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String responseString) {

                // Logged on the callback thread; only the screen calls are posted to the render
                // thread.
                tavlaPlus.getLog().d("send chips result : " + responseString);

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Any response, whatever its status, marks the send list as sent before
                        // the loading widget is dismissed.
                        inboxScreen.sendAllSendList();
                        inboxScreen.dismissLoadingWidget();
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Failure only dismisses the widget; the send list and the send-all button
                        // are left as they are.
                        inboxScreen.dismissLoadingWidget();
                    }
                });
            }
        });
    }

    /**
     * Numeric inbox item types. INVITE, ACHIEVEMENT, HOURLY_BONUS, LEVEL_UP, RECEIVE_CHIPS and
     * PROGRESSIVE_ACHIEVEMENT are matched against the JSON "type" field here; the rest are
     * compared by identity only.
     */
    public enum MessageType {
        ACHIEVEMENT(11),
        BID_WHIST(4003),
        HOURLY_BONUS(5),
        FACEBOOK(4000),
        GIN_RUMMY(4004),
        HEARTS(4005),
        INVITE(26),
        NO_OFFER(4002),
        SEND_CHIPS(1005),
        RECEIVE_CHIPS(27),
        SPADES(4006),
        WELCOME_OFFER(4001),
        LEVEL_UP(14),
        ADMOB(55),
        PROGRESSIVE_ACHIEVEMENT(1004),
        UPSALE(11111),
        FACEBOOK_INVITE(11112),
        CLAIM_INFO(11113),
        SEND_ALL_INFO(11114),
        CAMPAIGN(11115),
        PERMANENT_CAMPAIGN(11116),
        OKEY_CROSS_PROMO(11117),
        YUZBIR_CROSS_PROMO(11118),
        GIN_CROSS_PROMO(11119),
        SOLITAIRE_CROSS_PROMO(11120),
        CANAK_CROSS_PROMO(11121),
        HTML_CAMPAIGN(11122);

        private final int value;

        MessageType(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the number as a decimal string, so LEVEL_UP gives "14". claimChipsAll uses it in
         * its parameter keys.
         */
        public String getName() {
            return String.valueOf(value);
        }
    }
}
