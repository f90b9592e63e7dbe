// Stands in for the Firebase Realtime Database Path (obfuscated b.b.c.k.w.m).
package b.b.c.k.w;

public class m {
    public final String path;

    public m(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof m && path.equals(((m) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
