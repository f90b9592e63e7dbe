/*
 * Builds a game tracker that plays by VelrezaRules with board size 10.
 */
package velreza.ai;

import app.checkers.engine.BoardBase;
import app.checkers.engine.MoveOptions;
import app.checkers.ai.MoveTracker;
import app.checkers.model.Position;

public class VelrezaGame extends MoveTracker {
    public VelrezaGame(BoardBase b, MoveOptions white, MoveOptions black) throws Exception {
        super(b, white, black);
        rules = (new VelrezaRules(b));
        // boardSize is static, so this changes it for every Position in the process.
        Position.boardSize = 10;
    }
}
