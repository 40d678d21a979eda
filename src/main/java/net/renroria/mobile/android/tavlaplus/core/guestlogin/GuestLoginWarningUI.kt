/*
 * Shows a two-button warning popup and reports the player's choice through a callback. The popup
 * layout is loaded from an XML description, and the back key is disabled so that only the buttons
 * close it. Each button hides the popup before passing CANCEL or ACCEPT to the callback.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen

class GuestLoginWarningUI {

    fun show(screen: RootScreen, callback: (PlayerChoice) -> Unit) {
        val popup = screen.popupManager.get(screen.stage, "popup/account_warning_ui.xml", true, false, 0)
        popup.setBackKeyHandleEnabled(false)

        val cancelButton = popup.getActor<Actor>("cancel_button")
        cancelButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                screen.popupManager.hideSuddenlyAndShowNext(popup)
                callback(PlayerChoice.CANCEL)
            }
        })

        val okButton = popup.getActor<Actor>("ok_button")
        okButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                screen.popupManager.hideSuddenlyAndShowNext(popup)
                callback(PlayerChoice.ACCEPT)
            }
        })

        // The popup is shown only after both listeners are attached, so it never appears with
        // unresponsive buttons.
        screen.popupManager.show(popup)
    }

    enum class PlayerChoice {
        CANCEL, ACCEPT
    }
}
