/*
 * The two piece colours; opposite maps each to the other.
 */
package app.checkers.model;

public enum Color
{
	WHITE, BLACK;

	public Color opposite()
	{
		return this == WHITE ? BLACK : WHITE;
	}
}
