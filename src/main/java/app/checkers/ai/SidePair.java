package app.checkers.ai;

import app.checkers.Board;
import app.checkers.base.Counts;
import app.model.Color;

/**
 * Both sides are built from the same board, so they describe one position.
 */
public class SidePair extends Counts {
    public SidePair(Board b) {
        white = new SidePlayer(b, Color.WHITE);
        black = new SidePlayer(b, Color.BLACK);
    }
}
