/*
 * Builds and shows a popup that lists guest accounts, with one widget per user showing name,
 * formatted chips, level and a choose button. Clicking a button hides the popup and passes that
 * user to the callback. show simply delegates to construct, which loads the popup layout, fills
 * the scroll pane with the built widgets, switches icons and info text on Amazon builds, and only
 * then shows the popup.
 */
package net.renroria.mobile.android.tavlaplus.core.guestlogin

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GuestLoginBackend.GuestUser
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen
import net.renroria.mobile.android.util.TextUtils
import net.renroria.mobile.core.ui.popup.Popup
import net.renroria.mobile.core.ui.widget.ScrollPaneWidget

class GuestAccountSelectionUI {
    /**
     * Horizontal offset in layout units; it is multiplied by the resolution helper's
     * positionMultiplier before use.
     */
    private val SCROLL_FIXED_POSITION = 45

    @Throws(Exception::class)
    fun show(
        screen: RootScreen,
        guestUsers: List<GuestUser>,
        buildInfo: ApplicationBuildInterface,
        localization: LocalizationService,
        callback: (GuestUser) -> Unit
    ) {
        construct(screen, guestUsers, buildInfo, localization, callback)
    }

    @Throws(Exception::class)
    fun construct(
        screen: RootScreen,
        guestUsers: List<GuestUser>,
        buildInfo: ApplicationBuildInterface,
        localization: LocalizationService,
        callback: (GuestUser) -> Unit
    ) {
        // The popup is taken from the popup manager using its XML layout; its actors are looked up
        // by the names used below.
        val popup: Popup = screen.popupManager.get(screen.stage, "popup/account_choose_popup.xml", true, false, 0)
        val scroll = popup.getActor("usersScrollPane") as ScrollPaneWidget
        // Moves the scroll pane only when exactly two users are listed; any other count keeps the
        // layout's own position.
        repositionScrollWhenGuestSizeTwo(guestUsers, scroll, screen)
        val userList = mutableListOf<Actor>()
        // Turns off back-key handling for this popup.
        popup.setBackKeyHandleEnabled(false)

        for (guestUser in guestUsers) {
            // Each user gets a fresh widget built from its own layout, with the labels filled from
            // that user's fields.
            val accountChooseWidget = screen.stageBuilder.buildGroup("AccountChooseWidget.xml")
            (accountChooseWidget.findActor("userName") as Label).setText(guestUser.name)
            (accountChooseWidget.findActor("chipCount") as Label).setText(TextUtils.formatChipsWithDolarSymbol(guestUser.chips))
            (accountChooseWidget.findActor("levelStar") as TextButton).setText(guestUser.level.toString())
            val chooseButton = accountChooseWidget.findActor<TextButton>("chooseButton")
            chooseButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    // The popup is hidden before the callback runs, so the callback starts after
                    // this popup has been dismissed.
                    screen.popupManager.hideSuddenlyAndShowNext(popup)
                    // guestUser is a fresh val on each loop pass, so every button reports its own
                    // user.
                    callback(guestUser)
                }
            })
            userList.add(accountChooseWidget)
        }

        // On Amazon builds the Google Play icon is hidden, the GameCircle icon is shown and the
        // info label is replaced with localized text.
        if (buildInfo.isAmazon()) {
            popup.getActor<Actor>("googlePlayIcon").isVisible = false
            popup.getActor<Actor>("gameCircleIcon").isVisible = true

            val infoLabel = popup.getActor("infoLabel") as Label
            infoLabel.setText(localization.getString("amazonGameCircleAccountChooseInfo"))
        }
        // All widgets are handed to the scroll pane at once; an empty user list yields an empty
        // pane.
        scroll.initialize(userList)
        screen.popupManager.show(popup)
    }

    private fun repositionScrollWhenGuestSizeTwo(guestUsers: List<GuestUser>, scroll: ScrollPaneWidget, screen: RootScreen){
        if(guestUsers.size == 2) {
            val resolutionHelper = screen.stageBuilder.resolutionHelper
            // For example, with a positionMultiplier of 2, x becomes 45 × 2 = 90.
            scroll.x = (SCROLL_FIXED_POSITION.toFloat() * resolutionHelper.positionMultiplier)
        }
    }

}
