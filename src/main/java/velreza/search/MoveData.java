/*
 * Extends Move with search depth, score and three raw bit masks.
 */
package velreza.search;

public class MoveData extends Move {
    public byte depth;
    public short score;
    public long lowBits;
    public long highBits;
    public long extraBits;
}
