/*
 * Mutable holder of an icon resource id, a sound resource id and an activity class name, with
 * getters, setters and a toString for logging.
 */
package net.renroria.mobile.android.notification.model;

public class NotificationMetaData {
    /**
     * Both ids stay 0 until set, and 0 is never a valid Android resource id, so an unset id cannot
     * name a real resource.
     */
    private int iconResourceId;
    private int soundResourceId;
    private String activityClassName;

    @Override
    public String toString() {
        return "NotificationMetaData{" +
                "iconResourceId=" + iconResourceId +
                ", soundResourceId=" + soundResourceId +
                ", activityClassName='" + activityClassName + '\'' +
                '}';
    }

    public int getSoundResourceId() {
        return soundResourceId;
    }

    public void setSoundResourceId(int soundResourceId) {
        this.soundResourceId = soundResourceId;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}
