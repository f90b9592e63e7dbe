package app.game.online;

import app.checkers.engine.MoveOptions;
import common.board.online.OnlineController;

/**
 * The side played by the online opponent. It asks for nothing: the opponent's steps arrive
 * through the controller, which plays them on the engine.
 */
public class RemoteMoveOptions extends MoveOptions {
    public OnlineController remote;

    public RemoteMoveOptions(OnlineController remote) {
        this.remote = remote;
        isLocal = false;
    }
}
