package app.games.board;

/**
 * Board display flags set by the game definition. The board view reads animateMoves.
 */
public class BoardSettings {
    public static boolean showNotation;

    public static boolean highlightMoves;

    public static boolean animateMoves;

    public static boolean rotateBoard;

    public static boolean showLastMove;

    public static boolean playSounds;
}
