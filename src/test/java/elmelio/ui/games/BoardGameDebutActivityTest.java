/*
 * Drives the game app like a user: menu dialogs, list rows, taps on board squares, and then checks
 * the pieces and dialogs that result. choose() opens the menu, clicks dialog rows found by text
 * prefix and builds the puzzle activity from the Intent that main started. tap() turns square
 * numbers into pixel centres through xy(), and step() works out the expected 100-character
 * position. play() combines the two, one stage at a time. Tests share static state, the
 * RulesEngine capture rule and AppSettings.instance, so tearDown resets both. book() seeds
 * Rng.random so the app's draw can be predicted.
 */
package elmelio.ui.games;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.checkers.VelrezaGame;
import app.checkers.ai.RulesEngine;
import app.checkers.engine.Checker;
import app.checkers.model.Color;
import app.ui.SquareState;
import app.ui.view.BoardView;
import app.util.AppSettings;
import common.util.Rng;
import elmelio.damii.DamiiAppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Openings and puzzles through the menu, the lists and taps on the puzzle board. */
@RunWith(RobolectricTestRunner.class)
public class BoardGameDebutActivityTest {
    /**
     * Ten rows of ten, row-major, with pieces only where x+y is odd: black fills rows 0-3, rows
     * 4-5 are empty, and white fills rows 6-9.
     */
    static final String START = "_b_b_b_b_bb_b_b_b_b__b_b_b_b_bb_b_b_b_b_____________________"
            + "_w_w_w_w_ww_w_w_w_w__w_w_w_w_ww_w_w_w_w_";
    DamiiAppActivity main;

    @After
    public void tearDown() {
        // Puts the static capture rule back to its default and drops the settings singleton, so
        // the next launch builds fresh settings.
        RulesEngine.maxCaptureRequired = RulesEngine.defaultCaptureRule;
        AppSettings.instance = null;
    }

    DamiiAppActivity launch() {
        main = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        // Advances the clock one second, so startup work posted with a delay has run before the
        // test clicks anything.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return main;
    }

    /**
     * Depth-first search for the first visible TextView whose text starts with the prefix, so "1.
     * " matches row 1 but not "10. " or "12. ".
     */
    static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().startsWith(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the newest dialog is searched, and only while it is showing, so
        // assertNull(inDialog(...)) also passes when no dialog is open.
        return d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
    }

    static void click(String text) {
        View v = inDialog(text);
        assertNotNull(text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Menu item, then a row of the list it opens; returns the puzzle screen that starts. */
    BoardGameDebutActivity choose(String item, String row) {
        if (main == null) launch();
        main.findViewById(elmelio.bcheckers.R.id.btnMenu).performClick();
        click(item);
        click(row);
        // The menu row only starts the puzzle screen through an Intent; the test checks its target
        // and then builds that activity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BoardGameDebutActivity.class.getName(), intent.getComponent().getClassName());
        BoardGameDebutActivity a = Robolectric.buildActivity(BoardGameDebutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Squares 1-50 go five to a row; even rows have their dark squares at odd x. Example: 32 gives
     * i=31, y=6, x=2*1+1=3, so (3,6); 28 gives (4,5), one step up and right.
     */
    static int[] xy(int sq) {
        int i = sq - 1, y = i / 5;
        return new int[] {2 * (i % 5) + (y % 2 == 0 ? 1 : 0), y};
    }

    static void tap(BoardView v, int... squares) {
        for (int sq : squares) {
            int[] p = xy(sq);
            int s = v.getCellSize(), m = v.getCellsMarginSize();
            // Centre of the cell: board origin plus the margin plus half a cell past x or y cells.
            float x = v.getBoardLeft() + m + (p[0] + .5f) * s, y = v.getBoardTop() + m + (p[1] + .5f) * s;
            // A down and an up at one point make a tap; idling after each square lets the view
            // react before the next one.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view's pieces in the puzzle text form, '_' for empty. */
    static String shown(BoardView v) {
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < 10; y++)
            for (int x = 0; x < 10; x++) {
                Checker c = v.cells[y][x].checker;
                s.append(c == null ? '_' : c.color == Color.WHITE ? (c.king ? 'W' : 'w') : (c.king ? 'B' : 'b'));
            }
        return s.toString();
    }

    /** s after a move along the given landing squares; jumped pieces leave the board. */
    static String step(String s, int... sq) {
        char[] c = s.toCharArray();
        for (int k = 1; k < sq.length; k++) {
            int[] f = xy(sq[k - 1]), t = xy(sq[k]);
            int dx = Integer.signum(t[0] - f[0]), dy = Integer.signum(t[1] - f[1]);
            char p = c[f[1] * 10 + f[0]];
            for (int x = f[0], y = f[1]; x != t[0]; x += dx, y += dy) c[y * 10 + x] = '_';
            c[t[1] * 10 + t[0]] = p;
        }
        return new String(c);
    }

    /** Taps each stage's squares; the position follows and no dialog opens before the end. */
    static String play(BoardView v, String s, String line) {
        // A line such as "32-28;19-23" is split into stages at ';' and into squares at '-'. Before
        // each stage no "Well done" may show; after it, the board must equal the expected string
        // and no "That is not" dialog may show.
        for (String stage : line.split(";")) {
            assertNull(inDialog("Well done"));
            String[] t = stage.split("-");
            int[] sq = new int[t.length];
            for (int k = 0; k < t.length; k++) {
                sq[k] = Integer.parseInt(t[k]);
                tap(v, sq[k]);
            }
            s = step(s, sq);
            assertEquals(stage, s, shown(v));
            assertNull(inDialog("That is not"));
        }
        return s;
    }

    @Test
    public void openingShowsItsNameAndLineFromTheStartAndStepsThroughIt() {
        BoardGameDebutActivity a = choose("Openings", "Amsterdam system v1");
        // The title holds the opening's name, a newline, then its whole line.
        assertEquals("Amsterdam system v1\n32-28;19-23;28-19;14-23;37-32", a.title.getText().toString());
        BoardView v = (BoardView) a.boardView;
        assertEquals(START, shown(v));
        play(v, START, "32-28;19-23;28-19;14-23;37-32");
        assertNotNull(inDialog("Well done"));
        assertEquals("Amsterdam system v2\n32-28;19-23;28-19;14-23;35-30",
                choose("Openings", "Amsterdam system v2").title.getText().toString());
    }

    /** The book's steps after a line prefix, in the table's order; one-step lines are not in the book. */
    static List<String> bookSteps(String[][] table, String prefix) {
        List<String> r = new ArrayList<>();
        for (String[] line : table) {
            String[] t = line[1].split(";");
            int n = prefix.isEmpty() ? 0 : prefix.split(";").length;
            if (t.length > 1 && t.length > n && (line[1] + ";").startsWith(prefix) && !r.contains(t[n]))
                r.add(t[n]);
        }
        return r;
    }

    /**
     * Seeds the shared Rng.random and reads the expected step as new Random(seed).nextInt over the
     * list's size, so the list's order and size must match the app's.
     */
    static String book(String[][] table, String prefix, long seed) {
        List<String> steps = bookSteps(table, prefix);
        Rng.random.setSeed(seed);
        return steps.get(new Random(seed).nextInt(steps.size()));
    }

    /**
     * Waits up to 20 s for each thread named "search", then runs the move it posted to the main
     * thread.
     */
    static void joinSearch() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("search")) t.join(20000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openingBookAnswersTheHintAndTheComputersFirstMove() throws Exception {
        launch();
        // Only column 1 of each row, the move line, is read by bookSteps.
        String[][] table = ((VelrezaGame) main.settings).openingTable;
        BoardView v = main.boardView;
        String start = shown(v);
        // seeds that draw three different book moves
        for (long seed : new long[] {31337, 271828, 5678}) {
            String hint = book(table, "", seed);
            main.btnHint_Click(null);
            for (String q : hint.split("-")) {
                int[] p = xy(Integer.parseInt(q));
                assertEquals(hint, SquareState.Exclusive, v.cells[p[1]][p[0]].mark);
            }
        }
        // book() reseeds Rng.random with 5678 here, before the tap, so the computer's reply is
        // drawn from that seed.
        String[] reply = book(table, "32-28;", 5678).split("-");
        tap(v, 32, 28);
        joinSearch();
        assertEquals(step(step(start, 32, 28), Integer.parseInt(reply[0]), Integer.parseInt(reply[1])), shown(v));
    }

    @Test
    public void puzzleOneMainLineSolvesOnceKeepsItsMarkAndGoesNext() {
        BoardGameDebutActivity a = choose("Solve problems", "1. ");
        BoardView v = (BoardView) a.boardView;
        String p1 = main.settings.getLevels().get(0).position;
        assertEquals(p1, shown(v));
        AppSettings settings = AppSettings.instance;
        int points = settings.getStats().points;
        // the black king's double capture: one tap on each landing square, the turn going on between
        String s = play(v, p1, "16-7");
        tap(v, 1, 23);
        assertEquals(step(s, 1, 23), shown(v));
        assertEquals(SquareState.Selected, v.cells[4][5].mark);
        tap(v, 46);
        play(v, step(s, 1, 23, 46), "19-5");
        assertNotNull(inDialog("Well done"));
        assertEquals(points + 1, settings.getStats().points);
        // Solving adds one point and stores the puzzle's id "1000" in the solved list.
        assertEquals("1000", settings.prefs.getString("SolvedPuzzlesKey", ""));
        // replayed after Refresh: solved again, no more points
        click("Cancel");
        // "Try again" on the puzzle screen restores the start position; solving a second time must
        // not add another point.
        find(a.getWindow().getDecorView(), "Try again").performClick();
        assertEquals(p1, shown(v));
        play(v, p1, "16-7;1-23-46;19-5");
        assertNotNull(inDialog("Well done"));
        assertEquals(points + 1, settings.getStats().points);
        click("Next problem");
        assertEquals(main.settings.getLevels().get(1).position, shown(v));
        assertTrue(a.title.getText().toString().startsWith("2. "));
        // the mark is kept in the list of a new launch
        launch();
        main.findViewById(elmelio.bcheckers.R.id.btnMenu).performClick();
        click("Solve problems");
        // The list opened in the new launch must hold 253 rows, and the solved mark must be read
        // back from the stored settings.
        assertEquals(253, ((ViewGroup) inDialog("1. ").getParent()).getChildCount());
        assertTrue(((TextView) inDialog("1. ")).getText().toString().contains("(solved)"));
        assertFalse(((TextView) inDialog("2. ")).getText().toString().contains("(solved)"));
    }

    @Test
    public void wrongMoveAsksForRefreshAndTheAlternativeLineSolves() {
        BoardGameDebutActivity a = choose("Solve problems", "1. ");
        BoardView v = (BoardView) a.boardView;
        String p1 = a.puzzle.position;
        // The wrong move 16-11 is still shown on the board before the dialog asks for a retry.
        tap(v, 16, 11);
        assertEquals(step(p1, 16, 11), shown(v));
        assertNotNull(inDialog("That is not the solution move"));
        click("Try again");
        assertEquals(p1, shown(v));
        // The second line, 1-23-5 then 28-46, also counts as a solution.
        play(v, p1, "16-7;1-23-5;28-46");
        assertNotNull(inDialog("Well done"));
        assertTrue(AppSettings.instance.getSolvedIds().contains("1000"));
    }
}
