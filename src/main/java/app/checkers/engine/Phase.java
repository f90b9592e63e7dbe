package app.checkers.engine;

/**
 * Draw countdown phase: L16 (countdown 33) or L5 (countdown 11).
 */
public enum Phase
{
	None, L5, L16
}
