/*
 * Runs TimeChestManager through a ladder of two chests, with a listener that records the gold of
 * each chest that times out. The manager must be started for ticks to count. When a chest runs
 * out, the manager calls onTimeChestTimeout and waits in WAITING_FOR_USER until start moves it on
 * to the next chest. setCurrentWithTime seeds the chest and its remaining seconds, as at login.
 */
package net.renroria.mobile.core.ui.logic;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TimeChestManagerTest {

    /**
     * JUnit makes a new instance for each test, so the manager and the timeout list start fresh
     * every time.
     */
    private final TimeChestManager manager = new TimeChestManager();
    private final List<Integer> timeouts = new ArrayList<Integer>();

    @Before
    public void ladderOfTwoChests() {
        // Chests of 300 s for 30 gold and 600 s for 75 gold; setCurrentWithTime(1, …) picks the
        // second one.
        manager.initialize(Arrays.asList(new TimeChest(300, 30, 0), new TimeChest(600, 75, 1)));
        manager.setListener(new TimeChestManager.TimeChestListener() {
            @Override
            public void onTimeChestTick(int remainingTime) {
            }

            @Override
            public void onTimeChestTimeout(TimeChest current) {
                timeouts.add(current.getGold());
            }
        });
    }

    @Test
    public void theChestCountsOnlyWhileRunningEndsOnceAndTheNextFollowsWhenCollected() {
        manager.start();
        manager.tick(100);
        manager.pause();
        // Ticks while paused are ignored, so 300 − 100 leaves 200.
        manager.tick(100);
        assertEquals(200, manager.getRemainingTimeInSecond());
        manager.start();
        manager.tick(200);
        manager.tick(1);
        // Two ticks past zero still give a single timeout.
        manager.tick(1);
        assertEquals(Arrays.asList(30), timeouts);
        assertEquals(TimeChestManager.Status.WAITING_FOR_USER, manager.getStatus());

        manager.start();
        assertEquals(75, manager.getCurrent().getGold());
        assertEquals(600, manager.getRemainingTimeInSecond());
    }

    @Test
    public void theChestSeededAtLoginRunsWithItsRemainingTimeAndTheLastChestRepeatsInFull() {
        // Seeds the second chest with 120 s left instead of its full 600.
        manager.setCurrentWithTime(1, 120);
        manager.start();
        assertEquals(75, manager.getCurrent().getGold());
        assertEquals(120, manager.getRemainingTimeInSecond());
        manager.tick(120);
        manager.tick(1);
        // Past the last chest, start repeats it with its full time.
        manager.start();
        assertEquals(75, manager.getCurrent().getGold());
        assertEquals(600, manager.getRemainingTimeInSecond());
    }

    @Test
    public void aSecondLoginsSeedLeavesTheChestItsRealTime() {
        manager.setCurrentWithTime(1, 120);
        // The reseed replaces 120 with 100; from 120 s, 101 seconds of ticks would not reach the
        // timeout, so the 600 after the next start shows the chest ran from 100.
        manager.setCurrentWithTime(1, 100);
        manager.start();
        manager.tick(100);
        manager.tick(1);
        manager.start();
        assertEquals(600, manager.getRemainingTimeInSecond());
    }
}
