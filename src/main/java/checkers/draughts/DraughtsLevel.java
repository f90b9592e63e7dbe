package checkers.draughts;

import android.content.Context;

import app.checkers.ai.RulesEngine;
import app.checkers.engine.BoardBase;
import app.checkers.engine.GameState;
import app.checkers.model.Color;
import app.checkers.model.Position;
import app.puzzle.board.PositionBranch;
import app.puzzle.board.Stage;
import app.ui.view.BoardView;

import elmelio.damii.DamiiBoardView;

import java.util.Arrays;

/**
 * A 10x10 draughts puzzle or opening line: a position (board text form, row 0 at the top, white
 * men moving toward it) and the expected stages, played with the international rules.
 */
public class DraughtsLevel extends PositionBranch {

    public DraughtsLevel(int id, int difficulty, String moves, String position) {
        this(false, id, difficulty, moves, position);
    }

    public DraughtsLevel(boolean starred, int id, int difficulty, String moves, String position) {
        super(id, difficulty, moves, starred, false, position);
        stages = Stage.parseStages(startColor, moves);
    }

    /**
     * An alternative line of a level; it is only asked isValidMove.
     */
    public DraughtsLevel(int id, int difficulty, String moves, Color startColor) {
        super(id, difficulty, moves, false, false, null);
        this.startColor = startColor;
        stages = Stage.parseStages(startColor, moves);
    }

    @Override
    public void initialize() throws Exception {
        BoardBase board = new BoardBase(position, 10);
        ruleSet = new RulesEngine(board, true);
        gameState = new GameState();
        stepIndex = 0;
        playerColor = startColor;
        selectedCell = null;
        possibleMoves = ruleSet.movesFor(startColor, null, null);
    }

    /**
     * Checks the last leg of a finished move against the current stage: its start square against
     * the stage's second-last token, its landing square against the last one.
     */
    @Override
    public boolean isValidMove(Position from, Position to) {
        if (stepIndex >= stages.size())
            return false;

        String[] tokens = stages.get(stepIndex).notation.split("-");
        int k = tokens.length;

        return matches(tokens[k - 2], from) && matches(tokens[k - 1], to);
    }

    /**
     * A token is a square number, "*" (any square) or "(a|b|...)" (one of those squares).
     */
    public static boolean matches(String token, Position p) {
        String square = p.toString();

        if (token.equals("*"))
            return true;

        if (token.startsWith("("))
            return Arrays.asList(token.substring(1, token.length() - 1).split("\\|")).contains(square);

        return token.equals(square);
    }

    @Override
    public BoardView createBoardView(Context context, boolean readOnly) {
        return new DamiiBoardView(context);
    }
}
