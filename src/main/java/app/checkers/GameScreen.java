/*
 * Runs a checkers game on the board overlay. It builds a VelrezaGame engine from the user's
 * MoveOptions and an opponent options object, which is plain local, search-based computer or
 * remote. It registers itself as the engine's move, game, time and state listener and answers
 * those callbacks by redrawing pieces, counts, hints, sounds and popups. Taps go through
 * onBoardTap, which selects a start square and hands a valid start/target pair to engine.makeMove,
 * then forwards it for online or server games. startGame and loadGame share one setup order: build
 * the board, pick the opponent, stopGame, create and wire the engine, reset the overlay, then
 * start or resume.
 */
package app.checkers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.GameStatus;
import app.checkers.model.MoveType;
import app.core.model.PlayerStats;
import app.checkers.model.Position;
import app.game.core.StateListener;
import app.checkers.engine.Checker;
import app.game.engine.EngineListener;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.game.engine.MoveListener;
import app.checkers.engine.MoveOptions;
import app.game.engine.SearchMoveOptions;
import app.game.engine.TimeListener;
import velreza.ai.VelrezaGame;
import velreza.ai.MoveSearcher;
import app.checkers.ai.InitialBoard;
import app.checkers.ai.SidePair;
import app.game.online.RemoteMoveOptions;
import common.board.online.OnlineController;
import app.game.online.ResultMessages;
import app.game.online.ResumeDialog;
import app.ui.GameListener;
import app.ui.SoundIds;
import app.ui.SquareState;
import app.ui.TextPopup;
import app.ui.TimedTextPopup;
import app.ui.board.BaseScreen;
import app.ui.view.BoardView;
import app.ui.screen.BoardTapListener;
import app.ui.screen.DialogHost;
import common.ui.settings.AppFeatures;
import app.ui.screen.ScreenListener;
import app.util.AppSettings;
import app.util.Localization;
import app.util.SavedGames;
import app.util.ViewBinder;

import elmelio.bcheckers.R;
import elmelio.damii.DamiiBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

/**
 * Connects the board view, the velreza engine and the opponent. The user's side is whichever
 * options object is neither search nor remote options.
 */
public class GameScreen extends BaseScreen implements BoardTapListener,
                                                               MoveListener,
                                                               EngineListener,
                                                               StateListener,
                                                               TimeListener,
                                                               ScreenListener {

    /**
     * Supplied by the constructor; reset by stopGame and at game end, and sent the result when the
     * game is online or against the computer.
     */
    public OnlineController remotePlayer;

    /**
     * Shows the white and black piece counts; refreshBoard skips it when null, and in
     * accessibility mode it carries the last move as its content description.
     */
    public CheckersGadgetView gadgetView;

    /**
     * Shows the countdown from showCountdown, left blank outside the last 15 seconds.
     */
    public TextView timerView;

    /**
     * Shows the move number, which is initialBoard.moveCount halved.
     */
    public TextView moveCountView = null;

    /**
     * Rebuilt with the session difficulty each time startGame or loadGame sets up a computer
     * opponent.
     */
    public MoveSearcher aiConfig = null;

    /**
     * The same object as the board container given to the constructor; its board is repointed at
     * every new InitialBoard.
     */
    public DamiiBoardView boardView = null;

    /**
     * Start square of the move being entered, null until one is picked; set by taps and by
     * onMoveApplied when all next moves share one start.
     */
    public Position selectedSquare = null;

    /**
     * Receives the final result as the engine's game listener. Each branch sets eloChange to 0, so
     * showEloChange returns without touching the dialog title.
     */
    public void onGameOver(GameResult result) {
        switch (result) {
            // white win
            case WhitesWin:
                session.getStats().eloChange = 0.0F;
                // True only when white is the user's side and the opponent is the computer, online
                // or on a server; a local two-player game always gives false here.
                userWon = (currentPlayer().side == Color.WHITE && isAgainstRemote());
                if (session.isOnlineGame() || vsComputer) {
                    // The first argument false means the game was not a draw; every call here
                    // passes 0 for the last argument.
                    remotePlayer.reportResult(false, userWon, 0L);
                }
                showEloChange(session.getStats().eloChange);
                if (isAgainstRemote()) {
                    int soundId = userWon ? soundPlayer.winSound() : soundPlayer.loseSound();
                    soundPlayer.play(soundId, 1.0F);
                }
                // The last flag is !userWon, so it is also true in a local two-player game.
                overlay.post(ResultMessages.create(context, remotePlayer, session, R.string.term_message_white_won, !userWon));
                break;

            // black won
            case BlacksWin:
                session.getStats().eloChange = 0.0F;
                userWon = (currentPlayer().side == Color.BLACK && isAgainstRemote());
                if (session.isOnlineGame() || vsComputer) {
                    remotePlayer.reportResult(false, userWon, 0L);
                }
                showEloChange(session.getStats().eloChange);
                if (isAgainstRemote()) {
                    int soundId = userWon ? soundPlayer.winSound() : soundPlayer.loseSound();
                    soundPlayer.play(soundId, 1.0F);
                }
                overlay.post(ResultMessages.create(context, remotePlayer, session, R.string.term_message_black_won, !userWon));
                break;

            // draw
            case Draw:
                session.getStats().eloChange = 0.0F;
                if (session.isOnlineGame() || vsComputer) {
                    remotePlayer.reportResult(true, false, 0L);
                }
                showEloChange(session.getStats().eloChange);
                soundPlayer.play(soundPlayer.soundId(SoundIds.sound_draw), 1.0F);
                // Exactly three repetitions choose the repeated-position message; every other draw
                // uses the plain draw message.
                if (initialBoard.repetitions == 3) {
                    overlay.post(ResultMessages.create(context, remotePlayer, session, R.string.term_message_draw_position_reapeated, false));
                } else {
                    overlay.post(ResultMessages.create(context, remotePlayer, session, R.string.term_message_draw, false));
                }
                break;
        }

        // These steps run after any branch, including a result that no case matches.
        updateControls();

        if (remotePlayer != null) {
            remotePlayer.reset();
        }
        session.onGameFinished();

        AppFeatures.freshGame = false;
    }

    /**
     * Does nothing for a zero change. Otherwise it stores a binder in DialogHost.pendingTitle that
     * appends the change to the title of the DialogHost it is bound to.
     */
    public void showEloChange(final float eloChange) {
        if (eloChange==0) {
            return;
        }
        DialogHost.pendingTitle = new ViewBinder() {
            @Override
            public void bind(Object u) {
                DialogHost dialogHost = (DialogHost) u;
                TextView titleView = (TextView) dialogHost.findViewById(R.id.title);
                String oldTitle = titleView.getText().toString();
                oldTitle += " ";
                if (eloChange>0) {
                    oldTitle += " +";
                } else {
                    oldTitle +=" ";
                }
                // The int cast truncates toward zero to one decimal: 12.37 gives 123 and then "
                // +12.3ELO", and -4.56 gives -45 and then "  -4.5ELO".
                oldTitle += (int)(eloChange*10)/10.0F + "ELO";
                titleView.setText(oldTitle);
            }
        };
    }

    /**
     * resetGadget true sets the counts outright, as startGame and loadGame do. False updates them
     * after a move or an undo. The move number is set later through post on the view's own queue.
     */
    public final void refreshBoard(SidePair counts, boolean resetGadget) {
        if (gadgetView != null) {
            if (resetGadget) {
                gadgetView.setCounts(counts.white,
                        counts.black);
            } else {
                gadgetView.updateCounts(counts.white,
                        counts.black);
            }
        }

        moveCountView.post(new Runnable() {
            @Override
            public void run() {
                if (initialBoard != null && initialBoard.moveCount > 0) {
                    // Integer division halves the count, so 7 shows "3" and 1 shows "0".
                    moveCountView.setText("" + initialBoard.moveCount / 2);
                } else {
                    moveCountView.setText("");
                }
            }
        });
    }

    public boolean isGameStarted() {
        // True only while the status is Started, not when the game is NotStarted or Ended.
        return (engine != null && engine.status==GameStatus.Started);
    }

    /**
     * True only when the game is started and the user's options are active, that is, the user's
     * clock is the one running.
     */
    public boolean isClockRunning() {
        boolean started = (engine != null && engine.status==GameStatus.Started);
        boolean userActive = (engine!=null && currentPlayer().active);
        return (started && userActive);
    }

    public int getBaseRating() {
        return 0;
    }

    /**
     * Handles a tap in steps. An idle board opens the resume dialog, and taps during the
     * opponent's turn are refused. The first tap picks a start square and a second tap completes
     * the move or re-selects. Any exception in the handler is caught and dropped.
     */
    @Override
    public void onBoardTap(int x, int y) {
        try {
            // While connected online, a tap on an idle board does nothing. Otherwise
            // restoreGame(true) always opens the resume dialog, because newGame true makes its
            // load test true.
            if (engine == null || engine.status == GameStatus.Ended || engine.status == GameStatus.NotStarted) {
                if (remotePlayer.connection.isConnected()) {
                    return;
                }
                restoreGame(true);
            }

            if (currentPlayer()==null) {
                return;
            }

            // ignore taps while it is the opponent's turn
            if (currentPlayer() != null) {
                // Against the computer, online or server, a tap is refused with a toast when the
                // engine's options to move are not the user's, but only while the game is started.
                if (engine.currentOptions != currentPlayer() && isAgainstRemote()) {
                    if (isGameStarted()) {
                        Toast.makeText(context, session.getString(R.string.term_toast_not_your_turn), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // normal tap on board
            Position square = new Position(x, y);
            if (initialBoard != null && initialBoard.isPlayable(square)) {
                // we can select start if only single move available
                if (engine.availableMoves.size() == 1 && session.isHintsEnabled()) {
                    selectedSquare = engine.availableMoves.get(0).from;
                }

                // should we perform quick move
                if (session.prefs.getBoolean("QuickMovesKey", false)) {
                    if (hasQuickMove(square) != null) {
                        selectedSquare = square;
                        square = hasQuickMove(square).to;
                    }
                }

                // generic move case
                if (selectedSquare == null) {
                    // A first tap on a square the engine will not let the user select is ignored.
                    if (engine.canSelect(square)) {
                        selectedSquare = square;
                    } else {
                        return;
                    }
                } else {
                    // A valid pair clears the marks, sets the options to move to inactive and
                    // unlocked, and applies the move.
                    if (engine.isValidMove(selectedSquare, square)) {
                        overlay.clearMarks();
                        MoveOptions currentPlayer = engine.currentOptions;
                        currentPlayer.inputLocked = false;
                        currentPlayer.active = false;
                        // perform player move
                        Position start = selectedSquare;
                        engine.makeMove(start, square);

                        // send move to the remote opponent
                        if (session.isOnlineGame()) {
                            // The move is sent as the two squares' toString values joined by a
                            // dash.
                            String move = start + "-" + square;
                            remotePlayer.sendMove(move);
                        }
                        else if (session.isServerGame()) {
                            String move = start + "-" + square;
                            remotePlayer.sendServerMove(move);
                        }
                        return;
                    } else {
                        // An invalid target that can itself be selected becomes the new start.
                        // Rebuilding square from x and y undoes any quick-move substitution, so
                        // the highlight centres on the tapped square.
                        if (engine.canSelect(square)) {
                            selectedSquare = square;
                            square = new Position(x, y);
                        } else {
                            return;
                        }
                    }
                }

                // Reached only after a selection change, never after a completed move.
                highlightMoves(square);

                playMoveSound();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A null square means nothing is selected. With hints off, only the selected square is marked.
     * With hints on, the last move is drawn as Exclusive when there is no selection against a
     * remote or computer side, and then every legal move is marked.
     */
    public final void highlightMoves(Position square) {
        if (engine != null) {
            overlay.clearMarks();

            if (!session.isHintsEnabled()) {
                if (square != null) {
                    overlay.mark(square, SquareState.Selected);
                }
            } else {
                if (session.prefs.getBoolean("UseMarkLastMove", true)) {
                    if (square == null && isAgainstRemote()) {
                        if (engine.state != null && engine.state.size() > 0) {
                            // The size check keeps the first entry of lastMoves(1) from being read
                            // on an empty history.
                            Move lastMove = engine.state.lastMoves(1).get(0);
                            overlay.mark(lastMove.from, SquareState.Exclusive);
                            overlay.mark(lastMove.to, SquareState.Exclusive);
                        }
                    }
                }

                for (Move mv : engine.availableMoves) {
                    // Moves from the selected square mark both ends Selected; every other move
                    // marks only its start as Possible.
                    if (square != null && mv.from.isSame(square)) {
                        overlay.mark(square, SquareState.Selected);
                        overlay.mark(mv.to, SquareState.Selected);
                    } else {
                        overlay.mark(mv.from, SquareState.Possible);
                    }
                }

                // A single legal move always has both ends marked Selected, even with nothing
                // tapped.
                if (engine.availableMoves.size() == 1) {
                    overlay.mark(engine.availableMoves.get(0).from, SquareState.Selected);
                    overlay.mark(engine.availableMoves.get(0).to, SquareState.Selected);
                }
            }
        }
    }

    public final void playMoveSound() {
        // The drop sound plays only in accessibility mode.
        if (session.isAccessibilityMode()) {
            soundPlayer.play(soundPlayer.soundId(SoundIds.sound_drop), 1.0F);
        }
    }

    /**
     * Runs for each move the engine applies. It refreshes the counts, plays a sound, moves the
     * piece on the overlay and announces a promotion. When it is now the user's turn, or in a
     * local game, it also describes the move for accessibility and prepares the next highlight.
     */
    public void onMoveApplied(Move move, GameState state, MoveOptions opt) {
        SidePair counts = new SidePair(initialBoard);
        Checker promoted = null;

        if (move.promoted) {
            // Read from the board at the move's target, this is passed to movePiece and triggers
            // the upgrade popup.
            promoted = initialBoard.cellAt(move.to).checker;
        }

        refreshBoard(counts, false);

        if (move.type == MoveType.BeatMove) {
            int soundId = 0;
            try {
                // In a multi-jump capture only the jump flagged beat.last plays the beat sound;
                // earlier jumps play the move sound.
                if (move.beat.last) {
                    soundId = soundPlayer.beatSound();
                } else {
                    soundId = soundPlayer.moveSound();
                }
                soundPlayer.play(soundId, 0.5f);
                // The captured square is passed y first, then x. Errors from sound or removal are
                // ignored so the piece still moves below.
                overlay.removePiece(move.captured.y, move.captured.x, true);
            } catch (Exception ex) {
            }
        } else {
            // play corresponding sound
            int soundId = (move.color == Color.WHITE) ? soundPlayer.whiteSound() : soundPlayer.blackSound();
            soundPlayer.play(soundId, 2.0F);
        }

        // switch position of checker on board view
        overlay.movePiece(move.from, move.to, promoted);

        if (promoted != null) {
            View view = overlay;
            String upgradedText = session.getString(R.string.term_toast_figure_upgraded);
            if (view != null && upgradedText != null) {
                view.post(new TextPopup(view, upgradedText));
            }
        }

        // Runs when the user is now to move, or in any local two-player game.
        if (engine.currentOptions == currentPlayer() || !isAgainstRemote()) {
            if (session.isAccessibilityMode()) {
                String whiteName = Localization.instance.text(R.string.term_piece_white);
                String blackName = Localization.instance.text(R.string.term_piece_black);
                String capturedName = (move.color == Color.WHITE ? blackName : whiteName).toLowerCase();
                String moveText = Localization.instance.text(R.string.term_last_move);

                // A white capture reads as the white name, the start square, the lowercased black
                // name and the target square, joined by commas.
                String notation = (move.color == Color.WHITE ? whiteName + ", " : blackName + ", ")
                        + move.from.toString();
                notation = (move.type == MoveType.BeatMove ? notation + ", " + capturedName : notation) + ", " + move.to.toString();

                gadgetView.setContentDescription(moveText + ": " + notation);

                View view = overlay;
                if (view != null && notation != null) {
                    view.post(new TimedTextPopup(1000, view, notation, 2000));
                }
            }

            // all available moves start from the same square
            boolean hasNextMove = true;

            Position start = null;
            for (Move availableMove : engine.availableMoves) {
                if (start == null) {
                    start = availableMove.from;
                    continue;
                }

                if (!start.isSame(availableMove.from)) {
                    hasNextMove = false;
                    break;
                }
            }
            if (start == null) {
                hasNextMove = false;
            }

            // highlight options
            if (hasNextMove && session.isHintsEnabled()) {
                selectedSquare = engine.availableMoves.get(0).from;
                highlightMoves(selectedSquare);
            } else {
                highlightMoves(null);
            }
        }
    }

    /**
     * Reverses a move on screen by redrawing the counts and the start, captured and target cells
     * from the board, ignoring errors while redrawing.
     */
    public void undoMove(Move move, GameState state, MoveOptions opt) {
        refreshBoard(new SidePair(initialBoard), false);

        try {
            overlay.updateCell(initialBoard.cellAt(move.from));

            // restore beaten chips
            if (move.type == MoveType.BeatMove) {
                // A capture also redraws the captured piece's cell, bringing the piece back.
                overlay.updateCell(initialBoard.cellAt(move.captured));
            }

            overlay.updateCell(initialBoard.cellAt(move.to));
        } catch (Exception ex) {
        }

        // highlight options
        if (opt == currentPlayer() || !vsComputer) {
            highlightMoves(null);
        }
    }

    public boolean isAgainstRemote() {
        // False only in a local two-player game.
        return vsComputer || session.isOnlineGame() || session.isServerGame();
    }

    /**
     * Returns the user's options: moveOptions unless it is search or remote options, in which case
     * opponentOptions. It returns null until both are set. startGame and loadGame always create
     * moveOptions as a plain MoveOptions, so after either it is the one returned.
     */
    public MoveOptions currentPlayer() {
        if (moveOptions==null || opponentOptions==null) {
            return null;
        }
        return (!(moveOptions instanceof SearchMoveOptions) && !(moveOptions instanceof RemoteMoveOptions)) ? moveOptions : opponentOptions;
    }

    public void scheduleLoad() {
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one. After 500 ms it runs restoreGame(false) and prints any error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    restoreGame(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500L);
    }

    /**
     * Shows nothing for 0 or more than 15 seconds. Otherwise 10 seconds on the user's turn shows a
     * red "10" with a tick, and on the opponent's turn a green "10".
     */
    public void showCountdown(int secs) {
        if (secs==0 || secs>15) {
            timerView.setText("");
        } else {
            if (currentPlayer().active) {
                timerView.setTextColor(android.graphics.Color.RED);
                // tick while the user's time runs out
                soundPlayer.play(soundPlayer.soundId(SoundIds.sound_tick), 3.0F);
            } else {
                timerView.setTextColor(android.graphics.Color.GREEN);
            }

            timerView.setText("" + secs);
        }
    }

    /**
     * Called by startGame and loadGame before the engine field is replaced, so the old engine and
     * remote connection are reset and old marks cleared.
     */
    public void stopGame() {
        if (remotePlayer != null) {
            remotePlayer.reset();
        }

        if (engine != null) {
            overlay.clearMarks();
            engine.reset();
        }

        updateControls();
    }

    public void restoreGame(boolean newGame) throws Exception {
        // A requested new game, or a valid saved board, opens the resume dialog.
        // restoreGame(false) with no valid save starts a new game straight away.
        boolean loadGame = (newGame || SavedGames.isValid(session.prefs.getString("SavedGameBoardData", "")));

        if (loadGame) {
            ResumeDialog.show(context, session, remotePlayer);
        } else {
            startGame(true);
        }
    }

    /**
     * Resumes a SavedBoardGame against the computer or a local player; remote options are never
     * created here.
     */
    public void loadGame(SavedBoardGame game) throws Exception {
        Color humanSide = (game.MyColorIsWhite) ? Color.WHITE : Color.BLACK;

        session.setLoadedGame(true);

        // The flip is read from the saved game itself, since vsComputer is set from it only
        // further down.
        boolean newFlipToUpper = !game.MyColorIsWhite && game.IsSinglePlayer;
        overlay.setFlipped(newFlipToUpper);

        initialBoard = new InitialBoard(game.BoardData);
        // regular initialization
        boardView.board = initialBoard;

        vsComputer = game.IsSinglePlayer;

        // prepare opponents, create engine and load data
        moveOptions = new MoveOptions();

        opponentOptions = vsComputer ? new SearchMoveOptions(aiConfig = new MoveSearcher(session.getDifficulty())) : new MoveOptions();

        // stop the previous game
        stopGame();

        engine = new VelrezaGame(initialBoard, moveOptions, opponentOptions);

        engine.moveListener = this;
        engine.gameListener = this;
        engine.timeListener = this;
        engine.stateListener = this;

        overlay.reset();

        overlay.setBoard(initialBoard);

        refreshBoard(new SidePair(initialBoard), true);

        // The flag is true when the user's colour is the colour that begins: BeginWhites false
        // with a black user gives true, and BeginWhites true with a black user gives false.
        engine.begin(humanSide, (game.BeginWhites && game.MyColorIsWhite) || (!game.BeginWhites && !game.MyColorIsWhite), 0L);

        GameState state = GameState.parse(game.History);
        // When parse returns null, the state set up by begin stays in place.
        if (state != null) {
            engine.state = state;
        }

        // highlight options for the user
        if (currentPlayer().active || !vsComputer) {
            highlightMoves(null);
        }

        updateControls();

        Toast.makeText(context, session.getString(R.string.term_toast_game_loaded_started), Toast.LENGTH_LONG).show();
    }

    /**
     * A new game takes a fresh board, the session's single-player setting, and fresh-game status.
     * A resumed game reads board, single-player flag and fresh-game status from the saved
     * preferences.
     */
    public void startGame(boolean newGame) throws Exception {
        // New games give the user this colour; a resumed game takes its side and its flip from the
        // saved colour.
        Color humanSide = (session.prefs.getBoolean("MyCheckersAreWhites", true)) ? Color.WHITE : Color.BLACK;

        if (newGame) {
            initialBoard = new InitialBoard(true);
            // regular initialization
            boardView.board = initialBoard;
            vsComputer = session.isSinglePlayer();
            AppFeatures.freshGame = true;
        } else {
            initialBoard = new InitialBoard(session.prefs.getString("SavedGameBoardData", ""));
            // regular initialization
            boardView.board = initialBoard;
            vsComputer = session.prefs.getBoolean("SavedGameIsSinglePlayer", true);
            AppFeatures.freshGame = session.prefs.getBoolean("SavedIsFreshGame", false);
        }

        // A new game flips when the user plays black; a resumed one flips when the saved colour is
        // not white.
        boolean newFlipToUpper = newGame ? humanSide == Color.BLACK : !session.savedColorIsWhite();
        overlay.setFlipped(newFlipToUpper);

        // prepare opponents, create engine and load data
        moveOptions = new MoveOptions();

        // Online and server games take precedence and use remote options even when vsComputer is
        // true; otherwise the computer gets search options and a local game plain options.
        opponentOptions = session.isOnlineGame() || session.isServerGame() ? new RemoteMoveOptions(remotePlayer) : vsComputer ? new SearchMoveOptions(aiConfig = new MoveSearcher(session.getDifficulty())) : new MoveOptions();

        // stop the previous game
        stopGame();

        engine = new VelrezaGame(initialBoard, moveOptions, opponentOptions);

        engine.moveListener = this;
        engine.gameListener = this;
        engine.timeListener = this;
        engine.stateListener = this;

        overlay.reset();

        overlay.setBoard(initialBoard);

        refreshBoard(new SidePair(initialBoard), true);

        // start a new game or resume the saved one
        if (newGame) {
            // A new game starts with the colour from preferences.
            engine.start(humanSide);
        } else {
            // A resumed game uses the saved colour, not the preference above. The flag is true
            // when the saved colour equals the saved side to begin, which defaults to white.
            engine.begin(session.savedColorIsWhite() ? Color.WHITE : Color.BLACK,
                            (session.prefs.getBoolean("SavedGameBeginWhites", true) && session.savedColorIsWhite()) ||
                            (!session.prefs.getBoolean("SavedGameBeginWhites", true) && !session.savedColorIsWhite()), 0L);

            GameState state = GameState.parse(session.prefs.getString("ExtentedSavedGameHistory", ""));
            if (state != null) {
                engine.state = state;
            }
        }

        // highlight options for the user
        if (currentPlayer().active || !vsComputer && !session.isOnlineGame() && !session.isServerGame()) {
            highlightMoves(null);
        }

        updateControls();

        Toast.makeText(context, session.getString(R.string.term_toast_game_started), Toast.LENGTH_LONG).show();
    }

    public SavedBoardGame toSavedGame() {
        // Returns null before any game has been set up.
        if (engine==null) {
            return null;
        }

        SavedBoardGame game = new SavedBoardGame();

        game.BoardData = initialBoard.serialize();
        game.History = engine.state.serialize();

        // side to move
        game.BeginWhites = (engine.currentOptions.side == Color.WHITE);
        // remember if playing white checkers
        game.MyColorIsWhite = (moveOptions.side == Color.WHITE);

        SearchMoveOptions computerOptions = null;
        if (moveOptions!=null && opponentOptions!=null) {
            if (moveOptions instanceof SearchMoveOptions) {
                computerOptions = (SearchMoveOptions) moveOptions;
            } else if (opponentOptions instanceof SearchMoveOptions) {
                computerOptions = (SearchMoveOptions) opponentOptions;
            }
        }

        RemoteMoveOptions remoteOptions = null;

        if (computerOptions==null) {
            if (moveOptions!=null && opponentOptions!=null) {
                if (moveOptions instanceof RemoteMoveOptions) {
                    remoteOptions = (RemoteMoveOptions) moveOptions;
                } else if (opponentOptions instanceof RemoteMoveOptions) {
                    remoteOptions = (RemoteMoveOptions) opponentOptions;
                }
            }
        }

        // Remote options count too, so online and server games are also saved as single-player.
        game.IsSinglePlayer = computerOptions!=null || remoteOptions!=null;

        // OpponentName stays unset for server and local games and when online stats are missing.
        // A difficulty of 3 gives "AI L3".
        if (vsComputer && !session.isOnlineGame()) {
            game.OpponentName = "AI L" + session.getDifficulty();
        } else {
            if (session.isOnlineGame()) {
                if (remotePlayer==null) {
                    // The early returns still hand back the filled game, only without an opponent
                    // name.
                    return game;
                }
                PlayerStats stats = remotePlayer.stats;
                if (stats==null) {
                    return game;
                }
                game.OpponentName = stats.name;
            }
        }
        return game;
    }

    /**
     * Registers itself as the container's tap listener. The container must be a DamiiBoardView, or
     * the cast throws ClassCastException.
     */
    public GameScreen(Context applicationContext,
                           BoardView boardContainer,
                           CheckersGadgetView cGadgetView,
                           TextView countdownTextView,
                           TextView moveCountView,
                           AppSettings aSession, OnlineController aRemotePlayer, GameListener game) {

        super(applicationContext, boardContainer, aSession);
        gadgetView = cGadgetView;
        boardContainer.listener = this;
        boardView = (DamiiBoardView) boardContainer;
        remotePlayer = aRemotePlayer;
        timerView = countdownTextView;
        this.moveCountView = moveCountView;
        this.gameListener = game;
    }

    public boolean hasHistoryBeyond(int extraMovesCount) {
        // True only for a started game whose history holds more than extraMovesCount entries, so 0
        // asks for at least one move.
        return (engine!= null && engine.status == GameStatus.Started) && engine.state != null && engine.state.size() > extraMovesCount;
    }
}
