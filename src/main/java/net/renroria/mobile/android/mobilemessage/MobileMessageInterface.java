package net.renroria.mobile.android.mobilemessage;

/**
 * Shows a message with one or two link buttons, or an OK-only message.
 */
public interface MobileMessageInterface
{
    public void showMessage(String mobileMessageTitle,String buttonText,String link);
    public void showMessage(String mobileMessageTitle, String buttonTextNo, String buttonTextYes, String linkUpdate, String linkOtherGame);
    public void showEmptyMessage(String mobileMessageTitle, String buttonText);
}
