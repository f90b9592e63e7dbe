// Stands in for the Firebase Realtime Database Node interface (obfuscated b.b.c.k.y.n).
package b.b.c.k.y;

public interface n {
    /** The node's priority. */
    n Z();

    /** True for a leaf (a single value). */
    boolean b0();

    Object getValue();

    boolean isEmpty();

    /** A copy of this node with the given priority. */
    n a(n priority);
}
