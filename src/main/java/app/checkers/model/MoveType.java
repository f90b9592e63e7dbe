/*
 * Kind of step; BeatMove steps carry the captured square and piece.
 */
package app.checkers.model;

public enum MoveType
{
	SimpleMove, BeatMove
}
