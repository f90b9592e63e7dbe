// Stands in for the Firebase Realtime Database exception (obfuscated b.b.c.k.c).
package b.b.c.k;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
