/*
 * A board square that keeps its position, shade and playability for life, plus the piece standing
 * on it. setChecker and placeChecker both only store the piece. crown promotes the piece and also
 * moves one from the board's men count to its king count.
 */
package app.checkers.engine;

import app.checkers.model.Color;
import app.checkers.model.Position;
import app.checkers.model.Shade;

public class Cell
{
	public final Position position;
	public final Shade shade;
	public final boolean playable;
	public Checker checker;

	public Cell(Position position, Shade shade, boolean playable)
	{
		this.position = position;
		this.shade = shade;
		this.playable = playable;
	}

	public void setChecker(Checker c)
	{
		checker = c;
	}

	public void placeChecker(Checker c)
	{
		checker = c;
	}

	public void makeKing()
	{
		// Throws NullPointerException when the square holds no piece.
		checker.king = true;
	}

	/**
	 * makeKing, keeping the board's men and king counters.
	 */
	public void crown(Board b)
	{
		makeKing();

		if (checker.color == Color.WHITE)
		{
			b.whiteMen--;
			b.whiteKings++;
		}
		else
		{
			b.blackMen--;
			b.blackKings++;
		}
	}
}
