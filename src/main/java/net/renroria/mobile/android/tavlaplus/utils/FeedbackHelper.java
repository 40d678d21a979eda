/*
 * Shows a feedback form, checks the typed input and sends the message, together with device
 * details and logs, to the configured feedback URL. A screenshot is attached when one has been set
 * and its file exists. showFeedbackPopup loads the popup once and rewires its buttons on every
 * call, while a stage-wide key listener shows or hides OK as the input becomes valid. Pressing OK
 * builds a FeedbackMessageModel and starts either a multipart upload or a plain POST, with this
 * object as the listener. The callbacks move back to the render thread, hide the loading widget,
 * show a result popup and, for uploads, dispose of the shared screenshot.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.File;
import java.util.List;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.model.FeedbackMessageModel;
import net.renroria.mobile.android.tavlaplus.core.model.UserModel;
import net.renroria.mobile.android.tavlaplus.core.net.request.AutoReportRequest;
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.core.ui.popup.PopupManager;

public class FeedbackHelper implements HttpRequestInterface.HttpRequestListener, HttpRequestInterface.UploadFileListener {

    private final PopupManager popupManager;
    private InputListener feedbackTextListener;
    /**
     * Loaded lazily by the first showFeedbackPopup and reused afterwards; apart from isShown, the
     * methods that touch it expect it to be non-null.
     */
    private Popup feedbackPopup;
    private final Stage stage;
    private FeedbackMessageModel feedbackMessageModel;
    private final TavlaPlus tavlaPlus;
    private final Logger log;
    /**
     * Optional file set through setScreenshot; when it is present and still exists on OK, the
     * feedback is sent as a multipart upload.
     */
    private File screenshot;
    private final RootScreen rootScreen;

    public FeedbackHelper(PopupManager popupManager, Stage stage, RootScreen rootScreen, TavlaPlus tavlaPlus) {
        this.popupManager = popupManager;
        this.stage = stage;
        this.rootScreen = rootScreen;
        this.tavlaPlus = tavlaPlus;
        this.log = tavlaPlus.getLog();
    }

    public void showFeedbackPopup() {
        // If the manager cannot supply the popup, the method returns without showing anything, and
        // the next call tries to load it again.
        if (feedbackPopup == null) {
            feedbackPopup = popupManager.get(stage, "popup/feedbackPopup.xml", true, false, true, 0);
            if (feedbackPopup == null) {
                return;
            }
        }
        // Default handlers and existing listeners are removed before new ones are added, so
        // repeated calls do not stack duplicate OK or cancel handlers.
        feedbackPopup.removeDefaultButtonClickListener("okButton");
        feedbackPopup.removeDefaultButtonClickListener("cancelButton");
        final TextField emailAddressField = ((TextField) feedbackPopup.getActor("feedbackEmailAddressField"));
        final UserModel me = tavlaPlus.getUserModel();
        // For non-guest users, a usable Facebook email fills in and locks the address field; an
        // empty value and the literal text "null" both count as missing.
        if (!me.isGuestUser()) {
            final String email = tavlaPlus.getFacebook().getMe().getEmail();
            log.d("Facebook Email: " + email);
            if (!TextUtils.isNullOrEmpty(email) && !email.equals("null")) {
                emailAddressField.setText(email);
                emailAddressField.setDisabled(true);
            }
        }


        feedbackPopup.getActor("cancelButton").clearListeners();
        feedbackPopup.getActor("okButton").clearListeners();
        // The key listener is stored in a field, so it is added to the stage only once, however
        // many times the popup is shown.
        addFeedbackTextListenerToStage(stage);
        feedbackPopup.setClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The loading widget shown here is dismissed by the response or upload callbacks
                // once the request finishes.
                rootScreen.displayLoadingWidget();
                Gdx.input.setOnscreenKeyboardVisible(false);
                String emailText = emailAddressField.getText();
                TextArea messageTextArea = (TextArea) feedbackPopup.getActor("feedbackMessageArea");
                String message = messageTextArea.getText();
                // The model combines user, device, app version, language and the typed text with
                // the logs from getFormattedMessage; it must be built before closeFeedbackPopup
                // clears the fields.
                feedbackMessageModel = new FeedbackMessageModel(tavlaPlus.getUserModel().getUserId(),
                        tavlaPlus.getDeviceTypeString(),
                        tavlaPlus.getBuildInfo().getAppVersion(),
                        tavlaPlus.getUserModel().getName(),
                        emailText,
                        tavlaPlus.getLanguageManager().getPreferredLanguage(),
                        "",
                        message,
                        getFormattedMessage());
                // A screenshot field that points at a file which no longer exists falls back to a
                // plain POST without an attachment.
                if (screenshot != null && screenshot.exists()) {
                    sendFeedbackWithScreenshot();
                } else {
                    sendFeedbackWithoutScreenshot();
                }
                closeFeedbackPopup();
            }
        });

        feedbackPopup.addClickListener("cancelButton",
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        closeFeedbackPopup();
                        if (screenshot != null) {
                            // Cancel passes the screenshot's name to disposeAsFile but leaves the
                            // screenshot field set.
                            tavlaPlus.getScreenshotHelper().disposeAsFile(screenshot.getName());
                        }
                    }
                });
        // OK starts hidden and appears only once the key listener finds a non-blank message and an
        // email that passes validation.
        feedbackPopup.getActor("okButton").setVisible(false);
        popupManager.showWithPriority(feedbackPopup);
    }


    /**
     * Valid only when the message has non-whitespace text and the email is non-null and passes
     * TextUtils.isValidEmailAddress; for example, a message of three spaces fails whatever the
     * email is.
     */
    private boolean checkValidFeedbackMessage() {
        final TextField emailAddressField = ((TextField) feedbackPopup.getActor("feedbackEmailAddressField"));
        final String email = emailAddressField.getText();
        final TextArea messageTextArea = ((TextArea) feedbackPopup.getActor("feedbackMessageArea"));
        final String message = messageTextArea.getText();

        boolean isValid = false;
        if (message == null || message.trim().length() <= 0) {
            isValid = false;
        } else if (email != null && TextUtils.isValidEmailAddress(email)) {
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    private void addFeedbackTextListenerToStage(Stage stage) {
        if (feedbackTextListener == null) {
            feedbackTextListener = new InputListener() {
                @Override
                public boolean keyTyped(InputEvent event, char character) {
                    // Re-checked on every key typed anywhere on the stage, not only in the popup's
                    // fields; it then returns the default InputListener result.
                    feedbackPopup.getActor("okButton").setVisible(checkValidFeedbackMessage());
                    return super.keyTyped(event, character);
                }
            };
            stage.addListener(feedbackTextListener);
        }
    }

    /**
     * Hides the popup, closes the on-screen keyboard and empties both fields; a pre-filled email
     * is set again by the next showFeedbackPopup.
     */
    private void closeFeedbackPopup() {
        popupManager.hide(feedbackPopup);
        Gdx.input.setOnscreenKeyboardVisible(false);
        resetFeedbackPopupTextFields();
    }

    private void resetFeedbackPopupTextFields() {
        ((TextField) feedbackPopup.getActor("feedbackMessageArea")).setText("");
        ((TextField) feedbackPopup.getActor("feedbackEmailAddressField")).setText("");
    }

    /**
     * Sends the model's parameters plus the screenshot as a PNG under the part name "screenshot";
     * this object is passed as the listener for the result.
     */
    private void sendFeedbackWithScreenshot() {
        final HttpUploadFileRequest httpMultipartRequest = (HttpUploadFileRequest) new HttpUploadFileRequest.HttpUploadRequestBuilder(tavlaPlus.getConfiguration().getFeedbackUrl(), feedbackMessageModel.getParams())
                .file(screenshot)
                .fileParameterName("screenshot")
                .fileType("image/png")
                .enableLogging()
                .enableSessionLogging()
                .build();

        tavlaPlus.getHttpRequestInterface().postWithMultipart(httpMultipartRequest, this);
    }

    private void sendFeedbackWithoutScreenshot() {
        final HttpPostRequest httpPostRequest = (HttpPostRequest) new HttpPostRequest.HttpPostRequestBuilder(tavlaPlus.getConfiguration().getFeedbackUrl(), feedbackMessageModel.getParams())
                .enableLogging()
                .enableSessionLogging()
                .build();

        tavlaPlus.getHttpRequestInterface().post(httpPostRequest, this);
    }

    /**
     * Result popup: either of its buttons hides it and clears the feedback fields again.
     */
    private void showPopup(String text) {
        log.d("Showing popup: " + text);
        final Popup popup = rootScreen.getGenericPopup(text, false);
        popup.addClickListener("okButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                popupManager.hide(popup);
                resetFeedbackPopupTextFields();
            }
        });
        popup.addClickListener("cancelButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                popupManager.hide(popup);
                resetFeedbackPopupTextFields();
            }
        });
        popupManager.show(popup);
    }

    public boolean isShown() {
        // True only when the feedback popup exists and is the manager's active popup, so another
        // popup shown on top makes this false.
        return feedbackPopup != null && popupManager.getActivePopup() != null && popupManager.getActivePopup().equals(feedbackPopup);

    }

    /**
     * Returns true when it closed the feedback popup, so the caller can skip its own back
     * handling.
     */
    public boolean backButtonPressed() {
        boolean backButtonEventHandled;
        if (isShown()) {
            closeFeedbackPopup();
            backButtonEventHandled = true;
        } else {
            backButtonEventHandled = false;
        }
        return backButtonEventHandled;
    }

    public void setScreenshot(File file) {
        this.screenshot = file;
    }

    /**
     * Any status code reaches this success path; only onHttpFailure shows the failure message.
     */
    @Override
    public void onHttpResponse(HttpRequest httpRequest, int statusCode, String contentString) {

        // The UI work is posted to run on the render thread through Gdx.app.postRunnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                rootScreen.dismissLoadingWidget();
                showPopup(tavlaPlus.getLocalizedString("support_success"));
            }
        });
    }

    @Override
    public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                rootScreen.dismissLoadingWidget();
                showPopup(tavlaPlus.getLocalizedString("support_failed"));
            }
        });
    }

    @Override
    public void onUploadSuccess() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                showPopup(tavlaPlus.getLocalizedString("support_success"));
                // The screenshot is disposed and the field cleared, so later feedback without a
                // new setScreenshot goes as a plain POST.
                tavlaPlus.getScreenshotHelper().disposeAsFile(screenshot.getName());
                screenshot = null;
                rootScreen.dismissLoadingWidget();
                // After a successful upload, an AutoReportRequest tagged with the user id is also
                // posted to the global bus.
                tavlaPlus.postToGlobalBus(new RequestHolder(new AutoReportRequest("OpponentFeedback-" + tavlaPlus.getUserModel().getUserId())));
            }
        });
    }

    @Override
    public void onUploadFailure(int statusCode, String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A failure still discards the screenshot, so a retry goes without it unless
                // setScreenshot is called again.
                showPopup(tavlaPlus.getLocalizedString("support_failed"));
                tavlaPlus.getScreenshotHelper().disposeAsFile(screenshot.getName());
                screenshot = null;
                rootScreen.dismissLoadingWidget();
            }
        });
    }

    /**
     * Appends device info, then purchase logs under their header, then session logs under theirs.
     * Any part whose source is null is left out, and entries are joined as they are, with no
     * separator added.
     */
    public String getFormattedMessage() {
        StringBuilder sb = new StringBuilder();

        List<String> purchaseLogs = tavlaPlus.getSessionLogger().getPurchaseLogs();
        List<String> sessionLogs = tavlaPlus.getSessionLogger().getFileContents();

        if (tavlaPlus.getDeviceInfo() != null) {
            sb.append(tavlaPlus.getDeviceInfo());
        }
        if (purchaseLogs != null) {
            // The purchase section header carries a fixed zero timestamp, while the game section
            // header has none.
            sb.append("[00:00:00:000]").append("==== PURCHASE LOGS ====").append(SessionLogger.NEW_LINE);
            for (String element : purchaseLogs) {
                sb.append(element);
            }
        }

        if (sessionLogs != null) {
            sb.append("==== GAME LOGS ====").append(SessionLogger.NEW_LINE);
            for (String element : sessionLogs) {
                sb.append(element);
            }
        }
        return sb.toString();
    }
}
