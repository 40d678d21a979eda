/*
 * Shows a terms-of-service and privacy-policy popup built from an XML layout, fills it from the
 * LegalModel texts and urls, and waits for the player to accept. launchTosPPFlow registers the
 * manager on the bus and builds the popup on the GDX UI dispatcher through show. Pressing OK arms
 * a ten-second timer and posts a TosPpRequest. A successful reply of type 5555 clears the model's
 * update flags and posts acceptAction to the render thread. A failed reply or the timeout
 * disconnects the messenger instead, and each of these three paths cancels the timer and
 * unregisters from the bus.
 */
package net.renroria.mobile.android.tavlaplus.core.tospp

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.experimental.launch

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper
import net.renroria.libgdx.stagebuilder.core.util.GdxUtils
import net.renroria.mobile.android.common.util.AndroidUtilsInterface
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface
import net.renroria.mobile.android.net.Messenger
import net.renroria.mobile.android.net.protocol.RequestHolder
import net.renroria.mobile.android.net.protocol.ResponseHolder
import net.renroria.mobile.android.tavlaplus.core.guestlogin.GdxUI
import net.renroria.mobile.android.tavlaplus.core.net.request.TosPpRequest
import net.renroria.mobile.android.tavlaplus.core.ui.screens.RootScreen
import net.renroria.mobile.android.tavlaplus.utils.ModelUtils

/**
 * acceptAction runs only after a successful server reply, and always on the render thread.
 */
class TosPPManager(private val screen: RootScreen,
                   internal val messenger: Messenger,
                   internal val globalBus: Bus,
                   private val legalModel: LegalModel,
                   private val androidUtilsInterface: AndroidUtilsInterface,
                   private val fabric: CrashlyticsInterface,
                   private val resolutionHelper: ResolutionHelper,
                   private val assetsInterface: AssetsInterface,
                   private val acceptAction: Runnable) {

    /**
     * Set by show; calling hide before show throws UninitializedPropertyAccessException.
     */
    lateinit var view: Group
    /**
     * A daemon timer, so it does not keep the process alive; once cancelled it cannot schedule
     * again, so one manager instance supports a single run of the flow.
     */
    val timer: Timer = Timer(true)
    /**
     * Milliseconds: the server has 10 seconds after acceptance to answer.
     */
    internal val WAIT_TIME = 10000L

    fun launchTosPPFlow() {
        // Registered before the request is posted so the reply cannot arrive while no subscriber
        // is listening.
        globalBus.register(this)
        launch(GdxUI) {
            show {
                // The timeout is armed inside the OK callback, so it starts only after acceptance.
                // The TimerTask runs on the Timer's own thread, so hiding is posted to the render thread.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Cancelling here discards the timer thread; the task is single-shot
                        // anyway.
                        timer.cancel()
                        Gdx.app.postRunnable { hide() }
                        messenger.disconnect()
                        globalBus.unregister(this@TosPPManager)
                    }
                }, WAIT_TIME)
                // The request goes out through the bus, and the answer is expected back as a
                // ResponseHolder delivered to onServerResponse.
                globalBus.post(RequestHolder(TosPpRequest(true, true)))
            }
        }

    }

    fun hide() {
        view.isVisible = false
        view.remove()
    }

    @Subscribe
    fun onServerResponse(responseHolder: ResponseHolder) {
        // Responses of any other type are ignored, leaving the manager registered and the timer
        // still running.
        when (responseHolder.response.type) {
            5555 -> {
                if (responseHolder.response.isSuccess) {
                    // The answer comes on the socket's thread; the popup is removed on the render thread.
                    Gdx.app.postRunnable { hide() }
                    timer.cancel()
                    globalBus.unregister(this)
                    // Both update flags are reset before acceptAction is posted, so the accept
                    // action sees them cleared.
                    legalModel.ppUpdated = false
                    legalModel.tosUpdated = false
                    Gdx.app.postRunnable(acceptAction)
                } else {
                    // Failure path: same cleanup as the timeout, including the disconnect.
                    Gdx.app.postRunnable { hide() }
                    timer.cancel()
                    globalBus.unregister(this)
                    messenger.disconnect()
                }
            }
        }
    }

    @Throws(Exception::class)
    fun show(acceptCallback: () -> Unit) {
        logFabricEvent("ShowPopup")
        // Each call builds and adds a fresh group and replaces the view reference.
        view = screen.stageBuilder.buildGroup("popup/tosAndPPPopup.xml")
        screen.addActor(view)

        val tosLink: Label = view.findActor("tosLink")
        val ppLink: Label = view.findActor("ppLink")
        val tosUnderline: Image = view.findActor("tosUnderline")
        val ppUnderline: Image = view.findActor("ppUnderline")
        val helpButton: Button = view.findActor("helpButton")
        val okButton: TextButton = view.findActor("okButton")
        val title: Label = view.findActor("title")
        val info: Label = view.findActor("info")

        info.setText(legalModel.texts.message)
        okButton.setText(legalModel.texts.acceptButton)
        title.setText(legalModel.texts.title)
        tosLink.setText(legalModel.texts.tosButton)
        ppLink.setText(legalModel.texts.ppButton)

        // Each underline gets the rendered text width and is centred under its label: a label 200
        // wide with text 120 wide gives x = (200 - 120) / 2 = 40.
        tosUnderline.width = GdxUtils.getTextWidth(tosLink)
        ppUnderline.width = GdxUtils.getTextWidth(ppLink)
        tosUnderline.x = (tosLink.width - tosUnderline.width) / 2
        ppUnderline.x = (ppLink.width - ppUnderline.width) / 2

        // The help button is hidden when helpUrl is empty or lacks an http or https scheme.
        helpButton.isVisible = !isNotValidUrl(legalModel.urls.helpUrl)
        // Clearing first removes listeners the layout attached, so a click fires only the handler
        // added here.
        helpButton.clearListeners()
        helpButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                logFabricEvent("ClickHelp")
                openBrowser(legalModel.urls.helpUrl)
            }
        })
        tosLink.clearListeners()
        tosLink.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                logFabricEvent("ClickTos")
                openBrowser(legalModel.urls.tosUrl)
            }
        })
        ppLink.clearListeners()
        ppLink.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                logFabricEvent("ClickPP")
                openBrowser(legalModel.urls.ppUrl)
            }
        })
        okButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                logFabricEvent("ClickOk")
                // The callback arms the timeout and sends the request; the popup is then hidden at
                // once, and the reply or timeout later calls hide again on the same view.
                acceptCallback()
                hide()
            }
        })
        initializeInfoScroll()
        view.isVisible = true
    }

    private fun openBrowser(url: String) {
        // Invalid urls are silently ignored rather than opened.
        if (!isNotValidUrl(url)) {
            androidUtilsInterface.openBrowserWithUrl(url)
        }
    }

    private fun isNotValidUrl(url: String): Boolean {
        val urlRegex = "^(?i)(https?)://.*$"
        return url.isEmpty() || !url.matches(Regex(urlRegex))
    }

    private fun logFabricEvent(type: String) {
        fabric.logCustomEvent("TosAndPP", mapOf("type" to type))
    }

    /**
     * Moves the children of the layout's scrollGroup into a top-left aligned VerticalGroup of the
     * same size, which prepareScrollItems then wraps in a ScrollPane.
     */
    private fun initializeInfoScroll() {
        val scrollGroup: Group = view.findActor("scrollGroup")

        val verticalGroup = VerticalGroup()
        verticalGroup.setSize(scrollGroup.width, scrollGroup.height)
        verticalGroup.align(Align.topLeft)
        ModelUtils.transferChildren(scrollGroup, verticalGroup)

        prepareScrollItems(scrollGroup, verticalGroup)
    }

    private fun prepareScrollItems(scrollGroup: Group, verticalGroup: VerticalGroup) {
        // Corner inset of the nine-patch knob in base-resolution pixels, scaled below.
        val ninepatchPixel = 6
        val style: ScrollPane.ScrollPaneStyle = ScrollPane.ScrollPaneStyle()
        val whiteImage: TextureAtlas.AtlasRegion = assetsInterface.getTextureAtlas("Common.atlas").findRegion("whiteRoundedBg")
        val background: Drawable = TextureRegionDrawable(whiteImage).tint(Color.BLACK)

        // With a multiplier of 2.25 this gives 6 × 2.25 = 13.5, truncated to 13 pixels per side.
        val ninepatchSize: Int = (ninepatchPixel * resolutionHelper.sizeMultiplier).toInt()
        val knob = NinePatchDrawable(NinePatch(TextureRegionDrawable(whiteImage).region, ninepatchSize, ninepatchSize, ninepatchSize, ninepatchSize).apply {
            // Grey with alpha 0x99, about 60% opacity.
            color = Color.valueOf("AAAAAA99")
        })
        // The track is as wide as the knob's minimum width and spans the full scroll area's
        // height.
        background.minWidth = knob.minWidth
        background.minHeight = scrollGroup.height
        style.vScroll = background
        style.vScrollKnob = knob

        val infoScroll = ScrollPane(verticalGroup, style)
        infoScroll.setSize(scrollGroup.width, scrollGroup.height)
        infoScroll.setPosition(scrollGroup.x, scrollGroup.y)
        infoScroll.setFadeScrollBars(false)
        // Scrolling starts disabled on both axes; vertical scrolling is enabled below only when
        // the text overflows.
        infoScroll.setScrollingDisabled(true, true)
        // Touch focus is kept when a scroll starts, so the link and button listeners inside the
        // pane still receive their touches.
        infoScroll.setCancelTouchFocus(false)
        // The pane takes the removed group's place, at the same position and size.
        view.removeActor(scrollGroup)
        view.addActor(infoScroll)

        val infoLabel: Label = verticalGroup.findActor("info")
        val textWidth = GdxUtils.getTextWidth(infoLabel)
        // The line count is estimated from the single-line text width: 900 wide in a 400-wide
        // label gives ceil(2.25) = 3 lines, so the height is three font line heights.
        val lineCount = Math.ceil((textWidth / infoLabel.width).toDouble()).toFloat()
        val labelHeight = infoLabel.style.font.lineHeight * lineCount

        // Text needs more lines than the label holds: grow it and allow vertical scrolling
        if (infoLabel.height < labelHeight) {
            val labelScrollArea: Actor = verticalGroup.findActor("labelGroup")
            // The enclosing labelGroup is grown as well, so the pane's content becomes taller than
            // the pane and can scroll.
            labelScrollArea.height = labelHeight
            infoLabel.height = labelHeight
            infoScroll.setScrollingDisabled(true, false)
            
            // Top alignment makes the text start at the top of the enlarged label.
            infoLabel.setAlignment(Align.top)
        }
    }

}
