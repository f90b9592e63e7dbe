package elmelio.ui.games;

import java.io.Serializable;

/**
 * One entry of the online games history.
 */
public class SavedGameInfo implements Serializable {
    public String PlayerName;
    public float PlayerELO;
    public int addedCoins;
    public float addedELO;
    public long EndTime;
    public int addedWinPoints;
}
