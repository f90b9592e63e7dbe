package app.ui.board;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.Animator;
import app.checkers.ai.InitialBoard;
import app.checkers.engine.GameEngine;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.model.Color;
import app.checkers.model.Position;
import app.ui.GameListener;
import app.ui.view.BoardView;
import app.util.AppSettings;

import elmelio.ui.games.SavedBoardGame;

/**
 * What a game screen holds besides its own logic: the board view, the settings, the sound player,
 * the running engine and the two sides' options.
 */
public abstract class BaseScreen {
    public Context context;

    public AppSettings session;

    public BoardView overlay;

    public Animator soundPlayer;

    public GameEngine engine;

    public MoveOptions moveOptions, opponentOptions;

    /**
     * True when the opponent is the computer.
     */
    public boolean vsComputer;

    public boolean userWon;

    public InitialBoard initialBoard;

    public GameListener gameListener;

    public BaseScreen(Context context, BoardView overlay, AppSettings session) {
        this.context = context;
        this.overlay = overlay;
        this.session = session;
        this.soundPlayer = new Animator(context, session);
    }

    public abstract void startGame(boolean newGame) throws Exception;

    public abstract void loadGame(SavedBoardGame game) throws Exception;

    public abstract boolean isGameStarted();

    public abstract boolean hasHistoryBeyond(int extraMovesCount);

    /**
     * Asks the activity, on the main thread, to refresh its buttons. The board's turn count
     * follows the history first, also a history restored from text.
     */
    public void updateControls() {
        if (engine != null) {
            engine.board.moveCount = engine.state.history.size() - 1;
        }
        if (gameListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    gameListener.refreshButtons();
                }
            });
        }
    }

    /**
     * The only legal step that starts on the square, or null when there is none or more than one.
     */
    public Move hasQuickMove(Position square) {
        Move found = null;
        for (Move move : engine.availableMoves) {
            if (move.from.isSame(square)) {
                if (found != null) {
                    return null;
                }
                found = move;
            }
        }
        return found;
    }

    /**
     * Loads a game built from the restart options of the settings (reset and its setters), with the
     * running engine's side to move.
     */
    public void restartGame(boolean newGame) throws Exception {
        SavedBoardGame game = new SavedBoardGame();
        game.BoardData = session.pendingPosition;
        game.History = session.pendingHistory;
        game.MyColorIsWhite = session.whiteHuman || !session.blackHuman;
        game.IsSinglePlayer = session.pendingVsComputer;
        game.BeginWhites = engine.currentOptions.side == Color.WHITE;

        loadGame(game);

        if (session.pendingLocked) {
            moveOptions.inputLocked = true;
        }
        overlay.setFlipped(session.pendingFlipped);
    }
}
