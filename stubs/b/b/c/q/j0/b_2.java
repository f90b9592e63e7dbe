// Stands in for the Firebase Storage network request constants (obfuscated b.b.c.q.j0.b): k is the
// storage service base URL.
package b.b.c.q.j0;

import android.net.Uri;

public class b_2 {
    public static Uri k = Uri.parse("https://firebasestorage.googleapis.com/v0");
}
