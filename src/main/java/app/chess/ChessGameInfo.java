package app.chess;

import app.game.GameInfo;

/**
 * Game info that can be exported with PGN/PDN headers.
 */
public abstract class ChessGameInfo extends GameInfo {
}
