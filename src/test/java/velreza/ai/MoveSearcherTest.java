/*
 * Checks that a MoveSearcher playing through SearchMoveOptions makes legal moves and can finish a
 * game, with results posted back on the main looper. game() builds a board from square lists,
 * records the game result through the listener and starts with white. runUntil() pumps the looper
 * until a condition holds. reset() runs before and after each test to clear the static
 * sharedPositionSearch and the capture flags; the first test's final check relies on
 * sharedPositionSearch being null at the start.
 */
package velreza.ai;

import static app.checkers.engine.Squares.board;
import static app.checkers.engine.Squares.names;
import static app.checkers.engine.Squares.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.checkers.ai.RulesEngine;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.GameStatus;
import app.game.engine.SearchMoveOptions;
import velreza.search.BitboardBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.function.BooleanSupplier;

/** The computer player's steps come back through the main looper. */
@RunWith(RobolectricTestRunner.class)
public class MoveSearcherTest
{
	static final String POS = "w32 w33 w38 b12 b17 b18";
	GameResult result;

	@Before
	@After
	public void reset()
	{
		MoveSearcher.sharedPositionSearch = null;
		RulesEngine.defaultCaptureRule = true;
		RulesEngine.maxCaptureRequired = true;
		BitboardBase.captureRule = true;
	}

	VelrezaGame game(String pieces, MoveOptions white, MoveOptions black) throws Exception
	{
		VelrezaGame e = new VelrezaGame(board(pieces), white, black);
		e.gameListener = r -> result = r;
		e.start(Color.WHITE);
		return e;
	}

	/**
	 * Polls every 10 ms, running main-looper tasks each time, and fails after 60 seconds.
	 */
	static void runUntil(BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	@Test
	public void playsALegalMoveBelowAndFromLevelSeven() throws Exception
	{
		for (int level : new int[] { 2, 7 })
		{
			// level 2 plays white, level 7 black
			MoveSearcher ai = new MoveSearcher(level);
			MoveOptions human = new MoveOptions(), computer = new SearchMoveOptions(ai);
			VelrezaGame e = level < 7 ? game(POS, computer, human) : game(POS, human, computer);
			// At level 7 the human plays white, so white's move 33-29 is made first to hand the
			// turn to the searcher.
			if (level >= 7)
				play(e, "33-29");
			// The legal moves are taken before the search, so the computer's move is checked
			// against this position.
			Set<String> legal = names(e.moves);
			int n = e.state.size();
			runUntil(() -> e.state.size() > n);
			// Index n is the first move added after the count was taken, which is the computer's.
			Move m = e.state.moves.get(n);
			assertTrue(legal.contains(m.from + "-" + m.to));
			assertEquals(computer.side, m.color);
			assertEquals(human.side, e.turnColor);
			// searched (not the fallback step after a failed search)
			assertEquals(1, ai.timings.size());
			// below 7 the search runs through SearchContext, from 7 through the bitboard selector
			assertEquals(level >= 7, MoveSearcher.sharedPositionSearch != null);
		}
	}

	@Test
	public void twoComputerPlayersPlayToAResult() throws Exception
	{
		// a short ending (4-8 steps at level 2), each step after the searcher's one-second pause
		VelrezaGame e = game("w32 w37 b17 b22 b11", new SearchMoveOptions(new MoveSearcher(2)), new SearchMoveOptions(new MoveSearcher(2)));
		runUntil(() -> result != null);
		assertEquals(GameStatus.Ended, e.status);
		assertTrue(e.state.size() > 1);
	}
}
