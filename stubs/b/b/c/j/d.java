// Stands in for the Firebase Component (obfuscated b.b.c.j.d) and its Builder (nested b_2).
package b.b.c.j;

import java.util.ArrayList;
import java.util.List;

public class d<T> {
    public final Class<T> type;
    public final List<c_2> dependencies;
    public final int instantiation;

    public d(Class<T> type, List<c_2> dependencies, int instantiation) {
        this.type = type;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
    }

    public static <T> b_2<T> a(Class<T> type) {
        return new b_2<T>(type);
    }

    public static class b_2<T> {
        public final Class<T> type;
        public final List<c_2> dependencies = new ArrayList<c_2>();
        public int d;

        public b_2(Class<T> type) {
            this.type = type;
        }

        public b_2<T> a(c_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        /**
         * Builds even when no factory was set, unlike Firebase's Component.Builder.build(), which
         * throws if the factory is missing.
         */
        public d<T> a() {
            return new d<T>(type, new ArrayList<c_2>(dependencies), d);
        }
    }
}
