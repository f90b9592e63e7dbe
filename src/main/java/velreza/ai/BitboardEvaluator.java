/*
 * Scores a 50-square bitboard position for the search, and stops move generation for any side left
 * with zero or one piece. evaluate returns a win or loss score when a side is empty. Otherwise it
 * sums per-square weights for men and kings plus an advancement term, applies the lone-piece loss
 * rule, and adds fixed bonuses for kings holding open lines. Weights are read from White's view:
 * Black's pieces use the mirrored index 49 - sq and are subtracted. The total is negated when the
 * side asked for is not whiteSide.
 */
package velreza.ai;

import velreza.search.BitboardBase;
import velreza.search.MoveList;

public class BitboardEvaluator extends BitboardBase {
    public BitboardEvaluator() {
        super(20, false);
    }

    /**
     * Per-square value of a king for squares 0 to 49, read from White's side; it is about three
     * times a man's value.
     */
    public static int[] KING_WEIGHTS = new int[]{
            313, 314, 314, 315, 315,
            313, 316, 313, 316, 316,
            315, 311, 315, 315, 315,
            313, 313, 315, 315, 316,
            313, 314, 315, 314, 314,
            312, 314, 314, 311, 316,
            315, 314, 317, 313, 314,
            312, 315, 313, 315, 316,
            315, 313, 313, 315, 313,
            315, 315, 313, 313, 315
    };
    /**
     * Per-square value of a man from White's side; Black men read entry 49 - sq, so a black man on
     * square 45 uses entry 4.
     */
    public static int[] MAN_WEIGHTS = new int[]{
            0, 0, 0, 0, 0,
            105, 106, 107, 107, 107,
            104, 104, 105, 106, 105,
            103, 104, 105, 105, 105,
            103, 103, 104, 105, 105,
            101, 102, 102, 103, 104,
            102, 103, 103, 104, 105,
            101, 102, 102, 102, 102,
            100, 101, 102, 103, 103,
            113, 116, 115, 116, 109
    };
    /**
     * Single-bit mask for each square 0 to 49; entry 50 is 0, so a lookup there matches no square.
     */
    public static final long[] SQUARE_BITS = new long[]{
            (long) 1, (long) 2, (long) 4, (long) 8, (long) 16,
            (long) 32, (long) 64, (long) 128, (long) 256, (long) 512,
            (long) 1 << 10, (long) 1 << 11, (long) 1 << 12, (long) 1 << 13,
            (long) 1 << 14, (long) 1 << 15, (long) 1 << 16, (long) 1 << 17,
            (long) 1 << 18, (long) 1 << 19, (long) 1 << 20, (long) 1 << 21,
            (long) 1 << 22, (long) 1 << 23, (long) 1 << 24, (long) 1 << 25,
            (long) 1 << 26, (long) 1 << 27, (long) 1 << 28, (long) 1 << 29,
            (long) 1 << 30, (long) 1 << 31, (long) 1 << 32, (long) 1 << 33,
            (long) 1 << 34, (long) 1 << 35, (long) 1 << 36, (long) 1 << 37,
            (long) 1 << 38, (long) 1 << 39, (long) 1 << 40, (long) 1 << 41,
            (long) 1 << 42, (long) 1 << 43, (long) 1 << 44, (long) 1 << 45,
            (long) 1 << 46, (long) 1 << 47, (long) 1 << 48, (long) 1 << 49, 0
    };

    @Override
    public int evaluate(int side, int plyIdx) {
        int structureScore = 0;
        long wKings = whitePieces & kings;
        long bKings = blackPieces & kings;
        int blackCount = 0;
        int whiteCount = 0;
        int score = 0;
        // An empty side ends the game, and the score is 20000 minus the ply. A win found at ply 3
        // (19997) therefore beats one at ply 5 (19995), and a loss is put off as long as possible.
        if (blackPieces == 0) {
            return side == this.whiteSide ? 20000 - plyIdx : plyIdx - 20000;
        }
        if (whitePieces == 0) {
            return side == this.whiteSide ? plyIdx - 20000 : 20000 - plyIdx;
        }
        for (int sq = 0; sq < 50; sq++) {
            long sqBit = SQUARE_BITS[sq];
            if ((whitePieces & sqBit) != 0) {
                whiteCount++;
                if ((sqBit & wKings) != 0) {
                    score += KING_WEIGHTS[sq];
                } else {
                    // Shift binds looser than minus, so this adds (49 - sq) >>> 2, which is 12 on
                    // square 0 and 0 on squares 48 and 49. Black's term below, sq >>> 2, is the
                    // same count taken from its side.
                    structureScore += 49 - sq >>> 2;
                    score += MAN_WEIGHTS[sq];
                }

            } else if ((blackPieces & sqBit) != 0) {
                blackCount++;
                if ((sqBit & bKings) != 0) {
                    score -= KING_WEIGHTS[49 - sq];
                } else {
                    structureScore -= sq >>> 2;
                    score -= MAN_WEIGHTS[49 - sq];
                }
            }
        }
        // A lone piece counts as a loss, as in VelrezaRules. Black is checked first, so if each
        // side has one piece, White wins.
        if (blackCount == 1) {
            return side == this.whiteSide ? 20000 - plyIdx : plyIdx - 20000;
        }
        if (whiteCount == 1) {
            return side == this.whiteSide ? plyIdx - 20000 : 20000 - plyIdx;
        }
        // The advancement total is doubled, so a white man on square 0 adds 24 on top of its table
        // weight.
        score += structureScore << 1;
        if (kings != 0) {
            // bonus for a king holding a diagonal that no other piece occupies
            long whiteKingBlockers = whitePieces ^ wKings | blackPieces;
            long blackKingBlockers = blackPieces ^ bKings | whitePieces;
            // White is tested first in each tier, so when both sides qualify only White gets that
            // bonus. The 64, 32 and 16 tiers are checked independently and can add up.
            if ((wKings & 0x211088442210L) != 0 && (whiteKingBlockers & 0x211088442210L) == 0) {
                score += 64;
            } else if ((bKings & 0x211088442210L) != 0 && (blackKingBlockers & 0x211088442210L) == 0) {
                score -= 64;
            }
            if ((wKings & 0x108210420841L) != 0 && (whiteKingBlockers & 0x108210420841L) == 0 || (wKings & 0x2084108210420L) != 0 && (whiteKingBlockers & 0x2084108210420L) == 0) {
                score += 32;
            } else if ((bKings & 0x108210420841L) != 0 && (blackKingBlockers & 0x108210420841L) == 0 || (bKings & 0x2084108210420L) != 0 && (blackKingBlockers & 0x2084108210420L) == 0) {
                score -= 32;
            }
            if ((wKings & 0x844221108L) != 0 && (whiteKingBlockers & 0x844221108L) == 0 || (wKings & 0x422110884000L) != 0 && (whiteKingBlockers & 0x422110884000L) == 0) {
                score += 16;
            } else if ((bKings & 0x844221108L) != 0 && (blackKingBlockers & 0x844221108L) == 0 || (bKings & 0x422110884000L) != 0 && (blackKingBlockers & 0x422110884000L) == 0) {
                score -= 16;
            }
        }
        return side == this.whiteSide ? score : -score;
    }

    @Override
    public void addBlackQuietMoves(MoveList list, int ply) {
        // A side with no pieces, or with only one (which evaluate counts as lost), gets no moves
        // added.
        if (this.blackPieces == 0) {
            return;
        }
        if (Long.bitCount(this.blackPieces) == 1) {
            return;
        }
        super.addBlackQuietMoves(list, ply);
    }

    @Override
    public void addBlackCaptures(MoveList list) {
        if (this.blackPieces == 0) {
            return;
        }
        if (Long.bitCount(this.blackPieces) == 1) {
            return;
        }
        super.addBlackCaptures(list);
    }

    @Override
    public void addWhiteQuietMoves(MoveList list, int ply) {
        if (this.whitePieces == 0) {
            return;
        }
        if (Long.bitCount(this.whitePieces) == 1) {
            return;
        }
        super.addWhiteQuietMoves(list, ply);
    }

    @Override
    public void addWhiteCaptures(MoveList list) {
        if (this.whitePieces == 0) {
            return;
        }
        if (Long.bitCount(this.whitePieces) == 1) {
            return;
        }
        super.addWhiteCaptures(list);
    }
}
