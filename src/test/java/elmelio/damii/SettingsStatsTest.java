/*
 * Exercises the settings and stats dialogs of DamiiAppActivity under Robolectric by clicking its
 * own buttons, boxes and menu entries. resetStatics runs before and after each test, clearing the
 * singletons and setting the capture flags to false, so a test can see the settings dialog switch
 * them on. launch builds the activity and takes the preferences from its settings object.
 * openSettings and ok open and confirm the dialog, idling the main looper each time so dialog work
 * completes before the checks. play loads a position straight into the screen and waits for the
 * computer's search thread, giving the stats test finished games to count.
 */
package elmelio.damii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.checkers.GameScreen;
import app.checkers.SkinCatalog;
import app.checkers.ai.RulesEngine;
import app.checkers.model.GameStatus;
import app.games.skins.SkinManager;
import app.ui.draw.layers.BoardFrame;
import app.util.AppSettings;
import elmelio.bcheckers.R;
import elmelio.ui.games.SavedBoardGame;
import velreza.search.BitboardBase;

/**
 * The settings dialog and the stats dialog, through DamiiAppActivity's own buttons and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStatsTest {
    DamiiAppActivity activity;
    SharedPreferences prefs;

    @Before
    @After
    public void resetStatics() {
        SkinManager.instance = null;
        AppSettings.instance = null;
        // Starting false lets the settings test show that checking max capturing and pressing OK
        // sets all three flags.
        BitboardBase.captureRule = false;
        RulesEngine.defaultCaptureRule = false;
        RulesEngine.maxCaptureRequired = false;
    }

    void launch() {
        activity = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        idle();
        prefs = activity.settings.prefs;
    }

    static void idle() {
        // Runs the main-looper tasks due within the next two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    Dialog openSettings() {
        activity.findViewById(R.id.btnSettings).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static CheckBox box(Dialog d, int id) {
        return (CheckBox) d.findViewById(id);
    }

    static void ok(Dialog d) {
        d.findViewById(R.id.dialogButtonOK).performClick();
        idle();
    }

    @Test
    public void settingsShowStoredValuesAndOkStoresAndAppliesThemAtOnce() {
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeded before launch so the activity reads them at creation: difficulty 5, skin 2,
        // sounds, highlighting and last-move marks off, undo disabled.
        stored.edit().putInt("DifficultyKey", 5).putBoolean("PlaySoundsKey", false).putBoolean("HighlightCellsKey", false)
                .putBoolean("UseMarkLastMove", false).putBoolean("DisableUndoMove", true).putInt("SkinIndexKey", 2).commit();
        launch();
        GameScreen screen = (GameScreen) activity.screen;
        // The stored difficulty reaches the computer player as its search depth.
        assertEquals(5, screen.aiConfig.depth);
        SkinCatalog catalog = SkinCatalog.getInstance(activity);

        // an arrow, then Back: neither the stored skin nor the board changes, not even at the next OK
        Dialog back = openSettings();
        back.findViewById(R.id.btnChangeSkinNext).performClick();
        back.onBackPressed();
        // The arrow only changed the dialog's preview; Back dropped the choice.
        assertEquals(2, prefs.getInt("SkinIndexKey", 0));
        // An OK with no arrow pressed keeps skin 2 on the board, so the dropped arrow press did
        // not carry over.
        ok(openSettings());
        assertSame(catalog.skins.get(2), activity.boardView.skin);

        Dialog d = openSettings();
        assertTrue(d.isShowing());
        // box id, key, stored value (false = default or stored above); undo is shown inverted
        Object[][] boxes = {
                { R.id.isSinglePlayerBox, "SinglePlayerKey", true },
                { R.id.numbersBox, "BoardNumbersKey", false },
                { R.id.boxFlipHorizontally, "FlipBoardHorizontallyKey", false },
                { R.id.maxCapturingBox, "MaxCapturingKey", false },
                { R.id.playSoundsBox, "PlaySoundsKey", false },
                { R.id.highlightCellsBox, "HighlightCellsKey", false },
                { R.id.markLastMoveBox, "UseMarkLastMove", false },
                { R.id.enableUndoBox, "DisableUndoMove", false } };
        // Each box must be visible and show its stored value, and is then clicked once so every
        // setting flips. DisableUndoMove stored true shows as an unchecked enable-undo box.
        for (Object[] b : boxes) {
            CheckBox c = box(d, (Integer) b[0]);
            assertEquals(b[1] + " visible", View.VISIBLE, c.getVisibility());
            assertEquals(b[1] + " shown", b[2], c.isChecked());
            c.performClick();
        }
        assertEquals(View.VISIBLE, box(d, R.id.parentalControlBox).getVisibility());
        SeekBar difficulty = (SeekBar) d.findViewById(R.id.difficultySeekBar);
        TextView level = (TextView) d.findViewById(R.id.difficultyLevel);
        // Difficulty 5 is progress 4, labelled level 5. Moving the bar to progress 1 changes the
        // label to level 2 at once, before OK.
        assertEquals(4, difficulty.getProgress());
        assertEquals("level 5", level.getText().toString());
        difficulty.setProgress(1);
        assertEquals("level 2", level.getText().toString());
        // From skin 2, next, next, previous lands on skin 3, whose preview image the dialog now
        // shows.
        d.findViewById(R.id.btnChangeSkinNext).performClick();
        d.findViewById(R.id.btnChangeSkinNext).performClick();
        d.findViewById(R.id.btnChangeSkinPrev).performClick();
        assertEquals(catalog.skins.get(3).preview, shadowOf(((android.widget.ImageView) d.findViewById(R.id.btnChangeImageSkin)).getDrawable()).getCreatedFromResId());
        ok(d);

        assertFalse(d.isShowing());
        for (Object[] b : boxes) {
            // the box toggled; DisableUndoMove is stored inverted
            assertEquals(b[1] + " stored", b[1].equals("DisableUndoMove") == (Boolean) b[2], prefs.getBoolean((String) b[1], (Boolean) b[2]));
        }
        assertEquals(2, prefs.getInt("DifficultyKey", 0));
        assertEquals(3, prefs.getInt("SkinIndexKey", 0));
        // the board at once: new skin, square numbers, mirrored
        assertSame(catalog.skins.get(3), activity.boardView.skin);
        // The numbers box gives cell numbering on the frame, and the flip box mirrors the frame
        // and sets the view's horizontal scale to -1.
        assertEquals(BoardFrame.Numbering.CELL_NUMERIC, activity.boardView.frame.numbering);
        assertTrue(activity.boardView.frame.mirrored);
        assertEquals(-1f, activity.boardView.getScaleX(), 0f);
        // the running computer player searches at the new depth, with the toast
        assertEquals(2, screen.aiConfig.depth);
        assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(BitboardBase.captureRule && RulesEngine.defaultCaptureRule && RulesEngine.maxCaptureRequired);

        // max capturing off again: the statics follow; difficulty unchanged gives no toast
        ShadowToast.reset();
        d = openSettings();
        // The dialog reopens with the stored values: max capturing checked, progress 1.
        assertTrue(box(d, R.id.maxCapturingBox).isChecked());
        assertEquals(1, ((SeekBar) d.findViewById(R.id.difficultySeekBar)).getProgress());
        box(d, R.id.maxCapturingBox).performClick();
        ok(d);
        assertFalse(prefs.getBoolean("MaxCapturingKey", true));
        assertFalse(BitboardBase.captureRule || RulesEngine.defaultCaptureRule || RulesEngine.maxCaptureRequired);
        // Difficulty stayed at 2, so no toast was shown.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    void enterCode(Dialog settings, String code) {
        // Clicking the parental box asks for a code in an alert dialog whose view is an EditText;
        // the positive button submits what was typed.
        box(settings, R.id.parentalControlBox).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(code);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    boolean menuOpens() {
        // The dialog shown before the click is kept, so the check passes only if the click showed
        // a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btnMenu).performClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        return menu != before && menu.isShowing();
    }

    @Test
    public void parentalCodeLocksTheMenuUntilItIsEntered() {
        launch();
        Dialog d = openSettings();
        CheckBox parental = box(d, R.id.parentalControlBox);
        assertEquals(View.VISIBLE, parental.getVisibility());
        assertFalse(parental.isChecked());
        // An empty code leaves the box unchecked, while "1234" checks it.
        enterCode(d, "");
        assertFalse(parental.isChecked());
        enterCode(d, "1234");
        assertTrue(parental.isChecked());
        ok(d);
        // OK stores the code and hides the menu button, and a click on that button opens no menu.
        assertEquals("1234", prefs.getString("ParentalCodeKey", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.btnMenu).getVisibility());
        assertFalse(menuOpens());

        // unchecking asks for the code: a wrong one keeps the lock, the right one lifts it
        d = openSettings();
        parental = box(d, R.id.parentalControlBox);
        assertTrue(parental.isChecked());
        // A wrong code leaves the box checked and the menu locked.
        enterCode(d, "4321");
        assertTrue(parental.isChecked());
        assertTrue(activity.settings.isMenuLocked());
        assertFalse(menuOpens());
        enterCode(d, "1234");
        assertFalse(parental.isChecked());
        ok(d);
        // The default "x" makes this pass only when an empty code is stored, not when the key is
        // absent.
        assertEquals("", prefs.getString("ParentalCodeKey", "x"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMenu).getVisibility());
        assertTrue(menuOpens());
    }

    /** One game from a loaded position: the user's white men on 32 and 46, black on 28 and 1. */
    void play(boolean whiteToMove) throws Exception {
        // Offsets are y * 10 + x on the 10x10 board: 63 is row 6 column 3, square 32; 54 is square
        // 28; 90 is square 46; 1 is square 1.
        StringBuilder board = new StringBuilder("____________________________________________________________________________________________________");
        board.setCharAt(63, 'w');
        board.setCharAt(54, 'b');
        board.setCharAt(90, 'w');
        board.setCharAt(1, 'b');
        SavedBoardGame game = new SavedBoardGame();
        game.BoardData = board + "f";
        game.History = "";
        game.IsSinglePlayer = true;
        game.MyColorIsWhite = true;
        // BeginWhites picks the side that moves first; with black first, the computer moves
        // without any tap.
        game.BeginWhites = whiteToMove;
        GameScreen screen = (GameScreen) activity.screen;
        screen.loadGame(game);
        idle();
        if (whiteToMove) {
            // Cells (3, 6) and (5, 4), read as x then y, are square 32 and the square beyond 28 on
            // the same diagonal, so white captures.
            screen.onBoardTap(3, 6);
            screen.onBoardTap(5, 4);
        }
        // A single pass joins each search thread found now, waiting up to 20 seconds for each,
        // then idles so the posted move lands; the game must have ended by then.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("search")) {
                t.join(20000);
            }
        }
        idle();
        assertEquals(GameStatus.Ended, screen.engine.status);
    }

    @Test
    public void statsDialogShowsAWonAndALostGame() throws Exception {
        launch();
        // Two finished games, one with each side moving first, feed the stats checked below.
        play(true);
        play(false);
        assertTrue(menuOpens());
        Dialog menu = ShadowDialog.getLatestDialog();
        View stats = null;
        // Finds the button whose text is the stats entry among menuButton1..9, looked up by
        // resource name.
        for (int i = 1; i <= 9; i++) {
            TextView b = (TextView) menu.findViewById(activity.getResources().getIdentifier("menuButton" + i, "id", activity.getPackageName()));
            if (b.getText().toString().equals(activity.getString(R.string.term_menu_stats))) {
                stats = b;
            }
        }
        stats.performClick();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        String text = ((TextView) shown.findViewById(R.id.description)).getText().toString();
        // The whole text is the failure message, so a mismatch shows what the dialog printed.
        assertTrue(text, text.contains("Level 3: Wins 1, Draws 0, Losses 1"));
    }
}
