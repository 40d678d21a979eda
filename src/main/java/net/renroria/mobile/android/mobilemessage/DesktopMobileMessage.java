/*
 * Implements the mobile message calls without any user interface. Each method writes its message
 * text, button labels and links to the debug log and does nothing else, so no button can be
 * pressed and no link is opened.
 */
package net.renroria.mobile.android.mobilemessage;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class DesktopMobileMessage implements MobileMessageInterface {

    private Logger log;

    @Inject
    public DesktopMobileMessage(Logger log){
        this.log = log;
    }

    @Override
    public void showMessage(String mobileMessageText, String buttonText, String link){
        log.d("show mobile message : title : " + mobileMessageText + ", buttonText : " + buttonText + ", link : " + link);
    }

    @Override
    public void showMessage(String mobileMessageText, String buttonTextNo, String buttonTextYes, String linkUpdate, String linkOtherGame) {
        log.d("show mobile message : title : " + mobileMessageText + ", button 1 text : " + buttonTextNo + ", link1 : " + linkUpdate + ", button 2 text : " + buttonTextYes + ", link2: " + linkOtherGame);
    }

    @Override
    public void showEmptyMessage(String mobileMessageText, String buttonText) {
        log.d("show empty mobile message, title : " + mobileMessageText + " button text : " + buttonText);
    }
}
