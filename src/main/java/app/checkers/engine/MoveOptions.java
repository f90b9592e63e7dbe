package app.checkers.engine;

import app.checkers.model.Color;

/**
 * One side's player. Plain options are a person on this device, who moves by tapping.
 */
public class MoveOptions
{
	public Color side;
	/**
	 * True while it is this player's turn.
	 */
	public boolean active;
	public boolean inputLocked = true;
	public boolean isLocal = true;
	/**
	 * Set by the engine on reset, undo and begin; a searching player then drops its pending path.
	 */
	public boolean reset;
	/**
	 * The engine that owns these options.
	 */
	public GameEngine state;

	public MoveOptions()
	{
	}

	public void refresh()
	{
		active = state != null && state.currentOptions == this;
		inputLocked = !active;
	}

	/**
	 * Called by the engine when this player must play a step; a person taps, so nothing happens.
	 */
	public void requestMove()
	{
	}
}
