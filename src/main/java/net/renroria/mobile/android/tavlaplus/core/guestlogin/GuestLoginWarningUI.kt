package net.renroria.mobile.android.tavlaplus.core.guestlogin

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen

class GuestLoginWarningUI {

    fun show(screen: RootScreen, callback: (PlayerChoice) -> Unit) {
        val oldPopup = screen.popupManager.get(screen.stage, "popup/account_warning_ui.xml", true, false, 0)
        oldPopup.setBackKeyHandleEnabled(false)

        val cancelButton = oldPopup.getActor<Actor>("cancel_button")
        cancelButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                screen.popupManager.hideSuddenlyAndShowNext(oldPopup)
                callback(PlayerChoice.CANCEL)
            }
        })

        val okButton = oldPopup.getActor<Actor>("ok_button")
        okButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                screen.popupManager.hideSuddenlyAndShowNext(oldPopup)
                callback(PlayerChoice.ACCEPT)
            }
        })

        screen.popupManager.show(oldPopup)
    }

    enum class PlayerChoice {
        CANCEL, ACCEPT
    }
}
