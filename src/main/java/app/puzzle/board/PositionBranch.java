/*
 * Board puzzle that can hold alternative continuations. Each child is a DraughtsLevel sharing this
 * puzzle's id, difficulty and start color but with its own move string. Subclasses decide through
 * isValidMove whether a from-to move fits.
 */
package app.puzzle.board;

import checkers.draughts.DraughtsLevel;
import app.checkers.model.Position;
import app.puzzle.Puzzle;

import java.util.ArrayList;
import java.util.List;

public abstract class PositionBranch extends ProblemBoard {
    public List<ProblemBoard> children = null;

    public PositionBranch addChild(String moves) {
        if (null == children)
            children = new ArrayList<>();

        DraughtsLevel node = new DraughtsLevel(id, difficulty, moves, startColor);
        // Lowers the shared static Puzzle.nodeCount once per added child.
        Puzzle.nodeCount--;
        children.add(node);

        // Returns this so additions can be chained.
        return this;
    }

    public PositionBranch(int id, int difficulty, String moves, boolean starred, boolean readOnly, String position) {
        super(id, difficulty, moves, starred, readOnly, position);
    }

    public abstract boolean isValidMove(Position from, Position to);
}
