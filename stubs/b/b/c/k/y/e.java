// Stands in for the Firebase Realtime Database DeferredValueNode (obfuscated b.b.c.k.y.e).
package b.b.c.k.y;

public class e extends Leaf {
    public e(java.util.Map value, n priority) {
        super(value, priority);
    }

    public n a(n priority) {
        return new e((java.util.Map) value, priority);
    }
}
