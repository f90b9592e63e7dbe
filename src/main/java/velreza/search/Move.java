/*
 * Stores one move: origin and target square indexes as bytes, a mask of captured squares, a
 * kingsChange mask, and a rating that MoveList orders by. The constructor and set both fold three
 * masks into kingsChange by XOR, and the copy constructor copies all five fields.
 */
package velreza.search;

/**
 * Класс Move хранит сведения об отдельном ходе
 */
public class Move {
    public byte fromSquare;
    public byte toSquare;
    public long captureMask;
    public long kingsChange;
    public short rating;

    public Move() {
        // 50 lies just past the 0–49 square range the other classes scan, so it is not a real
        // square.
        this.fromSquare = 50;
        this.toSquare = 50;
    }

    public Move(int fromSquare,
                int toSquare,
                long extraBits,
                long lowBits,
                long captureMask,
                long highBits,
                short rating) {
        this.fromSquare = (byte) fromSquare;
        this.toSquare = (byte) toSquare;
        // XOR keeps a bit only when it is set in one or in all three masks; a bit set in exactly
        // two cancels out.
        kingsChange = extraBits ^ lowBits ^ highBits;
        this.captureMask = captureMask;
        this.rating = rating;
    }

    public Move(Move move) {
        fromSquare = move.fromSquare;
        toSquare = move.toSquare;
        kingsChange = move.kingsChange;
        captureMask = move.captureMask;
        rating = move.rating;
    }

    public void set(int fromSquare,
                    int toSquare,
                    long extraBits,
                    long lowBits,
                    long captureMask,
                    long highBits,
                    short rating) {
        this.fromSquare = (byte) fromSquare;
        this.toSquare = (byte) toSquare;
        kingsChange = extraBits ^ lowBits ^ highBits;
        this.captureMask = captureMask;
        this.rating = rating;
    }
}
