package app.checkers.ai;

import app.checkers.Board;
import app.checkers.Cell;
import app.checkers.Checker;
import app.checkers.Constraint;
import app.checkers.GameState;
import app.checkers.Move;
import app.checkers.MovePath;
import app.checkers.Phase;
import app.checkers.base.BaseGame;
import app.checkers.base.ColorScoreBase;
import app.model.Color;
import app.model.GameResult;
import app.model.MoveType;
import app.model.Position;

import java.util.ArrayList;
import java.util.List;

public class CheckersRules extends BaseGame {

    /**
     * All move generation and application below works on this board in place; the constructor only
     * passes it on.
     */
    public CheckersRules(Board b) throws Exception {
        super(b);
    }

    @Override
    public GameResult terminalResult(List<Move> previous, Color color, GameState state) {
        if (previous.size()==0) {
            if (color == Color.BLACK) return GameResult.WhitesWin;
            if (color == Color.WHITE) return GameResult.BlacksWin;
        }
        if (previous.get(0).type == MoveType.BeatMove) {
            return GameResult.Undefined;
        }
        boolean result = false;

        // The move number is copied onto the board before it is checked.
        board.moveNumber = state.moveNumber();
        if (board.moveNumber < 3) {
            SidePair bc = new SidePair(board);
            // An endMode of 0 scores as a draw at once. Any other endMode only updates the board's
            // draw bookkeeping, and this call still returns Undefined.
            if (board.endMode != 0) {

                // With endMode -1 the king draw is tested before the mixed draw, so when both
                // hold, endMode 33 and phase L16 win.
                if (board.endMode == -1) {
                    if (isKingDraw(bc)) {
                        board.endMode = 33;
                        board.phase = Phase.L16;
                        board.ended = true;
                    }
                    else if (isMixedDraw((bc))) {
                        board.endMode = 11;
                        board.phase = Phase.L5;
                        board.ended = true;
                    }
                }
                else if ( (board.phase != Phase.L5) && isMixedDraw((bc))) {
                    board.endMode = 11;
                    board.phase = Phase.L5;
                    board.ended = true;
                }
                else if ( (board.phase != Phase.L16)  && isKingDraw(bc)) {
                    board.endMode = 33;
                    board.phase = Phase.L16;
                    board.ended = true;
                }
            }
            else result = true;
        }
        else
            result = true;
        // A move number of 3 or more always scores as a draw.
        if (result == true) return GameResult.Draw;
        return GameResult.Undefined;
    }

    /**
     * True when one side has rank 3 and a non-zero state while the other side's state is exactly
     * 1.
     */
    public static boolean isKingDraw(SidePair bc) {
        boolean result = false;
        if ( (bc.black.rank == 3) && (bc.black.state != 0) && (bc.white.state == 1))
            result = true;
        else if ( (bc.white.rank == 3) && (bc.white.state != 0) && (bc.black.state == 1))
            result = true;
        return result;
    }

    /**
     * Same shape as isKingDraw but with rank 2, and also true when both sides have state 1.
     */
    public static boolean isMixedDraw(SidePair bc) {
        boolean result = false;
        if ( (bc.black.rank == 2) && (bc.black.state != 0) && (bc.white.state == 1))
            result = true;
        else if ( (bc.white.rank == 2) && (bc.white.state != 0) && (bc.black.state == 1))
            result = true;
        else if ( (bc.white.state == 1) && (bc.black.state == 1))
            result = true;
        return result;
    }

    @Override
    public List<MovePath> generateMoves(Color color) {
        return collectMoves(color,null, null, false);
    }

    @Override
    public List<Move> legalMoves(Color color, Cell cell, Constraint constraint) {
        List<MovePath> paths = null;
        try {
            paths = collectMoves(color, cell, constraint, false);
        } catch (Exception e) {
        }
        return toMoves(paths);
    }


    /**
     * With a cell, only that cell is scanned. A non-null constraint limits the search to jumps in
     * the directions it does not block, which is how a capture chain is continued. With
     * oneJumpOnly and exactly one candidate, that move is returned unexpanded.
     */
    public final List<MovePath> collectMoves(Color color, Cell cell, Constraint constraint, boolean oneJumpOnly) {
        List<MovePath> result = new ArrayList<MovePath>();
        List<Cell> sources = board.cells;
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
                int forward = board.playerFor(color).forward;
                List<Move> beats = new ArrayList<Move>();
                // A man may capture in all four diagonal directions, backwards as well.
                if ( (constraint == null) || !constraint.blocks(-1,-1)) {
                    Position landing = c.location.offset(-2, -2);
                    Position over = c.location.offset(-1, -1);
                    Move jump = tryJump(color, c.location, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.blocks(+1,-1)) {
                    Position landing = c.location.offset(+2, -2);
                    Position over = c.location.offset(+1, -1);
                    Move jump = tryJump(color, c.location, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.blocks(-1,+1)) {
                    Position landing = c.location.offset(-2, +2);
                    Position over = c.location.offset(-1, +1);
                    Move jump = tryJump(color, c.location, over, landing);
                    if (jump != null) beats.add(jump);
                }
                if ( (constraint == null) || !constraint.blocks(+1,+1)) {
                    Position landing = c.location.offset(+2, +2);
                    Position over = c.location.offset(+1, +1);
                    Move jump = tryJump(color, c.location, over, landing);
                    if (jump != null) beats.add(jump);
                }
                jumps.addAll(beats);
                // jumps is shared across all cells, so once any earlier piece has a capture, later
                // men get no simple moves. Simple moves go only forward, by the player's forward
                // step.
                if (jumps.size() == 0 && constraint == null) {
                    Position s1 = c.location.offset(-1, forward);
                    if ( board.isOnBoard(s1) && (board.grid[s1.row][s1.col].checker==null)) moves.add(new Move(board, c.location, s1,MoveType.SimpleMove));
                    Position s2 = c.location.offset(+1, forward);
                    if ( board.isOnBoard(s2) && (board.grid[s2.row][s2.col].checker==null)) moves.add(new Move(board, c.location, s2,MoveType.SimpleMove));
                }
            }
            // King
            else {
                if ( (constraint == null) || !constraint.blocks(-1,+1)) {
                    List<Move> beats = kingJumps(color, c, -1, +1);
                    jumps.addAll(beats);
                }
                if ( (constraint == null) || !constraint.blocks(-1,-1)) {
                    List<Move> beats = kingJumps(color, c, -1, -1);
                    jumps.addAll(beats);
                }
                if ( (constraint == null) || !constraint.blocks(+1,+1)) {
                    List<Move> beats = kingJumps(color, c, +1, +1);
                    jumps.addAll(beats);
                }
                if ( (constraint == null) || !constraint.blocks(+1,-1)) {
                    List<Move> beats = kingJumps(color, c, +1, -1);
                    jumps.addAll(beats);
                }
                if (jumps.size() == 0 && constraint == null) {
                    List<Move> step = kingSteps(c, +1, -1);
                    moves.addAll(step);
                    step = kingSteps(c, -1, +1);
                    moves.addAll(step);
                    step = kingSteps(c, -1, -1);
                    moves.addAll(step);
                    step = kingSteps(c, +1, +1);
                    moves.addAll(step);
                }
            }
        }
        // Capturing is compulsory: any jump found throws away every simple move.
        if (jumps.size()>0) moves = jumps;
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
        // After the swap above, a capture in the first path means every path is a capture path.
        if ( (result.size()>0) && (result.get(0).moves.get(0).type == MoveType.BeatMove)) {
            reducePaths(result);
        }
        return result;
    }

    @Override
    public void unmakeMove(Move m) {
        if (m == null) throw sneakyThrow(new Exception("Argument exception"));
        // Mirror of applyMove: the checker that applyMove put on m.from goes back to m.to. It is
        // then demoted if the move promoted it, and the captured piece is put back on m.over.
        board.cellAt(m.to).setChecker(board.cellAt(m.from).checker);
        board.cellAt(m.from).checker = null;
        if (m.promote) {
            Checker checker = board.cellAt(m.to).checker;
            if (checker == null) throw sneakyThrow(new Exception("Checker is null."));
            checker.king = false;
        }
        if (m.type == MoveType.BeatMove) {
            board.cellAt(m.over).restore(m.captured);
        }
    }

    @Override
    public List<Move> applyMove(Move m, boolean continueJumps) {
        if (m == null) throw sneakyThrow(new Exception());
        if (m.type == MoveType.SimpleMove) {
            // Here the checker standing on m.to is moved onto m.from, and m.from is where it is
            // looked up again afterwards.
            board.cellAt(m.from).setChecker(board.cellAt(m.to).checker);
            board.cellAt(m.to).checker = null;
            if (m.promote) {
                board.cellAt(m.from).promote();
            }
        }
        else if (m.type == MoveType.BeatMove) {
            board.cellAt(m.from).setChecker(board.cellAt(m.to).checker);
            board.cellAt(m.to).checker = null;
            board.cellAt(m.over).checker = null;
            if (m.promote) {
                board.cellAt(m.from).promote();
            }

            if (continueJumps) {
                // Promotion is applied before this search, so a promoted piece continues with king
                // moves. The continuation is returned only when it is a capture. Null, never an
                // empty list, means the chain ends.
                List<Move> beats = legalMoves(board.cellAt(m.from).checker.color, board.cellAt(m.from), new Constraint(m));
                if ((beats.size() != 0) && (beats.size()<=0 || beats.get(0).type != MoveType.SimpleMove))
                    return beats;
            }
        }
        else {
            throw sneakyThrow(new Exception());
        }
        return null;

    }
    
    @Override
    public List<Move> continueMoves(Move prev) {
        return applyMove(prev, true);
    }

    /**
     * Evaluate the position for the given player.
     * @param player Player color
     * @return Evaluation of position
     */
    @Override
    public int evaluate(Color player, int level) {
        // Any colour other than BLACK is scored from white's side.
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
        List<MovePath> pathes = new ArrayList<MovePath>();
        List<Move> m2list;
        // Try the jump without promotion; promotion is kept only when the jump ends the path
        if (m1.promote) {
            m1.promote = false;
            m2list = applyMove(m1, true);
            if ( (m2list == null) || (m2list.size() == 0))
                m1.promote = true;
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
        unmakeMove(m1);
        return pathes;
    }

    // Lets checked exceptions pass through methods that do not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast is unchecked, so any Throwable leaves the method as is. The method never
        // returns; its return type only lets callers write "throw sneakyThrow(...)".
        throw (T) t;
    }

}
