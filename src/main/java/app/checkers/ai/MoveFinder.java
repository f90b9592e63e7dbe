/*
 * Serves opening-book moves. processLists loads recorded games into a MoveList. findMatch, only
 * for games whose first history key equals that of InitialBoard(true), returns the first candidate
 * path that starts with the move book.find gives for the moves played.
 */
package app.checkers.ai;

import app.checkers.GameRecord;
import app.checkers.engine.GameState;
import app.checkers.engine.Move;
import app.checkers.MoveList;
import app.checkers.engine.MovePath;
import app.core.model.Entry;

import java.util.List;

public class MoveFinder {
    public MoveList book;
    public static MoveFinder instance = new MoveFinder();

    public MoveFinder() {
        book = new MoveList();
    }

    public void processLists(List<Entry> lists) {
        // Each entry must be a GameRecord, or the cast throws ClassCastException; games with one
        // move or none are skipped.
        for (GameRecord record : (List<GameRecord>) (List) lists) {
            List<Move> list = record.moves;
            if (list.size() > 1)
                book.addLine(list);
        }
    }

    public MovePath findMatch(GameState gameState, List<MovePath> paths) {
        String initialKey = new InitialBoard(true).toKey();
        String firstPosKey = gameState.history.get(0);
        if (!firstPosKey.equals(initialKey)) return null;
        Move m = book.find(gameState.moves);
        if (m != null) for(MovePath p : paths) {
            if (p.moves.get(0).sameAs(m))
                return p;
        }
        return null;
    }
}
