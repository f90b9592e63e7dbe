package app.checkers.engine;

/**
 * Built from the step just applied; excludes the direction back toward its origin.
 */
public class Constraint
{
	public final int dx;
	public final int dy;

	public Constraint(Move m)
	{
		dx = Integer.signum(m.from.x - m.to.x);
		dy = Integer.signum(m.from.y - m.to.y);
	}

	public boolean excludes(int dx, int dy)
	{
		return this.dx == dx && this.dy == dy;
	}
}
