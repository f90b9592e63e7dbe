package app.game;

/**
 * A saved game as the export sees it.
 */
public abstract class GameInfo {
    /**
     * The position as a PDN FEN, e.g. "W:W31,32:BK1,2".
     */
    public abstract String toPositionNotation();

    /**
     * The moves as PDN text, e.g. "1. 32-28 19-23 2. 28x19".
     */
    public abstract String toMovesNotation();
}
