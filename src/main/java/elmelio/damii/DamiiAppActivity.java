/*
 * Runs the checkers game screen and routes the user's actions to the game. onCreate builds the
 * views, the VelrezaGame settings object, a TenByTenMode online controller and a GameScreen, then
 * links the controller and the screen to each other; ads and install prompts start only when the
 * app is unlicensed. Button and menu handlers work on the GameScreen's engine and session. The
 * capture setting is copied into static flags on BitboardBase and RulesEngine before a game starts
 * and after settings are saved. onStop writes a running game to preferences, and onResume loads a
 * composed position left in the settings.
 */
package elmelio.damii;

import android.content.Intent;
import android.media.AudioManager;
import app.checkers.model.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.b.a.a.h;

import common.app.AdController;
import app.checkers.VelrezaGame;
import app.checkers.GameScreen;
import app.checkers.SavedGameColorListener;
import app.checkers.SavedGameStarter;
import app.checkers.SkinCatalog;
import common.app.StartupTask;
import app.checkers.TenByTenMode;
import app.checkers.engine.BoardBase;
import app.checkers.engine.GameEngine;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.engine.MovePath;
import app.game.engine.SearchMoveOptions;
import app.checkers.ai.MoveFinder;
import app.checkers.ai.MoveTracker;
import app.checkers.ai.RulesEngine;
import velreza.search.BitboardBase;
import velreza.ai.MoveSearcher;
import velreza.ai.MoveSelector;
import app.checkers.model.GameStatus;
import app.core.model.PlayerStats;
import common.board.online.OnlineController;
import common.board.online.ProfileDialog;
import common.board.online.TimerOffConfirmListener;
import common.board.online.activity.BaseGameActivity;
import common.board.online.dialogs.ChatDialog;
import common.board.online.dialogs.HistoryDialog;
import app.ui.GameListener;
import app.ui.SquareState;
import app.ui.Dialogs;
import app.ui.StringResources;
import app.dialog.menu.ButtonSelectListener;
import app.dialog.menu.MenuDialog;
import app.games.skins.CheckersSkin;
import common.ui.settings.AppFeatures;
import app.util.AppSettings;
import common.ui.settings.CompositionDialog;
import common.ui.settings.DifficultyListener;
import app.game.GameCallback;
import common.ui.settings.GameLoader;
import common.ui.settings.OpeningsLauncher;
import common.ui.settings.ParentalBoxListener;
import common.ui.settings.SettingsDialog;
import common.ui.settings.SettingsSaveListener;
import common.ui.settings.SkinNextListener;
import common.ui.settings.SkinPrevListener;
import common.ui.settings.StatsDialog;
import app.ui.dialogs.LoadGameDialog;
import app.ui.dialogs.MarketPromptDialog;
import app.ui.dialogs.TwoButtonDialog;
import common.util.Clock;
import common.util.ResultCallback;
import common.util.Rng;
import common.util.Scheduler;
import app.util.StringUtils;

import com.google.android.gms.ads.AdView;

import java.util.List;

import elmelio.bcheckers.R;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.BoardGameDebutActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

/**
 * Main game activity; onCreate registers it as the board view's GameListener, and its click
 * handlers and lifecycle callbacks drive the GameScreen held in the inherited screen field.
 */
public class DamiiAppActivity extends BaseGameActivity implements GameListener {
    /**
     * Assigned from R.id.gameBoard in onCreate and null before that; the hint handler draws its
     * square marks on it.
     */
    public DamiiBoardView boardView;

    /**
     * Schedules a StartupTask after 1 ms, refreshes the buttons, copies the capture setting into
     * the static rule flags and then starts a fresh game; any exception is printed and swallowed,
     * so it never reaches the calling click or ad callback.
     */
    public void startNewGame() {
        try {
            Scheduler.schedule(this, 1L, new StartupTask(this));
            refreshButtons();

            boolean mandatory = settings.isMaxCapturing();

            // Both static flags must be set before startGame, because the new game's rule code
            // reads them; only these two are set here, while the settings callback also sets
            // RulesEngine.maxCaptureRequired.
            BitboardBase.captureRule = mandatory;
            RulesEngine.defaultCaptureRule = mandatory;

            ((GameScreen) screen).startGame(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the current position with the human and computer colours exchanged, keeping the
     * move history. It returns without change when there is no engine or the engine gives no
     * snapshot.
     */
    public void swapSides() {
        GameScreen screen = (GameScreen) this.screen;
        GameEngine old_engine = screen.engine;

        if (old_engine != null) {
            GameEngine.Snapshot snapshot = old_engine.takeSnapshot();

            if (snapshot == null) {
                return;
            }

            // The reset keeps the vsComputer mode, and the snapshot position becomes the start
            // position, so play resumes from the same board.
            screen.session.reset(screen.vsComputer);
            screen.session.setStartPosition(snapshot.position);
            // The sides swap: white becomes human when the local player was black, black when the
            // local player was white, and the board is flipped for the new black player.
            screen.session.setWhiteHumans(snapshot.myColor == Color.BLACK);
            // Example: with myColor WHITE, white humans becomes false, black humans true and
            // flipped true, so the local player now holds black on a flipped board.
            screen.session.setBlackHumans(snapshot.myColor == Color.WHITE);
            screen.session.setFlipped(snapshot.myColor == Color.WHITE);
            screen.session.setLocked(false);

            // screen.engine is still the old engine at this point; its serialized history is
            // handed to the session so the restarted game keeps its moves.
            GameState state = screen.engine.state;

            if (state != null) {
                screen.session.setHistory(state.serialize());
            }

            try {
                // The restart comes last, after every session field has been set, so the new
                // engine is built from the finished setup.
                screen.restartGame(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the unlocked flag to preferences with a synchronous commit and sets it on the
     * in-memory stats, so both agree right away. It then hides the banner, if the layout has one,
     * and refreshes the buttons.
     */
    public void unlockApp() {
        AppSettings settings = this.settings;
        settings.prefs.edit().putBoolean("AppUnlocked", true).commit();

        PlayerStats stats = settings.getStats();
        stats.unlocked = true;

        try {
            if (getAdView() != null) {
                getAdView().setVisibility(View.GONE);
            }

            refreshButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds a suggested move for the side to move and marks its squares on the board. A move that
     * matches the game history is used first; otherwise a search over the engine's legal moves
     * picks one. Nothing is drawn when there is no engine, no move is found or an exception
     * occurs.
     */
    public void btnHint_Click(View v) {

        MovePath best_move;

        GameEngine engine = ((GameScreen) screen).engine;

        if (engine != null) {

            BoardBase board = engine.board;

            Color side = engine.currentOptions.side;

            // The search options get depth 9 and the engine's current side, so the hint is
            // computed for the player who has to move.
            MoveOptions options = new SearchMoveOptions(new MoveSearcher(9));
            options.side = side;

            try {
                GameEngine tracker = new MoveTracker(board, options, new MoveOptions());

                List<MovePath> moves = engine.moves;

                GameState state = engine.state;

                best_move = null;

                // Prefer a reply matching the game history, otherwise search the position
                if (state != null) {
                    tracker.state = state;

                    // MoveFinder picks from the engine's own legal moves list, so any match it
                    // returns is playable now.
                    best_move = MoveFinder.instance.findMatch(engine.state, moves);
                }

                if (best_move == null) {
                    // The shared searcher is created on the first hint that needs a search and
                    // reused on later hints; loadPosition gets the board and whether white is to
                    // move.
                    if (MoveSearcher.sharedPositionSearch == null) {
                        MoveSearcher.sharedPositionSearch = new MoveSelector();
                    }
                    MoveSearcher.sharedPositionSearch.loadPosition(board, side == Color.WHITE);
                    // The search is limited to the same legal moves list, with 9 and 5000 as its
                    // depth and limit arguments.
                    best_move = MoveSearcher.sharedPositionSearch.findBestMove(moves, 9, 5000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup or search counts as no hint, so the board is left unmarked.
                best_move = null;
            }
        } else {
            best_move = null;
        }

        if (best_move != null) {
            // Old marks are cleared first so only this hint shows. Both ends of every step are
            // marked, so a multi-jump capture lights each square it passes through.
            DamiiAppActivity.this.boardView.clearMarks();

            for (Move move : best_move.moves) {
                DamiiAppActivity.this.boardView.mark(move.to, SquareState.Exclusive);
                DamiiAppActivity.this.boardView.mark(move.from, SquareState.Exclusive);
            }

            // Marks change only the view's state, so the board is invalidated to redraw them.
            DamiiAppActivity.this.boardView.invalidate();
        }
    }

    /**
     * Starts a new game, showing an interstitial first when one is loaded, except on the very
     * first press after install.
     */
    public void btnPlay_Click(View v) {
        boolean firstLaunch;
        // The preference defaults to true, so an install that never stored the key counts as a
        // first launch; it is written false at once, so only one press ever takes that path.
        if (settings.prefs.getBoolean("IsFirstLounching", true)) {
            settings.prefs.edit().putBoolean("IsFirstLounching", false).commit();
            firstLaunch = true;
        } else {
            firstLaunch = false;
        }

        // The very first start skips the interstitial
        if (firstLaunch) {
            startNewGame();
            return;
        }

        // h.a() is called only on a non-null interstitial, so an ad that was never created falls
        // through to an immediate start.
        h interstitial = AdController.getInstance().interstitial;
        if (interstitial != null && interstitial.a()) {
            // The game starts from the ad's result callback instead of right away, so it begins
            // after the ad step; 900 is passed through to showInterstitial.
            AdController.getInstance().showInterstitial(900L, new ResultCallback() {
                @Override
                public void onResult(Object sender) {
                    DamiiAppActivity.this.startNewGame();
                }
            });
        } else {
            startNewGame();
        }
    }

    /**
     * Builds the settings dialog, sets each checkbox's checked state and visibility from the
     * settings flags, and attaches the listeners. The refresh callback is given to
     * SettingsSaveListener, which owns the OK button, and it applies the saved options to the live
     * board and rules.
     */
    public void btnSettings_Click(View v) {
        ResultCallback refresh_callback = new ResultCallback() {

            @Override
            public void onResult(Object sender) {
                // The board view is looked up again by id inside the callback instead of reusing
                // the boardView field.
                DamiiBoardView board = (DamiiBoardView) findViewById(R.id.gameBoard);
                GameScreen screen = (GameScreen) DamiiAppActivity.this.screen;
                // A null board is passed when no game is running. When updateSkin reports true,
                // the bottom gadget takes the new skin's four colours; otherwise only applySkin
                // runs on the board.
                if (board.updateSkin(screen.engine != null ? screen.engine.board : null)) {
                    CheckersGadgetView gadget = (CheckersGadgetView) findViewById(R.id.checkersBottomGadget);
                    CheckersSkin config = SkinCatalog.getInstance(DamiiAppActivity.this).getCurrentSkin();
                    gadget.setColors(config.whiteColor, config.blackColor, config.whiteStrokeColor, config.blackStrokeColor);
                } else {
                    board.applySkin();
                }

                // A changed difficulty is copied into the running AI config, so the current
                // opponent plays at the new depth, and a toast reports the change; an unchanged
                // level shows no toast.
                if (screen.aiConfig != null && screen.aiConfig.depth != screen.session.getDifficulty()) {
                    screen.aiConfig.depth = screen.session.getDifficulty();
                    Toast.makeText(screen.context, elmelio.bcheckers.R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
                }

                board.applyOptions();

                Button btnUndo = (Button) findViewById(R.id.btnUndo);
                boolean online = settings.isOnlineGame();
                // Undo is hidden for a local game and for an online game, and shown otherwise.
                btnUndo.setVisibility((settings.hasLocalGame() || online) ? View.GONE : View.VISIBLE);

                // The capture flags change only outside online games, so a match in progress keeps
                // the rule it began with.
                if (!settings.isOnlineGame()) {
                    boolean mandatory = settings.isMaxCapturing();

                    BitboardBase.captureRule = mandatory;
                    RulesEngine.defaultCaptureRule = mandatory;
                    RulesEngine.maxCaptureRequired = mandatory;
                }
            }
        };
        SettingsDialog dialog = new SettingsDialog(this);

        // Its listener is attached before the box's checked state is set further down.
        CheckBox parentalControlBox = (CheckBox) dialog.findViewById(R.id.parentalControlBox);

        parentalControlBox.setOnClickListener(new ParentalBoxListener(parentalControlBox, this, settings, dialog));

        Button btnOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // The OK listener saves the dialog state and then runs refresh_callback.
        btnOk.setOnClickListener(new SettingsSaveListener(settings, dialog, this, refresh_callback));

        CheckBox boxDarkCells = (CheckBox) dialog.findViewById(R.id.boxDarkCells);
        // Dark cells defaults to checked when no value is stored; the box is hidden entirely when
        // the feature is off.
        if (settings.darkCellsEnabled) {
            boxDarkCells.setChecked(settings.prefs.getBoolean("DarkCellsKey", true));
        } else {
            boxDarkCells.setVisibility(View.GONE);
        }

        CheckBox immersiveModeBox = (CheckBox) dialog.findViewById(R.id.immersiveModeBox);
        immersiveModeBox.setVisibility(View.GONE);

        CheckBox boxRandomMoves = (CheckBox) dialog.findViewById(R.id.randomBox);
        boxRandomMoves.setVisibility(View.GONE);

        if (dialog.findViewById(R.id.chooseRulesBox) != null) {
            ((CheckBox) dialog.findViewById(R.id.chooseRulesBox)).setVisibility(View.GONE);
        }

        // The same box is fetched again; it shows as checked when a parental code is stored,
        // meaning the string is not empty.
        parentalControlBox = (CheckBox) dialog.findViewById(R.id.parentalControlBox);

        if (settings.parentalControlEnabled) {
            parentalControlBox.setChecked(!StringUtils.isEmpty(settings.getParentalCode()));
        } else {
            parentalControlBox.setVisibility(View.GONE);
        }

        CheckBox boxMandatoryJumps = (CheckBox) dialog.findViewById(R.id.boxMandatoryJumps);

        boxMandatoryJumps.setVisibility(View.GONE);

        CheckBox numbersBox = (CheckBox) dialog.findViewById(R.id.numbersBox);
        numbersBox.setChecked(settings.isShowNumbers());

        if (!settings.numbersVisible) {
            numbersBox.setVisibility(View.GONE);
        }

        CheckBox showBiggerFiguresBox = (CheckBox) dialog.findViewById(R.id.boxShowBiggerFigures);
        // The fallback comes from settings.biggerFiguresDefault, so the initial state follows that
        // default until the user stores a choice.
        showBiggerFiguresBox.setChecked(settings.prefs.getBoolean("ShowBiggerFigures", settings.biggerFiguresDefault));
        if (!settings.biggerFiguresAllowed) {
            showBiggerFiguresBox.setVisibility(View.GONE);
        }

        CheckBox boxFlipHorizontally = (CheckBox) dialog.findViewById(R.id.boxFlipHorizontally);
        boxFlipHorizontally.setChecked(settings.isFlipHorizontal());

        if (!AppFeatures.flipHorizontalAvailable) {
            boxFlipHorizontally.setVisibility(View.GONE);
        }

        CheckBox boxFlipVertically = (CheckBox) dialog.findViewById(R.id.boxFlipVertically);
        boxFlipVertically.setChecked(settings.prefs.getBoolean("FlipBoardVerticallyKey", false));
        boxFlipVertically.setVisibility(View.GONE);

        CheckBox boxAutoDice = (CheckBox) dialog.findViewById(R.id.autoDiceBox);
        boxAutoDice.setChecked(settings.prefs.getBoolean("AutoDiceKey", true));

        if (!settings.autoDiceEnabled) {
            boxAutoDice.setVisibility(View.GONE);
        }

        CheckBox boxUseLongMoves = (CheckBox) dialog.findViewById(R.id.longMovesBox);
        boxUseLongMoves.setChecked(settings.prefs.getBoolean("LongMovesKey", true));

        if (!settings.longMovesEnabled) {
            boxUseLongMoves.setVisibility(View.GONE);
        }

        CheckBox boxQuickMoves = (CheckBox) dialog.findViewById(R.id.quickMovesBox);
        boxQuickMoves.setChecked(settings.isQuickMoves());
        boxQuickMoves.setVisibility(View.GONE);

        CheckBox boxTalkBack = (CheckBox) dialog.findViewById(R.id.boxTalkBack);
        boxTalkBack.setChecked(settings.prefs.getBoolean("TalkBackKey", false));
        boxTalkBack.setVisibility(View.GONE);

        CheckBox maxCapturingBox = (CheckBox) dialog.findViewById(R.id.maxCapturingBox);
        maxCapturingBox.setChecked(settings.isMaxCapturing());

        if (!AppFeatures.maxCapturingAvailable) {
            maxCapturingBox.setVisibility(View.GONE);
        }

        CheckBox doublingCubeBox = (CheckBox) dialog.findViewById(R.id.doublingCubeBox);
        doublingCubeBox.setChecked(settings.prefs.getBoolean("DoublingCubeKey", false));

        if (!settings.doublingCubeEnabled) {
            doublingCubeBox.setVisibility(View.GONE);
        }

        CheckBox playSounds = (CheckBox) dialog.findViewById(R.id.playSoundsBox);
        playSounds.setChecked(settings.isPlaySounds());

        CheckBox highlightCells = (CheckBox) dialog.findViewById(R.id.highlightCellsBox);
        highlightCells.setChecked(settings.isHintsEnabled());

        if (!settings.highlightCellsAllowed) {
            highlightCells.setVisibility(View.GONE);
        }

        CheckBox highlightHome = (CheckBox) dialog.findViewById(R.id.highlightHome);
        highlightHome.setChecked(settings.prefs.getBoolean("HighlightHome", false));

        if (!settings.highlightHomeAllowed) {
            highlightHome.setVisibility(View.GONE);
        }

        CheckBox isSinglePlayerBox = (CheckBox) dialog.findViewById(R.id.isSinglePlayerBox);
        isSinglePlayerBox.setChecked(settings.isSinglePlayer());

        // The single-player box is shown only when the board-frame option is not allowed and
        // singlePlayerLocked is false; in every other case one of the two branches below hides it.
        CheckBox showBoardFrameBox = (CheckBox) dialog.findViewById(R.id.showBoardFrameBox);
        showBoardFrameBox.setChecked(settings.prefs.getBoolean("ShowBoardFrame", true));
        if (!settings.showBoardFrameAllowed) {
            showBoardFrameBox.setVisibility(View.GONE);
        } else {
            isSinglePlayerBox.setVisibility(View.GONE);
        }

        if (settings.singlePlayerLocked) {
            isSinglePlayerBox.setVisibility(View.GONE);
        }

        CheckBox markLastMoveBox = (CheckBox) dialog.findViewById(R.id.markLastMoveBox);
        markLastMoveBox.setChecked(settings.isMarkLastMove());
        if (!settings.markLastMoveAllowed) {
            markLastMoveBox.setVisibility(View.GONE);
        }

        CheckBox showAttackedPiecesBox = (CheckBox) dialog.findViewById(R.id.showAttackedPiecesBox);
        showAttackedPiecesBox.setChecked(settings.prefs.getBoolean("UseShowAttackedPiecesKey", settings.attackedPiecesDefault));
        if (!settings.attackedPiecesAllowed) {
            showAttackedPiecesBox.setVisibility(View.GONE);
        }

        CheckBox enableHintBox = (CheckBox) dialog.findViewById(R.id.enableHintBox);
        enableHintBox.setChecked(settings.prefs.getBoolean("EnableHintKey", false));
        if (!settings.showHints) {
            enableHintBox.setVisibility(View.GONE);
        }

        CheckBox enableUndoBox = (CheckBox) dialog.findViewById(R.id.enableUndoBox);
        // The box shows the inverse of the stored DisableUndoMove flag, so checked means undo is
        // allowed.
        enableUndoBox.setChecked(!settings.prefs.getBoolean("DisableUndoMove", false));

        if (!AppFeatures.undoOptionAvailable) {
            enableUndoBox.setVisibility(View.GONE);
        }

        SeekBar difficultySeekBar = (SeekBar) dialog.findViewById(R.id.difficultySeekBar);
        // The seek bar runs from 0, and min is added back for the label. Example: minDifficulty 1,
        // maxLevel 10, difficulty 4 gives max 9, progress 3 and the label "level 4".
        difficultySeekBar.setMax(settings.maxLevel - settings.minDifficulty);
        difficultySeekBar.setProgress(settings.getDifficulty() - settings.minDifficulty);

        TextView difficultyLevel = (TextView) dialog.findViewById(R.id.difficultyLevel);
        difficultyLevel.setText(settings.getString(StringResources.term_stats_level).toLowerCase() + " " + (settings.getDifficulty() + 1 - settings.minDifficulty));
        // DifficultyListener updates the level label while the bar moves and is given the settings
        // object.
        difficultySeekBar.setOnSeekBarChangeListener(new DifficultyListener(difficultyLevel, settings));

        TextView boardSizeDesc = (TextView) dialog.findViewById(R.id.boardSizeDesc);
        SeekBar boardSizeSeekBar = (SeekBar) dialog.findViewById(R.id.boardSizeSeekBar);

        TextView boardSizeMinValue = (TextView) dialog.findViewById(R.id.boardSizeMinValue);
        TextView boardSizeMaxValue = (TextView) dialog.findViewById(R.id.boardSizeMaxValue);

        // With board sizing off, the description, bar and both value labels are hidden together;
        // otherwise the bar starts at the stored size or the default.
        if (!settings.boardSizeAllowed) {
            boardSizeDesc.setVisibility(View.GONE);
            boardSizeSeekBar.setVisibility(View.GONE);

            boardSizeMinValue.setVisibility(View.GONE);
            boardSizeMaxValue.setVisibility(View.GONE);
        } else {
            boardSizeSeekBar.setMax(settings.maxBoardSize);
            boardSizeSeekBar.setProgress(settings.prefs.getInt("BoardSizeValue", settings.defaultBoardSize));
        }

        ImageButton btnChangeImageSkin = (ImageButton) dialog.findViewById(R.id.btnChangeImageSkin);
        ImageButton btnChangeSkinPrev = (ImageButton) dialog.findViewById(R.id.btnChangeSkinPrev);
        ImageButton btnChangeSkinNext = (ImageButton) dialog.findViewById(R.id.btnChangeSkinNext);

        // The skin image button and the next button share nextListener, so tapping the image advances
        // the skin.
        if (settings.hasSkinChoice) {
            SkinNextListener nextListener = new SkinNextListener(settings, btnChangeImageSkin);
            SkinPrevListener prevListener = new SkinPrevListener(settings, btnChangeImageSkin);
            btnChangeImageSkin.setVisibility(View.VISIBLE);
            // The image button shows the current skin's preview; the skin listeners are created
            // with this button.
            btnChangeImageSkin.setImageResource(settings.getSkin().preview);
            btnChangeImageSkin.setOnClickListener(nextListener);

            btnChangeSkinPrev.setVisibility(View.VISIBLE);
            btnChangeSkinPrev.setOnClickListener(prevListener);

            btnChangeSkinNext.setVisibility(View.VISIBLE);
            btnChangeSkinNext.setOnClickListener(nextListener);
        } else {
            btnChangeImageSkin.setVisibility(View.GONE);
            btnChangeSkinPrev.setVisibility(View.GONE);
            btnChangeSkinNext.setVisibility(View.GONE);
        }

        // bindSettings runs after every view has been configured and just before the dialog is
        // shown.
        SettingsDialog.bindSettings(settings, dialog);
        dialog.show();
    }

    /**
     * Takes back moves according to the game type and whose turn it is; the branches are tested in
     * order and only the first match runs. Errors are printed and ignored, and nothing happens
     * without an engine.
     */
    public void btnUndo_Click(View v) {
        GameScreen screen = (GameScreen) this.screen;
        if (screen.engine != null) {
            try {

                // This is true when the side to move differs from the screen's current player colour,
                // so the user moved last. Only the Ended branch uses it.
                boolean user_moved_last = screen.engine.currentOptions.side != screen.currentPlayer().side;

                // Computer game, local player to move and more than one history entry: undoOne.
                // With only one entry this case fails and the branches below are tried.
                if (screen.vsComputer && screen.currentPlayer().isLocal && screen.engine.state.size() > 1 && !screen.engine.isAiTurn()) {
                    screen.engine.undoOne();
                } else if (screen.vsComputer && screen.currentPlayer().isLocal && screen.engine.state.size() > 0 && screen.engine.isAiTurn()) {
                    screen.engine.undoTurn();
                } else if (screen.vsComputer && screen.engine.state.size() > 0 && screen.engine.status == GameStatus.Ended) {
                    if (user_moved_last) {
                        screen.engine.undoTurn();
                    } else {
                        screen.engine.undoOne();
                    }
                    screen.currentPlayer().refresh();
                } else if (!screen.vsComputer && screen.engine.state.size() > 0) {
                    screen.engine.undoTurn();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshButtons() {
        hideHintButton();

        updateNewGameButton(R.id.btnNewGame);
        updateUndoButton(R.id.btnUndo);
        updateSurrenderButton(R.id.btnSurrender);
        updateProposeDrawButton(R.id.btnProposeDraw);
        updateRematchButton(R.id.btnRematch);
        updateChatButton(R.id.btnChat);

        updateSettingsButton(R.id.btnSettings);

        Button btnReview = (Button) findViewById(R.id.btnReview);
        btnReview.setVisibility(View.GONE);

        updateMenuButton(R.id.btnMenu);
        updateDisconnectButton(R.id.btnDisconnect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate();

        setWebClientId(getString(R.string.default_web_client_id));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        TextView txtTimemout = (TextView) findViewById(R.id.txtTimemout);

        this.boardView = (DamiiBoardView) this.findViewById(R.id.gameBoard);

        TextView txtLeftCounter = (TextView) this.findViewById(R.id.txtLeftCounter);

        CheckersGadgetView checkersBottomGadget = (CheckersGadgetView) findViewById(R.id.checkersBottomGadget);

        CheckersSkin config = SkinCatalog.getInstance(this).getCurrentSkin();

        checkersBottomGadget.backgroundColor = android.graphics.Color.parseColor("#22FFFFFF");
        // The gadget gets its background first and is then initialised with 20 and the current
        // skin's fill and stroke colours.
        checkersBottomGadget.init(20, config.whiteColor, config.blackColor, config.whiteStrokeColor, config.blackStrokeColor);

        // The settings object is created after the views are found and before anything below that
        // reads it.
        settings = new VelrezaGame(this);

        applyScreenSettings();

        this.boardView.setGameListener(this);
        this.boardView.applySkin();

        // The controller and the screen refer to each other: the screen is built with the
        // controller, then the controller's screen field is set.
        onlineController = new TenByTenMode(this, settings);

        screen = new GameScreen(this, boardView, checkersBottomGadget, txtTimemout, txtLeftCounter, settings, onlineController, this);
        onlineController.screen = screen;

        // scheduleLoad runs only when the AutologinKey preference is off or missing.
        if (!this.settings.prefs.getBoolean("AutologinKey", false)) {
            ((GameScreen) this.screen).scheduleLoad();
        }

        this.refreshButtons();
        // The volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Unlicensed builds turn off the licensed and ad-free states, show one of two install
        // prompts chosen by a random boolean, then set up interstitial and banner ads.
        if (!this.settings.isLicensed()) {
            setLicensed(false);
            setAdFree(false);

            boolean chance = Rng.random.nextBoolean();
            if (chance) {
                MarketPromptDialog.showInstallPrompt(this, settings, "com.example.american.checkers", R.drawable.ic_am, R.string.term_toast_download_free_app);
            } else {
                MarketPromptDialog.showInstallPrompt(this, settings, "com.example.reversi.revival", R.drawable.ic_reversi, R.string.term_toast_download_free_app);
            }

            AdController.getInstance().init(this);
            AdController.getInstance().loadAds(this, "ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002");
            // Both ad callbacks are assigned empty bodies.
            AdController.getInstance().onLoaded = new ResultCallback() {
                @Override
                public void onResult(Object arg) {

                }
            };
            AdController.getInstance().onClosed = new ResultCallback() {
                @Override
                public void onResult(Object arg) {

                }
            };
            AdController.getInstance().showBanner(this, getAdView(), false, null, null);
        }

        // A second StartupTask runs 300 ms after creation.
        Scheduler.schedule(this, 300L, new StartupTask(this));

        boolean penaltyApplied;

        // Penalty for leaving an online game before it ended
        if (this.settings.prefs.getBoolean("EscapeGameKey", false)) {
            PlayerStats stats = this.settings.getStats();
            stats.gamesPlayed++;
            stats.coins -= 2;

            float opponentRating = 1287;

            stats.addResult(opponentRating, true, 0, 0);

            this.settings.setEscaped(false);

            SavedGameInfo historyRecord = new SavedGameInfo();
            historyRecord.PlayerName = "[" + settings.getString(StringResources.term_message_escape) + "]";
            historyRecord.PlayerELO = opponentRating;
            historyRecord.addedCoins = -2;
            // addedELO is read after addResult, so it records the rating change that this penalty
            // caused.
            historyRecord.addedELO = this.settings.getStats().eloChange;
            historyRecord.EndTime = Clock.getInstance().now();
            // The history entry records the penalty as -2 coins and -1 win point, with the escape
            // message shown in brackets as the player name.
            historyRecord.addedWinPoints = -1;
            this.settings.getHistory().add(historyRecord);

            // The profile is saved before reloadStats, so the reloaded stats include the penalty.
            this.settings.saveProfile();
            this.settings.reloadStats();

            penaltyApplied = true;
        } else {
            penaltyApplied = false;
        }

        if (penaltyApplied) {
            // The toast is shown only when the penalty was applied during this onCreate.
            Toast.makeText(this, "Online game escape is applied. Don't che\u0430t!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GameScreen game = (GameScreen) this.screen;
        boolean saveNeeded = game != null && game.engine != null && game.engine.status == GameStatus.Started;
        if (!saveNeeded) {
            if (this.onlineController != null) {
                this.onlineController.setPaused(false);
                this.refreshButtons();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SavedBoardGame composed_game = this.settings.getComposedGame();
        if (composed_game != null) {
            this.settings.setComposedGame(null);

            this.settings.prefs.edit().putString("ComposedGamePosition", "").commit();

            GameScreen screen = (GameScreen) this.screen;

            if (screen.remotePlayer != null) {
                screen.remotePlayer.disconnect();
            }

            // A position with no history starts through SavedGameStarter as the third loader
            // argument; one with history goes through SavedGameColorListener as the second
            // argument.
            if (StringUtils.isEmpty(composed_game.History)) {
                GameLoader.load(screen.context, screen.session, null, new SavedGameStarter(screen, composed_game), null, null);
            } else {
                GameLoader.load(screen.context, screen.session, new SavedGameColorListener(screen, composed_game), null, null, null);
            }
        }
    }

    /**
     * A running game is written to prefs: single-player flag, position, the side to move, the
     * local colour, the fresh-game flag and, when a state exists, the move history.
     * settings.save() runs afterwards. The online controller is flushed in every case.
     */
    @Override
    public void onStop() {
        super.onStop();

        GameScreen game = (GameScreen) this.screen;

        boolean saveNeeded = game != null && game.engine != null && game.engine.status == GameStatus.Started;

        if (saveNeeded) {
            // The snapshot supplies the position, the side to move and the local colour, which are
            // stored as the three saved-game values below.
            GameEngine.Snapshot snapshot = game.engine.takeSnapshot();

            this.settings.prefs.edit().putBoolean("SavedGameIsSinglePlayer", game.vsComputer).commit();
            this.settings.setSavedPosition(snapshot.position);
            this.settings.prefs.edit().putBoolean("SavedGameBeginWhites", snapshot.sideToMove == Color.WHITE).commit();
            this.settings.prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", snapshot.myColor == Color.WHITE).commit();

            this.settings.prefs.edit().putBoolean("SavedIsFreshGame", AppFeatures.freshGame).commit();

            GameState state = game.engine.state;

            if (state != null) {
                // The history key is used exactly as spelled, so any code that reads it must use
                // the same string.
                this.settings.prefs.edit().putString("ExtentedSavedGameHistory", state.serialize()).commit();
            }

            this.settings.save();
        } else {
            // With no started game the saved position is emptied, so no stale game is written.
            this.settings.setSavedPosition("");

            if (this.onlineController != null) {
                this.onlineController.setPaused(false);
                this.refreshButtons();
            }
        }

        if (this.onlineController != null) {
            // The flush runs after both branches, whether or not a game was saved.
            this.onlineController.flush();
        }
    }

    public void hideHintButton() {
        ((Button) findViewById(R.id.btnHint)).setVisibility(View.GONE);
    }

    public AdView getAdView() {
        // Returns the banner view found by id; unlockApp checks the result for null before hiding
        // it.
        return (AdView) findViewById(R.id.adMobViewNew);
    }

    @Override
    public void btnMenu_Click(View v) {
        showMenu();
    }

    @Override
    public void btnStats_Click(View v) {
        // Passes the settings and a null third argument to StatsDialog.
        StatsDialog.show(this, settings, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMenu() {
        if (!this.settings.isMenuLocked()) {

            MenuDialog menu = new MenuDialog(this);

            // Stats reset is offered only to the host when saved stats exist.
            if (this.settings.hasSavedStats() && this.onlineController.isHost()) {
                menu.addButton(R.string.term_button_stats_reset);
            }

            // A connected online game gets profile, leaderboard, settings, timer and chat entries;
            // otherwise the offline tools are listed.
            if (this.settings.isOnlineGame() && this.onlineController.isConnected()) {
                if (this.onlineController.isHost()) {
                    menu.addButton(R.string.term_menu_games_history);
                }
                menu.addButton(R.string.term_online_about_me);
                menu.addButton(R.string.term_online_about_opponent);
                menu.addButton(R.string.term_online_leaderboard);
                menu.addButton(R.string.term_button_settings);

                menu.addButton(R.string.term_menu_turn_off_timer);

                menu.addButton(R.string.term_button_chat);
            } else {
                if (this.onlineController.isHost()) {
                    menu.addButton(R.string.term_menu_games_history);
                }
                menu.addButton(R.string.term_menu_my_game_position);
                // Swap sides is listed only when this device is not the host.
                if (!this.onlineController.isHost()) {
                    menu.addButton(R.string.term_button_swap_sides);
                }
                menu.addButton(R.string.term_menu_save_game);
                menu.addButton(R.string.term_menu_load_game);
                menu.addButton(R.string.term_menu_openings);
                menu.addButton(R.string.term_menu_solve_composition);
                menu.addButton(R.string.term_menu_stats);
            }

            final DamiiAppActivity self = this;

            menu.showWithListener(new ButtonSelectListener() {
                @Override
                public void onButtonSelected(int which, int id) {
                    if (id == R.string.term_menu_games_history) {
                        HistoryDialog.show(DamiiAppActivity.this, settings);
                    } else if (id == R.string.term_button_stats_reset) {
                        onlineController.statsStore.reset();
                    } else if (id == R.string.term_button_swap_sides) {
                        swapSides();
                    } else if (id == R.string.term_button_chat) {
                        ChatDialog.show(self, settings, onlineController.chatInfo.roomId);
                    } else if (id == R.string.term_menu_vip) {
                        refreshButtons();
                    } else if (id == R.string.term_menu_turn_off_timer) {
                        if (onlineController != null) {
                            OnlineController controller = DamiiAppActivity.this.onlineController;
                            // The confirmation dialog opens only while the timer is still on;
                            // TimerOffConfirmListener acts on the controller.
                            if (!controller.timerDisabled) {
                                TwoButtonDialog.createTwoButtonDialog(controller.context, R.string.term_menu_turn_off_timer,
                                        R.string.term_message_approve_turn_off_timer, R.string.term_button_yes,
                                        R.string.term_button_cancel, new TimerOffConfirmListener(controller), null);
                            }
                        }
                    } else if (id == R.string.term_menu_enable_chat) {
                        settings.enableChat();
                        refreshButtons();
                    } else if (id == R.string.term_menu_disable_chat) {
                        settings.disableChat();
                        refreshButtons();
                    } else if (id == R.string.term_online_about_me) {
                        if (onlineController != null) {
                            OnlineController controller = DamiiAppActivity.this.onlineController;
                            ProfileDialog.show(controller, controller.profile);
                        }
                    } else if (id == R.string.term_online_about_opponent) {
                        if (onlineController != null) {
                            onlineController.showOpponentInfo();
                        }
                    } else if (id == R.string.term_online_leaderboard) {
                        if (onlineController != null) {
                            onlineController.showLeaderboard();
                        }
                    } else if (id == R.string.term_button_settings) {
                        // The click handlers never read their View argument, so they are called
                        // here with null.
                        btnSettings_Click(null);
                    } else if (id == R.string.term_menu_stats) {
                        btnStats_Click(null);
                    } else if (id == R.string.term_menu_my_game_position) {
                        Intent intent = new Intent(DamiiAppActivity.this, ComposeBoardActivity.class);
                        DamiiAppActivity.this.startActivity(intent);
                    } else if (id == R.string.term_menu_save_game) {
                        GameScreen screen = (GameScreen) DamiiAppActivity.this.screen;
                        // toSavedGame can return null, and then no store dialog opens.
                        SavedBoardGame savedGame = screen.toSavedGame();
                        if (savedGame != null) {
                            LoadGameDialog.showStoreGameDialog(screen.context, screen.session, savedGame);
                        }
                    } else if (id == R.string.term_menu_load_game) {
                        LoadGameDialog.showLoadDialog(self, DamiiAppActivity.this, DamiiAppActivity.this.settings, new GameCallback() {

                            @Override
                            public void onGameLoaded(SavedBoardGame record) {
                                // A load that throws shows an error dialog and prints the
                                // exception instead of ending the activity.
                                try {
                                    ((GameScreen) DamiiAppActivity.this.screen).loadGame(record);
                                } catch (Exception e) {
                                    Dialogs.showError(self, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (id == R.string.term_menu_openings) {
                        // The openings activity starts only when OpeningsLauncher invokes the
                        // callback.
                        OpeningsLauncher.launch(self, DamiiAppActivity.this.settings, new ResultCallback() {
                            @Override
                            public void onResult(Object arg) {
                                Intent intent = new Intent(DamiiAppActivity.this, BoardGameDebutActivity.class);
                                DamiiAppActivity.this.startActivity(intent);
                            }
                        });
                    } else if (id == R.string.term_menu_solve_composition) {
                        CompositionDialog.show(DamiiAppActivity.this, DamiiAppActivity.this.settings);
                    }
                }
            });
        }
    }
}
