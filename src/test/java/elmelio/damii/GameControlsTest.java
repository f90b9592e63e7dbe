/*
 * Exercises undo, hints, swapping sides and stop-and-continue through a real DamiiAppActivity
 * under Robolectric, checking both the engine's model and what the board view shows. Positions are
 * set either by a fresh launch or by writing a stored game into the default SharedPreferences and
 * pressing Continue in the resume dialog. Moves are played by tapping squares numbered 1 to 50,
 * which xy and number convert to and from board coordinates. The computer's turns run through
 * runAi, which alternates idling the main looper with joining threads named "search"; tearDown
 * joins any search still alive so none keeps running once its test has ended.
 */
package elmelio.damii;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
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
import app.checkers.MoveList;
import app.checkers.ai.InitialBoard;
import app.checkers.ai.MoveFinder;
import app.checkers.engine.GameEngine;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.model.Color;
import app.checkers.model.GameStatus;
import app.dialog.menu.MenuDialog;
import app.game.engine.SearchMoveOptions;
import app.ui.SquareState;
import app.ui.ViewIds;
import app.ui.draw.CellView;
import elmelio.bcheckers.R;

/**
 * Undo, hint, swap sides and resuming a stopped game, through the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameControlsTest {
    /**
     * Controller of the latest launch; tests that stop and continue pause and stop it so the game
     * is stored, then launch again, which replaces this field and a.
     */
    ActivityController<DamiiAppActivity> ctl;
    DamiiAppActivity a;

    @Before
    public void lowDifficulty() {
        // commit writes synchronously, so the difficulty is already stored when a launch in the
        // test reads it.
        prefs().edit().putInt("DifficultyKey", 1).commit();
    }

    @After
    public void tearDown() throws Exception {
        // A search started by the test's last action may still be running; it is waited for here.
        joinSearch();
    }

    @Test
    public void undoAgainstComputerTakesBackMoveAndReply() throws Exception {
        // the user must take 22 (28x17), the computer must retake (11x22)
        resume(board(new int[] {28, 46, 47}, new int[] {22, 11, 6, 5}), true, true, true);
        // Screen and model snapshots taken before the user's move, so the undo below can be
        // checked to restore both exactly.
        String before = shown(), model = e().board.serialize();
        // Before any move only squares 17 and 28 are marked, both with a mark whose name starts
        // with S.
        assertEquals("17S28S", marks());

        play(28, 17);
        runAi();
        // Two steps are recorded: the user's capture and the computer's retake; each side lost one
        // piece, so the counts go from 3/4 to 2/3.
        assertEquals(2, e().state.size());
        assertEquals(2, s().gadgetView.whiteCount);
        assertEquals(3, s().gadgetView.blackCount);

        // Against the computer one undo removes both steps, back to zero, and control returns to
        // the user's player with input unlocked.
        click(R.id.btnUndo);
        runAi();
        assertEquals(before, shown());
        assertEquals(model, e().board.serialize());
        assertEquals(0, e().state.size());
        assertSame(s().currentPlayer(), e().currentOptions);
        assertFalse(s().currentPlayer().inputLocked);
    }

    @Test
    public void launchWithNothingStoredStartsNewGameAndTwoPlayerUndoTakesBackOneTurn() throws Exception {
        prefs().edit().putBoolean("SinglePlayerKey", false).commit();
        launch();
        // Nothing stored, so no resume dialog is shown and a new game starts at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GameStatus.Started, e().status);
        assertEquals(new InitialBoard(true).serialize(), e().board.serialize());
        assertEquals(Color.WHITE, e().turnColor);
        assertFalse(s().vsComputer);

        play(32, 28);
        String afterWhite = shown(), model = e().board.serialize();
        play(18, 22);
        assertEquals(2, e().state.size());

        // In a two-player game undo takes back only the last turn: 2 steps become 1, black is to
        // move again, and the screen matches the snapshot taken after white's move.
        click(R.id.btnUndo);
        assertEquals(afterWhite, shown());
        assertEquals(model, e().board.serialize());
        assertEquals(Color.BLACK, e().turnColor);
        assertEquals(1, e().state.size());
    }

    @Test
    public void undoAfterUserWinTakesBackOnlyTheWinningMove() throws Exception {
        // black (computer) must play 16-21, then 27x16 leaves black one piece: white wins
        resume(board(new int[] {27, 50}, new int[] {16, 45}), true, false, true);
        // Black moves first here, so the computer's forced step is played before the snapshot is
        // taken.
        runAi();
        String before = shown(), model = e().board.serialize();
        play(27, 16);
        assertEquals(GameStatus.Ended, e().status);

        click(R.id.btnUndo);
        runAi();
        assertEquals(GameStatus.Started, e().status);
        assertEquals(model, e().board.serialize());
        assertEquals(before, shown());
        // Only the user's winning capture is removed; the computer's earlier step stays, so one
        // step remains and the user's player is active again.
        assertEquals(1, e().state.size());
        assertSame(s().currentPlayer(), e().currentOptions);
        assertTrue(s().currentPlayer().active);
    }

    @Test
    public void undoAfterComputerWinTakesBackItsMoveAndTheUsers() throws Exception {
        // white must play 26-21, black must take it (17x26), leaving white one piece: black wins
        resume(board(new int[] {26, 6}, new int[] {17, 1}), true, true, true);
        String before = shown(), model = e().board.serialize();
        play(26, 21);
        runAi();
        assertEquals(GameStatus.Ended, e().status);
        // Black's capture left white a single piece.
        assertEquals(1, s().gadgetView.whiteCount);

        click(R.id.btnUndo);
        runAi();
        assertEquals(GameStatus.Started, e().status);
        assertEquals(model, e().board.serialize());
        assertEquals(before, shown());
        // Both the computer's winning capture and the user's move are taken back, leaving zero
        // steps.
        assertEquals(0, e().state.size());
        assertSame(s().currentPlayer(), e().currentOptions);

        // the computer won with the only recorded step: that step is taken back
        resume(board(new int[] {21, 6}, new int[] {17, 1}), true, false, true);
        model = e().board.serialize();
        runAi();
        assertEquals(GameStatus.Ended, e().status);
        click(R.id.btnUndo);
        // After undo it is the computer's turn again and a search starts; joining it without
        // idling leaves its posted step unplayed, so the restored position can still be read.
        joinSearch();
        assertEquals(GameStatus.Started, e().status);
        assertEquals(model, e().board.serialize());
        assertEquals(0, e().state.size());
        assertTrue(e().isAiTurn());
    }

    @Test
    public void hintMarksTheBookMoveFirst() throws Exception {
        launch();
        // Looks up the legal step from square 31 to square 26 in the starting position.
        Move m = null;
        for (Move step : e().availableMoves)
            if (number(step.from.x, step.from.y) == 31 && number(step.to.x, step.to.y) == 26)
                m = step;
        MoveList book = MoveFinder.instance.book;
        // The shared opening book is swapped for a one-line book holding that step; finally puts
        // the real book back even if the click throws, so later tests see it.
        MoveFinder.instance.book = new MoveList();
        MoveFinder.instance.book.addLine(Arrays.asList(m));
        try {
            a.btnHint_Click(null);
        } finally {
            MoveFinder.instance.book = book;
        }
        // Giving a hint hides the hint button.
        assertEquals(View.GONE, a.findViewById(R.id.btnHint).getVisibility());
        // The marked squares are exactly the hinted step's two squares, and both marks start with
        // E.
        assertEquals(new HashSet<Integer>(Arrays.asList(number(m.from.x, m.from.y), number(m.to.x, m.to.y))), marked());
        assertEquals(2, marks().replaceAll("[^E]", "").length());
    }

    @Test
    public void hintSearchesOutOfBookForTheSideToMoveWithinItsTimeLimit() throws Exception {
        // two players, black to move: the double capture 11x33 or 14x25
        resume(board(new int[] {17, 28, 20, 36, -46, -50}, new int[] {11, 14, 2, -1, -5}), false, false, true);
        assertHintMarksLegalMove(Color.BLACK);
        // kings: a full depth-9 search would take far longer than the 5 s limit
        resume(board(new int[] {-36, -45, -47}, new int[] {-4, -6, -15}), false, true, true);
        long t = System.currentTimeMillis();
        assertHintMarksLegalMove(Color.WHITE);
        t = System.currentTimeMillis() - t;
        // The 7000 ms bound leaves slack over the 5 s search limit for the rest of the hint's
        // handling.
        assertTrue("hint took " + t + " ms", t < 7000);
    }

    /**
     * Presses hint, then checks that no mark starting with S or P remains and that the set of
     * marked squares equals the from and to squares of some legal path whose first step belongs to
     * side.
     */
    void assertHintMarksLegalMove(Color side) {
        a.btnHint_Click(null);
        assertEquals(View.GONE, a.findViewById(R.id.btnHint).getVisibility());
        assertFalse(marks().matches(".*[SP].*"));
        Set<Set<Integer>> legal = new HashSet<Set<Integer>>();
        for (MovePath p : e().moves) {
            Set<Integer> squares = new HashSet<Integer>();
            // A path of several steps adds every from and to square, so a double capture is
            // matched by all the squares it visits.
            for (Move m : p.moves) {
                squares.add(number(m.from.x, m.from.y));
                squares.add(number(m.to.x, m.to.y));
            }
            assertEquals(side, p.moves.get(0).color);
            legal.add(squares);
        }
        assertTrue(marked() + " is no legal move", legal.contains(marked()));
    }

    @Test
    public void swapSidesFromMenuThenStopAndContinue() throws Exception {
        launch();
        play(32, 28);
        // After the user's first move and the computer's reply, two steps are recorded.
        runAi();
        String position = e().board.serialize();
        List<String> history = new ArrayList<String>(e().state.history);

        click(R.id.btnMenu);
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        Button swap = null;
        // curButton bounds the scan of the menu's buttons; the swap button is found by its
        // caption, not its position.
        for (int i = 0; i < menu.curButton; i++)
            if (menu.getButton(i).getText().toString().equals(a.getString(R.string.term_button_swap_sides)))
                swap = menu.getButton(i);
        assertEquals(View.VISIBLE, swap.getVisibility());
        swap.performClick();
        joinSearch(); // the computer's step is posted, not yet played
        // Swapping keeps the position and the history, makes the user black against the computer,
        // turns the board by 180 degrees and hands search options for white to the engine.
        assertEquals(position, e().board.serialize());
        assertEquals(history, e().state.history);
        assertEquals(Color.BLACK, s().currentPlayer().side);
        assertTrue(s().vsComputer);
        assertEquals(180f, a.boardView.getRotation(), 0f);
        assertTrue(e().currentOptions instanceof SearchMoveOptions);
        assertEquals(Color.WHITE, e().currentOptions.side);

        runAi();
        // The third step is the computer's first move as white after the swap, and black is to
        // move next.
        assertEquals(3, e().state.size());
        assertEquals(Color.WHITE, e().state.lastMoves(1).get(0).color);
        assertEquals(Color.BLACK, e().turnColor);

        // stopped while running: stored, offered by the next launch, restored by Continue
        position = e().board.serialize();
        String steps = e().state.serialize();
        // Pausing and stopping the running activity stores the game; the stored board text must
        // equal the current position.
        ctl.pause().stop();
        assertEquals(position, prefs().getString("SavedGameBoardData", ""));
        launch();
        // The next launch offers the stored game; button A is Continue.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButtonA).getVisibility());
        click(ViewIds.dialogButtonA);
        assertEquals(position, e().board.serialize());
        assertEquals(Color.BLACK, e().turnColor);
        assertEquals(Color.BLACK, s().currentPlayer().side);
        assertTrue(s().vsComputer);
        // The restored game keeps the user on black, so the board is flipped again.
        assertTrue(a.boardView.flipped);
        assertEquals(steps, e().state.serialize());
        assertSame(s().currentPlayer(), e().currentOptions);
    }

    @Test
    public void stoppedTwoPlayerGameContinuesOrStartsAfresh() throws Exception {
        prefs().edit().putBoolean("SinglePlayerKey", false).commit();
        launch();
        play(32, 28);
        play(19, 23);
        play(28, 19);
        play(14, 23);
        // Four recorded steps show move 2; further on, five steps still show 2 and six show 3.
        assertEquals("2", moveNumber());
        play(37, 32);
        String position = e().board.serialize(), steps = e().state.serialize();
        ctl.pause().stop();
        // the stored flag decides, not the current setting
        prefs().edit().putBoolean("SinglePlayerKey", true).commit();

        launch();
        // Continue restores a two-player game, even though the current setting now says single
        // player.
        click(ViewIds.dialogButtonA);
        assertEquals(position, e().board.serialize());
        assertEquals(steps, e().state.serialize());
        assertEquals(Color.BLACK, e().turnColor);
        assertEquals(Color.WHITE, s().currentPlayer().side);
        assertFalse(s().vsComputer);
        assertFalse(e().isAiTurn());

        // the move number follows the restored history: after Continue, an undo, a load, a swap
        assertEquals("2", moveNumber());
        click(R.id.btnUndo);
        assertEquals("2", moveNumber());
        play(37, 32);
        play(10, 14);
        assertEquals("3", moveNumber());
        // A save-and-load round trip must not change the move number, nor must a swap.
        s().loadGame(s().toSavedGame());
        ShadowLooper.idleMainLooper();
        assertEquals("3", moveNumber());
        a.swapSides();
        ShadowLooper.idleMainLooper();
        assertEquals("3", moveNumber());

        ctl.pause().stop();
        launch();
        // Button B drops the stored game and starts afresh, and this new game takes single player
        // from the current setting.
        click(ViewIds.dialogButtonB);
        assertEquals(new InitialBoard(true).serialize(), e().board.serialize());
        assertEquals(0, e().state.size());
        assertEquals(Color.WHITE, e().turnColor);
        assertTrue(s().vsComputer);
    }

    // --- helpers

    static SharedPreferences prefs() {
        // The same default preferences the activity reads and writes.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    void launch() {
        ctl = Robolectric.buildActivity(DamiiAppActivity.class).setup();
        a = ctl.get();
        // Lets queued start-up work run, such as showing the resume dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Board text of the given squares: white and black men, a negative number for a king. */
    static String board(int[] white, int[] black) {
        // Index y*10+x for the 100 cells, each '_' when empty, plus a last character set to 'f'.
        char[] c = new char[101];
        Arrays.fill(c, '_');
        c[100] = 'f';
        for (int n : white)
            c[xy(Math.abs(n))[1] * 10 + xy(Math.abs(n))[0]] = n < 0 ? 'W' : 'w';
        for (int n : black)
            c[xy(Math.abs(n))[1] * 10 + xy(Math.abs(n))[0]] = n < 0 ? 'B' : 'b';
        return new String(c);
    }

    /** Stores a game as onStop does, launches, and presses Continue in the resume dialog. */
    void resume(String board, boolean single, boolean whiteToMove, boolean userWhite) {
        // Keys and values as onStop writes them: the board text, the single-player flag, who moves
        // first and the user's colour.
        prefs().edit().putString("SavedGameBoardData", board).putBoolean("SavedGameIsSinglePlayer", single)
                .putBoolean("SavedGameBeginWhites", whiteToMove).putBoolean("SavedGameMyCheckersAreWhites", userWhite).commit();
        launch();
        click(ViewIds.dialogButtonA);
    }

    /** Clicks a view of the latest dialog, or of the activity when no dialog shows one. */
    void click(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed is skipped, and an id missing from the dialog falls back to
        // the activity's view.
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        (v != null ? v : a.findViewById(id)).performClick();
        // Runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the middle of a square of the board view. */
    void tap(int n) {
        DamiiBoardView v = a.boardView;
        // The cell's rect is offset by the board's left and top to get view coordinates of the
        // cell's centre.
        Rect r = v.cells[xy(n)[1]][xy(n)[0]].rect;
        float x = v.getBoardLeft() + r.exactCenterX(), y = v.getBoardTop() + r.exactCenterY();
        // A down and an up at the same point make a tap; both events carry time 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    void play(int from, int to) {
        tap(from);
        tap(to);
    }

    String moveNumber() {
        return s().moveCountView.getText().toString();
    }

    GameScreen s() {
        return (GameScreen) a.screen;
    }

    GameEngine e() {
        return s().engine;
    }

    /**
     * Squares run 1 to 50, five to a row, on the dark cells: even rows use odd columns, so square
     * 1 is (1,0) and square 6 is (0,1).
     */
    static int[] xy(int n) {
        int i = n - 1, y = i / 5;
        return new int[] { 2 * (i % 5) + (y % 2 == 0 ? 1 : 0), y };
    }

    /** Joins the running search threads; true if there were any. */
    static boolean joinSearch() throws InterruptedException {
        // Thread.getAllStackTraces gives the live threads; each search is joined for at most 60 s.
        boolean any = false;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if ("search".equals(t.getName())) {
                t.join(60000);
                any = true;
            }
        return any;
    }

    /** Runs the computer's turns to their end: each search, then the step it posts. */
    static void runAi() throws InterruptedException {
        // Idling plays the step a finished search posted, which can start another search; the loop
        // ends only when a pass finds no search thread.
        do
            ShadowLooper.idleMainLooper();
        while (joinSearch());
    }

    static int number(int x, int y) {
        // Inverse of xy: (1,0) gives 1 and (0,1) gives 5+0+1 = 6.
        return 5 * y + x / 2 + 1;
    }

    /** Marked squares in order with their mark's initial, e.g. "17S28S". */
    String marks() {
        StringBuilder b = new StringBuilder();
        // Squares are scanned in number order, so "17S28S" lists 17 before 28.
        for (int n = 1; n <= 50; n++) {
            SquareState m = a.boardView.cells[xy(n)[1]][xy(n)[0]].mark;
            if (m != null)
                b.append(n).append(m.name().charAt(0));
        }
        return b.toString();
    }

    /** What the screen shows: pieces, the marks of the legal moves (no last-move mark), the gadget's counts. */
    String shown() {
        StringBuilder b = new StringBuilder();
        for (CellView[] row : a.boardView.cells)
            for (CellView c : row)
                b.append(c.checker == null ? '.' : (c.checker.color == Color.WHITE ? 'w' : 'b')).append(c.checker != null && c.checker.king ? "K" : "");
        // The regex drops each square number followed by an E mark.
        return b + " " + marks().replaceAll("\\d+E", "") + " " + s().gadgetView.whiteCount + "/" + s().gadgetView.blackCount;
    }

    Set<Integer> marked() {
        Set<Integer> out = new HashSet<Integer>();
        for (int n = 1; n <= 50; n++)
            if (a.boardView.cells[xy(n)[1]][xy(n)[0]].mark != null)
                out.add(n);
        return out;
    }
}
