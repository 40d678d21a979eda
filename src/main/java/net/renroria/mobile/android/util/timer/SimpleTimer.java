/*
 * Countdown timer driven by external ticks. Each update adds the elapsed delta. It calls the
 * task's update callback either on every tick or once per period, and calls completed and goes
 * inactive once the running total reaches the limit. The limit is stored in whole seconds, so
 * deltas are expected in seconds.
 */
package net.renroria.mobile.android.util.timer;

import java.util.concurrent.TimeUnit;

public class SimpleTimer {
  private long timeToComplete;
  private int period;
  private String key;
  private float totalTime;
  private float totalTimeInPeriod;
  private boolean active;
  private SimpleTimerTask timerTask;

  public SimpleTimer(long timeToComplete, TimeUnit timeUnit, int period, SimpleTimerTask timerTask) {
    // SECONDS.convert truncates, so 1500 ms becomes 1 s, and anything under a second becomes 0,
    // which completes on the first active update.
    this.timeToComplete = TimeUnit.SECONDS.convert(timeToComplete, timeUnit);
    this.timerTask = timerTask;
    this.period = period;
  }

  public SimpleTimer(long timeToComplete, TimeUnit timeUnit, SimpleTimerTask timerTask) {
    this.timeToComplete = TimeUnit.SECONDS.convert(timeToComplete, timeUnit);
    this.timerTask = timerTask;
  }

  public void update (float delta) {
    if (active) {
      totalTimeInPeriod += delta;
      totalTime += delta;
      // On the final tick completed is called instead of update, and active is cleared first so
      // later ticks do nothing.
      if (totalTime >= timeToComplete) {
        active = false;
        timerTask.completed();
      } else {
        if (period == 0)
          timerTask.update(delta);
        else {
          // Accumulated time is truncated before comparing. For example, period 2 with deltas of
          // 0.5 reaches 2.0 on the fourth tick and calls update then; the reset to 0 discards any
          // overshoot.
          if ((int) totalTimeInPeriod >= period) {
            timerTask.update(delta);
            totalTimeInPeriod = 0;
          }
        }
      }
    }
  }

  public  void cancel() {
    this.totalTime = 0.0f;
    this.active = false;
  }

  public void start() {
    this.totalTime = 0.0f;
    this.active = true;
  }

  public boolean isActive() {
    return active;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
