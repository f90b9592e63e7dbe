// Stands in for the Firebase Realtime Database ImmutableSortedMap (obfuscated b.b.c.k.u.d) and its
// Builder (nested a_2).
package b.b.c.k.u;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import b.b.c.k.y.n;

public class d extends TreeMap<Object, n> {
    public d(Comparator comparator) {
        super(comparator);
    }

    public static class a_2 {
        public static d a(Map values, Comparator comparator) {
            d map = new d(comparator);
            map.putAll(values);
            return map;
        }
    }
}
