// Stands in for the Firebase Realtime Database transaction/connection state (obfuscated b.b.c.k.r).
package b.b.c.k;

public class r {
    public final boolean committed;
    public final Object data;
    public final Object error;

    public r(boolean committed, Object data, Object error) {
        this.committed = committed;
        this.data = data;
        this.error = error;
    }
}
