package app.checkers.engine;

public class Side
{
	/**
	 * Row step of this colour's men: -1 toward row 0, +1 toward the last row.
	 */
	public int direction;

	public Side(int direction)
	{
		this.direction = direction;
	}
}
