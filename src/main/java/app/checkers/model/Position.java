package app.checkers.model;

/**
 * A square: x is the column, y the row (row 0 at the top).
 */
public class Position
{
	/**
	 * Squares per row, used by toString.
	 */
	public static int boardSize = 10;

	public final int x;
	public final int y;

	public Position(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * May leave the board; callers test Board.contains.
	 */
	public Position offset(int dx, int dy)
	{
		return new Position(x + dx, y + dy);
	}

	public boolean isSame(Position other)
	{
		return other != null && other.x == x && other.y == y;
	}

	/**
	 * The draughts square number: (1,0) is 1, (0,9) is 46 on the 10x10 board.
	 */
	@Override
	public String toString()
	{
		return String.valueOf(y * (boardSize / 2) + x / 2 + 1);
	}
}
