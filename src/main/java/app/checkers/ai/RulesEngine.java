/*
 * Generates, applies and undoes moves for draughts with compulsory captures. Capture sequences can
 * be pruned by reducePaths when maxCaptureRequired is set. generatePaths gathers single steps per
 * piece, lets any capture replace all simple moves, and expands each capture into complete
 * sequences with expandCaptures. expandCaptures applies each jump through getFollowUps, recurses
 * from the landing square, and reverts with unmakeMove, so the board is mutated during search and
 * restored in reverse order. Draws use a countdown stored on the board: updateRepetition starts
 * it, onMoveMade in the tracker lowers it, and tickMoveCounter raises it back when a move is taken
 * back.
 */
package app.checkers.ai;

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
import app.checkers.engine.Phase;
import app.checkers.engine.rules.BaseGame;
import app.checkers.engine.base.Counts;

import java.util.ArrayList;
import java.util.List;

public class RulesEngine extends BaseGame
{
	public static boolean defaultCaptureRule = true;
	/**
	 * Static and shared by all instances, so each constructor call overwrites it.
	 * defaultCaptureRule supplies the value for the one-argument constructor.
	 */
	public static boolean maxCaptureRequired = true;

	public RulesEngine(Board board) throws Exception
	{
		super(board);
		maxCaptureRequired = defaultCaptureRule;
	}

	public RulesEngine(Board board, boolean captureRule) throws Exception
	{
		super(board);
		maxCaptureRequired = captureRule;
	}

	/**
	 * Returns true only for a drawn position: a third repetition, or a countdown that has reached
	 * zero. Otherwise it may start a countdown and return false. It starts 33 moves in phase L16
	 * when isKingDraw holds, or 11 moves in phase L5 when isMixedDraw holds. A countdown of -1
	 * means none is running.
	 */
	public static boolean updateRepetition(GameState state, Board board)
	{
		board.repetitions = state.countRepetitions();

		if (board.repetitions >= 3)
			return true;

		SidePair pair = new SidePair(board);

		if (board.drawCountdown == 0)
			return true;

		if (board.drawCountdown == -1)
		{
			if (isKingDraw(pair))
			{
				board.drawCountdown = 33;
				board.drawRuleActive = true;
				board.drawPhase = Phase.L16;

				return false;
			}

			if (isMixedDraw(pair))
			{
				board.drawCountdown = 11;
				board.drawRuleActive = true;
				board.drawPhase = Phase.L5;

				return false;
			}
		}
		else
		{
			if (board.drawPhase == Phase.L5 || !isMixedDraw(pair))
			{
			}
			else
			{
				board.drawCountdown = 11;
				board.drawRuleActive = true;
				board.drawPhase = Phase.L5;

				return false;
			}

			if (board.drawPhase == Phase.L16 || !isKingDraw(pair))
			{
			}
			else
			{
				board.drawCountdown = 33;
				board.drawRuleActive = true;
				board.drawPhase = Phase.L16;

				return false;
			}
		}

		return false;
	}

	/**
	 * True when one side has exactly three pieces, at least one of them a king, and the other side
	 * has a single piece that is a king.
	 */
	public static boolean isKingDraw(SidePair p)
	{
		boolean draw = false;

		if (p.black.pieces == 3 && p.black.kings != 0 && p.white.kings == 1 && p.white.pieces == 1)
			draw = true;

		if (p.white.pieces == 3 && p.white.kings != 0 && p.black.kings == 1 && p.black.pieces == 1)
			draw = true;

		return draw;
	}

	/**
	 * True for two pieces including a king against either two pieces including a king or a lone
	 * king, or for a lone king on each side.
	 */
	public static boolean isMixedDraw(SidePair p)
	{
		boolean draw = false;

		if (p.black.pieces == 2 && p.black.kings != 0 && p.white.pieces == 2 && p.white.kings != 0)
			draw = true;

		if (p.black.pieces == 2 && p.black.kings != 0 && p.white.pieces == 1 && p.white.kings == 1)
			draw = true;

		if (p.white.pieces == 2 && p.white.kings != 0 && p.black.pieces == 2 && p.black.kings != 0)
			draw = true;

		if (p.white.pieces == 2 && p.white.kings != 0 && p.black.pieces == 1 && p.black.kings == 1)
			draw = true;

		if (p.white.kings == 1 && p.black.kings == 1 && p.white.pieces == 1 && p.black.pieces == 1)
			draw = true;

		return draw;
	}

	@Override
	public int evaluate(Color side, int depth)
	{
		// Scores material from the view of side via scoreAgainst, with depth passed through
		// unchanged.
		Counts pair = new SidePair(board);

		if (side == Color.BLACK)
			return pair.black.scoreAgainst(pair.white, depth);
		else
			return pair.white.scoreAgainst(pair.black, depth);
	}

	@Override
	public GameResult checkResult(List<Move> moves, Color turnColor, GameState state)
	{
		// A side with no legal moves loses.
		if (moves.size() == 0)
		{
			if (turnColor == Color.BLACK)
				return GameResult.WhitesWin;

			if (turnColor == Color.WHITE)
				return GameResult.BlacksWin;
		}

		boolean beatExists = false;

		// Capture moves replace simple moves during generation, so one capture at index 0 means
		// all moves are captures. In that case the draw check, and any countdown update it would
		// make, is skipped.
		if (moves.get(0).type == MoveType.BeatMove)
			beatExists = true;

		if (beatExists)
			return GameResult.Undefined;

		if (updateRepetition(state, board))
			return GameResult.Draw;

		return GameResult.Undefined;
	}

	@Override
	public List<MovePath> getAllPaths(Color sideColor)
	{
		return generatePaths(null, sideColor, null, null, false);
	}

	@Override
	public List<Move> movesFor(Color sideColor, Cell currentCell, Constraint constraint)
	{
		return getMovesFrom(null, sideColor, currentCell, constraint);
	}

	/**
	 * Returns every legal path for sideColor. path and currentCell limit generation to the one
	 * piece continuing a capture. origin is a Constraint whose excludes filters diagonal
	 * directions. With onlyFirst, a single available move is returned as a one-move path without
	 * expanding it.
	 */
	public List<MovePath> generatePaths(MovePath path, Color sideColor, Cell currentCell, Constraint origin, boolean onlyFirst)
	{
		List<MovePath> outerAcc = new ArrayList<>();

		// When continuing a path, the mover is the checker on the path's last landing square.
		if (path != null && currentCell == null)
			currentCell = board.cellAt(path.last().to);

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

			// Men test captures in all four diagonals, backwards included. A landing square that
			// path.canPass rejects yields no capture in that direction.
			if (!checker.king)
			{
				int delta = board.side(sideColor).direction;

				List<Move> acc = new ArrayList<Move>();

				Move jm = null;

				if (origin == null || !origin.excludes(-1, -1))
				{
					Position newPos = cell.position.offset(-2, -2);
					Position beatPos = cell.position.offset(-1, -1);

					if (path != null && !path.canPass(newPos))
						jm = null;
					else
						jm = captureMove(sideColor, cell.position, beatPos, newPos);

					if (jm != null)
						acc.add(jm);
				}

				if (origin == null || !origin.excludes(1, -1))
				{
					Position newPos = cell.position.offset(2, -2);
					Position beatPos = cell.position.offset(1, -1);

					if (path != null && !path.canPass(newPos))
						jm = null;
					else
						jm = captureMove(sideColor, cell.position, beatPos, newPos);

					if (jm != null)
						acc.add(jm);
				}

				if (origin == null || !origin.excludes(-1, 1))
				{
					Position newPos = cell.position.offset(-2, 2);
					Position beatPos = cell.position.offset(-1, 1);

					if (path != null && !path.canPass(newPos))
						jm = null;
					else
						jm = captureMove(sideColor, cell.position, beatPos, newPos);

					if (jm != null)
						acc.add(jm);
				}

				if (origin == null || !origin.excludes(1, 1))
				{
					Position newPos = cell.position.offset(2, 2);
					Position beatPos = cell.position.offset(1, 1);

					if (path != null && !path.canPass(newPos))
						jm = null;
					else
						jm = captureMove(sideColor, cell.position, beatPos, newPos);

					if (jm != null)
						acc.add(jm);
				}

				beatMoves.addAll(acc);

				// Simple moves are only made outside a continuation, and only while no piece
				// scanned so far has a capture. Any added earlier are discarded by the replacement
				// after the loop.
				if (beatMoves.size() == 0 && origin == null && path == null)
				{
					// Men step one row in delta, the side's direction. Example: delta 1 from (3,4)
					// tries (2,5) and (4,5).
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

				continue;
			}
			{

				// Kings gather captures along each diagonal with kingCaptures, and slides with
				// kingSlides only when no capture exists.
				if (origin == null || !origin.excludes(-1, 1))
				{
					beatMoves.addAll(kingCaptures(path, sideColor, cell, -1, 1));
				}

				if (origin == null || !origin.excludes(-1, -1))
				{
					beatMoves.addAll(kingCaptures(path, sideColor, cell, -1, -1));
				}

				if (origin == null || !origin.excludes(1, 1))
				{
					beatMoves.addAll(kingCaptures(path, sideColor, cell, 1, 1));
				}

				if (origin == null || !origin.excludes(1, -1))
				{
					beatMoves.addAll(kingCaptures(path, sideColor, cell, 1, -1));
				}

				if (beatMoves.size() == 0 && origin == null && path == null)
				{
					regularMoves.addAll(kingSlides(cell, 1, -1));
					regularMoves.addAll(kingSlides(cell, -1, 1));
					regularMoves.addAll(kingSlides(cell, -1, -1));
					regularMoves.addAll(kingSlides(cell, 1, 1));
				}

				continue;
			}
		}

		// Any capture makes capturing compulsory, and all simple moves are dropped.
		if (beatMoves.size() > 0)
			regularMoves = beatMoves;

		if (onlyFirst && regularMoves.size() == 1)
		{
			outerAcc.add(new MovePath(regularMoves.get(0)));
			return outerAcc;
		}

		// Simple moves become one-move paths, while each capture grows into all its complete
		// sequences.
		for (Move mv : regularMoves)
		{
			if (mv.type == MoveType.SimpleMove)
				outerAcc.add(new MovePath(mv));
			else
				outerAcc.addAll(expandCaptures(path, mv));
		}

		// Only the first path's first move is checked. After the replacement above, every move in
		// the list has the same type.
		if (maxCaptureRequired && outerAcc.size() > 0 && outerAcc.get(0).moves.get(0).type == MoveType.BeatMove)
			reducePaths(outerAcc);

		return outerAcc;
	}

	@Override
	public List<MovePath> getPathsFrom(MovePath path, Color sideColor) {
		return generatePaths(path, sideColor, null, null, false);
	}

	/**
	 * Reduces the paths to moves through firstMoves. If generation throws, the trace is printed
	 * and null is passed on.
	 */
	@Override
	public List<Move> getMovesFrom(MovePath path, Color sideColor, Cell currentCell, Constraint origin)
	{
		List<MovePath> movesList = null;

		try
		{
			movesList = generatePaths(path, sideColor, currentCell, origin, false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return firstMoves(movesList);
	}

	/**
	 * Returns every full capture sequence starting with mv. getFollowUps applies mv before deeper
	 * captures are searched, and the closing unmakeMove reverses it, so the board is unchanged on
	 * return.
	 */
	public final List<MovePath> expandCaptures(MovePath path, Move mv)
	{
		List<MovePath> outerAcc = new ArrayList<MovePath>();

		List<Move> capturesNow;
		// withMv includes mv, so canPass checks in the deeper search account for the square just
		// reached.
		MovePath withMv = new MovePath(path);
		withMv.moves.add(mv);

		if (mv.promoted) {
			// look for further captures without the promotion first
			mv.promoted = false;

			capturesNow = getFollowUps(withMv, mv, true);

			if (capturesNow == null || capturesNow.size() == 0)
				// no further captures, the promotion stands
				mv.promoted = true;
		}
		else {
			capturesNow = getFollowUps(withMv, mv, true);
		}

		// A null result from getFollowUps means the sequence ends here, so mv alone is a complete
		// path.
		if (capturesNow != null)
			for (Move capt : capturesNow)
			{
				MovePath pathContinued = new MovePath(path);
				pathContinued.moves.add(mv);

				// Each continuation starts with capt, and prefixing mv builds the full sequence.
				// Example: jumps A, then B, then C come back as [A, B, C].
				List<MovePath> continuations = expandCaptures(pathContinued, capt);

				for (MovePath q : continuations)
				{
					MovePath newPath = new MovePath(mv);
					newPath.moves.addAll(q.moves);

					outerAcc.add(newPath);
				}
			}
		else
			outerAcc.add(new MovePath(mv));

		// Each recursive call undoes its own capture before returning, so undoing mv here leaves
		// the board as it was before the call.
		unmakeMove(mv);
		return outerAcc;
	}

	@Override
	public void unmakeMove(Move m)
	{
		try
		{
			if (m == null)
				throw new Exception("Argument exception");

			// Reverses getFollowUps: the piece goes from m.to back to m.from, loses king status on
			// promotion, and the captured checker is put back.
			board.cellAt(m.from).setChecker(board.cellAt(m.to).checker);
			board.cellAt(m.to).checker = null;

			if (m.promoted)
			{
				Checker king = board.cellAt(m.from).checker;

				if (king == null)
					throw new Exception("Checker is null.");

				king.king = false;
			}

			if (m.type == MoveType.BeatMove)
			{
				Cell capt = board.cellAt(m.captured);

				capt.placeChecker(m.capturedChecker);
			}
		}
		catch (Throwable t)
		{
			// sneakyThrow lets any Throwable, checked ones included, escape an overriding method
			// that declares no throws clause.
			throw sneakyThrow(t);
		}
	}

	@Override
	public void tickMoveCounter()
	{
		// Reverses the counter changes that onMoveMade makes for one move. Example: an L5
		// countdown at 10 becomes 11, which exceeds 10, so it is cleared to -1 with phase None.
		// The same happens for L16 above 32.
		board.plyCount--;

		if (board.drawCountdown >= 0)
		{
			board.drawCountdown++;

			if (board.drawPhase == Phase.L5 && board.drawCountdown > 10 || board.drawPhase == Phase.L16 && board.drawCountdown > 32)
			{
				board.drawCountdown = -1;
				board.drawPhase = Phase.None;
			}
		}
	}

	@Override
	public List<Move> getFollowUps(MovePath path, Move m, boolean searchForCaptures) {
		try
		{
			if (m == null)
				throw new Exception();

			switch (m.type)
			{
			case SimpleMove:
				// Applies m: the piece on m.from moves to m.to, the captured piece is removed, and
				// promotion makes it a king. m.to is therefore the landing cell.
				board.cellAt(m.to).setChecker(board.cellAt(m.from).checker);
				board.cellAt(m.from).checker = null;

				if (m.promoted)
					board.cellAt(m.to).makeKing();

				return null;

			case BeatMove:
				board.cellAt(m.to).setChecker(board.cellAt(m.from).checker);
				board.cellAt(m.from).checker = null;

				board.cellAt(m.captured).checker = null;

				if (m.promoted)
					board.cellAt(m.to).makeKing();

				m.beat.last = true;
				break;

			default:
				throw new Exception();
			}

			if (searchForCaptures)
			{
				// The landing checker's colour picks the side, and the Constraint built from m
				// filters the directions searched.
				List<Move> followUps = getMovesFrom(path, board.cellAt(m.to).checker.color, board.cellAt(m.to),
						new Constraint(m));


				// getMovesFrom yields simple moves only when no capture exists, so those also end
				// the sequence.
				if (followUps.size() == 0 ||
						followUps.size() > 0 && followUps.get(0).type == MoveType.SimpleMove)
					return null;

				m.beat.last = false;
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
	public List<Move> getCaptureFollowUps(Move m)
	{
		return getFollowUps(null, m, true);
	}

	@Override
	public List<Move> applyMove(Move m, boolean searchForCaptures)
	{
		return getFollowUps(null, m, searchForCaptures);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
