/*
 * Holds an international draughts position as three 50-bit words (white pieces, black pieces,
 * kings) plus the side to move, generates legal moves into per-ply MoveLists and searches them
 * with fail-soft negamax alpha-beta. The static block builds the square names, masks, board
 * coordinates and diagonal neighbour tables that every generator walks. setNotation and
 * applyNotation change the position and refresh rootNotations from the moves generated into
 * lists[0]. alphaBeta reuses lists[ply] at each depth, plays moves with the self-inverse makeMove
 * and keeps two killer moves per ply, which feed quietRating. Subclasses supply evaluate.
 */
package velreza.search;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bitboard position and alpha-beta search of international draughts. Bit i is square i + 1;
 * white men move towards indexes 0..4, black men towards 45..49.
 */
public abstract class BitboardBase {
    /**
     * True: of all captures only those taking the most pieces are legal. Read at every generation.
     */
    public static boolean captureRule = true;

    /**
     * Square names "1".."50", single-bit masks and {x, y} coordinates on the 10x10 board, each
     * indexed by square index 0..49.
     */
    public static final String[] SQUARE_NAMES = new String[50];
    public static final long[] SQUARE_MASKS = new long[51];
    public static final byte[][] SQUARE_COORDS = new byte[50][];
    /**
     * Neighbour index per square and direction (-1, -1), (1, -1), (-1, 1), (1, 1); -1 off the
     * board. White men step in directions 0 and 1, black men in 2 and 3.
     */
    public static final int[][] NEIGHBOURS = new int[50][4];

    static {
        // Row y holds five dark squares; even rows start at x = 1 and odd rows at x = 0, so square
        // 1 (index 0) is (1, 0) and square 6 (index 5) is (0, 1).
        for (int i = 0; i < 50; ++i) {
            int y = i / 5;
            int x = 2 * (i % 5) + (y % 2 == 0 ? 1 : 0);
            SQUARE_NAMES[i] = String.valueOf(i + 1);
            SQUARE_MASKS[i] = 1L << i;
            SQUARE_COORDS[i] = new byte[]{(byte) x, (byte) y};
        }
        // Index 50 is the killer value for no move; its mask stays empty, so a lookup with it
        // selects no square.
        SQUARE_MASKS[50] = 0L;
        for (int i = 0; i < 50; ++i) {
            for (int d = 0; d < 4; ++d) {
                // d % 2 picks the x step and d < 2 the y step, matching the direction order given
                // above.
                int nx = SQUARE_COORDS[i][0] + (d % 2 == 0 ? -1 : 1);
                int ny = SQUARE_COORDS[i][1] + (d < 2 ? -1 : 1);
                // A neighbour is turned back into an index with 5 * ny + nx / 2: from index 0 at
                // (1, 0), direction 2 reaches (0, 1) = index 5 and direction 3 reaches (2, 1) =
                // index 6, while directions 0 and 1 leave row 0 and give -1.
                NEIGHBOURS[i][d] = nx >= 0 && nx <= 9 && ny >= 0 && ny <= 9 ? 5 * ny + nx / 2 : -1;
            }
        }
    }

    /**
     * setNotation holds this lock and does nothing while searching is true, so a load cannot
     * replace the bitboards under a running search.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public boolean searching;
    /**
     * Volatile so that a stop set from another thread is seen by alphaBeta, which polls it
     * together with deadline.
     */
    public volatile boolean stopRequested;
    /**
     * Replaced as a whole by buildRootNotations rather than changed in place.
     */
    public ArrayList<MoveNotation> rootNotations = new ArrayList<>();
    /**
     * Killer moves per ply: from and to squares of the first and of the second; 50 = none.
     */
    public int[] firstKillerFrom;
    public int[] firstKillerTo;
    public int[] secondKillerFrom;
    public int[] secondKillerTo;
    public Random random = new Random();
    /**
     * System.currentTimeMillis() after which the search stops; 0 = no limit.
     */
    public long deadline;

    public long whitePieces;
    public long blackPieces;
    public long kings;
    /**
     * Colour to move: 0 is white (whiteSide), 1 is black.
     */
    public int side;
    public final int whiteSide = 0;

    /**
     * Hard ply limit: alphaBeta scores any position at ply >= maxPly whatever depth remains, so
     * capture sequences that run past depth end there.
     */
    public final int maxPly;
    /**
     * One reusable move list per ply 0..maxPly; lists[0] is also used by applyNotation and
     * buildRootNotations.
     */
    public final MoveList[] lists;
    /**
     * Recomputed from stopRequested and deadline at each time check in alphaBeta; while it is
     * true, every frame returns 20000 straight away.
     */
    public boolean aborted;
    /**
     * Counts only alphaBeta frames at ply 2 and deeper; frames at ply 0 and 1 check the clock on
     * every call without counting.
     */
    public int nodes;

    /**
     * All killer entries start at 50 (no move); alphaBeta also clears the entry for ply + 1 before
     * it searches children.
     */
    public BitboardBase(int maxPly, boolean trace) {
        this.maxPly = maxPly;
        firstKillerFrom = new int[maxPly + 2];
        firstKillerTo = new int[maxPly + 2];
        secondKillerFrom = new int[maxPly + 2];
        secondKillerTo = new int[maxPly + 2];
        for (int i = 0; i < maxPly + 2; ++i) {
            firstKillerFrom[i] = 50;
            firstKillerTo[i] = 50;
            secondKillerFrom[i] = 50;
            secondKillerTo[i] = 50;
        }
        lists = new MoveList[maxPly + 1];
        for (int i = 0; i <= maxPly; ++i) {
            lists[i] = new MoveList();
        }
    }

    /**
     * Score of the position for colour side: win 20000 - plyIdx, loss plyIdx - 20000.
     */
    public abstract int evaluate(int side, int plyIdx);

    /**
     * Loads 50 squares ("W", "B", "w", "b", anything else empty) and the side to move ("w"/"b").
     * Refused while a search runs.
     */
    public void setNotation(String position) {
        lock.lock();
        try {
            if (searching) {
                return;
            }
            whitePieces = 0;
            blackPieces = 0;
            kings = 0;
            for (int i = 0; i < 50; ++i) {
                // The text needs at least 51 characters: indexes 0..49 are squares 1..50 and index
                // 50 is the side to move.
                char c = position.charAt(i);
                if (c == 'W' || c == 'w') {
                    whitePieces |= SQUARE_MASKS[i];
                } else if (c == 'B' || c == 'b') {
                    blackPieces |= SQUARE_MASKS[i];
                }
                // Only capitals mark kings, so 'w' and 'b' are men; any other character leaves the
                // square empty.
                if (c == 'W' || c == 'B') {
                    kings |= SQUARE_MASKS[i];
                }
            }
            // Any character other than 'b' gives white to move.
            side = position.charAt(50) == 'b' ? whiteSide ^ 1 : whiteSide;
            buildRootNotations();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Plays the first legal move whose squares match "from-to" or "from:to" and passes the turn.
     * Does nothing when no move matches.
     */
    public void applyNotation(String notation) {
        // Both stay -1 when the text has no '-' or ':', and squareIndex also gives -1 for an
        // unknown name; no generated move has square -1, so nothing is played.
        int from = -1;
        int to = -1;
        for (int i = 0; i < notation.length(); ++i) {
            char c = notation.charAt(i);
            if (c == '-' || c == ':') {
                from = squareIndex(notation.substring(0, i));
                to = squareIndex(notation.substring(i + 1));
                break;
            }
        }
        // Only the start and end squares are compared, so a multi-capture is named by its final
        // landing square, and of two captures with the same ends the first one generated is
        // played.
        MoveList list = lists[0];
        generateMoves(list, side, 0);
        for (Move m : list) {
            if (m.fromSquare == from && m.toSquare == to) {
                makeMove(m, side);
                side ^= 1;
                buildRootNotations();
                return;
            }
        }
    }

    /**
     * Linear search over "1".."50": "32" gives 31, while "0", "51" or " 32" give -1.
     */
    public static int squareIndex(String name) {
        for (int i = 0; i < 50; ++i) {
            if (SQUARE_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void buildRootNotations() {
        MoveList list = lists[0];
        generateMoves(list, side, 0);
        ArrayList<MoveNotation> roots = new ArrayList<>();
        for (Move m : list) {
            roots.add(new MoveNotation(m));
        }
        rootNotations = roots;
    }

    /**
     * All legal moves of the given colour: its captures, or its quiet moves when it has none.
     */
    public void generateMoves(MoveList list, int color, int ply) {
        // Captures are generated first and quiet moves only when there are none, which makes
        // capturing compulsory.
        list.clear();
        if (color == whiteSide) {
            addWhiteCaptures(list);
        } else {
            addBlackCaptures(list);
        }
        if (list.isEmpty()) {
            if (color == whiteSide) {
                addWhiteQuietMoves(list, ply);
            } else {
                addBlackQuietMoves(list, ply);
            }
        }
    }

    /**
     * The same XORs play and take back a move; kingsChange is the change of the kings word.
     */
    public void makeMove(Move move, int side) {
        // For a capture that ends on its own start square, step is 0 and the piece stays put;
        // captureMask removes the taken pieces from the other colour.
        long step = SQUARE_MASKS[move.fromSquare] ^ SQUARE_MASKS[move.toSquare];
        if ((side & 1) == whiteSide) {
            whitePieces ^= step;
            blackPieces ^= move.captureMask;
        } else {
            blackPieces ^= step;
            whitePieces ^= move.captureMask;
        }
        kings ^= move.kingsChange;
    }

    public void unmakeMove(Move move, int side) {
        // Every update is an XOR, so playing the same move again with the same side restores all
        // three words exactly.
        makeMove(move, side);
    }

    /**
     * Negamax; bit 0 of side is the colour to move, bit 1 a flag nobody reads. On timeout or stop
     * every frame returns at once, and the ply-1 frame returns 20000.
     */
    public int alphaBeta(int alpha, int beta, int depth, int ply, int side) {
        int color = side & 1;
        // For ply <= 1 the condition is decided before ++nodes runs, so the two top levels check
        // the clock on every call, and deeper frames check it every 1024th node.
        if (ply <= 1 || (++nodes & 1023) == 0) {
            aborted = stopRequested || (deadline > 0 && System.currentTimeMillis() > deadline);
        }
        if (aborted) {
            return 20000;
        }
        // Past maxPly the position is scored even in the middle of a capture sequence.
        if (ply >= maxPly) {
            return evaluate(color, ply);
        }
        // Children start with no killers; the killers found among this node's children are kept
        // for their siblings.
        firstKillerFrom[ply + 1] = 50;
        firstKillerTo[ply + 1] = 50;
        secondKillerFrom[ply + 1] = 50;
        secondKillerTo[ply + 1] = 50;

        MoveList list = lists[ply];
        list.clear();
        if (color == whiteSide) {
            addWhiteCaptures(list);
        } else {
            addBlackCaptures(list);
        }
        // Captures are searched whatever depth is, so depth may fall below zero while a capture
        // sequence continues.
        if (list.isEmpty()) {
            // No capture pending: the horizon stands pat here.
            if (depth <= 0) {
                return evaluate(color, ply);
            }
            if (color == whiteSide) {
                addWhiteQuietMoves(list, ply);
            } else {
                addBlackQuietMoves(list, ply);
            }
            if (list.isEmpty()) {
                // Having no move at all is a loss; adding ply rates a later loss higher. At ply 3
                // this returns -19997, and the parent sees 19997.
                return ply - 20000;
            }
        }
        list.partialSort();
        list.rewind();
        // best starts at the loss score, so the first searched move replaces it; the result is
        // fail-soft and may lie below alpha.
        int best = -20000;
        while (list.hasCurrent()) {
            Move m = list.nextMove();
            makeMove(m, color);
            int v = -alphaBeta(-beta, -alpha, depth - 1, ply + 1, color ^ 1);
            unmakeMove(m, color);
            // Checked after unmakeMove, so the bitboards are restored before the abort unwinds.
            if (aborted) {
                return 20000;
            }
            if (v > best) {
                best = v;
                if (v > alpha) {
                    alpha = v;
                }
                if (v >= beta) {
                    // Only quiet moves become killers. A cutoff move that is already first is not
                    // shifted, so the two killers stay different.
                    if (m.captureMask == 0 && (firstKillerFrom[ply] != m.fromSquare || firstKillerTo[ply] != m.toSquare)) {
                        secondKillerFrom[ply] = firstKillerFrom[ply];
                        secondKillerTo[ply] = firstKillerTo[ply];
                        firstKillerFrom[ply] = m.fromSquare;
                        firstKillerTo[ply] = m.toSquare;
                    }
                    return v;
                }
            }
        }
        return best;
    }

    // The four move generators, captures and quiet moves of each colour (BitboardEvaluator skips
    // them for a side with fewer than two pieces).

    /**
     * White captures.
     */
    public void addWhiteCaptures(MoveList list) {
        addCaptures(list, whitePieces, blackPieces, true);
    }

    /**
     * White quiet moves.
     */
    public void addWhiteQuietMoves(MoveList list, int ply) {
        addQuietMoves(list, whitePieces, true, ply);
    }

    /**
     * Black captures.
     */
    public void addBlackCaptures(MoveList list) {
        addCaptures(list, blackPieces, whitePieces, false);
    }

    /**
     * Black quiet moves.
     */
    public void addBlackQuietMoves(MoveList list, int ply) {
        addQuietMoves(list, blackPieces, false, ply);
    }

    /**
     * Appends every complete capture sequence of own, once per (from, to, captured), and with
     * captureRule keeps only the longest.
     */
    public void addCaptures(MoveList list, long own, long opp, boolean white) {
        for (int sq = 0; sq < 50; ++sq) {
            long mask = SQUARE_MASKS[sq];
            if ((own & mask) == 0) {
                continue;
            }
            // Captured pieces stay until the sequence ends; the start square counts as empty.
            long empty = ~(whitePieces | blackPieces) & 0x3FFFFFFFFFFFFL | mask;
            // Kings search flying captures and men single jumps; the mask 0x3FFFFFFFFFFFF keeps
            // the inverted occupancy inside the 50 board bits.
            if ((kings & mask) != 0) {
                kingCaptures(list, sq, sq, 0L, empty, opp, white);
            } else {
                manCaptures(list, sq, sq, 0L, empty, opp, white);
            }
        }
        // The list holds only captures here, because every caller clears it first. With a
        // one-piece and a three-piece capture, only the three-piece one remains; with captureRule
        // off, every complete sequence stays.
        if (captureRule) {
            int max = 0;
            for (MoveList.MoveNode n = list.head.nextNode; n != list.tail; n = n.nextNode) {
                max = Math.max(max, Long.bitCount(n.move.captureMask));
            }
            MoveList.MoveNode n = list.head.nextNode;
            while (n != list.tail) {
                MoveList.MoveNode next = n.nextNode;
                if (Long.bitCount(n.move.captureMask) < max) {
                    list.removeNode(n);
                }
                n = next;
            }
        }
    }

    /**
     * Recursive walk of one man's jump sequence: from is the starting square, sq the current one
     * and captured the pieces taken so far. Men jump in all four directions. A sequence is
     * recorded only when no further jump exists, so partial sequences never reach the list.
     */
    public void manCaptures(MoveList list, int from, int sq, long captured, long empty, long opp, boolean white) {
        boolean more = false;
        for (int d = 0; d < 4; ++d) {
            int over = NEIGHBOURS[sq][d];
            // A taken piece stays on the board and is not in empty, so it can be neither jumped
            // twice nor landed on.
            if (over < 0 || (opp & ~captured & SQUARE_MASKS[over]) == 0) {
                continue;
            }
            int land = NEIGHBOURS[over][d];
            if (land < 0 || (empty & SQUARE_MASKS[land]) == 0) {
                continue;
            }
            more = true;
            manCaptures(list, from, land, captured | SQUARE_MASKS[over], empty, opp, white);
        }
        if (!more && captured != 0) {
            // Promotion depends only on the final square, so a man that passes the last row in
            // mid-capture stays a man.
            boolean promotes = white ? sq < 5 : sq >= 45;
            addCapture(list, from, sq, captured, false, promotes);
        }
    }

    /**
     * Flying king version: the king slides over empty squares to the first occupied one, which
     * must be an opponent not yet taken, then tries each empty landing square beyond it. Every
     * landing from which no further capture follows is recorded. W46 against b28 gives endings on
     * 23, 19, 14, 10 and 5; captureRule, not this walk, later drops the shorter ones.
     */
    public void kingCaptures(MoveList list, int from, int sq, long captured, long empty, long opp, boolean white) {
        boolean more = false;
        for (int d = 0; d < 4; ++d) {
            int over = NEIGHBOURS[sq][d];
            while (over >= 0 && (empty & SQUARE_MASKS[over]) != 0) {
                over = NEIGHBOURS[over][d];
            }
            // Own pieces and pieces already taken end the slide without a capture in that
            // direction.
            if (over < 0 || (opp & ~captured & SQUARE_MASKS[over]) == 0) {
                continue;
            }
            int land = NEIGHBOURS[over][d];
            while (land >= 0 && (empty & SQUARE_MASKS[land]) != 0) {
                more = true;
                kingCaptures(list, from, land, captured | SQUARE_MASKS[over], empty, opp, white);
                land = NEIGHBOURS[land][d];
            }
        }
        if (!more && captured != 0) {
            addCapture(list, from, sq, captured, true, true);
        }
    }

    /**
     * Skips a sequence whose start, end and taken pieces match one already listed, as when the
     * same pieces are taken in another order.
     */
    public void addCapture(MoveList list, int from, int to, long captured, boolean king, boolean kingAfter) {
        for (MoveList.MoveNode n = list.head.nextNode; n != list.tail; n = n.nextNode) {
            Move m = n.move;
            if (m.fromSquare == from && m.toSquare == to && m.captureMask == captured) {
                return;
            }
        }
        // Ratings start at 1000, above the killer ratings 900 and 800; three men taken, one of
        // them a king, rate 1000 + 30 + 1 = 1031.
        int rating = 1000 + 10 * Long.bitCount(captured) + Long.bitCount(captured & kings);
        // A king passes both its start and end masks; a man passes no start mask, and an end mask
        // only when it promotes.
        list.addMove(from, to,
                king ? SQUARE_MASKS[from] : 0L,
                kingAfter ? SQUARE_MASKS[to] : 0L,
                captured,
                captured & kings,
                (short) rating);
    }

    public void addQuietMoves(MoveList list, long own, boolean white, int ply) {
        // Unlike addCaptures, the start square is not added to empty, since a quiet move never
        // returns to it.
        long empty = ~(whitePieces | blackPieces) & 0x3FFFFFFFFFFFFL;
        for (int sq = 0; sq < 50; ++sq) {
            long mask = SQUARE_MASKS[sq];
            if ((own & mask) == 0) {
                continue;
            }
            if ((kings & mask) != 0) {
                for (int d = 0; d < 4; ++d) {
                    int to = NEIGHBOURS[sq][d];
                    // Kings slide along all four diagonals until a piece or the edge, and every
                    // empty square passed is a move.
                    while (to >= 0 && (empty & SQUARE_MASKS[to]) != 0) {
                        list.addMoveQuick(sq, to, mask, SQUARE_MASKS[to], quietRating(sq, to, ply, 0));
                        to = NEIGHBOURS[to][d];
                    }
                }
            } else {
                // White men use directions 0 and 1 (towards row 0), black men 2 and 3 (towards row
                // 9).
                for (int d = white ? 0 : 2; d < (white ? 2 : 4); ++d) {
                    int to = NEIGHBOURS[sq][d];
                    if (to < 0 || (empty & SQUARE_MASKS[to]) == 0) {
                        continue;
                    }
                    int row = SQUARE_COORDS[to][1];
                    boolean promotes = white ? row == 0 : row == 9;
                    // A promotion rates 700; otherwise the rating is the number of rows advanced,
                    // so a white man reaching row 4 rates 5 and a black man reaching row 4 rates
                    // 4.
                    list.addMoveQuick(sq, to, 0L, promotes ? SQUARE_MASKS[to] : 0L,
                            quietRating(sq, to, ply, promotes ? 700 : (white ? 9 - row : row)));
                }
            }
        }
    }

    /**
     * A killer move of this ply overrides the given rating with 900 (first) or 800 (second); unset
     * killers hold 50 and never match a square.
     */
    public short quietRating(int from, int to, int ply, int rating) {
        if (firstKillerFrom[ply] == from && firstKillerTo[ply] == to) {
            return 900;
        }
        if (secondKillerFrom[ply] == from && secondKillerTo[ply] == to) {
            return 800;
        }
        return (short) rating;
    }
}
