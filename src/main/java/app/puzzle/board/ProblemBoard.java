/*
 * Runs an interactive draughts puzzle on a BoardView. Taps select a piece and a destination, the
 * rules object finds the matching offered move, and the move is recorded in gameState, shown on
 * the view, and checked with isValidMove of this branch and then its children. possibleMoves holds
 * the moves on offer and drives both selection and highlighting, while stepIndex counts plies
 * against stages. attachView must run before taps, since it sets the tap listener, loads the board
 * and draws the first highlights. A valid move at the last stage marks the puzzle solved and
 * updates saved progress.
 */
package app.puzzle.board;

import android.content.Context;
import android.view.View;

import app.Animator;
import app.ui.Dialogs;
import app.ui.SquareState;
import app.R;
import app.checkers.engine.BoardBase;
import app.checkers.engine.Checker;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.engine.rules.BaseGame;
import app.checkers.model.Color;
import app.checkers.model.MoveType;
import app.checkers.model.Position;
import app.ui.screen.BoardTapListener;
import app.puzzle.Puzzle;
import app.util.AppSettings;
import app.ui.dialogs.TwoButtonDialog;
import app.ui.view.BoardView;

import java.util.List;

public abstract class ProblemBoard extends Puzzle implements BoardTapListener {
    public Position selectedCell = null; // выбранная ячейка
    /**
     * Saved settings and progress: supplies strings, the solved-id list, stats points and the
     * activity for the animator.
     */
    public AppSettings progress = null;
    public GameState gameState;
    /**
     * Index into stages of the ply being played; compared with stages.size() - 1 to detect the
     * last stage.
     */
    public int stepIndex = 0;
    public Color playerColor = Color.WHITE;
    /**
     * Moves currently offered; it must be non-null before a tap or highlight, since both iterate
     * it.
     */
    public List<Move> possibleMoves = null;
    public List<Stage> stages = null;
    public BaseGame ruleSet = null;
    public BoardView boardView = null;
    /**
     * Created on first use by getAnimator.
     */
    public Animator animator = null;

    public abstract BoardView createBoardView(Context context, boolean readOnly);

    public ProblemBoard(int id, int difficulty, String moves, boolean starred, boolean readOnly, String position) {
        super(id, difficulty, moves, starred, readOnly, position);
    }

    /**
     * Handles one tap at col and row. Any exception inside is caught and printed, so a failing tap
     * leaves the state as far as it got.
     */
    @Override
    public void onBoardTap(int col, int row) {
        try {
            Position cell = new Position(col, row);

            // Taps off the board, or before the rules hold a board, are ignored.
            if (null == ruleSet.board || !ruleSet.board.contains(cell))
                return;

            // With a single offered move its piece is chosen for the player, so one tap on the
            // destination is enough.
            if (1 == possibleMoves.size())
                selectedCell = possibleMoves.get(0).from;

            boolean hasMove = (null != selectedCell);
            Move move;

            // Without a selection no move is searched; the tap may still select a piece further
            // below.
            if (hasMove)
                move = ruleSet.findMove(possibleMoves, selectedCell, cell);
            else
                move = null;

            // если ходим на незанятую ячейку
            if (null != move) {
                boardView.clearMarks();

                Position fromCell = selectedCell;
                // A promoting move ends the capture chain, so follow-ups are requested only when
                // the piece was not promoted.
                boolean multiMove = !move.promoted;
                MovePath path = gameState.getPath(playerColor);

                // Follow-ups are computed before the move is recorded and applied. A null result
                // is handled below as the end of this move; any other result keeps the same piece
                // moving.
                possibleMoves = ruleSet.getFollowUps(path, move, multiMove);
                gameState.record(move, ruleSet.board.plyCount);

                applyMove(move, true);

                if (null == possibleMoves) {
                    PositionBranch branch = (PositionBranch) this;
                    // This branch judges the move first. Children are tried only when it fails,
                    // each given the current stepIndex before its isValidMove check.
                    boolean validMove = branch.isValidMove(fromCell, cell);

                    if (null != branch.children && !validMove) {
                        for (int i = 0; i < branch.children.size(); i++) {
                            PositionBranch child = (PositionBranch) branch.children.get(i);
                            child.stepIndex = stepIndex;

                            if (child.isValidMove(fromCell, cell)) {
                                validMove = true;
                                break;
                            }
                        }
                    }

                    if (validMove) {
                        // Example: with 5 stages the puzzle is finished when stepIndex reaches 4.
                        boolean debuteDone = stages.size() - 1 == stepIndex;

                        if (debuteDone) {
                            // Solved ids are kept as decimal strings, so id 12 is stored as "12".
                            // Points rise by difficulty only on the first solve, for example +3
                            // for difficulty 3.
                            String problemId = Integer.valueOf(id).toString();
                            List<String> solvedIds = progress.getSolvedIds();
                            boolean firstSolve = false;

                            if (!solvedIds.contains(problemId)) {
                                solvedIds.add(problemId);
                                progress.saveSolvedIds();
                                firstSolve = true;
                            }

                            if (firstSolve)
                                progress.getStats().points += difficulty;

                            solved = true;

                            // With a screen and complete progress, the dialog's second button
                            // calls screen.onClickNext; otherwise a one-button message is shown.
                            if (null != screen && progress.isComplete()) {
                                TwoButtonDialog.createTwoButtonDialog(screen,
                                        R.string.term_message_congratulations,
                                        R.string.term_composition_you_solve_problem,
                                        R.string.term_button_cancel,
                                        R.string.term_button_move_next,
                                        null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                screen.onClickNext(null);
                                            }
                                        });
                            } else {
                                Dialogs.showError(boardView.getContext(), R.string.term_message_congratulations, R.string.term_composition_you_solve_problem, R.string.term_button_ok);
                            }

                            // Returning here skips the color switch and highlighting, leaving the
                            // finished position on screen.
                            return;
                        }
                    } else {
                        // The refresh button restarts the level through startLevel; the cancel
                        // button gets no action.
                        TwoButtonDialog.createTwoButtonDialog(boardView.getContext(), R.string.term_notification_header, R.string.term_composition_incorrect_move,
                                R.string.term_button_refresh,
                                R.string.term_button_cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLevel(boardView.getContext(), boardView);
                                    }
                                }, null);
                    }

                    // the opponent's color moves next, also after an incorrect move
                    playerColor = playerColor.opposite();
                    stepIndex++;
                    selectedCell = cell;
                    // The next color's moves are loaded and drawn, with the tapped cell treated as
                    // the selected one.
                    possibleMoves = ruleSet.movesFor(playerColor, null, null);
                    highlightMoves(boardView, new Position(col, row));
                } else {
                    // Follow-ups remain, so the landing cell becomes the selection and the next
                    // tap continues the chain with the same piece.
                    selectedCell = cell;
                    highlightMoves(boardView, new Position(col, row));
                }
            } else if (hasMoveFrom(cell)) {
                // A tap on a piece that has an offered move selects it; other taps change nothing.
                selectedCell = cell;
                highlightMoves(boardView, new Position(col, row));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds number, difficulty and move count; with 5 stages the count is 5 / 2 + 5 % 2 = 3.
     * Solved puzzles get the lowercase solved label in brackets, and starred ones a star suffix.
     */
    @Override
    public String getTitle() {
        String text = "" + number + ". " +
                progress.getString(R.string.term_settings_difficulty) +
                ": " + difficulty + ", " +
                progress.getString(R.string.term_debutes_moves) +
                ": " + (stages.size() / 2 + stages.size() % 2);
        String solved_text = solved ? " (" + progress.getString(R.string.term_composition_solved).toLowerCase() + ")" : "";

        return (text + solved_text) + (starred ? ", ★☆★" : "");
    }

    /**
     * Creates the animator from the progress activity and settings on first call, then reuses it.
     */
    public Animator getAnimator() {
        if (null == animator)
            animator = new Animator(progress.activity, progress);

        return animator;
    }

    /**
     * Binds and clears the view, rebuilds puzzle state through initialize(), then hands the view
     * the rules' board. Exceptions are printed, and boardView stays set even when a later step
     * fails.
     */
    @Override
    public void startLevel(Context context, View view) {
        try {
            boardView = (BoardView) view;
            boardView.reset();

            initialize();

            // The view shows the rules' own board, which initialize() has just loaded.
            boardView.setBoard((BoardBase) ruleSet.board);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stages alternate colors, so the player's move count is the stage count rounded up to pairs:
     * 4 stages give 2, 5 give 3.
     */
    @Override
    public int getTotalMoves() {
        return stages.size() / 2 + stages.size() % 2;
    }

    /**
     * Plays a move on the view. With showNotation true it plays a sound and moves the piece with
     * any promotion shown; with false it only animates between the from and to coordinates,
     * silently.
     */
    public void applyMove(Move move, boolean showNotation) throws Exception {
        // For a promoting move, the checker on the target cell of the rules' board is passed to
        // movePiece; otherwise null is passed.
        Checker promoted = move.promoted ? ruleSet.board.cellAt(move.to).checker : null;
        boolean animate = showNotation;

        if (move.type == MoveType.BeatMove) {
            // getAnimator() is evaluated before its arguments, so the animator field they read is
            // already set. The last capture of a chain plays the beat sound, and earlier captures
            // play the plain move sound.
            if (animate)
                getAnimator().play(move.beat.last ? animator.beatSound() :
                                animator.moveSound(),
                        0.50f);

            // The captured piece is removed whether or not sounds play.
            boardView.removePiece(move.captured.y, move.captured.x, showNotation);
        } else if (animate) {
            getAnimator().play(move.color == Color.WHITE ? animator.whiteSound() : animator.blackSound(), 2.00f);
        }

        if (showNotation)
            boardView.movePiece(move.from, move.to, promoted);
        else
            boardView.animateMove(move.from.x, move.from.y, move.to.x, move.to.y);
    }

    /**
     * Makes this board the view's tap listener, loads the level and draws the first highlights
     * with nothing selected; it must run before any tap arrives.
     */
    @Override
    public void attachView(Context context, View view) {
        ((BoardView) view).listener = this;

        startLevel(context, view);
        highlightMoves(view, null);
    }

    /**
     * Marks the start square of each offered move as possible. Moves starting at clickCell instead
     * mark their start and target as selected, so a piece with two captures shows itself and both
     * landing squares selected.
     */
    public void highlightMoves(View view, Position clickCell) {
        if (null == view)
            return;

        BoardView boardView = (BoardView) view;
        boardView.clearMarks();

        for (Move move : possibleMoves) {
            boardView.mark(clickCell != null && move.from.isSame(clickCell) ? clickCell : move.from,
                    clickCell != null && move.from.isSame(clickCell) ? SquareState.Selected : SquareState.Possible);

            if (clickCell != null && move.from.isSame(clickCell)) {
                boardView.mark(move.to, SquareState.Selected);
            }
        }

        // A single offered move is shown fully selected, matching the auto-selection in
        // onBoardTap.
        if (1 == possibleMoves.size()) {
            boardView.mark(possibleMoves.get(0).from, SquareState.Selected);
            boardView.mark(possibleMoves.get(0).to, SquareState.Selected);
        }
    }

    /**
     * Scans possibleMoves for a move starting at cell; an empty list gives false.
     */
    public boolean hasMoveFrom(Position cell) {
        for (Move move : possibleMoves)
            if (move.from.isSame(cell))
                return true;

        return false;
    }
}
