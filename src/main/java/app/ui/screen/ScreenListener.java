/*
 * Queries matching two abstract methods of BaseScreen about the running game and its history.
 */
package app.ui.screen;

public interface ScreenListener {
    boolean isGameStarted();

    boolean hasHistoryBeyond(int extraMovesCount);
}
