// Stands in for the Firebase Realtime Database CompoundWrite (obfuscated b.b.c.k.w.c): an immutable
// map of paths to nodes.
package b.b.c.k.w;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import b.b.c.k.y.n;

public class c_2 implements Iterable<Map.Entry<m, n>> {
    public static c_2 d = new c_2(new LinkedHashMap<m, n>());

    public final Map<m, n> writes;

    public c_2(Map<m, n> writes) {
        this.writes = Collections.unmodifiableMap(writes);
    }

    /** A copy with the node written at the path. */
    public c_2 b(m path, n node) {
        Map<m, n> copy = new LinkedHashMap<m, n>(writes);
        copy.put(path, node);
        return new c_2(copy);
    }

    public Iterator<Map.Entry<m, n>> iterator() {
        return writes.entrySet().iterator();
    }
}
