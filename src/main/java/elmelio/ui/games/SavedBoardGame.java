package elmelio.ui.games;

import java.io.Serializable;

/**
 * A stored game: the current position (board text form), the move history (GameState.serialize)
 * and the side data needed to resume it.
 */
public class SavedBoardGame implements Serializable {
    /**
     * "Category\Name"; the part before the first backslash is the category.
     */
    public String Title;
    public long Created;
    /**
     * White to move.
     */
    public boolean BeginWhites;
    public boolean MyColorIsWhite;
    public boolean IsSinglePlayer;
    public String OpponentName;
    public String History;
    public String BoardData;

    public SavedBoardGame() {
        Created = System.currentTimeMillis();
    }
}
