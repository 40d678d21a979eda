/*
 * Owns a list of SimpleTimers, creating and starting one per schedule call and advancing all of
 * them from a single update call. Finished timers stay in the list until the next update pass
 * drops them, and cancel removes every timer that shares the given key.
 */
package net.renroria.mobile.android.util.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimerManager {

  List<SimpleTimer> simpleTimerList = new ArrayList<SimpleTimer>();

  public void schedule(long timeToComplete, TimeUnit timeUnit, SimpleTimerTask timerTask) {
      schedule(timeToComplete, timeUnit, timerTask, null);
  }

  public void schedule(long timeToComplete, TimeUnit timeUnit, SimpleTimerTask timerTask, String key) {
    SimpleTimer simpleTimer = new SimpleTimer(timeToComplete, timeUnit, timerTask);
    simpleTimer.setKey(key);
    simpleTimerList.add(simpleTimer);
    simpleTimer.start();
  }

  public void schedule(long timeToComplete, TimeUnit timeUnit, int period, SimpleTimerTask timerTask, String key) {
    SimpleTimer simpleTimer = new SimpleTimer(timeToComplete, timeUnit, period, timerTask);
    simpleTimer.setKey(key);
    simpleTimerList.add(simpleTimer);
    simpleTimer.start();
  }

  public void cancel(String key) {
    int size = simpleTimerList.size();
    // Walks backwards so that removing index i does not shift entries still to be visited. key
    // must be non-null because equals is called on it, and timers scheduled without a key never
    // match.
    for (int i = size - 1; i >= 0; i--) {
      SimpleTimer simpleTimer = simpleTimerList.get(i);
      if (key.equals(simpleTimer.getKey())) {
        simpleTimer.cancel();
        simpleTimerList.remove(i);
      }
    }
  }

  public void update(float delta) {
    int size = simpleTimerList.size();
    // A timer that completes during this pass stays listed and is removed on the following update,
    // once isActive returns false.
    for (int i = size - 1; i >= 0; i--) {
      SimpleTimer simpleTimer = simpleTimerList.get(i);
      if (simpleTimer.isActive())
        simpleTimer.update(delta);
      else
        simpleTimerList.remove(i);
    }
  }

}
