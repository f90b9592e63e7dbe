/*
 * Generates and applies moves for a variant where men capture forward only and kings step and
 * capture one square along every diagonal. Capturing is compulsory only when forceCapture is set.
 * movesFor gathers steps per piece. applyMove and unmakeMove update the board and its per-colour
 * men and king counters in matching pairs, so an apply followed by an unmake restores both.
 * getAllPaths expands each capture into full sequences through expandCaptures from BaseGame.
 */
package app.rules.forced;

import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.MoveType;
import app.checkers.model.Position;
import app.checkers.engine.Board;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.engine.Constraint;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.engine.MovePath;
import app.checkers.engine.rules.BaseGame;

import java.util.ArrayList;
import java.util.List;

public class ForcedCaptureRules extends BaseGame
{
	/**
	 * When true, any capture removes all simple moves from the list movesFor returns.
	 */
	public boolean forceCapture;

	public ForcedCaptureRules(Board board, boolean forceCapture) throws Exception
	{
		super(board);
		this.forceCapture = forceCapture;
	}

	@Override
	public int evaluate(Color color, int depth)
	{
		// Evaluation is not supported here, and any call throws.
		throw new RuntimeException("Obsolete");
	}

	@Override
	public GameResult checkResult(List<Move> moves, Color turnColor, GameState state)
	{
		if (moves.size() == 0)
		{
			if (turnColor == Color.BLACK)
				return GameResult.WhitesWin;

			if (turnColor == Color.WHITE)
				return GameResult.BlacksWin;
		}

		// Only a third repetition yields a draw, and no countdown rule applies here.
		board.repetitions = state.countRepetitions();
		if (board.repetitions >= 3)
			return GameResult.Draw;

		return GameResult.Undefined;
	}

	@Override
	public List<Move> movesFor(Color sideColor, Cell currentCell, Constraint constraint)
	{
		List<Cell> startCells = board.allCells;

		if (currentCell != null)
		{
			startCells = new ArrayList<Cell>();
			startCells.add(currentCell);
		}

		List<Move> regularMoves = new ArrayList<Move>();
		List<Move> beatMoves = new ArrayList<Move>();

		for (Cell cell : startCells)
		{
			Checker checker = cell.checker;
			if (checker == null || checker.color != sideColor)
				continue;

			if (!checker.king)
			{
				int delta = board.side(sideColor).direction;

				// Men jump only in their forward direction, because jumpsFrom gets delta alone.
				beatMoves.addAll(jumpsFrom(cell, sideColor, delta));

				// With forceCapture, once any piece scanned so far can capture, later pieces skip
				// their simple moves. Earlier simple moves are discarded at the end.
				if (forceCapture && beatMoves.size() != 0)
					continue;

				Position newPos = cell.position.offset(-1, delta);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}

				newPos = cell.position.offset(1, delta);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}
			}
			else
			{
				// Kings test jumps in both row directions, which covers all four diagonals.
				beatMoves.addAll(jumpsFrom(cell, sideColor, 1));
				beatMoves.addAll(jumpsFrom(cell, sideColor, -1));

				if (forceCapture && beatMoves.size() != 0)
					continue;

				Position newPos = cell.position.offset(-1, -1);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}

				newPos = cell.position.offset(-1, 1);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}

				newPos = cell.position.offset(1, -1);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}

				newPos = cell.position.offset(1, 1);

				if (board.contains(newPos))
				{
					if (board.cells[newPos.y][newPos.x].checker == null)
						regularMoves.add(new Move(board, cell.position, newPos, MoveType.SimpleMove));
				}
			}
		}

		// Without forced capture and outside a continuation, captures come first and simple moves
		// follow. Otherwise simple moves are returned only when there is no capture, so a
		// SimpleMove at index 0 signals that no capture exists.
		if (!forceCapture && constraint == null)
		{
			beatMoves = new ArrayList<>(beatMoves);
			beatMoves.addAll(regularMoves);
		}
		else if (beatMoves.size() <= 0)
			beatMoves = regularMoves;

		return beatMoves;
	}

	/**
	 * Tries the two jumps in row direction dir, left and right. Example: from (4,4) with dir 1 it
	 * tests over (3,5) to (2,6) and over (5,5) to (6,6). A null from captureMove is skipped.
	 */
	public List<Move> jumpsFrom(Cell c, Color color, int dir)
	{
		List<Move> acc = new ArrayList<>();

		Position jumpPos = c.position.offset(-2, dir * 2);
		Position beatPos = c.position.offset(-1, dir);

		Move jm = captureMove(color, c.position, beatPos, jumpPos);
		if (jm != null)
			acc.add(jm);

		jumpPos = c.position.offset(2, dir * 2);
		beatPos = c.position.offset(1, dir);

		jm = captureMove(color, c.position, beatPos, jumpPos);
		if (jm != null)
			acc.add(jm);

		return acc;
	}

	@Override
	public List<Move> applyMove(Move move, boolean checkFollowUps)
	{
		try
		{
			if (move == null)
				throw new Exception();

			switch (move.type)
			{
			case SimpleMove:
				// The piece on move.from is put onto move.to, so move.to is the landing cell
				// that follow-ups are generated from.
				board.cellAt(move.to).setChecker(board.cellAt(move.from).checker);
				board.cellAt(move.from).checker = null;

				if (move.promoted)
					board.cellAt(move.to).crown(board);

				return null;

			case BeatMove:
				board.cellAt(move.to).setChecker(board.cellAt(move.from).checker);
				board.cellAt(move.from).checker = null;

				Cell capt = board.cellAt(move.captured);
				Checker capturedChecker = capt.checker;

				// The counter for the removed piece's colour and kind drops by one. Example:
				// taking a white king decrements whiteKings.
				if (capturedChecker != null)
				{
					if (capturedChecker.color == Color.WHITE)
					{
						if (capturedChecker.king)
							board.whiteKings--;
						else
							board.whiteMen--;
					}
					else if (capturedChecker.king)
						board.blackKings--;
					else
						board.blackMen--;
				}

				capt.checker = null;

				if (move.promoted)
					board.cellAt(move.to).crown(board);

				break;

			default:
				throw new Exception();
			}

			// A promoting move ends the sequence, so no follow-up captures are searched after
			// crowning.
			if (checkFollowUps)
				if (move.promoted)
					return null;
				else
				{
					List<Move> followUps = movesFor(board.cellAt(move.to).checker.color, board.cellAt(move.to),
							new Constraint(move));

					// movesFor with a constraint returns simple moves only when no capture exists,
					// so a SimpleMove first means the sequence is over.
					if (followUps.size() == 0
							|| followUps.size() > 0 && followUps.get(0).type == MoveType.SimpleMove)
						return null;

					return followUps;
				}

			return null;
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	public void unmakeMove(Move move)
	{
		try
		{
			if (move == null)
				throw new Exception("Argument exception");

			// Reverses applyMove: the piece goes from move.to back to move.from, and
			// move.capturedChecker returns to move.captured with its count.
			board.cellAt(move.from).setChecker(board.cellAt(move.to).checker);
			board.cellAt(move.to).checker = null;

			// Promotion is reversed before the captured piece returns, moving one count from kings
			// back to men for the mover's colour.
			if (move.promoted)
			{
				Cell c = board.cellAt(move.from);

				c.checker.king = false;

				if (c.checker.color == Color.WHITE)
				{
					board.whiteMen++;
					board.whiteKings--;
				}
				else
				{
					board.blackMen++;
					board.blackKings--;
				}
			}

			if (move.type == MoveType.BeatMove)
			{
				Cell capt = board.cellAt(move.captured);
				// The captured checker comes from the Move, because applyMove emptied the cell.
				Checker restored = move.capturedChecker;

				capt.checker = restored;

				if (restored.color == Color.WHITE)
				{
					if (restored.king)
						board.whiteKings++;
					else
						board.whiteMen++;
				}
				else if (restored.king)
					board.blackKings++;
				else
					board.blackMen++;
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	@Override
	public List<MovePath> getAllPaths(Color sideColor)
	{
		List<MovePath> mvs = new ArrayList<>();

		// No cell and no constraint means every piece of sideColor is scanned, under the normal
		// forceCapture filtering.
		List<Move> startingMoves = movesFor(sideColor, null, null);

		for (Move move : startingMoves)
		{
			if (move.type == MoveType.SimpleMove)
			{
				MovePath path = new MovePath(move);

				mvs.add(path);
			}
			else
			{
				// A capture can branch into several sequences, so one starting move may add many
				// paths.
				mvs.addAll(expandCaptures(null, move));
			}
		}

		return mvs;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
