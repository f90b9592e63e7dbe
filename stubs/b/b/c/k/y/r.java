// Stands in for the Firebase Realtime Database StringNode (obfuscated b.b.c.k.y.r).
package b.b.c.k.y;

public class r extends Leaf {
    public r(String value, n priority) {
        super(value, priority);
    }

    public n a(n priority) {
        return new r((String) value, priority);
    }
}
