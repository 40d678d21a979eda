/*
 * Runs the create-table screen, where two sliders pick a bet and a maximum bet, each mirrored by a
 * dollar-formatted label. Tapping a label or its keyboard icon opens a numeric keyboard, and its
 * input drives the matching slider. Confirming first posts a join-room request for the room id
 * passed in the parameters. A successful join response (type 1001) triggers a create-table request
 * carrying both values, and the create response (type 2001) switches to the play screen. The
 * betChanging flag, set by the tap handlers and read by showKeyboard and onUpdate, decides which
 * slider keyboard input edits.
 */
package net.renroria.mobile.android.tavlaplus.core.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.squareup.otto.Subscribe;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.keyboard.SoftKeyboardEventListener;
import net.renroria.mobile.android.input.KeyboardInputInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.tavlaplus.core.TavlaPlus;
import net.renroria.mobile.android.tavlaplus.core.logic.newtable.BetSliderRange;
import net.renroria.mobile.android.tavlaplus.core.net.request.CreateNewTableRequest;
import net.renroria.mobile.android.tavlaplus.core.net.request.JoinRoomRequest;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinRoomResponse;
import net.renroria.mobile.android.util.TextUtils;

public class NewTableScreen extends RootScreen implements SoftKeyboardEventListener, KeyboardInputInterface.KeyboardInputInterfaceListener {
    /**
     * Ratio that keeps the max bet at most this many times the bet; for example, a bet of 100
     * allows a max bet of at most 6400.
     */
    private final int timesBet = 64;
    /**
     * Bounds of the bet slider from the last updateBetSliders call; arrangeBetAmount clamps typed
     * bets into them, and betAmountChanged uses the upper one to cap the max-bet slider.
     */
    private long initialMinBet;
    private long initialMaxBet;
    /**
     * True while the keyboard edits the bet, false while it edits the max bet; every tap handler
     * sets it before calling showKeyboard.
     */
    private boolean betChanging = false;

    private Slider betSlider;
    private Slider maxBetSlider;
    private Label betAmountLabel;
    private Label maxBetAmountLabel;

    /**
     * Parsed once in initialize from the NewTableScreenRoomId parameter and sent with the join
     * request.
     */
    private int roomId;

    public NewTableScreen(AbstractGame game, Map<String, String> parameters) {
        super(game, parameters);
    }

    @Override
    public void show() {
        super.show();
        dismissLoadingWidget();
        // Both listeners are registered while the screen is shown and cleared in hide, so keyboard
        // callbacks reach only the visible screen.
        tavlaPlus.getKeyboardInputInterface().setListener(this);
        tavlaPlus.getKeyboardManager().setListener(this);
        // Ranges are recomputed on every show because they depend on the user's current chip
        // count.
        updateBetSliders();
        // A user with no chips cannot open a table, so the screen returns at once.
        if(tavlaPlus.getUserModel().getChips()<=0) {
            tavlaPlus.backToPreviousScreen();
        } else {
            tavlaPlus.showAdIfLosingStreakReached();
        }
    }

    @Override
    public void hide() {
        super.hide();
        tavlaPlus.getKeyboardInputInterface().setListener(null);
        tavlaPlus.getKeyboardManager().setListener(null);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Integer.parseInt throws if the parameter is missing or not numeric.
        roomId = Integer.parseInt(parameters.get("NewTableScreenRoomId"));
        // Besides setting ranges, this call looks up the label and slider actors, so it must run
        // before the listeners below are attached to them.
        updateBetSliders();

        findButton("cancelButton").addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                tavlaPlus.backToPreviousScreen();
            }
        });

        findButton("okButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                audioManager.playButtonSound();
                // The loading widget stays up until the create-table response (type 2001) or a
                // failed join dismisses it.
                displayLoadingWidget(tavlaPlus.getLocalizedString("loading"));
                sendJoinRoomRequest();
            }
        });

        betAmountLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                betChanging = true;
                showKeyboard();
            }
        });

        maxBetAmountLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                betChanging = false;
                showKeyboard();
            }
        });

        findImage("bahisTutariKeyboard").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                betChanging = true;
                showKeyboard();
            }
        });

        findImage("maxBahisTutariKeyboard").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                betChanging = false;
                showKeyboard();
            }
        });


        // Returning true from touchDown makes this listener receive the drag and up events, so the
        // max bet is re-derived on every slider movement.
        betSlider.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                betAmountChanged();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                betAmountChanged();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                betAmountChanged();
            }
        });

        maxBetSlider.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                maxBetAmountChanged();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                maxBetAmountChanged();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                maxBetAmountChanged();
            }
        });

    }

    /**
     * Looks up the widgets, asks BetSliderRange for both ranges from the chip count, then applies
     * each range, initial value and label text.
     */
    private void updateBetSliders() {
        long userChips = tavlaPlus.getUserModel().getChips();

        betAmountLabel = findLabel("bahisTutari");
        maxBetAmountLabel = findLabel("maxBahisTutari");
        betSlider = (Slider) findActor("bahisTutariSlider");
        maxBetSlider = (Slider) findActor("maxBahisTutariSlider");

        final BetSliderRange betSliderRange = BetSliderRange.calculateBetSliderRange(userChips);
        this.initialMaxBet = betSliderRange.max;
        this.initialMinBet = betSliderRange.min;
        // The max-bet range is derived from the same chip count and the bet range's minimum.
        final BetSliderRange maxBetSliderRange = BetSliderRange.calculateMaxBetSliderRange(userChips, betSliderRange.min);

        betSlider.setRange(betSliderRange.min, betSliderRange.max);
        betSlider.setValue(betSliderRange.initialValue);

        maxBetSlider.setRange(maxBetSliderRange.min, maxBetSliderRange.max);
        maxBetSlider.setValue(maxBetSliderRange.initialValue);

        betAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol(betSliderRange.initialValue));
        maxBetAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol(maxBetSliderRange.initialValue));
    }

    private void sendJoinRoomRequest() {
        log.d("Joining to room : " + roomId);
        final JoinRoomRequest joinRoomRequest = new JoinRoomRequest(roomId);
        tavlaPlus.postToGlobalBus(new RequestHolder(joinRoomRequest));
    }

    private void sendCreateNewTableRequest() {
        // The max bet sent is capped by the user's chips, while the bet is taken from the slider
        // as it stands.
        long maxBet = getMaxBetSliderValueSafe();
        long minBet = (long)(betSlider.getValue());
        final CreateNewTableRequest createNewTableRequest = new CreateNewTableRequest(minBet, maxBet);
        tavlaPlus.postToGlobalBus(new RequestHolder(createNewTableRequest));
    }

    /**
     * Returns the max-bet slider value truncated to a long and capped at the user's chips; for
     * example, a slider value of 5000 with 3000 chips returns 3000.
     */
    private long getMaxBetSliderValueSafe() {
        long maxBet = (long)(maxBetSlider.getValue());
        long userChips = tavlaPlus.getUserModel().getChips();
        if (maxBet > userChips) {
            maxBet = userChips;
        }
        return maxBet;
    }

    /**
     * Runs when the soft keyboard closes and pulls a typed bet back into the initial range; for
     * example, with a minimum of 100, a typed 20 becomes 100.
     */
    private void arrangeBetAmount() {
        long newBetValue = (long) betSlider.getValue();
        if (newBetValue < initialMinBet) {
            newBetValue = initialMinBet;
            betSlider.setValue(newBetValue);
        } else if(newBetValue > initialMaxBet) {
            newBetValue = initialMaxBet;
            betSlider.setValue(newBetValue);
        }
        betAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol(newBetValue));

        long newMaxBetValue = (long) maxBetSlider.getValue();
        // If the max bet no longer lies in the range from the bet to 64 times the bet,
        // betAmountChanged rebuilds it; for example, a bet of 100 with a max of 10000 exceeds
        // 6400.
        if (newBetValue > newMaxBetValue || ((timesBet * newBetValue) < newMaxBetValue)) {
            betAmountChanged();
        }

    }

    /**
     * Resets the max bet to 64 times the bet, capped by chips, then narrows the max-bet slider's
     * range to run from the bet up to that value or initialMaxBet, whichever is lower.
     */
    private void betAmountChanged() {
        betAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol((long)betSlider.getValue()));

        // For example, a bet of 200 with 10000 chips gives 12800, which the next check caps at
        // 10000.
        long sliderMaxValue = (long)betSlider.getValue() * timesBet;
        long userChips = tavlaPlus.getUserModel().getChips();
        if (sliderMaxValue > userChips) {
            sliderMaxValue = userChips;
        }

        float maxBetSliderMin = betSlider.getValue();
        float maxBetSliderMax = (sliderMaxValue > initialMaxBet) ? initialMaxBet : sliderMaxValue;

        maxBetSlider.setRange(maxBetSliderMin, maxBetSliderMax);
        maxBetSlider.setValue(sliderMaxValue);
        // The label is read after setRange so that it shows the value left after any clamping by
        // the new range.
        maxBetAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol((long)maxBetSlider.getValue()));
    }

    /**
     * Keeps the max bet between the bet and 64 times the bet; for example, with a bet of 50, a max
     * of 4000 becomes 3200.
     */
    private void maxBetAmountChanged() {
        if (maxBetSlider.getValue() < betSlider.getValue()) {
            maxBetSlider.setValue(betSlider.getValue());
        } else if (maxBetSlider.getValue() > timesBet * betSlider.getValue()) {
            maxBetSlider.setValue(timesBet * betSlider.getValue());
        }

        maxBetAmountLabel.setText(TextUtils.formatChipsWithDolarSymbol((long)maxBetSlider.getValue()));
    }


    /**
     * Receives responses posted on the global Otto bus; response types other than the two below
     * are ignored.
     */
    @Subscribe
    public void onServerResponseReceived(ResponseHolder responseHolder) {

        Response response = responseHolder.getResponse();

        switch (response.getType()) {

            // join room response
            case 1001 : {
                processJoinRoomResponse((JoinRoomResponse)response);
                break;
            }

            // create new table response
            case 2001 : {
                dismissLoadingWidget();
                tavlaPlus.replaceScreen(TavlaPlus.ScreenType.PLAY);
                break;
            }
        }
    }

    /**
     * A successful join leads straight to the create-table request; a failed join writes a log
     * line and dismisses the loading widget.
     */
    private void processJoinRoomResponse(JoinRoomResponse joinRoomResponse) {
        if (joinRoomResponse.isSuccess()) {
            sendCreateNewTableRequest();
        } else {
            log.d("Join Room Request failed!!!");
            dismissLoadingWidget();
        }
    }


    @Override
    public void unloadAssets() {
        // Unloads the assets registered under this class's simple name.
        tavlaPlus.getAssets().unloadAssets(getClass().getSimpleName());
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void pause() {
        super.pause();

    }

    @Override
    public void resume() {
        super.resume();

    }

    @Override
    public TavlaPlus.ScreenType getScreenType() {
        return TavlaPlus.ScreenType.CREATE_TABLE;
    }


    /**
     * Gives the chosen label stage keyboard focus, tells the keyboard manager which field is
     * active, and prefills the numeric input with the slider value truncated to an int.
     */
    private void showKeyboard() {
        if (betChanging) {
            stage.setKeyboardFocus(betAmountLabel);
            tavlaPlus.getKeyboardManager().textFieldFocusChanged("bahisTutari");
            tavlaPlus.getKeyboardInputInterface().showNumericKeyboardInput("" +(int)betSlider.getValue(), false);
        } else {
            stage.setKeyboardFocus(maxBetAmountLabel);
            tavlaPlus.getKeyboardManager().textFieldFocusChanged("maxBahisTutari");
            tavlaPlus.getKeyboardInputInterface().showNumericKeyboardInput("" +(int)maxBetSlider.getValue(), false);
        }
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public void onUpdate(String input) {
        log.d("Input value : " + input);
        long value = 0;
        try {
            // Empty or non-numeric input leaves the value at 0.
            value = Long.parseLong(input);
        } catch (NumberFormatException e) {
            // Do nothing
        }

        // The label shows the typed value even if the slider clamps it to its range; bounds and
        // the bet rules are applied only when the keyboard closes.
        String labelText = TextUtils.formatChipsWithDolarSymbol(value);
        if (betChanging) {
            betAmountLabel.setText(labelText);
            betSlider.setValue(value);
        } else {
            maxBetAmountLabel.setText(labelText);
            maxBetSlider.setValue(value);
        }
    }

    @Override
    public void onFinish(String input) {
    }

    @Override
    public void onCancel(String input) {
    }

    @Override
    public void softKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void softKeyboardClosed(int keyboardHeight) {
        // arrangeBetAmount runs first so that the bet is settled before maxBetAmountChanged clamps
        // the max bet against it.
        tavlaPlus.getKeyboardInputInterface().hideKeyboardInput();
        arrangeBetAmount();
        maxBetAmountChanged();
    }


}
