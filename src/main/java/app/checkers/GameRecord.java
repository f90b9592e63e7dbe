package app.checkers;

import app.checkers.engine.Move;
import app.core.model.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * A named line with its steps, one entry per step played.
 */
public class GameRecord extends Entry {
    public List<Move> moves = new ArrayList<>();

    public GameRecord(String name, String notation) {
        super(name, notation);
    }
}
