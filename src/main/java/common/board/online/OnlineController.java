package common.board.online;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.checkers.engine.GameEngine;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.GameStatus;
import app.checkers.model.Position;
import app.core.model.PlayerStats;
import app.core.ui.online.ChallengeCallback;
import app.game.online.RemoteMoveOptions;
import app.ui.StringResources;
import app.ui.board.BaseScreen;
import app.ui.dialogs.MessageDialog;
import app.ui.dialogs.TwoButtonDialog;
import app.util.AppSettings;
import common.board.online.activity.BaseGameActivity;
import common.board.online.server.GameServer;
import common.util.Clock;
import common.util.Scheduler;
import elmelio.bcheckers.R;
import elmelio.games.services.firebase.Challenge;
import elmelio.games.services.firebase.GamePlayer;
import elmelio.ui.games.SavedGameInfo;
import velreza.search.BitboardBase;

/**
 * Online play through the game server: sign-in, challenges, the opponent's moves and messages,
 * and the results of games. Also records the level stats of games against the computer.
 */
public class OnlineController implements GameServer.Listener {
    public static class Connection {
        public boolean connected;
        public String pid;

        public boolean isConnected() {
            return connected;
        }
    }

    public class StatsStore {
        public void reset() {
            String name = profile.getStats().name;
            profile.stats = new PlayerStats();
            profile.stats.name = name;
            profile.stats.unlocked = profile.isLicensed();
            profile.saveProfile();
        }
    }

    public static class ChatInfo {
        public String roomId;
    }

    public ChallengeCallback activity;
    public Context context;
    public AppSettings profile;
    public BaseScreen screen;
    public int challengeTimeout;
    public String challengeNode;
    public boolean timerDisabled;
    /** Seconds a player has for each turn of an online game, until the timer is turned off. */
    public static final int TURN_SECONDS = 60;
    public int secondsLeft;
    public Color turnTimed;
    public Connection connection = new Connection();
    public StatsStore statsStore = new StatsStore();
    public ChatInfo chatInfo = new ChatInfo();

    /**
     * The opponent's stats; null until a game is matched.
     */
    public PlayerStats stats;
    public GamePlayer opponent;

    /**
     * Own colour in the room's game; the white player is the one whose challenge waited, the
     * room's creator.
     */
    public boolean white;

    /**
     * Set when an online result is reported; reset() then ends the online game mode.
     */
    public boolean gameOver;

    public int challengeSerial;
    public List<String> chatLog = new ArrayList<String>();

    public OnlineController(ChallengeCallback callback, AppSettings settings, int challengeTimeoutMs, String challengeNode) {
        activity = callback;
        profile = settings;
        context = settings.activity;
        challengeTimeout = challengeTimeoutMs;
        this.challengeNode = challengeNode;
    }

    /**
     * -1 when the two challenges must not be paired.
     */
    public int matchDistance(Challenge challenge, Challenge challenge2) {
        return -1;
    }

    public String getChallengeTag() {
        return "";
    }

    public void unlockAchievements() {
    }

    public void submitLeaderboards() {
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public boolean isHost() {
        return connection.isConnected() && chatInfo.roomId != null && white;
    }

    public boolean isPlaying() {
        return profile.isOnlineGame() && screen != null && screen.engine != null && screen.engine.status == GameStatus.Started;
    }

    public void setPaused(boolean paused) {
        // the stand-in server keeps no presence state
    }

    public void flush() {
        // every message is sent at once
    }

    public void signIn() {
        connection.pid = GameServer.getInstance().signIn(profile.getStats().name);
        connection.connected = true;
        profile.prefs.edit().putBoolean("AutologinKey", true).commit();
        postChallenge(getChallengeTag());
        activity.refreshButtons();
    }

    /**
     * ref is the challenge tag, or the opponent's player id for a rematch. A challenge that finds
     * no opponent within the timeout is withdrawn.
     */
    public void postChallenge(String ref) {
        Challenge challenge = new Challenge(connection.pid, profile.getStats().name, ref);
        challenge.el = (int) profile.getStats().rating;
        final int serial = ++challengeSerial;
        GameServer.getInstance().postChallenge(challengeNode, challenge, this);
        Scheduler.schedule(profile.activity, challengeTimeout, new Runnable() {
            @Override
            public void run() {
                if (serial == challengeSerial && connection.connected) {
                    GameServer.getInstance().cancelChallenge(connection.pid);
                    Toast.makeText(context, R.string.online_no_opponent, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onMatched(String roomId, GamePlayer opponent, int opponentRating, boolean white) {
        if (!connection.connected) {
            // paired just before a disconnect: the opponent is told at once
            GameServer.getInstance().send(roomId, connection.pid, "leave", "");
            return;
        }
        challengeSerial++;
        chatInfo.roomId = roomId;
        this.opponent = opponent;
        this.white = white;
        stats = new PlayerStats();
        stats.name = opponent.name;
        stats.rating = opponentRating;
        chatLog.clear();
        timerDisabled = false;
        gameOver = false;
        profile.onlineGame = true;
        profile.prefs.edit().putBoolean("MyCheckersAreWhites", white).commit();
        try {
            screen.startGame(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.refreshButtons();
        turnTimed = null;
        tick(challengeSerial);
    }

    /**
     * The move timer of an online game: counts down the turn of the side to move once a second.
     * A player whose own time runs out loses the game. It stops when the game ends, a new game is
     * paired, or the timer is turned off.
     */
    public void tick(final int serial) {
        if (serial != challengeSerial || !isPlaying()) {
            return;
        }
        GameEngine engine = screen.engine;
        if (timerDisabled) {
            engine.timeListener.showCountdown(0);
            return;
        }
        if (engine.currentOptions.side != turnTimed) {
            turnTimed = engine.currentOptions.side;
            secondsLeft = TURN_SECONDS;
        }
        if (secondsLeft > 0) {
            secondsLeft--;
        }
        engine.timeListener.showCountdown(secondsLeft);
        if (secondsLeft <= 0 && !(engine.currentOptions instanceof RemoteMoveOptions)) {
            surrender();
            return;
        }
        Scheduler.schedule(profile.activity, 1000L, new Runnable() {
            @Override
            public void run() {
                tick(serial);
            }
        });
    }

    @Override
    public void onMessage(String kind, String payload) {
        final GameEngine engine = screen.engine;
        boolean playing = isPlaying();
        if ("move".equals(kind)) {
            if (playing && engine.currentOptions instanceof RemoteMoveOptions) {
                String[] squares = payload.split("-");
                engine.makeMove(square(squares[0]), square(squares[1]));
            }
        } else if ("chat".equals(kind)) {
            if (opponent != null && profile.isChatEnabled() && !profile.getChatBlackList().contains(opponent.name)) {
                String line = opponent.name + ": " + payload;
                chatLog.add(line);
                Toast.makeText(context, line, Toast.LENGTH_LONG).show();
            }
        } else if ("draw?".equals(kind)) {
            if (playing) {
                TwoButtonDialog.createTwoButtonDialog(context, R.string.online_draw_offer_header, R.string.online_draw_offer_message,
                        StringResources.term_button_yes, StringResources.term_button_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isPlaying()) {
                                    send("draw!", "");
                                    engine.endGame(GameResult.Draw);
                                }
                            }
                        }, null);
            }
        } else if ("draw!".equals(kind)) {
            if (playing) {
                engine.endGame(GameResult.Draw);
            }
        } else if ("resign".equals(kind)) {
            if (playing) {
                engine.endGame(white ? GameResult.WhitesWin : GameResult.BlacksWin);
            }
        } else if ("leave".equals(kind)) {
            chatInfo.roomId = null;
            Toast.makeText(context, R.string.online_opponent_left, Toast.LENGTH_LONG).show();
            if (playing) {
                engine.endGame(white ? GameResult.WhitesWin : GameResult.BlacksWin);
            }
            activity.refreshButtons();
        } else if ("timeroff".equals(kind)) {
            timerDisabled = true;
        }
    }

    /**
     * The position of a square number (the numbering of Position.toString).
     */
    public static Position square(String number) {
        byte[] xy = BitboardBase.SQUARE_COORDS[Integer.parseInt(number) - 1];
        return new Position(xy[0], xy[1]);
    }

    /**
     * Sends to the opponent of the current room, if any.
     */
    public void send(String kind, String payload) {
        if (connection.connected && chatInfo.roomId != null) {
            GameServer.getInstance().send(chatInfo.roomId, connection.pid, kind, payload);
        }
    }

    public void sendMove(String move) {
        send("move", move);
    }

    public void sendServerMove(String move) {
        send("move", move);
    }

    public void chat(String text) {
        if (text == null || text.trim().length() == 0 || chatInfo.roomId == null) {
            return;
        }
        send("chat", text);
        chatLog.add(profile.getStats().name + ": " + text);
    }

    public void surrender() {
        if (isPlaying()) {
            send("resign", "");
            screen.engine.endGame(white ? GameResult.BlacksWin : GameResult.WhitesWin);
        }
    }

    public void proposeDraw() {
        if (isPlaying()) {
            send("draw?", "");
            Toast.makeText(context, R.string.online_draw_offered, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the last opponent for another game while the room is open, otherwise looks for a new
     * opponent.
     */
    public void rematch() {
        if (!connection.connected || isPlaying()) {
            return;
        }
        postChallenge(opponent != null && chatInfo.roomId != null ? opponent.pid : getChallengeTag());
        Toast.makeText(context, R.string.online_waiting, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaving a running online game counts as an escape, penalised at the next start.
     */
    public void disconnect() {
        if (connection.connected) {
            if (isPlaying()) {
                profile.setEscaped(true);
                screen.engine.reset();
            }
            send("leave", "");
            GameServer.getInstance().cancelChallenge(connection.pid);
        }
        connection.connected = false;
        chatInfo.roomId = null;
        challengeSerial++;
        gameOver = false;
        profile.onlineGame = false;
        profile.prefs.edit().putBoolean("AutologinKey", false).putBoolean("MyCheckersAreWhites", true).commit();
        activity.refreshButtons();
    }

    /**
     * Clears the state of a finished online game once the current event is handled, so that the
     * screen still sends the step that ended it; a game being set up is left alone.
     */
    public void reset() {
        if (gameOver) {
            Scheduler.schedule(profile.activity, 0L, new Runnable() {
                @Override
                public void run() {
                    if (gameOver) {
                        gameOver = false;
                        profile.onlineGame = false;
                        profile.prefs.edit().putBoolean("MyCheckersAreWhites", true).commit();
                        activity.refreshButtons();
                    }
                }
            });
        }
    }

    /**
     * Online: rating, counts and history of the profile, then achievements and leaderboards.
     * Against the computer: the level stats of the current difficulty.
     */
    public void reportResult(boolean draw, boolean won, long timeMs) {
        if (!profile.isOnlineGame()) {
            addLevelResult(profile.getDifficulty(), draw ? 1 : won ? 0 : 2);
            return;
        }
        PlayerStats own = profile.getStats();
        int coins = draw ? 1 : won ? 2 : -2;
        int points = draw ? 0 : won ? 1 : -1;
        own.gamesPlayed++;
        if (won) {
            own.wins++;
        }
        if (draw) {
            own.draws++;
        }
        own.addResult(stats.rating, draw ? 0.5f : won ? 1f : 0f, coins, points);

        SavedGameInfo record = new SavedGameInfo();
        record.PlayerName = stats.name;
        record.PlayerELO = stats.rating;
        record.addedELO = own.eloChange;
        record.addedCoins = coins;
        record.addedWinPoints = points;
        record.EndTime = Clock.getInstance().now();
        profile.getHistory().add(record);
        profile.saveProfile();

        unlockAchievements();
        submitLeaderboards();
        gameOver = true;
    }

    /**
     * LevelStatsKey holds "d:w/dr/l;..." by ascending difficulty; column 0 wins, 1 draws, 2
     * losses.
     */
    public void addLevelResult(int difficulty, int column) {
        Map<Integer, int[]> levels = new TreeMap<Integer, int[]>();
        for (String level : profile.prefs.getString("LevelStatsKey", "").split(";")) {
            String[] parts = level.split("[:/]");
            if (parts.length == 4) {
                levels.put(Integer.parseInt(parts[0]), new int[] { Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]) });
            }
        }
        if (!levels.containsKey(difficulty)) {
            levels.put(difficulty, new int[3]);
        }
        levels.get(difficulty)[column]++;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, int[]> level : levels.entrySet()) {
            int[] counts = level.getValue();
            text.append(text.length() > 0 ? ";" : "").append(level.getKey()).append(':').append(counts[0]).append('/').append(counts[1]).append('/').append(counts[2]);
        }
        profile.prefs.edit().putString("LevelStatsKey", text.toString()).commit();
    }

    public void showOpponentInfo() {
        if (stats == null) {
            Toast.makeText(context, R.string.online_not_connected, Toast.LENGTH_SHORT).show();
        } else {
            ProfileDialog.show(context, R.string.term_online_about_opponent, stats);
        }
    }

    /**
     * Lists the scores this player has sent to each leaderboard.
     */
    public void showLeaderboard() {
        if (!isConnected() || !(activity instanceof BaseGameActivity)) {
            Toast.makeText(context, R.string.online_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> board : ((BaseGameActivity) activity).submittedScores.entrySet()) {
            text.append(board.getKey()).append(": ").append(board.getValue()).append('\n');
        }
        MessageDialog.showMessage(context, context.getString(R.string.term_online_leaderboard),
                text.length() > 0 ? text.toString() : context.getString(R.string.online_no_scores));
    }
}
