package app.checkers.engine;

import app.checkers.model.Color;
import app.checkers.model.MoveType;
import app.checkers.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of a game: the position keys (the start, then one per completed turn) and every
 * step played, with its ply number.
 */
public class GameState
{
	/**
	 * Board.toKey() of the start and of the position after each completed turn.
	 */
	public List<String> history = new ArrayList<String>();
	/**
	 * Every step played, in order.
	 */
	public List<Move> moves = new ArrayList<Move>();
	public List<Integer> plies = new ArrayList<Integer>();

	public GameState()
	{
	}

	public GameState(String startKey)
	{
		history.add(startKey);
	}

	public void record(Move move, int ply)
	{
		moves.add(move);
		plies.add(ply);
	}

	/**
	 * The steps color has already made in its current turn; null when the last step recorded is
	 * not of that colour or nothing is recorded.
	 */
	public MovePath getPath(Color color)
	{
		int start = moves.size();

		while (start > 0 && moves.get(start - 1).color == color)
			start--;

		if (start == moves.size())
			return null;

		MovePath path = new MovePath();
		path.moves.addAll(moves.subList(start, moves.size()));
		return path;
	}

	/**
	 * The last n steps (fewer if fewer were played), oldest first.
	 */
	public List<Move> lastMoves(int n)
	{
		return new ArrayList<Move>(moves.subList(Math.max(0, moves.size() - n), moves.size()));
	}

	/**
	 * Number of steps recorded.
	 */
	public int size()
	{
		return moves.size();
	}

	/**
	 * How often the last position has occurred with the same side to move, itself included.
	 */
	public int countRepetitions()
	{
		if (history.isEmpty())
			return 0;

		int last = history.size() - 1;
		String key = history.get(last);
		int count = 0;

		for (int i = last; i >= 0; i -= 2)
			if (history.get(i).equals(key))
				count++;

		return count;
	}

	public Move removeLast()
	{
		plies.remove(plies.size() - 1);
		return moves.remove(moves.size() - 1);
	}

	public void removeLastKey()
	{
		history.remove(history.size() - 1);
	}

	/**
	 * "v1|key,key,...|step;step;..." with step = mover (W/B), from x,y, to x,y, type (S/B),
	 * captured x,y (-1,-1 for none), captured piece (w W b B or -), promoted (1/0), ply.
	 */
	public String serialize()
	{
		StringBuilder sb = new StringBuilder("v1|");

		for (int i = 0; i < history.size(); i++)
		{
			if (i > 0)
				sb.append(',');
			sb.append(history.get(i));
		}

		sb.append('|');

		for (int i = 0; i < moves.size(); i++)
		{
			Move m = moves.get(i);

			if (i > 0)
				sb.append(';');

			sb.append(m.color == Color.WHITE ? 'W' : 'B').append(',');
			sb.append(m.from.x).append(',').append(m.from.y).append(',');
			sb.append(m.to.x).append(',').append(m.to.y).append(',');
			sb.append(m.type == MoveType.BeatMove ? 'B' : 'S').append(',');

			if (m.captured != null)
				sb.append(m.captured.x).append(',').append(m.captured.y).append(',');
			else
				sb.append("-1,-1,");

			sb.append(m.capturedChecker == null ? '-' : Board.pieceChar(m.capturedChecker)).append(',');
			sb.append(m.promoted ? '1' : '0').append(',');
			sb.append(plies.get(i));
		}

		return sb.toString();
	}

	/**
	 * Reads serialize() output; null for null, empty or malformed text.
	 */
	public static GameState parse(String text)
	{
		if (text == null || text.isEmpty())
			return null;

		try
		{
			String[] parts = text.split("\\|", -1);

			if (parts.length != 3 || !parts[0].equals("v1") || parts[1].isEmpty())
				return null;

			GameState state = new GameState();

			for (String key : parts[1].split(",", -1))
			{
				if (key.isEmpty())
					return null;
				state.history.add(key);
			}

			if (parts[2].isEmpty())
				return state;

			// Move reads the mover from a board, so each step is built on an empty scratch board.
			BoardBase scratch = new BoardBase((byte) 10, true);

			for (String s : parts[2].split(";", -1))
			{
				String[] f = s.split(",", -1);

				if (f.length != 11)
					return null;

				Color color = colorOf(f[0]);
				Position from = new Position(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
				Position to = new Position(Integer.parseInt(f[3]), Integer.parseInt(f[4]));
				MoveType type = typeOf(f[5]);
				int cx = Integer.parseInt(f[6]);
				int cy = Integer.parseInt(f[7]);

				if (color == null || type == null || !scratch.contains(from) || !scratch.contains(to))
					return null;

				scratch.cellAt(from).checker = new Checker(color);
				Move m = new Move(scratch, from, to, type);
				scratch.cellAt(from).checker = null;

				m.captured = cx < 0 && cy < 0 ? null : new Position(cx, cy);
				m.capturedChecker = checkerOf(f[8]);

				if (!f[9].equals("1") && !f[9].equals("0"))
					return null;

				m.promoted = f[9].equals("1");

				state.record(m, Integer.parseInt(f[10]));
			}

			return state;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	private static Color colorOf(String s)
	{
		if (s.equals("W"))
			return Color.WHITE;
		if (s.equals("B"))
			return Color.BLACK;
		return null;
	}

	private static MoveType typeOf(String s)
	{
		if (s.equals("S"))
			return MoveType.SimpleMove;
		if (s.equals("B"))
			return MoveType.BeatMove;
		return null;
	}

	private static Checker checkerOf(String s)
	{
		if (s.equals("-"))
			return null;

		Checker c = s.length() == 1 ? Board.checkerOf(s.charAt(0)) : null;

		if (c == null)
			throw new IllegalArgumentException("Unknown piece " + s);

		return c;
	}
}
