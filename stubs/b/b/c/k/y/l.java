// Stands in for the Firebase Realtime Database LongNode (obfuscated b.b.c.k.y.l).
package b.b.c.k.y;

public class l extends Leaf {
    public l(Long value, n priority) {
        super(value, priority);
    }

    public n a(n priority) {
        return new l((Long) value, priority);
    }
}
