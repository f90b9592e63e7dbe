// Stands in for the Firebase Realtime Database DoubleNode (obfuscated b.b.c.k.y.f).
package b.b.c.k.y;

public class f extends Leaf {
    public f(Double value, n priority) {
        super(value, priority);
    }

    public n a(n priority) {
        return new f((Double) value, priority);
    }
}
