/*
 * Contract for taking a checker out or putting one in, with its new state and UI index.
 */
package net.renroria.mobile.android.tavlaplus.core.logic.board;

public interface ICheckerStack {
    Checker popChecker(Checker.State newState, int uiIndex);

    void putChecker(Checker checker, Checker.State state, int uiIndex);
}
