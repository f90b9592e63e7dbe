// Stands in for the Firebase Realtime Database child visitor that resolves server values (".sv")
// in each child of a node and writes changed children back into the holder (obfuscated
// b.b.c.k.w.e0).
package b.b.c.k.w;

import java.util.Map;

import app.storage.util.StorageUtil;
import b.b.c.k.y.c_2;
import b.b.c.k.y.n;

public class e0 {
    public final Map<String, Object> serverValues;
    public final f0 holder;

    public e0(Map<String, Object> serverValues, f0 holder) {
        this.serverValues = serverValues;
        this.holder = holder;
    }

    public void a(Object key, n child) {
        n resolved = StorageUtil.resolveNode(child, serverValues);
        if (resolved != child) {
            holder.a = ((c_2) holder.a).b(key, resolved);
        }
    }
}
