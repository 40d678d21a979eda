/*
 * Contract for showing a message with one linked button, with two linked buttons, or with a single
 * button that only dismisses it.
 */
package net.renroria.mobile.android.mobilemessage;

public interface MobileMessageInterface
{
    public void showMessage(String mobileMessageText,String buttonText,String link);
    public void showMessage(String mobileMessageText, String buttonTextNo, String buttonTextYes, String linkUpdate, String linkOtherGame);
    public void showEmptyMessage(String mobileMessageText, String buttonText);
}
