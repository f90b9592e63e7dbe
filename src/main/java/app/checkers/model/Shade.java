package app.checkers.model;

/**
 * The colour of the square itself; only Black squares are playable.
 */
public enum Shade
{
	White, Black
}
