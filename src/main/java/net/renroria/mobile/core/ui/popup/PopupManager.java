/*
 * Shows one popup at a time, keeping the rest in a FIFO queue of waiting popups. When the active
 * popup is hidden, the next queued one is shown. Priority showing swaps out the active popup
 * without animation and puts it back in the queue. The get methods build popups from layout files
 * through StageBuilder, wiring in this manager, the stage and the screen size. The single-instance
 * get reuses one popup per file name.
 */
package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

public class PopupManager {

  /**
   * Holds the popups waiting to be shown, never the active one; duplicates are skipped on add. It
   * must stay a LinkedList because showWithPriority casts it to push popups at the front.
   */
  private Queue<Popup> popupQueue = new LinkedList<Popup>();
  private Popup activePopup;
  private Popup nextPopup;

  private StageBuilder stageBuilder;
  private Popup.ActionType actionType = Popup.ActionType.MOVE_ACTION;
  private Map<String, Popup> singleInstancePopups = new HashMap<String, Popup>();
  /**
   * Read once in the constructor, so every popup built later gets the resolution in effect at that
   * time.
   */
  private float screenWidth;
  private float screenHeight;

  public PopupManager(StageBuilder stageBuilder) {
    this.stageBuilder = stageBuilder;
    screenWidth = stageBuilder.getResolutionHelper().getScreenWidth();
    screenHeight = stageBuilder.getResolutionHelper().getScreenHeight();
  }

  private void addPopupToQueue(Popup popup) {
    if (popup != null && !popupQueue.contains(popup)) {
      popupQueue.add(popup);
    }
  }

  private void showNextPopup() {
    if (!popupQueue.isEmpty()) {
      nextPopup = popupQueue.poll();
      showPopup(nextPopup);
    }
  }

  private void showPopup(Popup popup) {
    popup.show();
    activePopup = popup;
  }

  private void showSuddenly(Popup popup) {
    activePopup = popup;
    activePopup.showWithoutAnimation();
  }

  /**
   * If another popup is active, the new one waits in the queue. Showing the active popup again
   * calls show on it once more. With nothing active but a queue, the popup joins the back and the
   * queue head is shown, so earlier requests go first.
   */
  public void show(Popup popup) {
    if (activePopup != null) {
      if (!activePopup.equals(popup)) {
        addPopupToQueue(popup);
      } else {
        activePopup.show();
      }
    } else {
      if (popupQueue.isEmpty()) {
        showPopup(popup);
      } else {
        addPopupToQueue(popup);
        showNextPopup();
      }
    }
  }

  public void showWithPriority(Popup popup) {
    showWithPriority(popup, false);
  }

  public void showWithPrioritySuddenly(Popup popup) {
    showWithPriority(popup, true);
  }

  /**
   * The active popup is hidden at once and requeued. It goes to the front if it was itself shown
   * with priority, else to the back. It is dropped if it is the popup being shown or is
   * single-instance. Example: A is shown with priority, then B is; A moves to the queue head and
   * returns when B is hidden.
   */
  public void showWithPriority(Popup popup, boolean isSuddenly) {
    if (activePopup != null) {
      Popup hiddenPopup = hideSuddenly(activePopup);
      if (hiddenPopup != null && !hiddenPopup.equals(popup) && !hiddenPopup.isSingleInstance()) {
        if (hiddenPopup.isPriority()) {
          ((LinkedList<Popup>) popupQueue).addFirst(hiddenPopup);
        } else {
          popupQueue.add(hiddenPopup);
        }
      }
    }
    // A popup waiting in the queue is shown now, so it leaves the queue.
    popupQueue.remove(popup);
    popup.setPriority(true);
    if (isSuddenly) {
      showSuddenly(popup);
    } else {
      showPopup(popup);
    }
  }

  @Deprecated
  public Popup hideSuddenly(Popup popup) {
    if (activePopup != null && activePopup.equals(popup)) {
      activePopup.hide();
      activePopup = null;
    } else {
      popup = null;
    }
    return popup;
  }

  public boolean hide(Popup popup) {
    return hide(popup, null);
  }

  /**
   * onHide fires for any non-null popup, even one that is neither active nor queued. Hiding the
   * active popup starts its hide animation and shows the next queued popup right away, without
   * waiting for the runnable. A queued popup is just removed. Returns true only if the popup was
   * active or queued.
   */
  public boolean hide(Popup popup, Runnable animationFinishedRunnable) {
    boolean hidden = false;
    if (popup != null) {
      if (popup.getListener() != null) {
        popup.getListener().onHide();
      }
      if (popup.equals(activePopup)) {
        popup.hideWithAnimation(animationFinishedRunnable);
        activePopup = null;
        showNextPopup();
        hidden = true;
      } else {
        if (popupQueue.remove(popup)) {
          hidden = true;
        }
      }
    }
    return hidden;
  }

  /**
   * Same flow as hide, but the active popup is hidden without animation and onHide is not called.
   */
  public boolean hideSuddenlyAndShowNext(Popup popup) {
    boolean hidden = false;
    if (popup != null) {
      if (popup.equals(activePopup)) {
        popup.hide();
        activePopup = null;
        showNextPopup();
        hidden = true;
      } else {
        if (popupQueue.remove(popup)) {
          hidden = true;
        }
      }
    }
    return hidden;
  }

  /**
   * With singleInstance, the first popup built for a file name is cached and returned on every
   * later call with that name. The flag is set on the result either way, so showWithPriority won't
   * requeue a single-instance popup.
   */
  public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, boolean singleInstance, int timerSec) {
    Popup popup = null;

    if (singleInstance) {
      popup = singleInstancePopups.get(popupFileName);
    }
    if (popup == null) {
      popup = get(stage, popupFileName, isModal, isAutoClose, timerSec);
      if (singleInstance) {
        singleInstancePopups.put(popupFileName, popup);
      }
    }
    // If the build fails, popup is null here and is returned as null.
    if (popup != null) {
      popup.setSingleInstance(singleInstance);
    }

    return popup;
  }

  /**
   * Any exception from building the group or the popup is printed and the method returns null.
   */
  public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, int timerSec) {
    Popup popup = null;
    try {
      Group group = stageBuilder.buildGroup(popupFileName);
      popup = new Popup.Builder().visual(group).filename(popupFileName).animation(actionType).modal(isModal).autoClose(isAutoClose, timerSec)
          .screenWidth(screenWidth).screenHeight(screenHeight).manager(this).stage(stage).build();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return popup;
  }

  /**
   * Same as the overload above, but it also attaches the given PopupBuilder to the popup.
   */
  public Popup get(Stage stage, String popupFileName, boolean isModal, boolean isAutoClose, int timerSec, PopupBuilder popupBuilder) {
    Popup popup = null;
    try {
      Group group = stageBuilder.buildGroup(popupFileName);
      popup = new Popup.Builder().visual(group).filename(popupFileName).animation(actionType).modal(isModal).autoClose(isAutoClose, timerSec)
          .screenWidth(screenWidth).screenHeight(screenHeight).manager(this).stage(stage).popupBuilder(popupBuilder).build();

    } catch (Exception e) {
      e.printStackTrace();
    }
    return popup;
  }

  @Override
  public boolean equals(Object o) {
    boolean isEqual = true;
    if (o == this) {
      isEqual = true;
    } else if (!(o instanceof PopupManager)) {
      isEqual = false;
    } else {
      PopupManager popupManager = (PopupManager) o;
      if (popupManager.screenHeight != screenHeight || popupManager.screenWidth != screenWidth || !popupManager.actionType.equals(actionType)) {
        isEqual = false;
      }
    }
    return isEqual;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Float.floatToIntBits(screenHeight);
    result = 31 * result + Float.floatToIntBits(screenWidth);
    result = 31 * result + actionType.hashCode();
    return result;
  }

  /**
   * Null while no popup is shown, including just after hide before a queued popup takes over.
   */
  public Popup getActivePopup() {
    return activePopup;
  }
}
