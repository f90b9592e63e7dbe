/*
 * Plain data holder with public fields and an empty constructor; the other constructors set pid
 * and pn, and optionally ref, and no constructor sets el.
 */
package elmelio.games.services.firebase;

import b.b.c.k.k;

@k
public class Challenge
{
    public Challenge()
    {
    }

    public Challenge(String pid, String pn)
    {
        this.pid = pid;
        this.pn = pn;
    }

    public Challenge(String pid, String pn, String ref)
    {
        this.ref = ref;
        this.pid = pid;
        this.pn = pn;
    }

    public String ref;
    public String pid;
    public String pn;
    public Integer el;
}
