package app.checkers.engine;

import app.checkers.model.Color;
import app.checkers.model.MoveType;
import app.checkers.model.Position;

/**
 * One step of a turn: from is the origin, to the landing square.
 */
public class Move
{
	public Position from;
	public Position to;
	public MoveType type;
	public Color color;
	public boolean promoted;
	/**
	 * Square of the piece jumped (BeatMove only) and that piece, for unmakeMove.
	 */
	public Position captured;
	public Checker capturedChecker;
	public final BeatInfo beat = new BeatInfo();

	public Move(Board b, Position from, Position to, MoveType type)
	{
		this.from = from;
		this.to = to;
		this.type = type;

		Checker checker = b.cellAt(from).checker;
		color = checker.color;

		int direction = b.side(color).direction;
		promoted = !checker.king && to.y == (direction > 0 ? b.cells.length - 1 : 0);
	}

	public Move(Board b, Position from, Position to, Position captured)
	{
		this(b, from, to, MoveType.BeatMove);
		this.captured = captured;
		capturedChecker = b.cellAt(captured).checker;
	}

	public boolean sameAs(Move other)
	{
		return other != null && from.isSame(other.from) && to.isSame(other.to);
	}
}
