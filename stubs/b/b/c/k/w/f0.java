// Stands in for the Firebase Realtime Database SnapshotHolder (obfuscated b.b.c.k.w.f0).
package b.b.c.k.w;

import b.b.c.k.y.n;

public class f0 {
    public n a;

    public f0(n node) {
        a = node;
    }
}
