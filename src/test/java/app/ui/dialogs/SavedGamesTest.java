/*
 * Drives the draughts app in Robolectric: it plays moves by board taps, saves and reloads games
 * through the menu and the load dialog, exports PDN, steps through the review activity and edits
 * positions in the composer. Each step clicks a visible button found by its text in the latest
 * dialog or in a given view, then runs the main looper, so dialogs and listeners settle before the
 * next assertion. Games are seeded into settings and written to the preferences, and openLoad
 * drops the cached lists so the panel is read back from them.
 */
package app.ui.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.checkers.GameScreen;
import app.checkers.ai.CheckersRules;
import app.checkers.ai.InitialBoard;
import app.checkers.engine.GameState;
import app.checkers.model.Color;
import app.storage.util.StorageUtil;
import app.ui.ViewIds;
import app.util.AppSettings;
import elmelio.bcheckers.R;
import elmelio.damii.DamiiAppActivity;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/** Saved games through the main menu, the load dialog's rows and strip, and the two game activities. */
@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {
    ActivityController<DamiiAppActivity> ctl;
    DamiiAppActivity activity;
    AppSettings settings;

    @Before
    public void start() {
        // openStrip is static, so it is cleared to keep one test's open strip out of the next.
        GameRowClickListener.openStrip = null;
        // two players: no AI thread
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("SinglePlayerKey", false).commit();
        // setup() takes the activity to resumed; idling lets its posted work finish before the
        // fields are read.
        ctl = Robolectric.buildActivity(DamiiAppActivity.class).setup();
        idle();
        activity = ctl.get();
        settings = activity.settings;
    }

    /**
     * Runs the main looper tasks due within the next two seconds of looper time.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    GameScreen screen() {
        return (GameScreen) activity.screen;
    }

    static Button find(View v, String text) {
        // Hidden views and all their children are skipped, so the buttons of a closed strip are
        // not found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View root, String text) {
        Button b = find(root, text);
        assertNotNull(text, b);
        b.performClick();
        idle();
    }

    void click(int textId) {
        // Looks the text up in the whole window of the latest dialog.
        click(dialog().getWindow().getDecorView(), activity.getString(textId));
    }

    void menu(int item) {
        // The menu is itself a dialog, so the item is looked up through dialog().
        activity.findViewById(R.id.btnMenu).performClick();
        idle();
        click(item);
    }

    /** The load dialog's list panel, opened through the menu, the store read back from prefs. */
    LinearLayout openLoad() {
        // Clearing the cached lists makes the panel load games and categories back from the
        // preferences, which checks what was stored.
        settings.games = null;
        settings.categories = null;
        menu(R.string.term_menu_load_game);
        return (LinearLayout) dialog().findViewById(ViewIds.LoadGamePanel);
    }

    static String text(View row) {
        // A game row is a group whose first child holds its label; a header is the label itself.
        View v = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row;
        return ((TextView) v).getText().toString();
    }

    void tap(int x, int y) {
        // Coordinates are board cells: x is the column, y the row.
        activity.boardView.listener.onBoardTap(x, y);
        idle();
    }

    /** 32-28 19-23 28x19 (black to move), then Save game into the new folder "Mine" as "g1". */
    SavedBoardGame playAndSave() {
        // Cells map to squares through 5 * y + x / 2 + 1: (3, 6) is 32, (4, 5) is 28, (6, 3) is 19
        // and (5, 4) is 23.
        tap(3, 6); tap(4, 5);
        tap(6, 3); tap(5, 4);
        tap(4, 5); tap(6, 3);
        assertEquals(3, screen().engine.state.size());
        menu(R.string.term_menu_save_game);
        Dialog d = dialog();
        ((EditText) d.findViewById(ViewIds.inputName)).setText("g1");
        ((EditText) d.findViewById(ViewIds.inputCategory)).setText("Mine");
        // Creates the folder "Mine" from the typed category before OK is pressed.
        d.findViewById(ViewIds.btnAddCategory).performClick();
        click(R.string.term_button_ok);
        SavedBoardGame g = settings.getGames().get(0);
        // The title joins folder and name with a backslash.
        assertEquals("Mine\\g1", g.Title);
        assertEquals(screen().initialBoard.serialize(), g.BoardData);
        return g;
    }

    static SavedBoardGame game(String title, String data) {
        // A two-player game with an empty history, white to move and the user playing white;
        // Created comes from the constructor.
        SavedBoardGame g = new SavedBoardGame();
        g.Title = title;
        g.BoardData = data;
        g.History = "";
        g.BeginWhites = true;
        g.MyColorIsWhite = true;
        return g;
    }

    void seed(SavedBoardGame... games) {
        for (SavedBoardGame g : games) {
            settings.getGames().add(g);
            // Each title's prefix becomes a category; afterwards both lists are written to the
            // preferences.
            settings.getCategories().add(StorageUtil.getPrefix(g.Title));
        }
        settings.saveGames();
        settings.saveCategories();
    }

    /** Board text of a PDN position such as "W:W32,K33:B19". */
    static String board(String fen) {
        // The first part, the side to move, has length one and is skipped. Each other part starts
        // with its colour and lists squares, with an optional K for kings; "W32" goes to cell 6 *
        // 10 + 3 = 63.
        char[] t = new char[100];
        Arrays.fill(t, '_');
        for (String part : fen.split(":"))
            if (part.length() > 1)
                for (String sq : part.substring(1).split(",")) {
                    boolean king = sq.startsWith("K");
                    int i = Integer.parseInt(sq.replace("K", "")) - 1, y = i / 5;
                    char c = part.charAt(0) == 'W' ? 'w' : 'b';
                    t[y * 10 + 2 * (i % 5) + (y % 2 == 0 ? 1 : 0)] = king ? Character.toUpperCase(c) : c;
                }
        return new String(t);
    }

    @Test
    public void savedIntoNewFolderIsListedFirstAndPlayRestoresIt() throws Exception {
        // a game against the computer, the user black and to move
        SavedBoardGame old = game("Other\\old", board("W:W32,33:B19,20") + "f");
        old.IsSinglePlayer = true;
        old.MyColorIsWhite = false;
        old.BeginWhites = false;
        seed(old);
        SavedBoardGame g = playAndSave();
        // The new folder is listed before the seeded one.
        assertEquals(Arrays.asList("Mine", "Other"), settings.getCategories());
        // Black plays 14x23 after the save, so the board differs from the stored game when that
        // game is loaded.
        tap(7, 2); tap(5, 4); // 14x23 after saving

        LinearLayout panel = openLoad();
        // Panel order is a header, then its games, then the next header.
        assertEquals("Mine", text(panel.getChildAt(0)));
        LinearLayout row = (LinearLayout) panel.getChildAt(1);
        assertTrue(text(row).contains("g1"));
        assertEquals("Other", text(panel.getChildAt(2)));
        assertTrue(text(panel.getChildAt(3)).contains("old"));
        // the first game's strip is open: Options -> Play
        Dialog load = dialog();
        click(row, activity.getString(R.string.term_button_options));
        click(R.string.term_button_play);
        assertFalse(load.isShowing());
        // Play restores the saved position and the three-ply history, and sets the engine's side
        // to black.
        assertEquals(g.BoardData, screen().initialBoard.serialize());
        assertEquals(Color.BLACK, screen().engine.currentOptions.side);
        assertEquals(g.History, screen().engine.state.serialize());
        assertEquals(3, screen().engine.state.size());

        // saved again untitled, out of the last folder: listed last, under No category
        menu(R.string.term_menu_save_game);
        ListInputDialog in = (ListInputDialog) dialog();
        assertEquals("Mine", in.getCategory());
        in.inputName.setText("");
        click(R.string.term_menu_no_category);
        click(R.string.term_button_ok);
        panel = openLoad();
        int n = panel.getChildCount();
        assertEquals(activity.getString(R.string.term_menu_no_category), text(panel.getChildAt(n - 2)));
        // Untitled games fall under the No category header at the end, and their row ends with the
        // black-to-move label.
        assertTrue(text(panel.getChildAt(n - 1)).endsWith(activity.getString(R.string.term_choose_game_black_move)));

        // played during the two-player game, the computer game as black turns the board
        row = (LinearLayout) panel.getChildAt(3);
        row.getChildAt(0).performClick();
        click(row, activity.getString(R.string.term_button_options));
        click(R.string.term_button_play);
        assertTrue(screen().vsComputer);
        // IsSinglePlayer makes it a game against the computer, and MyColorIsWhite false shows the
        // board turned.
        assertTrue(activity.boardView.flipped);
    }

    @Test
    public void exportSharesPdnThatReplaysAndReviewStepsThroughMoves() throws Exception {
        SavedBoardGame g = playAndSave();
        LinearLayout row = (LinearLayout) openLoad().getChildAt(1);
        click(row, activity.getString(R.string.term_button_options));
        click(R.string.term_button_export_to_pdn);
        // The share goes through a chooser, so the text sits in the wrapped intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String pdn = share.getStringExtra(Intent.EXTRA_TEXT);
        // The FEN tag value and the move text after the blank line are cut out of the PDN.
        String fen = pdn.split("\\[FEN \"")[1].split("\"")[0];
        String moves = pdn.substring(pdn.indexOf("\n\n") + 2).trim();
        assertEquals("1. 32-28 19-23 2. 28x19", moves);
        assertTrue(fen.startsWith("W:"));
        CheckersRules rules = new CheckersRules(new InitialBoard(board(fen)));
        // Move numbers are dropped and the moves joined with ';' for parseMoveList:
        // "32-28;19-23;28x19".
        String list = String.join(";", moves.replaceAll("\\d+\\.+ ", "").split(" "));
        assertEquals(3, StorageUtil.parseMoveList(list, rules).size());
        // Replaying the three moves from the FEN ends on the stored BoardData, so BoardData is the
        // position after the history.
        assertEquals(new InitialBoard(g.BoardData).toKey(), rules.board.toKey());

        row = (LinearLayout) openLoad().getChildAt(1);
        click(row, activity.getString(R.string.term_button_review));
        assertFalse(dialog().isShowing());
        Intent review = shadowOf(activity).getNextStartedActivity();
        BoardGameReviewActivity r = Robolectric.buildActivity(BoardGameReviewActivity.class, review).setup().get();
        View root = r.getWindow().getDecorView();
        GameState state = GameState.parse(g.History);
        // The review starts before the first move, on the first history entry.
        assertEquals("0 / 3", r.counter.getText().toString());
        assertEquals(state.history.get(0), r.boardView.model.toKey());
        click(root, r.getString(R.string.puzzle_button_forward));
        assertEquals(state.history.get(1), r.boardView.model.toKey());
        click(root, r.getString(R.string.puzzle_button_forward));
        click(root, r.getString(R.string.puzzle_button_forward));
        // A fourth forward press stays on the last position.
        click(root, r.getString(R.string.puzzle_button_forward));
        assertEquals("3 / 3", r.counter.getText().toString());
        assertEquals(new InitialBoard(g.BoardData).toKey(), r.boardView.model.toKey());
        click(root, r.getString(R.string.puzzle_button_back));
        assertEquals(state.history.get(2), r.boardView.model.toKey());

        // edited without a change: the game keeps its history and side to move
        row = (LinearLayout) openLoad().getChildAt(1);
        // The composer is confirmed without a change, then the main activity is paused and resumed
        // and asked which colour to play.
        click(row, activity.getString(R.string.term_menu_my_game_position));
        ComposeBoardActivity c = Robolectric.buildActivity(ComposeBoardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(c.getWindow().getDecorView(), c.getString(R.string.term_button_ok));
        ctl.pause().resume();
        idle();
        click(R.string.term_new_game_white);
        assertEquals(g.History, screen().engine.state.serialize());
        assertEquals(Color.BLACK, screen().engine.currentOptions.side);
        assertEquals(Color.WHITE, screen().moveOptions.side);
    }

    @Test
    public void editOpensComposerAndComposedPositionStartsWithChosenColour() {
        SavedBoardGame g = game("Mine\\e", board("W:W32,33:B19,20") + "f");
        seed(g);
        LinearLayout row = (LinearLayout) openLoad().getChildAt(1);
        click(row, activity.getString(R.string.term_menu_my_game_position));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ComposeBoardActivity c = Robolectric.buildActivity(ComposeBoardActivity.class, edit).setup().get();
        assertEquals(g.BoardData, c.board.serialize());
        // Cell (0, 9) is square 46.
        c.boardView.listener.onBoardTap(0, 9); // white man on 46
        click(c.getWindow().getDecorView(), c.getString(R.string.term_button_ok));
        assertTrue(c.isFinishing());
        String composed = board("W:W32,33,46:B19,20") + "f";

        ctl.pause().resume();
        idle();
        // Choosing black makes the user black and the engine white.
        click(R.string.term_new_game_black);
        assertEquals(composed, screen().initialBoard.serialize());
        assertEquals(Color.BLACK, screen().moveOptions.side);
        assertEquals(Color.WHITE, screen().engine.currentOptions.side);
        // The composed position is cleared from the preferences once it has been used.
        assertEquals("", settings.prefs.getString("ComposedGamePosition", null));
    }

    @Test
    public void renameRemoveAndConfirmedResetThenEmptyStore() {
        seed(game("Mine\\a", board("W:W32,33:B19,20") + "f"), game("Other\\b", board("W:W31,33:B18,20") + "f"));
        LinearLayout panel = openLoad();
        // kept as it was: nothing is stored
        click(panel.getChildAt(1), activity.getString(R.string.term_button_rename));
        click(R.string.term_button_ok);
        // Renaming without a change writes no last category.
        assertNull(settings.prefs.getString("SavedGamesLastCategoryKey", null));
        click(panel.getChildAt(1), activity.getString(R.string.term_button_rename));
        click(dialog().getWindow().getDecorView(), "Other");
        click(R.string.term_button_ok);
        assertEquals("Other\\a", settings.getGames().get(0).Title);

        panel = openLoad();
        assertEquals(4, panel.getChildCount()); // Other, a, b, No category
        assertEquals("Other", text(panel.getChildAt(0)));
        assertTrue(text(panel.getChildAt(1)).contains("a"));
        click(panel.getChildAt(1), activity.getString(R.string.term_button_remove));
        assertEquals(3, panel.getChildCount());
        Dialog load = dialog();
        // The dialog title still counts two games after the removal; once the panel is reopened,
        // it shows one.
        assertTrue(((TextView) load.findViewById(ViewIds.title)).getText().toString().endsWith("(2)"));

        panel = openLoad();
        load = dialog();
        assertTrue(((TextView) load.findViewById(ViewIds.title)).getText().toString().endsWith("(1)"));
        load.findViewById(ViewIds.dialogButtonReset).performClick();
        // Cancel keeps the game; Yes empties the store and closes the dialog.
        click(R.string.term_button_cancel);
        assertEquals(1, settings.getGames().size());
        load.findViewById(ViewIds.dialogButtonReset).performClick();
        click(R.string.term_button_yes);
        assertFalse(load.isShowing());

        panel = openLoad();
        assertEquals(0, settings.getGames().size());
        assertEquals(0, settings.getCategories().size());
        assertEquals(1, panel.getChildCount());
        // An empty store shows a single row with the no-games text.
        assertEquals(activity.getString(R.string.term_choose_game_no_games), text(panel.getChildAt(0)));
    }

    @Test
    public void stripFollowsCanFlagsAndUnreadableGameShowsError() {
        // The stored BoardData is text that cannot be read as a board.
        seed(game("Mine\\a", "not a board"));
        String start = screen().initialBoard.serialize();
        View row = openLoad().getChildAt(1);
        assertNotNull(find(row, activity.getString(R.string.term_menu_my_game_position)));
        click(row, activity.getString(R.string.term_button_options));
        View menu = dialog().getWindow().getDecorView();
        // The options menu offers PDN export but neither analyse nor PGN export.
        assertNull(find(menu, activity.getString(R.string.term_button_analyse)));
        assertNull(find(menu, activity.getString(R.string.term_button_export_to_pgn)));
        assertNotNull(find(menu, activity.getString(R.string.term_button_export_to_pdn)));
        click(R.string.term_button_play);
        assertEquals(activity.getString(R.string.term_error_message_imposible_load_game),
                ((TextView) dialog().findViewById(ViewIds.description)).getText().toString());
        // Play reports the error and leaves the screen's board as it was.
        assertEquals(start, screen().initialBoard.serialize());

        // With canShowPosition off, the strip loses the position button and keeps rename.
        settings.canShowPosition = false;
        row = openLoad().getChildAt(1);
        assertNull(find(row, activity.getString(R.string.term_menu_my_game_position)));
        assertNotNull(find(row, activity.getString(R.string.term_button_rename)));
    }
}
