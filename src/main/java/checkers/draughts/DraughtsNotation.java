package checkers.draughts;

import app.checkers.engine.MovePath;
import app.checkers.model.MoveType;

public class DraughtsNotation {
    /**
     * Square number of the origin, "x" for a capture or "-", square number of the last landing.
     */
    public static String toNotation(MovePath path) {
        String mark = path.first().type == MoveType.BeatMove ? "x" : "-";
        return path.first().from.toString() + mark + path.last().to.toString();
    }
}
