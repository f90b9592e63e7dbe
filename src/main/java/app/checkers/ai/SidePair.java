/*
 * Builds white and black ColorScore tallies from one board, read by the draw tests and evaluate.
 */
package app.checkers.ai;

import app.checkers.engine.Board;
import app.checkers.engine.base.Counts;
import app.checkers.model.Color;
import velreza.ai.ColorScore;

public class SidePair extends Counts {
    public SidePair(Board b) {
        white = new ColorScore(b, Color.WHITE);
        black = new ColorScore(b, Color.BLACK);
    }
}
