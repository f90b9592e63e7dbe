/*
 * Drives DamiiAppActivity under Robolectric with real touch events and dialog clicks, then checks
 * the board cells, the gadget view's piece counts and which side's MoveOptions the engine holds.
 * Every test starts from freshProcess, which clears shared singletons and sets the capture flags.
 * It then calls launch or resume, which build the activity and idle the main looper so posted work
 * has run. Squares use the 1..50 numbering and xy maps them to cells; tap turns a square into the
 * pixel centre of its cell. The computer answers on threads named "search", so runSearch joins
 * them and idles until none remain, letting each posted move land before the assertions.
 */
package elmelio.damii;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.checkers.GameScreen;
import app.checkers.ai.RulesEngine;
import app.checkers.engine.Checker;
import app.checkers.engine.MoveOptions;
import app.checkers.model.Color;
import app.game.engine.SearchMoveOptions;
import app.games.skins.SkinManager;
import app.ui.ViewIds;
import app.util.AppSettings;
import elmelio.bcheckers.R;
import velreza.ai.MoveSearcher;
import velreza.search.BitboardBase;

/**
 * Through DamiiAppActivity: launch, a game against the computer, captures, the computer's
 * reply, the result box and two players on one device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
    DamiiAppActivity activity;

    @Before
    public void freshProcess() {
        // These singletons are static and outlive a test in the same process; clearing them makes
        // launch build them again from the preferences the current test has stored.
        AppSettings.instance = null;
        SkinManager.instance = null;
        // The chained assignment sets all three capture-rule flags to true before every test of
        // this class.
        RulesEngine.defaultCaptureRule = RulesEngine.maxCaptureRequired = BitboardBase.captureRule = true;
    }

    GameScreen launch() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what those steps posted, so the screen is ready when it is returned.
        activity = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        idle();
        return (GameScreen) activity.screen;
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs every task due by then, delayed
        // ones included.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Square n (1..50) as {x, y}. */
    static int[] xy(int n) {
        // Each row holds five playable squares, so the row is (n - 1) / 5; even rows start on
        // column 1 and odd rows on column 0. For 32: row 31 / 5 = 6, column 2 * (31 % 5) + 1 = 3.
        // For 26: row 5, column 0.
        int y = (n - 1) / 5;
        return new int[] { 2 * ((n - 1) % 5) + (y % 2 == 0 ? 1 : 0), y };
    }

    Checker at(int n) {
        int[] p = xy(n);
        // cells is indexed row first, so y comes before x.
        return activity.boardView.cells[p[1]][p[0]].checker;
    }

    /** A finger put down and lifted on square n. */
    void tap(int... squares) {
        DamiiBoardView view = activity.boardView;
        for (int n : squares) {
            int[] p = xy(n);
            int size = view.getCellSize();
            // The point is the centre of the cell: the board edge, plus the margin around the
            // cells, plus the whole cells before it, plus half a cell.
            float x = view.getBoardLeft() + view.getCellsMarginSize() + p[0] * size + size / 2f;
            float y = view.getBoardTop() + view.getCellsMarginSize() + p[1] * size + size / 2f;
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Both events fall on one point, the up 50 ms after the down, so the view sees a tap.
            // Idling after each square lets the selection or move it causes finish before the next
            // square is tapped.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    int count(Color color) {
        int n = 0;
        // An empty square gives null from at and is skipped.
        for (int i = 1; i <= 50; i++)
            if (at(i) != null && at(i).color == color) n++;
        return n;
    }

    /** Settings dialog: single player box and difficulty bar, then OK. */
    void settings(boolean single, int difficulty) {
        activity.findViewById(R.id.btnSettings).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.isSinglePlayerBox)).setChecked(single);
        ((SeekBar) d.findViewById(R.id.difficultySeekBar)).setProgress(difficulty - 1);
        d.findViewById(R.id.dialogButtonOK).performClick();
        idle();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the computer's search threads to their end and the moves they post. */
    static void runSearch() throws InterruptedException {
        // The outer loop stops only after a pass that found no thread named "search". Joining one
        // and idling runs the move it posted, which can start a new search thread, as when a
        // capture is made one step per search, so the thread list is read again on each pass. Each
        // join waits at most 30 seconds.
        for (boolean running = true; running; idle()) {
            running = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("search")) {
                    t.join(30000);
                    running = true;
                }
        }
    }

    @Test
    public void launchShowsTheBoardWithFortyMenAndTheButtons() {
        GameScreen screen = launch();
        assertEquals(10, activity.boardView.cells.length);
        assertEquals(20, count(Color.WHITE));
        assertEquals(20, count(Color.BLACK));
        // Squares 1-20 hold black men, 21-30 are empty and 31-50 hold white men.
        for (int n = 1; n <= 50; n++)
            assertEquals("square " + n, n <= 20 ? Color.BLACK : n > 30 ? Color.WHITE : null, at(n) == null ? null : at(n).color);
        assertEquals(20, screen.gadgetView.whiteCount);
        assertEquals(20, screen.gadgetView.blackCount);
        for (int id : new int[] { R.id.btnNewGame, R.id.btnUndo, R.id.btnSettings, R.id.btnMenu })
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals("New game", ((TextView) activity.findViewById(R.id.btnNewGame)).getText().toString());
    }

    @Test
    public void newGameAgainstTheComputerWhichRepliesOnItsOwnThread() throws Exception {
        // not the first press of New game: the interstitial branch (the stand-in never loads one)
        prefs().edit().putBoolean("IsFirstLounching", false).commit();
        GameScreen screen = launch();
        // the computer is still thinking on the launch game when a new game is asked for
        tap(32, 28);
        settings(true, 2);
        // The old reference is kept to show that New game puts a new searcher in aiConfig, with
        // the depth chosen in the dialog.
        MoveSearcher old = screen.aiConfig;
        activity.findViewById(R.id.btnNewGame).performClick();
        idle();
        assertNotSame(old, screen.aiConfig);
        assertEquals(2, screen.aiConfig.depth);
        assertSame(screen.aiConfig, ((SearchMoveOptions) screen.opponentOptions).player);
        assertTrue(screen.vsComputer);
        // The board is back at the start: the move 32-28 made before New game is gone.
        assertNull(at(28));
        assertEquals(Color.WHITE, at(32).color);

        // 32-27 is in no opening line, so the reply is searched
        tap(32, 27);
        assertNull(at(32));
        assertEquals(Color.WHITE, at(27).color);
        // the computer's turn: nothing of black has moved until its thread has run
        assertSame(screen.opponentOptions, screen.engine.currentOptions);
        for (int n = 1; n <= 20; n++) assertEquals(Color.BLACK, at(n).color);
        runSearch();
        // the reply stands on the board: one black man left rows 0-3 for row 4
        assertSame(screen.moveOptions, screen.engine.currentOptions);
        // After white's move and the computer's reply, the engine state holds two entries and the
        // searcher has recorded one timing.
        assertEquals(2, screen.engine.state.size());
        assertEquals(1, screen.aiConfig.timings.size());
        int moved = 0;
        for (int n = 21; n <= 25; n++)
            if (at(n) != null && at(n).color == Color.BLACK) moved++;
        assertEquals(1, moved);
        assertEquals(20, count(Color.BLACK));
        // Each cell of the board view holds the very Checker object of initialBoard's cell, so the
        // view shows the screen's board and not a copy.
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++)
                assertSame(screen.initialBoard.cells[y][x].checker, activity.boardView.cells[y][x].checker);
        assertEquals(20, screen.gadgetView.whiteCount);
        assertEquals(20, screen.gadgetView.blackCount);
    }

    @Test
    public void twoPlayersMoveInTurnAndMakeADoubleCapture() throws Exception {
        // TalkBackKey is stored true before launch; the spoken last-move description is asserted
        // after the first jump.
        prefs().edit().putBoolean("TalkBackKey", true).commit();
        GameScreen screen = launch();
        settings(false, 2);
        assertFalse(prefs().getBoolean("SinglePlayerKey", true));
        activity.findViewById(R.id.btnNewGame).performClick();
        idle();
        assertFalse(screen.vsComputer);
        assertFalse(screen.opponentOptions instanceof SearchMoveOptions);

        // Four quiet moves, white then black, leave black men on 21 and 22 in front of white's man
        // on 26.
        int[][] turns = { { 31, 26 }, { 16, 21 }, { 34, 29 }, { 17, 22 } };
        for (int i = 0; i < turns.length; i++) {
            MoveOptions mover = screen.engine.currentOptions;
            assertEquals(i % 2 == 0 ? Color.WHITE : Color.BLACK, mover.side);
            tap(turns[i]);
            assertNull(at(turns[i][0]));
            assertEquals(mover.side, at(turns[i][1]).color);
            assertNotSame(mover, screen.engine.currentOptions);
        }
        // 26x17x28: one tap on the man, one on each landing square
        tap(26, 17);
        assertNull(at(21));
        assertEquals(Color.WHITE, at(17).color);
        assertEquals(19, screen.gadgetView.blackCount);
        assertEquals("Last move: white piece, 26, black piece, 17", screen.gadgetView.getContentDescription().toString());
        assertEquals(Color.WHITE, screen.engine.currentOptions.side);
        // The second landing removes 22, ends white's turn and leaves black with 18 men.
        tap(28);
        assertNull(at(17));
        assertNull(at(22));
        assertEquals(Color.WHITE, at(28).color);
        assertEquals(18, count(Color.BLACK));
        assertEquals(18, screen.gadgetView.blackCount);
        assertEquals(20, screen.gadgetView.whiteCount);
        assertEquals(Color.BLACK, screen.engine.currentOptions.side);
    }

    /** A saved position (white to move, the user white) resumed through the resume box. */
    GameScreen resume(int[] whites, int[] blacks, boolean vsComputer) {
        // The board string has one char per cell, row by row, so a square's char sits at y * 10 +
        // x. For 46, xy gives {0, 9}, which is offset 90. '_' marks an empty cell.
        char[] b = new char[100];
        java.util.Arrays.fill(b, '_');
        for (int n : whites) b[xy(n)[1] * 10 + xy(n)[0]] = 'w';
        for (int n : blacks) b[xy(n)[1] * 10 + xy(n)[0]] = 'b';
        prefs().edit().putString("SavedGameBoardData", new String(b) + "f")
                .putBoolean("SavedGameIsSinglePlayer", vsComputer).commit();
        GameScreen screen = launch();
        // With a saved game stored, launch shows the resume box, and its button A resumes the
        // stored position.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButtonA).performClick();
        idle();
        // Every placed man arrived and no other was added.
        assertEquals(whites.length + blacks.length, count(Color.WHITE) + count(Color.BLACK));
        return screen;
    }

    void assertResult(GameScreen screen, String title) {
        // The result box is the latest dialog: its title names the winner, and the engine must
        // have ended the game.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(ViewIds.title)).getText().toString());
        assertEquals(app.checkers.model.GameStatus.Ended, screen.engine.status);
    }

    @Test
    public void computersDoubleCaptureLeavesWhiteOnePieceAndLoses() throws Exception {
        GameScreen screen = resume(new int[] { 22, 33, 46 }, new int[] { 11, 17 }, true);
        assertTrue(screen.vsComputer);
        // After 46-41 the computer's reply is a capture, and runSearch keeps joining until its
        // last step has landed.
        tap(46, 41);
        runSearch();
        // 17x28x39, one step per search thread
        for (int n : new int[] { 17, 22, 28, 33 }) assertNull(at(n));
        assertEquals(Color.BLACK, at(39).color);
        // White keeps only its man on 41; black keeps 11 and 39.
        assertEquals(1, screen.gadgetView.whiteCount);
        assertEquals(2, screen.gadgetView.blackCount);
        assertResult(screen, "Black wins!");
    }

    @Test
    public void resultBoxWhenTheSideToMoveHasNoMove() throws Exception {
        // black 36 and 45 are blocked once white closes 41
        GameScreen screen = resume(new int[] { 46, 47, 50 }, new int[] { 36, 45 }, false);
        // After 46-41, black's 36 can only step to 41 or jump it onto 47, both filled, and 45 can
        // only step to 50, also filled, so black has no move. With two players no search runs, and
        // the box shows straight after the tap.
        tap(46, 41);
        assertResult(screen, "White wins!");
    }
}
