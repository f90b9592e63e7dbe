// Stands in for the Firebase Realtime Database ChildKey (obfuscated b.b.c.k.y.b).
package b.b.c.k.y;

public class b_2 implements Comparable<b_2> {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }

    public static Object a(String name) {
        return new b_2(name);
    }

    /**
     * Plain string order, unlike Firebase ChildKey, which sorts integer-named keys numerically and
     * first.
     */
    public int compareTo(b_2 o) {
        return name.compareTo(o.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && name.equals(((b_2) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
