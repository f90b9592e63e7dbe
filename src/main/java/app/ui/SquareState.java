package app.ui;

/**
 * Mark of a board square: the picked piece and its targets, a piece that may move, or a square
 * shown alone (hint).
 */
public enum SquareState {
    Selected,
    Possible,
    Exclusive
}
