/*
 * Decides when a game is drawn: by a repeated position, by a run of king moves or by an exhausted
 * move budget. The caller passes each played move to checkDraw. checkDraw reads the shared board,
 * records the resulting piece layout in seenPositions and counts down movesLeft. A capture, or a
 * move whose kingsChange has the to-square bit but not the from-square bit, goes to updateLimit
 * instead; it recounts material on squares 0–49 and picks a fresh budget, with white counted as
 * own and black as opponent. The constructor creates the map before calling updateLimit, because
 * that method clears and seeds it.
 */
package velreza.search;

import java.util.HashMap;

/**
 * Класс DrawDetector проверяет партию на ничью:
 * троекратное повторение позиции или исчерпание предела ходов
 */
public final class DrawDetector {
    /**
     * Key for the repetition map, built from the two colour bitboards only; kings and side to move
     * are not part of it, so layouts that differ only in those compare equal.
     */
    public static class PositionKey {
        public long whiteBits;
        public long blackBits;

        public PositionKey(long whiteBits, long blackBits) {
            this.whiteBits = whiteBits;
            this.blackBits = blackBits;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so an instance of a subclass never equals a PositionKey.
            if (PositionKey.class != obj.getClass()) {
                return false;
            }
            final PositionKey other = (PositionKey) obj;
            return !(whiteBits != other.whiteBits) && !(blackBits != other.blackBits);
        }

        @Override
        public int hashCode() {
            // The cast keeps the low 32 bits of the difference; equal keys always give equal
            // hashes, as equals requires.
            return (int) (whiteBits - blackBits);
        }
    }

    /**
     * Moves still allowed before checkDraw reports a draw; set by updateLimit and lowered by one
     * for each recorded move.
     */
    public int movesLeft;
    /**
     * Consecutive king moves counted by checkDraw; the thirtieth in a row reports a draw.
     */
    public int quietMoves;
    /**
     * Material counts from the last updateLimit, white as own and black as opponent; piece counts
     * include kings.
     */
    public int oppPieces;
    public int oppKings;
    public int ownPieces;
    public int ownKings;

    public final BitboardBase board;

    /**
     * Occurrence counts per layout since the last capture, limit update or non-king move.
     */
    public HashMap<PositionKey, Integer> seenPositions;

    /**
     * Returns true when the move draws the game; call it once per move and in order, since every
     * call changes the counters.
     */
    public boolean checkDraw(Move move) {
        // если ход со взятием, сбрасываем счетчики
        if (move.captureMask != 0) {
            // Material has changed, so the budget is recomputed from the current board and the
            // history restarts from this layout.
            updateLimit();
            return false;
        }
        // A move counts as a king move when kingsChange has its from-square bit set. Otherwise a set
        // to-square bit restarts the limits, as a capture does.
        boolean kingMove = (move.kingsChange & BitboardBase.SQUARE_MASKS[move.fromSquare]) != 0;
        if (kingMove) {
            ++quietMoves;
            if (quietMoves == 30) {
                return true;
            }
        } else if ((move.kingsChange & BitboardBase.SQUARE_MASKS[move.toSquare]) != 0) {
            updateLimit();
            return false;
        } else {
            quietMoves = 0;
            seenPositions.clear();
        }
        long whiteBits = board.whitePieces;
        long blackBits = board.blackPieces;
        // Built from board as it stands at call time, so the recorded layout is whatever the board
        // holds when checkDraw runs.
        PositionKey newKey = new PositionKey(whiteBits, blackBits);
        // Trace: the first occurrence stores 1; the second reads 1, raises it to 2 and stores 3;
        // the third reads 3, raises it to 4 and returns true.
        if (seenPositions.containsKey(newKey)) {
            int count = seenPositions.get(newKey);
            ++count;
            if (count > 2) {
                return true;
            }
            seenPositions.put(newKey, count + 1);
        } else {
            seenPositions.put(newKey, 1);
        }
        // A draw is reported on the call that brings movesLeft to exactly zero; with movesLeft 10,
        // the tenth recorded move returns true.
        --movesLeft;
        return movesLeft == 0;
    } // checkDraw()

    //пересчёт предела ходов по числу шашек и дамок

    public void updateLimit() {
        // Recounts material over squares 0–49 and resets budget, quiet-move count and history; a
        // square set in both colour masks counts as white.
        long whiteBits = board.whitePieces;
        long blackBits = board.blackPieces;
        long kingBits = board.kings;

        oppPieces = 0;
        ownPieces = 0;
        oppKings = 0;
        ownKings = 0;

        for (int i = 0; i < 50; ++i) {
            long mask = BitboardBase.SQUARE_MASKS[i];
            if ((mask & whiteBits) != 0) {
                if ((mask & kingBits) != 0) {
                    ++ownKings;
                }
                ++ownPieces;
            } else if ((mask & blackBits) != 0) {
                if ((mask & kingBits) != 0) {
                    ++oppKings;
                }
                ++oppPieces;
            }
        }
        // A lone king against more than two enemy kings, on either side: the budget is capped at
        // 30 but never raised, so a value already at 30 or below stays.
        boolean singlePlayerKing = oppKings > 2 && ownPieces == 1 && ownKings == 1;
        boolean singleEnemyKing = ownKings > 2 && oppPieces == 1 && oppKings == 1;
        if (singlePlayerKing || singleEnemyKing) {
            if (movesLeft > 30) {
                movesLeft = 30;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 15);
            }
        } else if ((whiteBits & kingBits) != 0 && (kingBits & blackBits) != 0) {
            // Both colours own a king here. Example: a white king against a black king and a man
            // gives pieceSum 3 and a budget of 10; four or five pieces give 60, and any larger
            // total gives 120.
            int pieceSum = oppPieces + ownPieces;
            if (pieceSum <= 3) {
                movesLeft = 10;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 5);
            } else if (pieceSum <= 5) {
                movesLeft = 60;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 30);
            } else if (pieceSum <= 7) {
                movesLeft = 120;
                String.format("\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c", 60);
            } else {
                movesLeft = 120;
            }
        } else {
            // Without kings on both sides the budget is the default 120.
            movesLeft = 120;
        }
        quietMoves = 0;
        seenPositions.clear();
        // History restarts with the current layout counted once, so two more returns to it trigger
        // the repetition draw.
        PositionKey newKey = new PositionKey(whiteBits, blackBits);
        seenPositions.put(newKey, 1);
    }

    public DrawDetector(BitboardBase board) {
        this.board = board;
        seenPositions = new HashMap<>();
        updateLimit();
    }
}
