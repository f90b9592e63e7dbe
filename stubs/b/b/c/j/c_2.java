// Stands in for the Firebase component Dependency (obfuscated b.b.c.j.c).
package b.b.c.j;

public class c_2 {
    public final Object target;

    public c_2(Object target) {
        this.target = target;
    }
}
