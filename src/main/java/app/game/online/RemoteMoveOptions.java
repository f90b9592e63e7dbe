package app.game.online;

import app.checkers.engine.MoveOptions;
import common.board.online.OnlineController;

/**
 * The side played by the online opponent. It asks for nothing: the opponent's steps arrive
 * through the controller, which plays them on the engine.
 */
public class RemoteMoveOptions extends MoveOptions {
    public RemoteMoveOptions(OnlineController remote) {
        isLocal = false;
    }
}
