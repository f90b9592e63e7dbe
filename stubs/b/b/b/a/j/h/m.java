// Stands in for the obfuscated immutable-list helper b.b.b.a.j.h.m (i() = the empty list).
package b.b.b.a.j.h;

import java.util.Collections;
import java.util.List;

public class m {
    public static <E> List<E> i() {
        return Collections.emptyList();
    }
}
