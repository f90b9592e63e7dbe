package app.puzzle.board;

import checkers.draughts.DraughtsLevel;
import app.checkers.model.Position;
import app.puzzle.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Board that can hold alternative child boards; a move this board rejects may still be accepted by
 * one of its children.
 */
public abstract class PositionBranch extends ProblemBoard {
    public List<ProblemBoard> children = null;

    /**
     * Creates the list on first use, so children stays null until a child is added; returns this
     * for chaining.
     */
    public PositionBranch addChild(String checkers) {
        if (null == children)
            children = new ArrayList<>();

        DraughtsLevel node = new DraughtsLevel(id, difficulty, checkers, startColor);
        Puzzle.nodeCount--;
        children.add(node);

        return this;
    }

    public PositionBranch(int id, int difficulty, String checkers, boolean starred, boolean readOnly, String initials) {
        super(id, difficulty, checkers, starred, readOnly, initials);
    }

    public abstract boolean isValidMove(Position from, Position to);
}
