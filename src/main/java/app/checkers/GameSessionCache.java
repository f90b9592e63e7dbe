/*
 * Checkers session cache whose constructor ignores its settings argument.
 */
package app.checkers;

import app.games.board.SessionCache;
import app.util.AppSettings;

public class GameSessionCache extends SessionCache {
    public GameSessionCache(AppSettings game) {
    }
}
