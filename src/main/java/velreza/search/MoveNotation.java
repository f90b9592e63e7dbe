/*
 * Extends a copied Move with display text: a notation string and the names of the captured
 * squares. The first constructor builds the text from square names, with "-" for a quiet move and
 * ":" for a capture; the second takes the text as given. Both derive the captured-square names
 * from captureMask.
 */
package velreza.search;

import app.text.TextBuilder;

/**
 * Класс MoveNotation хранит текстовую запись хода и названия клеток взятых шашек
 *
 * @see Move
 */
public class MoveNotation extends Move {
    public String notation; //Запись хода
    public String[] notationParts; //Названия клеток взятых шашек

    public MoveNotation(Move move) {
        super(move);
        String from = BitboardBase.SQUARE_NAMES[fromSquare];
        String to = BitboardBase.SQUARE_NAMES[toSquare];
        String moveMark = captureMask == 0 ? "-" : ":";
        notation = TextBuilder.join(TextBuilder.start(from), moveMark, to);
        buildNotationParts();
    }

    public MoveNotation(Move move, String notation) {
        super(move);
        this.notation = notation;
        buildNotationParts();
    }

    public void buildNotationParts() {
        if (captureMask == 0) {
            // A quiet move gets an empty array, never null.
            notationParts = new String[0];
        } else {
            // Captured squares are gathered in ascending index order over 0–49; the buffer holds
            // at most 20 of them.
            int[] positions = new int[20];
            int count = 0;
            for (int i = 0; i < 50; ++i) {
                if ((captureMask & BitboardBase.SQUARE_MASKS[i]) != 0) {
                    positions[count] = i;
                    ++count;
                }
            }
            notationParts = new String[count];
            for (int i = 0; i < count; ++i) {
                notationParts[i] = BitboardBase.SQUARE_NAMES[positions[i]];
            }
        }
    }

    public byte[][] getSquareBytes() {
        // Each row of the result is the table's own array from SQUARE_COORDS, not a copy, so
        // changing the result changes the table; the two rows allocated here are replaced.
        byte[][] b = new byte[2][2];
        b[0] = BitboardBase.SQUARE_COORDS[fromSquare];
        b[1] = BitboardBase.SQUARE_COORDS[toSquare];
        return b;
    }
}
