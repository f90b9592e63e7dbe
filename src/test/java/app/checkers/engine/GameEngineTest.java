/*
 * Plays games through MoveTracker or VelrezaGame one step at a time and checks the board, the
 * turn, undo, draws and the lone-piece loss. gameListener stores the result, which stays null
 * while the game goes on. RulesEngine's static capture flags are reset around each test.
 */
package app.checkers.engine;

import static app.checkers.engine.Squares.board;
import static app.checkers.engine.Squares.play;
import static app.checkers.engine.Squares.sq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.checkers.ai.InitialBoard;
import app.checkers.ai.MoveTracker;
import app.checkers.ai.RulesEngine;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import velreza.ai.VelrezaGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameEngineTest
{
	GameResult result;

	@Before
	@After
	public void resetRule()
	{
		RulesEngine.defaultCaptureRule = true;
		RulesEngine.maxCaptureRequired = true;
	}

	MoveTracker game(BoardBase b, boolean velreza) throws Exception
	{
		result = null;
		MoveTracker e = velreza ? new VelrezaGame(b, new MoveOptions(), new MoveOptions())
				: new MoveTracker(b, new MoveOptions(), new MoveOptions());
		e.gameListener = r -> result = r;
		e.start(Color.WHITE);
		return e;
	}

	static void assertBoard(String pieces, Color turn, GameEngine e)
	{
		// Positions are compared by toKey, which covers only the pieces.
		assertEquals(board(pieces).toKey(), e.board.toKey());
		assertEquals(turn, e.turnColor);
	}

	@Test
	public void multiCaptureStepByStepPassesTurnAtItsEnd() throws Exception
	{
		MoveTracker e = game(board("w33 w45 b28 b27 b37 b40 b4 b5"), true);
		play(e, "33-22");
		assertBoard("w22 w45 b27 b37 b40 b4 b5", Color.WHITE, e);
		// Both steps are refused: 22-17 does not continue the capture and 45-34 takes fewer
		// pieces, so the state keeps only the first step.
		e.makeMove(sq(22), sq(17)); // not a continuation
		e.makeMove(sq(45), sq(34));
		assertEquals(1, e.state.size());
		// undo in mid-capture takes back the steps made so far
		e.undoTurn();
		assertBoard("w33 w45 b28 b27 b37 b40 b4 b5", Color.WHITE, e);
		assertEquals(0, e.board.plyCount);
		play(e, "33-22 22-31");
		assertBoard("w31 w45 b37 b40 b4 b5", Color.WHITE, e);
		play(e, "31-42");
		assertBoard("w42 w45 b40 b4 b5", Color.BLACK, e);
		assertEquals(3, e.board.plyCount);
		assertEquals(1, e.board.moveCount);

		// the king's turn ends on 17: 28, taken first, blocks the way to 39
		e = game(board("W11 b28 b29 b13 b12 b39 w50"), true);
		play(e, "11-33 33-24 24-8 8-17");
		assertBoard("W17 b39 w50", Color.BLACK, e);
	}

	@Test
	public void manIsCrownedOnlyWhereItsCaptureEnds() throws Exception
	{
		// With b7 on the board, the man on 2 must go on to 11, so passing row 1 does not crown it
		// and white keeps the turn.
		MoveTracker e = game(board("w13 w50 b8 b7 b45"), false);
		play(e, "13-2");
		assertFalse(e.board.cellAt(sq(2)).checker.king);
		assertEquals(Color.WHITE, e.turnColor);
		play(e, "2-11");
		assertFalse(e.board.cellAt(sq(11)).checker.king);

		// Without b7 the capture ends on 2, so the man is crowned and black moves.
		e = game(board("w13 w50 b8 b45"), false);
		play(e, "13-2");
		assertTrue(e.board.cellAt(sq(2)).checker.king);
		assertEquals(Color.BLACK, e.turnColor);
	}

	@Test
	public void undoRestoresBoardAndTurn() throws Exception
	{
		MoveTracker e = game(new InitialBoard(true), false);
		play(e, "32-28");
		String afterWhite = e.board.serialize();
		play(e, "19-23");
		String afterBlack = e.board.serialize();
		play(e, "28-19");
		// undoTurn takes back only the capture; the single available move is that forced capture
		// again.
		e.undoTurn();
		assertEquals(afterBlack, e.board.serialize());
		assertEquals(Color.WHITE, e.turnColor);
		assertEquals(1, e.availableMoves.size());
		play(e, "28-19");
		// undoOne goes back past both the capture and 19-23, leaving black to move after 32-28.
		e.undoOne();
		assertEquals(afterWhite, e.board.serialize());
		assertEquals(Color.BLACK, e.turnColor);
		assertEquals(1, e.board.plyCount);
		assertEquals(1, e.board.moveCount);
		assertEquals(2, e.state.history.size());
		play(e, "19-23");
	}

	static final String L5 = "45-40 46-41 40-35 41-46 35-30 46-41 30-25 41-46 25-20 46-41 20-15";

	@Test
	public void repetitionsAndCountdownsDraw() throws Exception
	{
		// The two kings move to and fro, repeating the position, until the game is drawn on the
		// eighth ply.
		draw("W47 w49 w50 B4 b1 b2", "47-41 4-9 41-47 9-4 47-41 4-9 41-47 9-4");
		// L5: king and man against a lone king, 11 plies
		draw("W3 w45 B46", L5);
		// L16: king and two men against a lone king, 33 plies
		draw("W3 w45 w50 B46", L5 + " 41-46 50-45 46-41 45-40 41-46 40-35 46-41 35-30 41-46 30-25 46-41 25-20"
				+ " 41-46 3-8 46-41 8-12 41-46 12-17 46-41 17-21 41-46 21-26");
	}

	void draw(String pieces, String steps) throws Exception
	{
		MoveTracker e = game(board(pieces), false);
		for (String s : steps.split(" "))
		{
			// The result must stay null until the last step, so the draw has to come exactly at
			// the end.
			assertNull(s, result);
			play(e, s);
		}
		assertEquals(GameResult.Draw, result);
	}

	@Test
	public void sideLeftWithOnePieceLosesUnderVelrezaRules() throws Exception
	{
		// After 33x22 black has only the man on 1 left: VelrezaGame declares a white win, while
		// MoveTracker lets black move.
		String pos = "w33 w45 b28 b1";
		play(game(board(pos), true), "33-22");
		assertEquals(GameResult.WhitesWin, result);
		MoveTracker e = game(board(pos), false);
		play(e, "33-22");
		assertNull(result);
		assertEquals(Color.BLACK, e.turnColor);
	}
}
