package app.checkers;

import app.checkers.ai.CheckersRules;
import app.checkers.ai.InitialBoard;
import app.checkers.engine.MovePath;
import app.storage.util.StorageUtil;

import java.util.List;

/**
 * An opening line, played from the standard start. A line that does not parse keeps no moves.
 */
public class OpeningEntry extends GameRecord {
    public OpeningEntry(String name, String notation) {
        super(name, notation);

        try {
            List<MovePath> paths = StorageUtil.parseMoveList(notation, new CheckersRules(new InitialBoard(true)));
            for (MovePath path : paths) {
                moves.addAll(path.moves);
            }
        } catch (Exception e) {
            // parseMoveList threw before any step was added
        }
    }
}
