/*
 * Declares a position callback that receives three long bit masks.
 */
package velreza.search;

public class Evaluator {
    public void onPosition(long extraBits, long lowBits, long highBits) {
    } //onPosition()
}
