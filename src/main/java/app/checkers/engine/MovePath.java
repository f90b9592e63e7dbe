package app.checkers.engine;

import app.checkers.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one whole turn.
 */
public class MovePath
{
	public final List<Move> moves;

	public MovePath()
	{
		moves = new ArrayList<Move>();
	}

	public MovePath(Move first)
	{
		this();
		moves.add(first);
	}

	/**
	 * Copies into a new list; null gives an empty path.
	 */
	public MovePath(MovePath other)
	{
		this();

		if (other != null)
			moves.addAll(other.moves);
	}

	public Move first()
	{
		return moves.get(0);
	}

	public Move last()
	{
		return moves.get(moves.size() - 1);
	}

	public int size()
	{
		return moves.size();
	}

	/**
	 * True when no piece this path has captured stood on p, i.e. the path may still pass p.
	 */
	public boolean canPass(Position p)
	{
		for (Move m : moves)
			if (p.isSame(m.captured))
				return false;

		return true;
	}
}
