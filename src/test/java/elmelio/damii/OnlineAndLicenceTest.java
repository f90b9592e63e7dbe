/*
 * Runs several DamiiAppActivity clients in one process against GameServer and checks pairing by
 * rating, the relay of moves, chat and the timer switch, the results and stats a finished game
 * leaves at both ends, the penalty for leaving a game, the licence gate and the install prompt.
 * setUp and tearDown clear the shared singletons so each test starts without server, ad or
 * settings state from an earlier one. A client is made by writing AutologinKey and a serialized
 * PlayerStats into the default preferences and launching; the next client overwrites those keys.
 * Helpers find views by visible text, tap board cells by column and row, and open menu items; seed
 * searches for a Random seed that makes the launch's draws come out a chosen way.
 */
package elmelio.damii;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.checkers.ai.InitialBoard;
import app.checkers.engine.Board;
import app.checkers.engine.GameEngine;
import app.checkers.engine.Move;
import app.checkers.model.Color;
import app.core.model.PlayerStats;
import app.storage.util.StorageUtil;
import app.ui.dialogs.MarketPromptDialog;
import app.ui.screen.DialogHost;
import app.util.AppSettings;
import common.app.AdController;
import common.board.online.OnlineController;
import common.board.online.server.GameServer;
import common.util.Rng;
import elmelio.bcheckers.R;
import elmelio.games.services.firebase.Challenge;
import elmelio.ui.games.SavedGameInfo;

/**
 * Online play between DamiiAppActivity clients on the in-process GameServer, and the
 * licence gate of the launch. All clients share the one default SharedPreferences: each
 * client's stored profile is written just before its launch and held in memory from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineAndLicenceTest {
    /**
     * The default preferences that every client launched in a test reads and writes.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clears the singletons so a test does not reuse what an earlier test created.
        GameServer.instance = null;
        AdController.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        GameServer.instance = null;
        AppSettings.instance = null;
    }

    static void idle() {
        // One second of simulated time lets delayed work posted by a launch or a click run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    DamiiAppActivity launch() {
        DamiiAppActivity a = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        idle();
        return a;
    }

    /** A client that signs in at start-up (AutologinKey) with its own profile. */
    DamiiAppActivity client(String name, int rating, int games, int wins) throws Exception {
        PlayerStats s = new PlayerStats();
        s.name = name;
        s.rating = rating;
        s.gamesPlayed = games;
        s.wins = wins;
        // Autologin makes the launch sign in at once with this profile; the keys are overwritten
        // by the next client's launch.
        prefs.edit().putBoolean("AutologinKey", true).putString("PlayerStatsKey", StorageUtil.serializeToString(s)).commit();
        DamiiAppActivity a = launch();
        a.settings.getHistory(); // its own (empty) history, before another client saves one
        return a;
    }

    static View find(View v, String text) {
        // Only visible TextViews match, buttons included since Button extends TextView; the first
        // match in depth-first order is returned, or null.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static String text(View v) {
        // Visible texts are joined, each followed by '|'; unlike find, a hidden group's children
        // are still visited.
        String s = v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Opens the menu and picks an item; the dialog shown last afterwards, or null if none opened. */
    static Dialog menu(DamiiAppActivity a, int item) {
        a.findViewById(R.id.btnMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu item is looked up by its caption; a missing one fails with that caption as the
        // message.
        View b = find(menu.getWindow().getDecorView(), a.getString(item));
        assertNotNull(a.getString(item), b);
        b.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // When the item opened nothing, the menu is still the latest dialog and null is returned.
        return d == menu ? null : d;
    }

    static void tap(DamiiAppActivity a, int x, int y) {
        DamiiBoardView v = a.boardView;
        int size = v.getCellSize();
        // Cell centre is board origin plus margin plus (index + 0.5) cells; with cells of 40 and a
        // margin of 10, column 3 lands 10 + 140 = 150 from the board's left.
        float px = v.getBoardLeft() + v.getCellsMarginSize() + size * (x + 0.5f);
        float py = v.getBoardTop() + v.getCellsMarginSize() + size * (y + 0.5f);
        // Both events are stamped with the current uptime, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
        idle();
    }

    static boolean shown(DamiiAppActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A Challenge carrying only a rating; null stands for a missing rating.
     */
    static Challenge rated(Integer el) {
        Challenge c = new Challenge("x", "x");
        c.el = el;
        return c;
    }

    @Test
    public void clientsWithin450RatingPointsArePairedAndExchangeMovesChatAndTimerOff() throws Exception {
        DamiiAppActivity ann = client("Ann", 1500, 0, 0);
        // 1951 is 451 above 1500, just over the limit, so these two are not paired.
        DamiiAppActivity bob = client("Bob", 1951, 0, 0);
        assertFalse(ann.settings.isOnlineGame() || bob.settings.isOnlineGame());
        // A client outside a game shows rematch and hides surrender.
        assertTrue(shown(bob, R.id.btnRematch) && !shown(bob, R.id.btnSurrender));

        // 1700 is within 450 of both waiting clients; it is paired with the one at 1500, who
        // signed in first, and the one at 1951 keeps waiting.
        DamiiAppActivity cid = client("Cid", 1700, 0, 0);
        assertTrue(ann.settings.isOnlineGame() && cid.settings.isOnlineGame());
        assertFalse(bob.settings.isOnlineGame());
        assertEquals("Cid", ann.onlineController.opponent.name);
        // The controller of the client at 1700 carries 1500 in its stats, the rating of the client
        // it was paired with.
        assertEquals(1500, (int) cid.onlineController.stats.rating);
        // the one who waited plays white
        assertEquals(Color.WHITE, ann.screen.engine.firstOptions.side);
        assertEquals(Color.BLACK, cid.screen.engine.firstOptions.side);
        assertTrue(shown(cid, R.id.btnSurrender) && !shown(cid, R.id.btnNewGame));

        // the limit itself, and a missing rating counted as 1287 raised to 1487
        assertEquals(450, ann.onlineController.matchDistance(rated(1500), rated(1950)));
        // 1900 - 1487 = 413.
        assertEquals(413, ann.onlineController.matchDistance(rated(null), rated(1900)));

        // a move tapped on one board, chat text and the timer switch reach the other client
        Move m = ann.screen.engine.availableMoves.get(0);
        tap(ann, m.from.x, m.from.y);
        tap(ann, m.to.x, m.to.y);
        // The step reaches the other client: its from cell is empty, a white piece stands on the
        // to cell and black is to move.
        assertNull(cid.boardView.model.cells[m.from.y][m.from.x].checker);
        assertEquals(Color.WHITE, cid.boardView.model.cells[m.to.y][m.to.x].checker.color);
        assertEquals(Color.BLACK, cid.screen.engine.turnColor);

        ann.findViewById(R.id.btnChat).performClick();
        AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(chat).getView()).setText("good luck");
        chat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The sent message appears prefixed with the sender's name.
        assertEquals("Ann: good luck", ShadowToast.getTextOfLatestToast());
        cid.findViewById(R.id.btnChat).performClick();
        // Opening chat on the receiving client shows the received line as the dialog's message.
        assertEquals("Ann: good luck", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the move timer counts down black's turn; the timer item asks first; once confirmed it
        // is off at both ends, the countdown stops and the item asks no more
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        TextView clock = (TextView) cid.findViewById(R.id.txtTimemout);
        assertTrue(clock.getText().length() > 0);
        Dialog ask = menu(cid, R.string.term_menu_turn_off_timer);
        assertTrue(text(ask.getWindow().getDecorView()).contains(cid.getString(R.string.term_message_approve_turn_off_timer)));
        assertFalse(cid.onlineController.timerDisabled);
        // Button A confirms switching the timer off.
        ask.findViewById(app.ui.ViewIds.dialogButtonA).performClick();
        idle();
        assertTrue(cid.onlineController.timerDisabled && ann.onlineController.timerDisabled);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Thirty more seconds pass with the clock blank and the game still running, so the turn
        // ran out on neither side.
        assertEquals("", clock.getText().toString());
        assertTrue(cid.onlineController.isPlaying());
        // With the timer already off, the item opens no dialog, so menu returns null.
        assertNull(menu(cid, R.string.term_menu_turn_off_timer));
    }

    /** The pieces that a client's board view shows, row by row. */
    static String view(DamiiAppActivity a) {
        StringBuilder b = new StringBuilder();
        for (app.ui.draw.CellView[] row : a.boardView.cells)
            for (app.ui.draw.CellView c : row) b.append(c.checker == null ? '_' : c.checker.color == Color.WHITE ? 'w' : 'b');
        return b.toString();
    }

    @Test
    public void theMoveThatEndsTheGameReachesTheOpponent() throws Exception {
        DamiiAppActivity ann = client("Ann", 1500, 0, 0);
        DamiiAppActivity cid = client("Cid", 1700, 0, 0);
        // both games set to white men on 32 and 46, black men on 28 and 1, white to move
        for (DamiiAppActivity c : new DamiiAppActivity[] { ann, cid }) {
            GameEngine e = c.screen.engine;
            // Board text indexed y*10+x: index 63 is column 3 of row 6, square 32, and index 1 is
            // square 1.
            char[] text = new char[101];
            Arrays.fill(text, '_');
            text[1] = text[54] = 'b';
            text[63] = text[90] = 'w';
            text[100] = 'f';
            Board set = new InitialBoard(new String(text));
            // The ten row arrays of the built board are copied by reference into the engine's
            // board before its cells are set up.
            System.arraycopy(set.cells, 0, e.board.cells, 0, 10);
            e.board.initCells();
            e.beginTurn();
            // The turn is begun afresh and the legal first steps recomputed for the new position,
            // then the view is given the board.
            e.availableMoves = e.rules.firstMoves(e.moves);
            c.boardView.setBoard(e.board);
        }
        // 32x23 leaves black one piece: white wins at both ends
        tap(ann, 3, 6);
        tap(ann, 5, 4);
        assertEquals(view(ann), view(cid));
        // Index 45 is column 5 of row 4, square 23, where the capturing white man now stands.
        assertEquals('w', view(cid).charAt(45));
        int results = 0;
        // Counts result dialogs among all those shown; two means each client showed white's win.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof DialogHost && ((TextView) d.findViewById(R.id.title)).getText().toString().startsWith(ann.getString(R.string.term_message_white_won)))
                results++;
        assertEquals(2, results);
        // The winner gains rating, the loser drops, and each side's game is counted once in its
        // stats and its history.
        assertTrue(ann.settings.getStats().rating > 1500 && cid.settings.getStats().rating < 1700);
        assertEquals(1, ann.settings.getStats().wins);
        assertEquals(1, cid.settings.getStats().gamesPlayed);
        assertEquals(1, ann.settings.getHistory().size());
        assertEquals(1, cid.settings.getHistory().size());
        assertFalse(ann.settings.isOnlineGame() || cid.settings.isOnlineGame());
    }

    @Test
    public void runningOutOfTurnTimeLosesTheOnlineGame() throws Exception {
        DamiiAppActivity ann = client("Ann", 1500, 0, 0);
        DamiiAppActivity cid = client("Cid", 1700, 0, 0);
        // white (Ann) makes no move within her turn time: she loses and Cid wins
        ShadowLooper.idleMainLooper(OnlineController.TURN_SECONDS + 1, TimeUnit.SECONDS);
        // After the turn time runs out neither client is still playing, and the win goes to the
        // one who was waiting for a move.
        assertFalse(ann.onlineController.isPlaying() || cid.onlineController.isPlaying());
        assertEquals(1, cid.settings.getStats().wins);
        assertEquals(0, ann.settings.getStats().wins);
    }

    @Test
    public void finishedGameUpdatesRatingsAchievementsLeaderboardsAndMenus() throws Exception {
        // The sponsor count of 5 shows up in the scores both clients submit.
        prefs.edit().putInt("SponsorCountKey", 5).commit();
        DamiiAppActivity ann = client("Ann", 1500, 30, 20);
        DamiiAppActivity cid = client("Cid", 1700, 0, 0);

        cid.findViewById(R.id.btnSurrender).performClick();
        idle();
        // Elo with K = 32: 1500 beats 1700
        assertEquals(1524.31, ann.settings.getStats().rating, 0.01);
        assertEquals(1675.69, cid.settings.getStats().rating, 0.01);
        // 30 games and 20 wins before, plus this won game.
        assertEquals(31, ann.settings.getStats().gamesPlayed);
        assertEquals(21, ann.settings.getStats().wins);
        assertEquals(Arrays.asList("achievement_beginner", "achievement_advanced_player", "achievement_sponsor"), ann.unlockedAchievements);
        assertEquals("{leaderboard_elo_rating=1524, leaderboard_score=1, leaderboard_sponsors=5, leaderboard_wins=21, leaderboard_games=31}",
                ann.submittedScores.toString());
        // The loser submits only the sponsor count and its first game.
        assertEquals("{leaderboard_sponsors=5, leaderboard_games=1}", cid.submittedScores.toString());
        assertFalse(ann.settings.isOnlineGame());
        assertTrue(shown(ann, R.id.btnRematch) && !shown(ann, R.id.btnSurrender));

        // a rematch with the same opponent; the online menu then shows the data
        ann.findViewById(R.id.btnRematch).performClick();
        cid.findViewById(R.id.btnRematch).performClick();
        idle();
        assertTrue(ann.settings.isOnlineGame() && cid.settings.isOnlineGame());
        assertEquals("Cid", ann.onlineController.opponent.name);
        String me = text(menu(ann, R.string.term_online_about_me).getWindow().getDecorView());
        assertTrue(me, me.contains("Ann\nRating: 1524\nGames: 31\nWins: 21"));
        String opp = text(menu(ann, R.string.term_online_about_opponent).getWindow().getDecorView());
        assertTrue(opp, opp.contains("Cid\nRating: 1675"));
        String board = text(menu(ann, R.string.term_online_leaderboard).getWindow().getDecorView());
        assertTrue(board, board.contains("leaderboard_elo_rating: 1524\n"));
        String history = text(menu(ann, R.string.term_menu_games_history).getWindow().getDecorView());
        // The history row shows the opponent's rating before the game and the gain rounded to one
        // decimal.
        assertTrue(history, history.contains("Cid (1700): +24.3 ELO, +2 coins, +1 points"));

        // Resetting the stats sets the rating back to 1287 and games and wins to 0, in memory and
        // in the stored profile.
        menu(ann, R.string.term_button_stats_reset);
        me = text(menu(ann, R.string.term_online_about_me).getWindow().getDecorView());
        assertTrue(me, me.contains("Ann\nRating: 1287\nGames: 0\nWins: 0"));
        PlayerStats stored = (PlayerStats) StorageUtil.deserializeFromString(prefs.getString("PlayerStatsKey", ""));
        assertEquals(0, stored.gamesPlayed);

        // a draw offered and accepted ends the game as a draw at both ends
        ann.findViewById(R.id.btnProposeDraw).performClick();
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.getWindow().getDecorView()).contains(cid.getString(R.string.online_draw_offer_message)));
        offer.findViewById(app.ui.ViewIds.dialogButtonA).performClick();
        idle();
        assertEquals(1, ann.settings.getStats().draws);
        assertEquals(1, cid.settings.getStats().draws);
        assertFalse(ann.settings.isOnlineGame() || cid.settings.isOnlineGame());
    }

    @Test
    public void leavingARunningGameIsPenalisedAtTheNextLaunch() throws Exception {
        DamiiAppActivity ann = client("Ann", 1500, 0, 0);
        DamiiAppActivity cid = client("Cid", 1700, 0, 0);
        // Leaving while the game runs.
        ann.findViewById(R.id.btnDisconnect).performClick();
        idle();
        // The escape flag is stored for the next launch, and autologin is switched off.
        assertTrue(prefs.getBoolean("EscapeGameKey", false));
        assertFalse(prefs.getBoolean("AutologinKey", true));
        assertEquals(1, cid.settings.getStats().wins); // the one left behind wins
        assertFalse(shown(ann, R.id.btnDisconnect));

        // the profile stored on the device is the one penalised
        PlayerStats before = (PlayerStats) StorageUtil.deserializeFromString(prefs.getString("PlayerStatsKey", ""));
        int rows = cid.settings.getHistory().size();
        // This launch finds the escape flag and charges the stored profile with a lost game: one
        // more game, no extra win, 2 coins fewer, a lower rating and a history row named "[left
        // the game]" whose ELO change equals the rating drop.
        DamiiAppActivity next = launch();
        PlayerStats after = next.settings.getStats();
        assertEquals(before.gamesPlayed + 1, after.gamesPlayed);
        assertEquals(before.wins, after.wins);
        assertEquals(before.coins - 2, after.coins);
        assertTrue(after.rating < before.rating);
        assertEquals(rows + 1, next.settings.getHistory().size());
        SavedGameInfo row = next.settings.getHistory().get(rows);
        assertEquals("[left the game]", row.PlayerName);
        assertEquals(after.rating - before.rating, row.addedELO, 0.001);
        // The flag is cleared once the penalty has been applied.
        assertFalse(prefs.getBoolean("EscapeGameKey", true));
        assertFalse(next.settings.isOnlineGame());
    }

    @Test
    public void unlicensedLaunchShowsNoAdAndNewGameStartsOnceUntilUnlocked() {
        DamiiAppActivity a = launch();
        // Unlicensed: the ad view stays hidden and no interstitial is loaded.
        assertFalse(a.licensed);
        assertEquals(View.GONE, a.getAdView().getVisibility());
        assertNull(AdController.getInstance().interstitial);
        for (int i = 0; i < 2; i++) { // the first press skips the interstitial, later ones find none loaded
            int n = ShadowToast.shownToastCount();
            a.findViewById(R.id.btnNewGame).performClick();
            idle();
            assertEquals(n + 1, ShadowToast.shownToastCount());
            assertEquals("New game started.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(AdController.getInstance().interstitial);

        // The ad view is shown first so that unlockApp can be seen hiding it.
        a.getAdView().setVisibility(View.VISIBLE);
        a.unlockApp();
        assertEquals(View.GONE, a.getAdView().getVisibility());
        assertTrue(a.settings.getStats().unlocked);
        // The unlocked flag is in the stored stats, so the next launch is licensed.
        assertTrue(launch().licensed);
    }

    /** A seed of Rng for the launch's two draws: the package offered, then the 20% chance. */
    static long seed(boolean american, boolean drawn) {
        // Tries seeds from 0 up: the first nextBoolean picks the package and nextInt(1000) >= 800
        // is the 20% draw, true for 200 of the 1000 values.
        for (long s = 0; ; s++) {
            Random r = new Random(s);
            if (r.nextBoolean() == american && r.nextInt(1000) >= 800 == drawn) return s;
        }
    }

    int prompts() {
        int n = 0;
        // Counts every prompt shown so far, so the count accumulates over launches.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MarketPromptDialog) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installPromptOnlyFromTheFifthLaunchAtItsDraw() {
        // Each of the five launches gets the same seed, so the draw would offer the prompt every
        // time, yet only the fifth launch shows one.
        for (int i = 1; i <= 5; i++) {
            Rng.random.setSeed(seed(true, true));
            launch();
            assertEquals(i < 5 ? 0 : 1, prompts());
        }
        // wide enough for each of its texts on one line, with the icon
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String t : new String[] { "Try another free game from us!", "Don't show this again", "Download", "Cancel" }) {
            // Each text fits on one line.
            assertEquals(t, 1, ((TextView) find(prompt, t)).getLineCount());
        }
        assertTrue(prompt.findViewById(R.id.hintImage).getWidth() >= 64);
        // the other package, still never offered, but a draw under 80
        Rng.random.setSeed(seed(false, false));
        launch();
        // The count stays 1: this launch adds no prompt.
        assertEquals(1, prompts());
    }

    static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        // Reaches the Robolectric shadow of an alert dialog for its view and message.
        return org.robolectric.Shadows.shadowOf(d);
    }

}
