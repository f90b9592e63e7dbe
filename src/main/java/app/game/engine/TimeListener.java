/*
 * Receives a countdown, in whole seconds, for the player to see.
 */
package app.game.engine;

public interface TimeListener {
    void showCountdown(int secs);
}
