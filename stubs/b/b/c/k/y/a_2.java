// Stands in for the Firebase Realtime Database BooleanNode (obfuscated b.b.c.k.y.a).
package b.b.c.k.y;

public class a_2 extends Leaf {
    public a_2(Boolean value, n priority) {
        super(value, priority);
    }

    public n a(n priority) {
        return new a_2((Boolean) value, priority);
    }
}
