/*
 * Scores a board for one side by comparing its ColorScore totals with the opponent's.
 */
package velreza.ai;

import app.checkers.engine.Board;
import common.util.Rng;
import app.checkers.engine.base.ColorScoreBase;
import app.checkers.engine.base.Counts;
import app.checkers.model.Color;

public class MoveScorer extends Counts {

    public final int compareSides(ColorScoreBase side1, ColorScoreBase side2, int depth) {
        // Leaving the opponent with none or one piece while keeping more is a win scored MAX_VALUE
        // - depth - 1, so wins at lower depth rank higher. One piece each falls through to the
        // material score.
        if (side1.pieces > 0 && side2.pieces == 0 || side1.pieces > 1 && side2.pieces == 1) {
            return Integer.MAX_VALUE - depth - 1;
        }

        if (side1.pieces == 0 && side2.pieces > 0 || side1.pieces == 1 && side2.pieces > 1) {
            return depth + Integer.MIN_VALUE + 1;
        }

        // Kings count 300 each. The difference is scaled by 4 so the random 0 to 3 only breaks
        // ties: 1 king and 1000 against 1020 gives 1120 to 1123.
        return 4 * (side1.kings * 300 + side1.score - (side2.kings * 300 + side2.score)) + Rng.random.nextInt(4);
    }

    public MoveScorer(Board evalBoard) {
        super();
        this.white = new ColorScore(evalBoard, Color.WHITE);
        this.black = new ColorScore(evalBoard, Color.BLACK);
    }

    public int evaluateFor(Color side, int currentDepth) {
        ColorScoreBase evalSide;
        ColorScoreBase oppSide;

        if (side == Color.BLACK) {
            evalSide = this.black;
            oppSide = this.white;

        } else {
            evalSide = this.white;
            oppSide = this.black;
        }
        return compareSides(evalSide, oppSide, currentDepth);
    }
}
