// Stands in for the Firebase Realtime Database EmptyNode (obfuscated b.b.c.k.y.g).
package b.b.c.k.y;

public class g implements n {
    public static final g g = new g();

    public n Z() {
        return this;
    }

    public boolean b0() {
        return false;
    }

    public Object getValue() {
        return null;
    }

    public boolean isEmpty() {
        return true;
    }

    public n a(n priority) {
        return this;
    }
}
