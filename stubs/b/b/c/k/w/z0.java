// Stands in for the Firebase Realtime Database server-value holder (obfuscated b.b.c.k.w.z0, nested
// a_2).
package b.b.c.k.w;

public class z0 {
    public static class a_2 {
        public final Object value;

        public a_2(Object value) {
            this.value = value;
        }

        public Object a() {
            return value;
        }
    }
}
