/*
 * Applies a capture-first checkers rule set to the board inherited from BaseGame. It generates
 * legal paths, applies and undoes moves, decides game results and evaluates positions.
 * collectMoves gathers captures, or simple steps only when no capture exists. collectJumps expands
 * each capture by applying it, asking movesFor for further captures under a Constraint built from
 * the move, recursing, and then undoing the move. applyMove and unmakeMove change the board in
 * place and must come in matched pairs, so that generating paths leaves the board as it was.
 * checkResult also writes the repetition and draw fields onto the board.
 */
package app.checkers.ai;

import app.checkers.engine.Board;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.engine.Constraint;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.engine.Phase;
import app.checkers.engine.rules.BaseGame;
import app.checkers.engine.base.ColorScoreBase;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.MoveType;
import app.checkers.model.Position;

import java.util.ArrayList;
import java.util.List;

public class CheckersRules extends BaseGame {

    public CheckersRules(Board b) throws Exception {
        super(b);
    }

    /**
     * An empty previous list means the side given by color loses: BLACK yields WhitesWin and WHITE
     * yields BlacksWin. A list led by a BeatMove returns Undefined before the repetition count or
     * any draw field is touched.
     */
    @Override
    public GameResult checkResult(List<Move> previous, Color color, GameState state) {
        if (previous.size()==0) {
            if (color == Color.BLACK) return GameResult.WhitesWin;
            if (color == Color.WHITE) return GameResult.BlacksWin;
        }
        if (previous.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }
        boolean result = false;

        // The repetition count is copied onto the board before it is checked.
        board.repetitions = state.countRepetitions();
        if (board.repetitions < 3) {
            // Both draw tests read only these per-side counts, taken from the board as it stands
            // now.
            SidePair bc = new SidePair(board);
            // A drawCountdown of 0 scores as a draw at once. Any other drawCountdown only updates the
            // board's draw bookkeeping, and this call still returns Undefined.
            if (board.drawCountdown != 0) {

                // With drawCountdown -1 the king draw is tested before the mixed draw, so when both
                // hold, drawCountdown 33 and drawPhase L16 win.
                if (board.drawCountdown == -1) {
                    if (isKingDraw(bc)) {
                        board.drawCountdown = 33;
                        board.drawPhase = Phase.L16;
                        board.drawRuleActive = true;
                    }
                    else if (isMixedDraw((bc))) {
                        board.drawCountdown = 11;
                        board.drawPhase = Phase.L5;
                        board.drawRuleActive = true;
                    }
                }
                else if ( (board.drawPhase != Phase.L5) && isMixedDraw((bc))) {
                    board.drawCountdown = 11;
                    board.drawPhase = Phase.L5;
                    board.drawRuleActive = true;
                }
                else if ( (board.drawPhase != Phase.L16)  && isKingDraw(bc)) {
                    board.drawCountdown = 33;
                    board.drawPhase = Phase.L16;
                    board.drawRuleActive = true;
                }
            }
            else result = true;
        }
        else
            result = true;
        // A repetition count of 3 or more always scores as a draw.
        if (result == true) return GameResult.Draw;
        return GameResult.Undefined;
    }

    /**
     * True when one side has 3 pieces and a non-zero kings count while the other side's kings
     * count is exactly 1.
     */
    public static boolean isKingDraw(SidePair bc) {
        boolean result = false;
        // Black is tried first, then the same test with the colors swapped. For example, black
        // with 3 pieces and 1 king against white with 1 king is true whatever white's piece count.
        if ( (bc.black.pieces == 3) && (bc.black.kings != 0) && (bc.white.kings == 1))
            result = true;
        else if ( (bc.white.pieces == 3) && (bc.white.kings != 0) && (bc.black.kings == 1))
            result = true;
        return result;
    }

    /**
     * Same shape as isKingDraw but with 2 pieces, and also true when both sides have 1 king.
     */
    public static boolean isMixedDraw(SidePair bc) {
        boolean result = false;
        // The last branch makes this overlap isKingDraw. Black with 3 pieces and 1 king against 1
        // white king passes both tests, because both kings counts are 1.
        if ( (bc.black.pieces == 2) && (bc.black.kings != 0) && (bc.white.kings == 1))
            result = true;
        else if ( (bc.white.pieces == 2) && (bc.white.kings != 0) && (bc.black.kings == 1))
            result = true;
        else if ( (bc.white.kings == 1) && (bc.black.kings == 1))
            result = true;
        return result;
    }

    @Override
    public List<MovePath> getAllPaths(Color color) {
        return collectMoves(color,null, null, false);
    }

    /**
     * Also serves applyMove's search for capture continuations. Any exception from collectMoves is
     * rethrown unchanged, and the paths are then handed to the inherited firstMoves.
     */
    @Override
    public List<Move> movesFor(Color color, Cell cell, Constraint constraint) {
        List<MovePath> paths = null;
        try {
            paths = collectMoves(color, cell, constraint, false);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return firstMoves(paths);
    }


    /**
     * Scans one cell or every cell and keeps only captures when any exists, then turns the
     * candidates into paths. A non-null constraint suppresses simple moves and drops each excluded
     * direction, so continuation searches see only further captures. Expanding the captures
     * changes the board, but each collectJumps call restores it before returning.
     */
    public final List<MovePath> collectMoves(Color color, Cell cell, Constraint constraint, boolean oneJumpOnly) {
        List<MovePath> result = new ArrayList<MovePath>();
        List<Cell> sources = board.allCells;
        if (cell != null) {
            sources = new ArrayList<Cell>();
            sources.add(cell);
        }
        List<Move> jumps = new ArrayList<Move>();
        List<Move> moves = new ArrayList<Move>();
        for (Cell c : sources)
        {
            if (c.checker == null || c.checker.color != color)
                continue;
            if (!c.checker.king) {
                int forward = board.side(color).direction;
                List<Move> beats = new ArrayList<Move>();
                // Men test all four diagonals as a jump over the neighbour to the cell beyond,
                // backwards included; a null from captureMove is skipped.
                if ( (constraint == null) || !constraint.excludes(-1,-1)) {
                    Position landing = c.position.offset(-2, -2);
                    Position over = c.position.offset(-1, -1);
                    Move jump = captureMove(color, c.position, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.excludes(+1,-1)) {
                    Position landing = c.position.offset(+2, -2);
                    Position over = c.position.offset(+1, -1);
                    Move jump = captureMove(color, c.position, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.excludes(-1,+1)) {
                    Position landing = c.position.offset(-2, +2);
                    Position over = c.position.offset(-1, +1);
                    Move jump = captureMove(color, c.position, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.excludes(+1,+1)) {
                    Position landing = c.position.offset(+2, +2);
                    Position over = c.position.offset(+1, +1);
                    Move jump = captureMove(color, c.position, over, landing);
                    if (jump != null) beats.add(jump);
                }
                jumps.addAll(beats);
                // jumps holds captures from every cell scanned so far. After the first capture, no
                // later piece adds simple steps, and steps gathered earlier are dropped below.
                if (jumps.size() == 0 && constraint == null) {
                    Position s1 = c.position.offset(-1, forward);
                    if ( board.contains(s1) && (board.cells[s1.y][s1.x].checker==null)) moves.add(new Move(board, c.position, s1,MoveType.SimpleMove));
                    Position s2 = c.position.offset(+1, forward);
                    if ( board.contains(s2) && (board.cells[s2.y][s2.x].checker==null)) moves.add(new Move(board, c.position, s2,MoveType.SimpleMove));
                }
            }
            // King
            else {
                // Kings use kingCaptures in each direction and slide only under the same
                // no-capture, no-constraint condition as men.
                if ( (constraint == null) || !constraint.excludes(-1,+1)) {
                    jumps.addAll(kingCaptures(null, color, c, -1, +1));
                }
                if ( (constraint == null) || !constraint.excludes(-1,-1)) {
                    jumps.addAll(kingCaptures(null, color, c, -1, -1));
                }
                if ( (constraint == null) || !constraint.excludes(+1,+1)) {
                    jumps.addAll(kingCaptures(null, color, c, +1, +1));
                }
                if ( (constraint == null) || !constraint.excludes(+1,-1)) {
                    jumps.addAll(kingCaptures(null, color, c, +1, -1));
                }
                if (jumps.size() == 0 && constraint == null) {
                    moves.addAll(kingSlides(c, +1, -1));
                    moves.addAll(kingSlides(c, -1, +1));
                    moves.addAll(kingSlides(c, -1, -1));
                    moves.addAll(kingSlides(c, +1, +1));
                }
            }
        }
        // Captures are compulsory: any capture replaces the whole simple-move list.
        if (jumps.size()>0) moves = jumps;
        // With exactly one candidate, that move is returned as a one-move path without expanding
        // its follow-up captures, and this holds for a lone simple move too.
        if (oneJumpOnly && (moves.size()==1)) {
            result.add(new MovePath(moves.get(0)));
            return result;
        }
        else for (Move m : moves) {
            if ( m.type == MoveType.SimpleMove) result.add(new MovePath(m));
            else {
                result.addAll(collectJumps(m));
            }
        }
        // reducePaths runs only on a non-empty result whose first path starts with a BeatMove.
        if ( (result.size()>0) && (result.get(0).moves.get(0).type == MoveType.BeatMove)) {
            reducePaths(result);
        }
        return result;
    }

    /**
     * Precondition: the board is exactly as applyMove(m) left it, and m.promoted is unchanged
     * since then. For a BeatMove, m.capturedChecker must hold the removed piece, because applyMove
     * clears m.captured without keeping it.
     */
    @Override
    public void unmakeMove(Move m) {
        if (m == null) throw sneakyThrow(new Exception("Argument exception"));
        // Mirror of applyMove: the checker that applyMove put on m.to goes back to m.from. It is
        // then demoted if the move promoted it, and the captured piece is put back on m.captured.
        board.cellAt(m.from).setChecker(board.cellAt(m.to).checker);
        board.cellAt(m.to).checker = null;
        if (m.promoted) {
            Checker checker = board.cellAt(m.from).checker;
            if (checker == null) throw sneakyThrow(new Exception("Checker is null."));
            checker.king = false;
        }
        if (m.type == MoveType.BeatMove) {
            board.cellAt(m.captured).placeChecker(m.capturedChecker);
        }
    }

    /**
     * Returns null unless continueJumps is set and the moved checker has further captures from its
     * landing cell.
     */
    @Override
    public List<Move> applyMove(Move m, boolean continueJumps) {
        if (m == null) throw sneakyThrow(new Exception());
        if (m.type == MoveType.SimpleMove) {
            // Here the checker standing on m.from is moved onto m.to, and m.to is where it is
            // looked up again afterwards.
            board.cellAt(m.to).setChecker(board.cellAt(m.from).checker);
            board.cellAt(m.from).checker = null;
            if (m.promoted) {
                board.cellAt(m.to).makeKing();
            }
        }
        else if (m.type == MoveType.BeatMove) {
            board.cellAt(m.to).setChecker(board.cellAt(m.from).checker);
            board.cellAt(m.from).checker = null;
            board.cellAt(m.captured).checker = null;
            if (m.promoted) {
                board.cellAt(m.to).makeKing();
            }

            if (continueJumps) {
                // This recurses: movesFor runs collectMoves, which expands each follow-up through
                // collectJumps and so through applyMove again. Every deeper level is undone before
                // it returns, so the board still holds m's result here.
                List<Move> beats = movesFor(board.cellAt(m.to).checker.color, board.cellAt(m.to), new Constraint(m));
                // Only a non-empty list led by a non-simple move is returned; every other case
                // ends in null, so callers never get an empty list.
                if ((beats.size() != 0) && (beats.size()<=0 || beats.get(0).type != MoveType.SimpleMove))
                    return beats;
            }
        }
        else {
            throw sneakyThrow(new Exception());
        }
        return null;

    }
    
    /**
     * prev stays applied on the board; nothing here undoes it.
     */
    @Override
    public List<Move> getCaptureFollowUps(Move prev) {
        return applyMove(prev, true);
    }

    /**
     * Evaluate the position for the given player.
     * @param player Player color
     * @return Evaluation of position
     */
    @Override
    public int evaluate(Color player, int level) {
        // Scores from white's side unless player is BLACK. level is passed straight to
        // scoreAgainst.
        SidePair bal = new SidePair(board);
        ColorScoreBase our = bal.white;
        ColorScoreBase other = bal.black;
        if (player == Color.BLACK) {
            our = bal.black;
            other = bal.white;
        }
        return our.scoreAgainst(other, level);
    }
    
    /**
     * Collect all path candidates after the first jump.
     * The jump is undone before returning.
     */
    public final List<MovePath> collectJumps(Move m1) {
        // Depth-first expansion: every path returned from a follow-up is prefixed with m1, so a
        // chain of three captures yields paths of three moves. When applyMove returns null, m1
        // alone forms a complete path.
        List<MovePath> pathes = new ArrayList<MovePath>();
        List<Move> m2list;
        // Try the jump without promotion; promotion is kept only when the jump ends the path
        if (m1.promoted) {
            // Trace: if m1 would crown but a further capture exists, m1 stays unpromoted in the
            // path and its follow-ups are found for a man. If no capture follows, promoted is set
            // back, and unmakeMove later clears king on a checker that was never crowned.
            m1.promoted = false;
            m2list = applyMove(m1, true);
            if ( (m2list == null) || (m2list.size() == 0))
                m1.promoted = true;
        }
        else {
            m2list = applyMove(m1, true);
        }
        if (m2list != null) {
            for (Move m2 : m2list) {
                List<MovePath> mpaths = collectJumps(m2);
                for (MovePath mp : mpaths) {
                    MovePath ext = new MovePath();
                    ext.moves.add(m1);
                    ext.moves.addAll(mp.moves);
                    pathes.add(ext);
                }
            }
        }
        else {
            MovePath singe_move = new MovePath();
            singe_move.moves.add(m1);
            pathes.add(singe_move);
        }
        // Every recursive call has already undone its own move, so this restores the board to its
        // state before m1, which collectMoves relies on while iterating.
        unmakeMove(m1);
        return pathes;
    }

    // Lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as RuntimeException at each call, so the cast goes unchecked and the
        // original exception propagates. The return type only lets callers write throw
        // sneakyThrow(e); nothing is ever returned.
        throw (T) t;
    }

}
