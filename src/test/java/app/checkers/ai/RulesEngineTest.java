/*
 * Checks RulesEngine move generation on positions written in square numbers: the step and capture
 * directions of men, flying king moves, a king blocked by a piece it has already taken, and the
 * maximum-capture rule. Paths are compared as sets of names such as "33x22x31x42".
 */
package app.checkers.ai;

import static app.checkers.engine.Squares.board;
import static app.checkers.engine.Squares.names;
import static app.checkers.engine.Squares.set;
import static org.junit.Assert.assertEquals;

import app.checkers.engine.BoardBase;
import app.checkers.model.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Set;

public class RulesEngineTest
{
	/**
	 * Both rule flags are static, so they are restored before and after each test to keep one
	 * test's setting out of the next.
	 */
	@Before
	@After
	public void resetRule()
	{
		RulesEngine.defaultCaptureRule = true;
		RulesEngine.maxCaptureRequired = true;
	}

	/** Legal paths of c; generation must leave the board as it was. */
	static Set<String> paths(String pieces, Color c) throws Exception
	{
		BoardBase b = board(pieces);
		String before = b.serialize();
		Set<String> s = names(new RulesEngine(b).getAllPaths(c));
		assertEquals(before, b.serialize());
		return s;
	}

	@Test
	public void startPositionGivesNineWhiteMoves() throws Exception
	{
		assertEquals(set("31-26 31-27 32-27 32-28 33-28 33-29 34-29 34-30 35-30"),
				names(new RulesEngine(new InitialBoard(true)).getAllPaths(Color.WHITE)));
	}

	@Test
	public void menStepForwardOnlyAndCaptureBackward() throws Exception
	{
		assertEquals(set("28-22 28-23"), paths("w28 b10", Color.WHITE));
		assertEquals(set("10-14 10-15"), paths("w28 b10", Color.BLACK));
		// A man captures backwards: white 28 jumps black 33 and lands on 39.
		assertEquals(set("28x39"), paths("w28 b33 b10", Color.WHITE));
		assertEquals(set("33x22"), paths("w28 b33 b10", Color.BLACK));
	}

	@Test
	public void flyingKingSlidesAndCapturesFromADistance() throws Exception
	{
		// b1 is off the diagonal, so the king on 46 slides along the whole long diagonal up to 5.
		assertEquals(set("46-41 46-37 46-32 46-28 46-23 46-19 46-14 46-10 46-5"), paths("W46 b1", Color.WHITE));
		// The king may land on any empty square behind the piece it takes.
		assertEquals(set("46x23 46x19 46x14 46x10 46x5"), paths("W46 b28", Color.WHITE));
		// two pieces in a row cannot be jumped
		assertEquals(set("46-41 46-37 46-32"), paths("W46 b28 b23", Color.WHITE));
		// only the landing square from which the capture goes on
		assertEquals(set("46x14x25"), paths("W46 b28 b20", Color.WHITE));
		// back on 17 the king may not pass 28, taken first, on to 39 (Turkish strike)
		assertEquals(set("11x33x24x8x17 11x33x24x8x21 11x33x24x8x26"), paths("W11 b28 b29 b13 b12 b39", Color.WHITE));
	}

	@Test
	public void maximumCaptureFollowsDefaultCaptureRule() throws Exception
	{
		String pos = "w33 w45 b28 b27 b37 b40 b4 b5";
		assertEquals(set("33x22x31x42"), paths(pos, Color.WHITE));
		RulesEngine.defaultCaptureRule = false;
		// With defaultCaptureRule off, the one-piece capture 45x34 is listed beside the
		// three-piece one.
		assertEquals(set("33x22x31x42 45x34"), paths(pos, Color.WHITE));
	}
}
