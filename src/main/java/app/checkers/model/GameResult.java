/*
 * Game outcomes returned by checkResult and passed to onGameOver.
 */
package app.checkers.model;

public enum GameResult
{
	Undefined, WhitesWin, BlacksWin, Draw
}
