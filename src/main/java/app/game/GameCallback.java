/*
 * Receives the SavedBoardGame passed to onGameLoaded.
 */
package app.game;

import elmelio.ui.games.SavedBoardGame;

public interface GameCallback {
    void onGameLoaded(SavedBoardGame game);
}
