/*
 * Checks the bitboard MoveSelector against RulesEngine, the move generator used as the reference.
 * best() loads a position for white, asks for a move within a depth and a time limit, and requires
 * that the answer is one of the rules' paths and arrives within 500 ms past the limit. The static
 * capture flags on RulesEngine and BitboardBase must be set before loadPosition, because the
 * evaluator's root moves depend on them; resetRule restores them. The random test writes both
 * generators' moves in one text form and compares the sets.
 */
package velreza.ai;

import static app.checkers.engine.Squares.board;
import static app.checkers.engine.Squares.name;
import static app.checkers.engine.Squares.sq;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.checkers.ai.InitialBoard;
import app.checkers.ai.RulesEngine;
import app.checkers.ai.SidePair;
import app.checkers.engine.BoardBase;
import app.checkers.engine.MovePath;
import app.checkers.model.Color;
import app.checkers.model.Position;
import velreza.search.BitboardBase;
import velreza.search.DrawDetector;
import velreza.search.Move;
import velreza.search.MoveList;
import velreza.search.MoveNotation;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class MoveSelectorTest
{
	final MoveSelector selector = new MoveSelector();

	@After
	public void resetRule()
	{
		RulesEngine.defaultCaptureRule = true;
		RulesEngine.maxCaptureRequired = true;
		BitboardBase.captureRule = true;
	}

	/** The selector's path for white, which must be one of the rules' paths. */
	MovePath best(BoardBase b, boolean captureRule, int depth, long millis) throws Exception
	{
		// Set before loadPosition; the root move list is built according to this flag.
		BitboardBase.captureRule = captureRule;
		List<MovePath> paths = new RulesEngine(b, captureRule).getAllPaths(Color.WHITE);
		selector.loadPosition(b, true);
		long start = System.currentTimeMillis();
		MovePath p = selector.findBestMove(paths, depth, millis);
		assertTrue(System.currentTimeMillis() - start < millis + 500);
		assertTrue(paths.contains(p));
		return p;
	}

	@Test
	public void picksTheCaptureThatWinsMoreAndFollowsCaptureRule() throws Exception
	{
		// 33x22x31x42 takes three; 45x34 takes one and loses 33
		BoardBase b = board("w33 w45 b28 b27 b37 b40 b4 b5");
		// Even with the capture rule off, the search prefers the triple capture.
		assertEquals("33x22x31x42", name(best(b, false, 4, 5000)));
		// With the rule off both captures are root moves; once it is on, only the largest capture
		// is left.
		selector.loadPosition(b, true);
		assertEquals(2, selector.evaluator.rootNotations.size());
		BitboardBase.captureRule = true;
		selector.loadPosition(b, true);
		assertEquals(1, selector.evaluator.rootNotations.size());
		assertEquals("33x22x31x42", name(best(b, true, 4, 5000)));
	}

	@Test
	public void depthNineFromTheStartKeepsItsTimeLimit() throws Exception
	{
		// without the limit this search takes over a second
		best(new InitialBoard(true), true, 9, 200);
	}

	@Test
	public void bitboardMovesAgreeWithTheRules() throws Exception
	{
		// random positions; each move as from>to/pieces taken, K when the piece ends as a king
		Random r = new Random(5);
		// A fixed seed of 5 makes all 1200 positions the same on every run.
		for (int it = 0; it < 1200; it++)
		{
			char[] c = new char[100];
			Arrays.fill(c, '_');
			// Between 4 and 17 placements; a square drawn twice is overwritten, so a position can
			// hold fewer pieces.
			for (int k = 4 + r.nextInt(14); k > 0; k--)
			{
				Position p = sq(1 + r.nextInt(50));
				// Roughly one piece in five is a king, and any piece placed on its own promotion
				// row (row 0 for white, row 9 for black) is always made a king.
				boolean white = r.nextBoolean(), king = r.nextInt(5) == 0 || p.y == (white ? 0 : 9);
				c[p.y * 10 + p.x] = white ? (king ? 'W' : 'w') : (king ? 'B' : 'b');
			}
			BoardBase b = new BoardBase(new String(c), 10);
			for (boolean rule : new boolean[] { true, false })
				for (Color side : Color.values())
				{
					BitboardBase.captureRule = rule;
					Set<String> rules = new TreeSet<String>(), bits = new TreeSet<String>();
					for (MovePath p : new RulesEngine(b, rule).getAllPaths(side))
						rules.add(p.first().from + ">" + p.last().to + "/" + (p.first().captured != null ? p.size() : 0)
								+ ((b.cellAt(p.first().from).checker.king || p.last().promoted) && !p.first().from.isSame(p.last().to) ? "K" : ""));
					selector.loadPosition(b, side == Color.WHITE);
					for (MoveNotation m : selector.evaluator.rootNotations)
						bits.add(BitboardBase.SQUARE_NAMES[m.fromSquare] + ">" + BitboardBase.SQUARE_NAMES[m.toSquare] + "/" + Long.bitCount(m.captureMask)
								+ ((m.kingsChange & BitboardBase.SQUARE_MASKS[m.toSquare]) != 0 && m.fromSquare != m.toSquare ? "K" : ""));
					// the evaluator gives a side with one piece no moves (the Velreza rule)
					if (new SidePair(b).white.pieces > 1 || side == Color.BLACK)
						if (new SidePair(b).black.pieces > 1 || side == Color.WHITE)
							assertEquals(new String(c) + side + rule, rules, bits);
				}
		}
	}

	@Test
	public void drawLimitCountsPiecesOnAllFiftySquares() throws Exception
	{
		// kings on both sides and ten pieces, eight of them on squares 36-43: the limit is 120
		selector.loadPosition(board("W1 B50 w36 w37 w38 w39 w40 w41 w42 w43"), true);
		DrawDetector d = new DrawDetector(selector.evaluator);
		// W1 plus the eight white men make 9 own pieces; B50 is the only opponent.
		assertEquals(9, d.ownPieces);
		assertEquals(1, d.oppPieces);
		assertEquals(120, d.movesLeft);
	}

	@Test
	public void moveListIteratorRemovesTheMoveItReturned()
	{
		MoveList list = new MoveList();
		// Squares 31 and 32 are added in that order, with the other values 0.
		list.addMoveUnscored(31, 26, 0, 0, 0, 0);
		list.addMoveUnscored(32, 27, 0, 0, 0, 0);
		Iterator<Move> it = list.iterator();
		assertEquals(31, it.next().fromSquare);
		// Removes the move just returned, so one move is left and a new iterator starts at the
		// move from 32.
		it.remove();
		assertEquals(1, list.size);
		assertEquals(32, list.iterator().next().fromSquare);
	}
}
