package app.ui.screen;

public interface BoardTapListener {
    /**
     * x is the column, y the row of the tapped square.
     */
    void onBoardTap(int x, int y);
}
