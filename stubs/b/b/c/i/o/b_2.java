// Stands in for the Firebase internal auth token provider (obfuscated b.b.c.i.o.b) and its token
// result (nested a_2, token in field a).
package b.b.c.i.o;

import java.util.concurrent.Future;

public interface b_2 {
    Future<a_2> a(boolean forceRefresh);

    class a_2 {
        public final String a;

        public a_2(String token) {
            a = token;
        }
    }
}
