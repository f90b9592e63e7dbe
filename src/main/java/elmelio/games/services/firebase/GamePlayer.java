/*
 * Plain data holder for pid and name, with an empty constructor and one that sets both.
 */
package elmelio.games.services.firebase;

import b.b.c.k.k;

@k
public class GamePlayer
{
    public GamePlayer()
    {
    }

    public GamePlayer(String pid, String name)
    {
        this.pid = pid;
        this.name = name;
    }

    public String pid;
    public String name;
}
