/*
 * Plain data holder whose constructor sets loginName; ELO starts at 1200.
 */
package elmelio.games.services.firebase;

import b.b.c.k.k;

@k
public class RoomUser
{
    public RoomUser(String loginName)
    {
        this.loginName = loginName;
    }

    public String loginName = "";
    public Float ELO = 1200f;
}
