/*
 * Callbacks a SimpleTimer invokes on its ticks and when its duration elapses.
 */
package net.renroria.mobile.android.util.timer;

public interface SimpleTimerTask {
  void completed();
  void update(float delta);
}
