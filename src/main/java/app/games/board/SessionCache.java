/*
 * Empty holder class: it declares no state or behaviour.
 */
package app.games.board;

public class SessionCache {
}
