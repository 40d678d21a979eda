/*
 * Callbacks from a carousel widget: a click with the active index, a move with its direction and
 * indices, and a broken actor order.
 */
package net.renroria.mobile.core.ui.widget;

public interface CarouselWidgetListener {

  enum MoveDirection {
    NONE, FORWARD, BACKWARD
  }

  void carouselWidgetClicked(int activeIndex, String actorId);

  void carouselWidgetUpdated(String carouselWidgetId, MoveDirection moveDirection, int previousActiveIndex, int newActiveIndex, String actorId);

  void carouselWidgetActorOrderBroken();

}
