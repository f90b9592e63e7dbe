/*
 * Static switches for display preferences; each defaults to false.
 */
package app.core.ui;

public class UiOptions {
    public static boolean autoFlipBoard;

    public static boolean showTimer;

    public static boolean showMoveHistory;

    public static boolean confirmMoves;
}
