package app.game.core;

/**
 * Told when the game status or the side to move changes.
 */
public interface StateListener {
    void updateControls();
}
