package net.renroria.mobile.android.admob;

/**
 * Callbacks the manager uses to drive the UI for each ad and verification outcome.
 */
public interface AdmobManagerListener {
    void showWidget();
    void showLoadingWidget();
    void showPopupCompleted();
    void showPopupFailed();
    void showDailyLimitPopup();
    void showPopupNotCompleted();
    void adLoadFailed(int reason);
}
