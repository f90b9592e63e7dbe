// Stands in for the Firebase installations service record (obfuscated b.b.c.p.a).
package b.b.c.p;

public class a_2 {
    public final String fid;
    public final String token;

    public a_2(String fid, String token) {
        this.fid = fid;
        this.token = token;
    }
}
