package app.checkers.engine;

import static org.junit.Assert.assertEquals;

import app.checkers.model.MoveType;
import app.checkers.model.Position;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Test positions and moves in square numbers 1..50 (white men move toward 1..5). */
public class Squares
{
	public static Position sq(int n)
	{
		int i = n - 1, y = i / 5;
		return new Position(2 * (i % 5) + (y % 2 == 0 ? 1 : 0), y);
	}

	/** "W46 w32 b19 B5": kings in capitals; built through the board's text form. */
	public static BoardBase board(String pieces)
	{
		Position.boardSize = 10;
		char[] c = new char[100];
		Arrays.fill(c, '_');
		for (String t : pieces.split(" "))
		{
			Position p = sq(Integer.parseInt(t.substring(1)));
			c[p.y * 10 + p.x] = t.charAt(0);
		}
		return new BoardBase(new String(c), 10);
	}

	/** "33x22x31" or "32-28". */
	public static String name(MovePath p)
	{
		StringBuilder sb = new StringBuilder(p.first().from.toString());
		for (Move m : p.moves)
			sb.append(m.type == MoveType.BeatMove ? 'x' : '-').append(m.to);
		return sb.toString();
	}

	public static Set<String> names(List<MovePath> paths)
	{
		Set<String> s = new TreeSet<String>();
		for (MovePath p : paths)
			s.add(name(p));
		return s;
	}

	public static Set<String> set(String names)
	{
		return new TreeSet<String>(Arrays.asList(names.split(" ")));
	}

	/** Plays "a-b c-d ..." step by step; each step must be accepted. */
	public static void play(GameEngine e, String steps)
	{
		for (String s : steps.split(" "))
		{
			int n = e.state.size();
			String[] ab = s.split("-");
			e.makeMove(sq(Integer.parseInt(ab[0])), sq(Integer.parseInt(ab[1])));
			assertEquals(s, n + 1, e.state.size());
		}
	}
}
