// Stands in for the Firebase Realtime Database ChildrenNode (obfuscated b.b.c.k.y.c): sorted
// children with a priority.
package b.b.c.k.y;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import b.b.c.k.u.d;
import b.b.c.k.w.e0;

public class c_2 implements n {
    /** Orders child keys by name. */
    public static Comparator f = new Comparator<Object>() {
        public int compare(Object x, Object y) {
            return ((b_2) x).compareTo((b_2) y);
        }
    };

    public final d children;
    public final n priority;

    public c_2(d children, n priority) {
        this.children = children;
        this.priority = priority;
    }

    public n Z() {
        return priority;
    }

    public boolean b0() {
        return false;
    }

    public Object getValue() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<Object, n> child : children.entrySet()) {
            values.put(child.getKey().toString(), child.getValue().getValue());
        }
        return values;
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public n a(n priority) {
        return new c_2(children, priority);
    }

    /** A copy with one child replaced (an empty child removes it). */
    public c_2 b(Object key, n child) {
        d copy = d.a_2.a(children, f);
        if (child.isEmpty()) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return new c_2(copy, priority);
    }

    /** Visits every child in key order (the one caller passes reverse = false). */
    public void a(e0 visitor, boolean reverse) {
        for (Map.Entry<Object, n> child : children.entrySet()) {
            visitor.a(child.getKey(), child.getValue());
        }
    }
}
