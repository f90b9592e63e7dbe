/*
 * Links the board-based player to the bitboard engine. loadPosition writes the board and side to
 * move into the evaluator as a text position. findBestMove then searches the evaluator's root
 * moves and maps the choice back to one of the given MovePaths. The searching flag, guarded by the
 * evaluator's lock, keeps one search running at a time, and stopRequested discards the result.
 */
package velreza.ai;

import app.checkers.engine.BoardBase;
import app.checkers.engine.MovePath;
import velreza.search.BitboardBase;
import velreza.search.MoveNotation;
import app.checkers.model.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveSelector {
    public BitboardEvaluator evaluator;

    public MovePath findBestMove(List paths, int depth, long timeoutMilliseconds) {
        BitboardBase base = this.evaluator;

        MoveNotation notation = null;
        base.lock.lock();

        try {
            // Returns null without searching when another search is running, there are no root
            // moves or a stop was requested.
            if (base.searching || base.rootNotations.isEmpty() || base.stopRequested) {
                return null;
            }

            base.searching = true;
        } finally {
            base.lock.unlock();
        }

        base.deadline = System.currentTimeMillis() + timeoutMilliseconds;

        ArrayList<MoveNotation> options = new ArrayList<>(20);
        if (base.rootNotations.size() > 1) {
            int bestScore = -20000;
            // Killer slots for plies 1 and 2 are set to 50, one past the last square, so no killer
            // from an earlier search is tried. Ply 2 is reset again for every root.
            base.firstKillerFrom[1] = 50;
            base.firstKillerTo[1] = 50;
            base.secondKillerFrom[1] = 50;
            base.secondKillerTo[1] = 50;

            for (int i = 0; i < base.rootNotations.size(); ++i) {
                notation = base.rootNotations.get(i);
                base.firstKillerFrom[2] = 50;
                base.firstKillerTo[2] = 50;
                base.secondKillerFrom[2] = 50;
                base.secondKillerTo[2] = 50;
                base.makeMove(notation, base.side);
                // A narrow window just above the best score tests whether this root can beat it.
                // Only a root that does is searched again with the wide window down to -20000.
                int score = -base.alphaBeta(-(bestScore + 1), -bestScore + 1, depth, 1, base.side ^ 1);

                if (score > bestScore) {
                    score = -base.alphaBeta(-20000, -score, depth, 1, base.side ^ 1 ^ 2);
                }

                base.unmakeMove(notation, base.side);
                // Roots equal to the best are collected and a better one restarts the list, so the
                // final pick is random among the ties.
                if (score == bestScore) {
                    options.add(notation);
                }

                if (score > bestScore) {
                    options.clear();
                    options.add(notation);
                    bestScore = score;
                }
            }
        } else {
            options = base.rootNotations;
        }

        base.lock.lock();
        try {
            if (base.stopRequested) {
                notation = null;
                base.searching = false;
                return null;
            }
            notation = options.get(base.random.nextInt(options.size()));
            base.searching = false;
            // The chosen move is also played on the bitboard, which keeps its position in step
            // with the game.
            base.applyNotation(notation.notation);
        } finally {
            base.lock.unlock();
        }


        if (notation != null) {
            byte[][] twoSquares = notation.getSquareBytes();
            Iterator iterator = paths.iterator();
            while (iterator.hasNext()) {
                MovePath path = (MovePath) iterator.next();
                // A path is returned when its first origin and last destination equal the two
                // squares of the notation.
                if (path.size() == 1 && (path.first().from.toString().equals(new Position(twoSquares[0][0], twoSquares[0][1])) && path.first().to.toString().equals(new Position(twoSquares[1][0], twoSquares[1][1]))) || path.first().from.isSame(new Position(twoSquares[0][0], twoSquares[0][1])) && path.last().to.isSame(new Position(twoSquares[1][0], twoSquares[1][1]))) {
                    return path;
                }
            }

            return null;
        }
        return null;
    }

    public MoveSelector() {
        this.evaluator = new BitboardEvaluator();
    }

    public void loadPosition(BoardBase board, boolean whiteMove) {
        byte[] squares = board.getSquares();
        String s = "";

        for (int index = 0; index < squares.length; ++index) {
            byte b = squares[index];
            // One character per square, then w or b for the side to move. Code 9 gives W, 10 gives
            // B, 1 gives w, 2 gives b, and anything else gives '.'.
            if (b == 9) {
                s = s + "W";
            } else if (b == 10) {
                s = s + "B";
            } else if (b == 1) {
                s = s + "w";
            } else if (b == 2) {
                s = s + "b";
            } else {
                s = s + ".";
            }
        }

        StringBuilder sb = new StringBuilder(s);
        if (whiteMove) {
            sb.append("w");
        } else {
            sb.append("b");
        }
        this.evaluator.setNotation(sb.toString());
    }
}
