// Stands in for the Firebase Realtime Database snapshot of a node at a path (obfuscated b.b.c.k.l).
package b.b.c.k;

import b.b.c.k.w.f0;
import b.b.c.k.w.m;

public class l {
    public final f0 holder;
    public final m path;

    public l(f0 holder, m path) {
        this.holder = holder;
        this.path = path;
    }
}
