package app.util;

import app.checkers.ai.InitialBoard;

public class SavedGames {

    /**
     * True when the text is a board that InitialBoard can read.
     */
    public static boolean isValid(String boardData) {
        try {
            new InitialBoard(boardData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
