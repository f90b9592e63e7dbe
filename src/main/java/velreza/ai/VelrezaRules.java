/*
 * Applies the variant's rules on top of RulesEngine. A side left with a single piece loses and
 * gets no moves, positions are scored through MoveScorer, and results are checked for no moves, a
 * lone piece and repetition.
 */
package velreza.ai;

import app.checkers.engine.Board;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.engine.base.Counts;
import app.checkers.ai.RulesEngine;
import app.checkers.ai.SidePair;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.MoveType;

import java.util.ArrayList;
import java.util.List;

public class VelrezaRules extends RulesEngine {
    @Override
    public List<MovePath> getAllMoves(Color side) {
        // The scan stops as soon as a second piece of the side is found; with zero or one piece
        // the list is empty.
        int count = 0;
        for (Cell cell : this.board.allCells) {
            Checker checker = cell.checker;
            if (checker != null && checker.color == side) {
                count++;
            }
            if (count > 1) {
                return super.getAllMoves(side);
            }
        }
        return new ArrayList<>();
    }


    public VelrezaRules(Board b) throws Exception {
        super(b);
        // maxCaptureRequired is static, so every RulesEngine now uses the default capture rule.
        RulesEngine.maxCaptureRequired = RulesEngine.defaultCaptureRule;
    }

    @Override
    public int evaluate(Color side, int currentDepth) {
        // A new MoveScorer recounts the whole board on each call.
        return new MoveScorer(this.board).evaluateFor(side, currentDepth);
    }

    @Override
    public GameResult checkResult(List<Move> allMoves, Color side, GameState state) {
        if (allMoves.size() == 0) {
            if (side == Color.BLACK) {
                return GameResult.WhitesWin;
            }
            if (side == Color.WHITE) {
                return GameResult.BlacksWin;
            }
        }
        Counts cnts = new SidePair(this.board);
        int whites = cnts.white.pieces;
        int blacks = cnts.black.pieces;

        // White is tested first, so with one piece each Black is declared the winner.
        if (whites == 1) {
            return GameResult.BlacksWin;
        }
        if (blacks == 1) {
            return GameResult.WhitesWin;
        }
        // While a capture is available, the result stays open and repetition is not updated.
        if (allMoves.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }

        return RulesEngine.updateRepetition(state, this.board) ? GameResult.Draw : GameResult.Undefined;
    }
}
