/*
 * Counts one color's pieces and kings on the board and totals position weights for its men only;
 * MoveScorer compares two such totals.
 */
package velreza.ai;

import app.checkers.engine.Board;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.engine.base.ColorScoreBase;
import app.checkers.model.Color;

public class ColorScore extends ColorScoreBase {

    /**
     * Indexed [y][x]. Only cells with odd x + y carry a weight, and edge cells are worth 104
     * against 101 near the centre.
     */
    public static int[][] POSITION_WEIGHTS = new int[][]{
            new int[]{0, 104, 0, 104, 0, 104, 0, 104, 0, 104},
            new int[]{104, 0, 103, 0, 103, 0, 103, 0, 103, 0},
            new int[]{0, 103, 0, 102, 0, 102, 0, 102, 0, 104},
            new int[]{104, 0, 102, 0, 101, 0, 101, 0, 103, 0},
            new int[]{0, 103, 0, 101, 0, 101, 0, 102, 0, 104},
            new int[]{104, 0, 102, 0, 101, 0, 101, 0, 103, 0},
            new int[]{0, 103, 0, 101, 0, 101, 0, 102, 0, 104},
            new int[]{104, 0, 102, 0, 102, 0, 102, 0, 103, 0},
            new int[]{0, 103, 0, 103, 0, 103, 0, 103, 0, 104},
            new int[]{104, 0, 104, 0, 104, 0, 104, 0, 104, 0},
    };

    public ColorScore(Board board, Color color) {
        for (Cell cell : board.allCells) {
            Checker checker = cell.checker;
            if (checker != null && checker.color == color) {
                this.pieces++;
                // Kings skip the position weight; their value enters through the king count in
                // MoveScorer.
                if (checker.king) {
                    this.kings++;
                    continue;
                }
                score += POSITION_WEIGHTS[cell.position.y][cell.position.x];
            }
        }
    }
}
