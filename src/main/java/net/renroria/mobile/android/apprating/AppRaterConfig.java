package net.renroria.mobile.android.apprating;

/**
 * Text fields default to "N/A" so a dialog shown before setup still has visible labels.
 */
public class AppRaterConfig {
    private String url;
    private String NA = "N/A";
    private String title = NA;
    private String message = NA;
    private String okButtonText = NA;
    private String remindLaterButtonText = NA;
    private String cancelButtonText = NA;
    /**
     * Defaults to 0, which makes the threshold check pass on the first call.
     */
    private int threshold;
    /**
     * A no-op listener so rateApplication can call it without a null check; setting null here
     * would break that.
     */
    private AppRatingListener listener = new NullListener();
    /**
     * Starts null; it is part of every preference key, so it must be set before counting.
     */
    private String userId;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public void setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    public String getRemindLaterButtonText() {
        return remindLaterButtonText;
    }

    public void setRemindLaterButtonText(String remindLaterButtonText) {
        this.remindLaterButtonText = remindLaterButtonText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public AppRatingListener getListener() {
        return listener;
    }

    public void setListener(AppRatingListener listener) {
        this.listener = listener;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Mandatory field. You should pass a unique user identifier. If you want to make rate dialog global
     * you should set same ID value for all users or something like word GLOBAL for every user.
     *
     * @param userId String Such as user id on you DB.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing on success; used when no listener is set.
     */
    private static final class NullListener implements AppRatingListener {
        @Override
        public void onAppRatingSuccess() {

        }
    }
}
