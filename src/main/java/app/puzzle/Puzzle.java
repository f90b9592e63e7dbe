package app.puzzle;

import android.content.Context;
import android.view.View;

import app.checkers.model.Color;

import elmelio.ui.games.BoardGameDebutActivity;

/**
 * A puzzle or opening line: its data, and the screen that hosts it. The constructor sets only
 * these fields, since the subclasses' own field initializers run after it.
 */
public abstract class Puzzle {
    /**
     * Numbers the levels in creation order; StorageUtil.createLevels resets it.
     */
    public static int nodeCount;

    public int id;
    public int difficulty;
    public int number;
    public boolean starred;
    public boolean solved;
    public Color startColor = Color.WHITE;
    public String position;
    public BoardGameDebutActivity screen;

    /**
     * moves and readOnly are not kept: DraughtsLevel parses the moves into its stages, and no
     * line reads readOnly.
     */
    public Puzzle(int id, int difficulty, String moves, boolean starred, boolean readOnly, String position) {
        this.id = id;
        this.difficulty = difficulty;
        this.starred = starred;
        this.position = position;
        number = ++nodeCount;
    }

    public abstract String getTitle();

    public abstract void startLevel(Context context, View view);

    public abstract int getTotalMoves();

    public abstract void attachView(Context context, View view);

    public abstract void initialize() throws Exception;
}
