/*
 * Receives the game's result when the engine reports that the game is over.
 */
package app.game.engine;

import app.checkers.model.GameResult;

public interface EngineListener {
    void onGameOver(GameResult result);
}
