package net.renroria.mobile.android.tavlaplus.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.renroria.host.Device;
import net.renroria.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurnTimerTest {

    @Test
    public void whenMyTurnAndHandicapTimeRunOutTheServerPassesTheTurn() throws Exception {
        Device device = Jobs.atBoard();
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 60000));
        assertNotNull(device.find("turnTimerMe"));
        // I don't roll: the turn timer ends and my handicap timer counts on.
        Actor handicap = ((Group) device.find("bottomPlayerWidget")).findActor("handicapTimer");
        assertTrue(device.waitFor(handicap::isVisible, 25000));
        assertTrue(device.waitFor(() -> StandIns.lastRequest("4100") != null, 65000));
        // The server passes my turn to the bot, who plays; then it is my turn again.
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") == null, 5000));
        assertTrue(device.waitFor(() -> device.find("rollDiceButton") != null, 30000));
    }
}
