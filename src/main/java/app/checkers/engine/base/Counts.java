package app.checkers.engine.base;

/**
 * The counts of both colours of one position.
 */
public class Counts
{
	public ColorScoreBase white;
	public ColorScoreBase black;

	public Counts()
	{
	}
}
