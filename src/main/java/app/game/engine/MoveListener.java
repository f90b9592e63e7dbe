package app.game.engine;

import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;

/**
 * Told of each step the engine applies or takes back; opt is the player whose step it is.
 */
public interface MoveListener {
    void onMoveApplied(Move move, GameState state, MoveOptions opt);

    void undoMove(Move move, GameState state, MoveOptions opt);
}
