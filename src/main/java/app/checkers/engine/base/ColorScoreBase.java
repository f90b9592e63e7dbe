package app.checkers.engine.base;

/**
 * Pieces, kings and square score of one colour.
 */
public class ColorScoreBase
{
	public int pieces;
	public int kings;
	public int score;

	/**
	 * Higher is better for this side. A side without pieces has lost; a lower depth ranks a win
	 * higher.
	 */
	public int scoreAgainst(ColorScoreBase other, int depth)
	{
		if (other.pieces == 0 && pieces > 0)
			return Integer.MAX_VALUE - depth - 1;

		if (pieces == 0 && other.pieces > 0)
			return Integer.MIN_VALUE + depth + 1;

		return kings * 300 + score - (other.kings * 300 + other.score);
	}
}
