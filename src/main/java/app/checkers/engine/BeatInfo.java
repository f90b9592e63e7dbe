package app.checkers.engine;

public class BeatInfo
{
	/**
	 * True when this capture step ends the turn's sequence.
	 */
	public boolean last;
}
