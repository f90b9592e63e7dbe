package app.checkers.engine.rules;

import app.checkers.engine.Board;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.engine.Constraint;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.MoveType;
import app.checkers.model.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules working in place on one board. A Move is one step, a MovePath a whole turn.
 */
public abstract class BaseGame
{
	public Board board;

	public BaseGame(Board board) throws Exception
	{
		this.board = board;
	}

	public abstract int evaluate(Color side, int depth);

	public abstract GameResult checkResult(List<Move> moves, Color turnColor, GameState state);

	public abstract List<MovePath> getAllPaths(Color side);

	/**
	 * First steps of the legal paths of side; with a cell, of that piece only; the constraint
	 * limits the search to captures away from the direction it excludes.
	 */
	public abstract List<Move> movesFor(Color side, Cell cell, Constraint constraint);

	/**
	 * Applies one step. With searchForCaptures, returns the capture steps that continue from m.to,
	 * or null when none does.
	 */
	public abstract List<Move> applyMove(Move m, boolean searchForCaptures);

	/**
	 * Exact inverse of applyMove.
	 */
	public abstract void unmakeMove(Move m);

	public List<Move> getCaptureFollowUps(Move m)
	{
		return applyMove(m, true);
	}

	public List<Move> getFollowUps(MovePath path, Move m, boolean searchForCaptures)
	{
		return applyMove(m, searchForCaptures);
	}

	public List<Move> getMovesFrom(MovePath path, Color side, Cell cell, Constraint constraint)
	{
		return movesFor(side, cell, constraint);
	}

	/**
	 * All paths at a turn start; inside a capture sequence, the capture paths that continue it.
	 */
	public List<MovePath> getPathsFrom(MovePath path, Color side)
	{
		if (path == null || path.size() == 0)
			return getAllPaths(side);

		List<MovePath> paths = new ArrayList<MovePath>();
		Move last = path.last();

		for (Move m : movesFor(side, board.cellAt(last.to), new Constraint(last)))
			if (m.type == MoveType.BeatMove)
				paths.addAll(expandCaptures(path, m));

		return paths;
	}

	/**
	 * Undoes one ply of the board's counters.
	 */
	public void tickMoveCounter()
	{
		board.plyCount--;
	}

	/**
	 * The search's move list.
	 */
	public List<MovePath> getAllMoves(Color side)
	{
		return getAllPaths(side);
	}

	/**
	 * A capture of the piece on over, landing on to, or null when over holds no piece of the other
	 * colour or to is not an empty square.
	 */
	public Move captureMove(Color side, Position from, Position over, Position to)
	{
		if (!board.contains(over) || !board.contains(to))
			return null;

		Checker victim = board.cellAt(over).checker;

		if (victim == null || victim.color == side)
			return null;

		if (board.cellAt(to).checker != null)
			return null;

		return new Move(board, from, to, over);
	}

	/**
	 * Flying-king captures along (dx, dy): over empty squares to the first piece, which must be
	 * the other colour's, then one capture per empty landing square behind it. With a path, the
	 * walk stops at a square where a piece it captured stood.
	 */
	public List<Move> kingCaptures(MovePath path, Color side, Cell cell, int dx, int dy)
	{
		List<Move> captures = new ArrayList<Move>();

		Position p = cell.position.offset(dx, dy);

		while (board.contains(p) && board.cellAt(p).checker == null)
		{
			if (path != null && !path.canPass(p))
				return captures;

			p = p.offset(dx, dy);
		}

		if (!board.contains(p) || board.cellAt(p).checker.color == side)
			return captures;

		Position over = p;
		Position landing = over.offset(dx, dy);

		while (board.contains(landing) && board.cellAt(landing).checker == null)
		{
			if (path != null && !path.canPass(landing))
				break;

			captures.add(new Move(board, cell.position, landing, over));
			landing = landing.offset(dx, dy);
		}

		return captures;
	}

	/**
	 * A simple king move to every empty square along (dx, dy) until blocked.
	 */
	public List<Move> kingSlides(Cell cell, int dx, int dy)
	{
		List<Move> slides = new ArrayList<Move>();

		Position p = cell.position.offset(dx, dy);

		while (board.contains(p) && board.cellAt(p).checker == null)
		{
			slides.add(new Move(board, cell.position, p, MoveType.SimpleMove));
			p = p.offset(dx, dy);
		}

		return slides;
	}

	/**
	 * Maximum-capture rule, in place: keeps only the paths with the most steps.
	 */
	public void reducePaths(List<MovePath> paths)
	{
		int max = 0;

		for (MovePath p : paths)
			max = Math.max(max, p.size());

		for (int i = paths.size() - 1; i >= 0; i--)
			if (paths.get(i).size() < max)
				paths.remove(i);
	}

	/**
	 * The distinct first steps of paths, in order; null gives an empty list.
	 */
	public List<Move> firstMoves(List<MovePath> paths)
	{
		List<Move> result = new ArrayList<Move>();

		if (paths == null)
			return result;

		for (MovePath p : paths)
		{
			Move first = p.first();
			boolean known = false;

			for (Move m : result)
				if (m.sameAs(first))
				{
					known = true;
					break;
				}

			if (!known)
				result.add(first);
		}

		return result;
	}

	/**
	 * Every full capture sequence that starts with mv after path. The board is unchanged on
	 * return.
	 */
	public List<MovePath> expandCaptures(MovePath path, Move mv)
	{
		List<MovePath> result = new ArrayList<MovePath>();

		List<Move> next = getFollowUps(path, mv, true);

		if (next == null || next.size() == 0)
			result.add(new MovePath(mv));
		else
			for (Move n : next)
			{
				MovePath continued = new MovePath(path);
				continued.moves.add(mv);

				for (MovePath q : expandCaptures(continued, n))
				{
					MovePath full = new MovePath(mv);
					full.moves.addAll(q.moves);
					result.add(full);
				}
			}

		unmakeMove(mv);
		return result;
	}

	public void applyPath(MovePath p)
	{
		for (Move m : p.moves)
			applyMove(m, false);
	}

	public void revertPath(MovePath p)
	{
		for (int i = p.moves.size() - 1; i >= 0; i--)
			unmakeMove(p.moves.get(i));
	}

	/**
	 * Drops paths that repeat an earlier one: same start, same end and the same captured squares.
	 */
	public List<MovePath> filterMoves(List<MovePath> paths)
	{
		List<MovePath> result = new ArrayList<MovePath>();

		for (MovePath p : paths)
		{
			boolean repeated = false;

			for (MovePath q : result)
				if (sameMove(p, q))
				{
					repeated = true;
					break;
				}

			if (!repeated)
				result.add(p);
		}

		return result;
	}

	private static boolean sameMove(MovePath a, MovePath b)
	{
		if (a.size() != b.size() || !a.first().from.isSame(b.first().from) || !a.last().to.isSame(b.last().to))
			return false;

		for (Move m : a.moves)
		{
			if (m.type != MoveType.BeatMove)
				continue;

			boolean found = false;

			for (Move o : b.moves)
				if (o.type == MoveType.BeatMove && o.captured.isSame(m.captured))
				{
					found = true;
					break;
				}

			if (!found)
				return false;
		}

		return true;
	}

	public Move findMove(List<Move> moves, Position from, Position to)
	{
		if (moves == null)
			return null;

		for (Move m : moves)
			if (m.from.isSame(from) && m.to.isSame(to))
				return m;

		return null;
	}
}
