/*
 * A piece whose colour is fixed at creation; it stays a man until king is set.
 */
package app.checkers.engine;

import app.checkers.model.Color;

public class Checker
{
	public final Color color;
	public boolean king;

	public Checker(Color color)
	{
		this.color = color;
	}
}
