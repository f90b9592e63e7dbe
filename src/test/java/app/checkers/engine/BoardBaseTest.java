/*
 * Checks BoardBase's text form: serialize round trips, toKey, the 100-character puzzle form
 * without an orientation character, the "n" suffix, and inputs the constructor refuses.
 */
package app.checkers.engine;

import static app.checkers.engine.Squares.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.checkers.ai.InitialBoard;
import app.checkers.model.Color;

import org.junit.Test;

public class BoardBaseTest
{
	@Test
	public void textFormRoundTripsPositionsAndPuzzles()
	{
		String men = "_b_b_b_b_bb_b_b_b_b_";
		String whites = men.replace('b', 'w');
		// The text form is 100 board cells row by row, '_' for empty, followed by the orientation
		// character.
		assertEquals(men + men + "____________________" + whites + whites + "f", new InitialBoard(true).serialize());

		String s = board("W46 w32 b19 B5").serialize();
		assertEquals(s, new BoardBase(s, 10).serialize());
		String key = new BoardBase(s, 10).toKey();
		// toKey has one character per playing square 1..50, with '.' for an empty square.
		assertEquals("....B.............b............w.............W....", key);

		// puzzle: 100 characters, '-' or '_' empty, no orientation (flipped)
		String puzzle = s.substring(0, 50).replace('_', '-') + s.substring(50, 100);
		BoardBase p = new BoardBase(puzzle, 10);
		assertTrue(p.flipped);
		assertEquals(s, p.serialize());

		BoardBase n = new BoardBase(s.substring(0, 100) + "n", 10);
		assertFalse(n.flipped);
		assertEquals(1, n.side(Color.WHITE).direction);
		assertEquals(key, n.toKey());

		// Refused: null, empty, too short, an unknown suffix, and a piece at index 0, which is
		// cell (0, 0) and not a playing square.
		for (String bad : new String[] { null, "", s.substring(0, 99), s.substring(0, 100) + "x", "w" + s.substring(1) })
			try
			{
				new BoardBase(bad, 10);
				fail(bad);
			}
			catch (IllegalArgumentException expected)
			{
			}
	}
}
