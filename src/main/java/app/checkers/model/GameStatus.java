/*
 * Three game states, declared in order NotStarted, Started, Ended.
 */
package app.checkers.model;

public enum GameStatus
{
	NotStarted, Started, Ended
}
