/*
 * Shows the player a prompt about one friend at most once per day and, when its button is tapped,
 * posts a notification request to the server. setWidget wraps the scene Group, registers this
 * object as the click listener and records the current user's id. show checks canNotShow, picks a
 * friend, fills the widget and saves the day's start. A tap reaches click, which sends the user
 * id, the remembered receiver id and the language.
 */
package net.renroria.mobile.android.tavlaplus.core.notification;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;
import java.util.List;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.facebook.FacebookInterface;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.localization.LanguageManager;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.model.FriendModel;
import net.renroria.mobile.android.tavlaplus.core.model.GameModel;
import net.renroria.mobile.android.tavlaplus.core.model.MiniUserModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.utils.TavlaPlusUtil;
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.TextUtils;

public class NotificationManager implements NotificationWidget.NotificationWidgetListener {
    private String NOTIF_START_TIME_KEY = "notifStartTime";
    private NotificationWidget notificationWidget;
    private HttpRequestInterface httpRequestInterface;
    private FacebookInterface facebookInterface;
    private ImageRepository imageRepository;
    private Configuration configuration;
    /**
     * Set by show and read by sendRequest, so a tap notifies the friend shown most recently.
     */
    private String receiverUserId;
    private String userId;
    private LanguageManager languageManager;
    private LocalizationManager localizationManager;
    private PreferencesInterface preferencesInterface;
    private GameModel gameModel;

    public NotificationManager(HttpRequestInterface httpRequestInterface,
                               FacebookInterface facebookInterface,
                               ImageRepository imageRepository,
                               Configuration configuration,
                               LanguageManager languageManager,
                               LocalizationManager localizationManager,
                               PreferencesInterface preferencesInterface,
                               GameModel gameModel) {
        this.httpRequestInterface = httpRequestInterface;
        this.facebookInterface = facebookInterface;
        this.imageRepository = imageRepository;
        this.configuration = configuration;
        this.languageManager = languageManager;
        this.localizationManager = localizationManager;
        this.preferencesInterface = preferencesInterface;
        this.gameModel = gameModel;
    }

    @Override
    public void click() {
        sendRequest();
    }

    /**
     * Must run before show or canNotShow, because it supplies the widget that show needs and the
     * userId used in the preference key and as the request's sender.
     */
    public void setWidget(Group widget) {
        notificationWidget = new NotificationWidget(widget);
        notificationWidget.setNotificationWidgetListener(this);
        userId = facebookInterface.getMe().getUserId();
    }

    /**
     * Builds the POST body from the three values and sends it to the configured notification URL
     * with logging enabled, then slides the widget away.
     */
    private void sendRequest() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("sender", userId);
        parameters.put("receiver", receiverUserId);
        parameters.put("lang", languageManager.getPreferredLanguage());

        HttpPostRequest postRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(configuration.getSendNotificationUrl(), parameters)
                .enableLogging()
                .enableSessionLogging()
                .build();
        httpRequestInterface.post(postRequest);

        if(notificationWidget != null) {
            notificationWidget.hide();
        }
    }

    private void requestProfilePicture(String receiverUserId) {
        // Skipped when the current user, not the receiver, is a guest.
        if(!UserModel.isGuest(userId)) {
            Image profileImage = notificationWidget.getProfileImage();
            profileImage.setName("notification_image_" + receiverUserId);
            // The width, truncated to int, sets both sides of the requested picture, and the
            // actor's new name is passed to the repository along with the URL.
            int size = (int) profileImage.getWidth();
            String url = TavlaPlus.getProfilePictureUrl(receiverUserId, size, size);
            imageRepository.requestImage(url, profileImage.getName());
        }
    }

    public void show(SystemTimeInterface systemTimeInterface) {
        // Nothing happens when no friend qualifies or a prompt was already shown within the day;
        // otherwise the friend is looked up again with a fresh clock reading.
        if (!canNotShow(systemTimeInterface)) {
            MiniUserModel miniUserModel = getEligibleInviteUser(systemTimeInterface.currentTimeMillis());
            receiverUserId = miniUserModel.getUserId();
            requestProfilePicture(receiverUserId);
            String labelText = getLocalizedString("notification_text", miniUserModel.getUserName());
            notificationWidget.setText(labelText);
            notificationWidget.show();
            updatePref();
        }
    }

    void updatePref() {
        long startDay = TavlaPlusUtil.getStartOfDayInMillis();
        preferencesInterface.putLong(NOTIF_START_TIME_KEY + userId, startDay);
    }

    /**
     * Example: a stored start of day S and a current time of S + 5 h give 18,000,000 <=
     * 86,400,000, so the prompt stays blocked until S + 24 h; a missing entry defaults to 0, which
     * makes the difference huge, so the prompt is allowed.
     */
    private boolean isShowBeforeInDay(long currentTime) {
        long notifStartTime = preferencesInterface.getLong(NOTIF_START_TIME_KEY + userId, 0L);
        return currentTime - notifStartTime <= 86400000L;
    }

    boolean canNotShow(SystemTimeInterface systemTimeInterface) {
        long currentTime = systemTimeInterface.currentTimeMillis();
        return ((getEligibleInviteUser(currentTime) == null) || isShowBeforeInDay(currentTime));
    }

    private String getLocalizedString(String key, String value) {
        String localizedText = localizationManager.getString(key, value);
        // Turns each literal backslash-n pair in the localized text into the platform line
        // separator; a null lookup stays null.
        return localizedText == null ? null : localizedText.replace("\\n", String.format("%n"));
    }

    /**
     * Scans friends in list order and returns the first that is offline and was last seen under an
     * hour ago, with a shortened name; online friends are skipped, and null comes back when none
     * match or the list is empty.
     */
    private MiniUserModel getEligibleInviteUser(long currentTime) {
        List<FriendModel> installedFriends = gameModel.getFriends();
        MiniUserModel miniUserModel = null;
        for (FriendModel friendModel : installedFriends) {
            if (!friendModel.isOffline()) {
                continue;
            }

            long userLastSeen = friendModel.getLastSeen();
            // Example: a current time of 10,000,000 and a lastSeen of 7,000,000 differ by
            // 3,000,000 < 3,600,000, so that friend is chosen.
            if (currentTime - userLastSeen < 3600000L) {
                miniUserModel = new MiniUserModel(friendModel.getUserId(), TextUtils.getShortName(friendModel.getName()));
                break;
            }
        }
        return miniUserModel;
    }
}
