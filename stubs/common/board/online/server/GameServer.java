// Stands in for the online game server (challenges and game rooms on the Firebase database). It runs
// in this process: it holds the waiting challenges, pairs them, and relays moves, chat, draw offers,
// resignations and leaves between the two clients of a room. Every delivery is posted to the main
// looper.
package common.board.online.server;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import elmelio.games.services.firebase.Challenge;
import elmelio.games.services.firebase.GamePlayer;

public class GameServer {
    public interface Listener {
        /** -1 when the two challenges must not be paired, else their distance. */
        int matchDistance(Challenge a, Challenge b);

        void onMatched(String roomId, GamePlayer opponent, int opponentRating, boolean white);

        void onMessage(String kind, String payload);
    }

    public static class Waiting {
        public String node;
        public Challenge challenge;
        public Listener listener;
    }

    public static class Room {
        public String[] pids = new String[2];
        public Listener[] listeners = new Listener[2];
    }

    public static GameServer instance;

    public Map<String, String> players = new HashMap<String, String>();
    public List<Waiting> waiting = new ArrayList<Waiting>();
    public Map<String, Room> rooms = new HashMap<String, Room>();
    public int lastId = 0;

    public static synchronized GameServer getInstance() {
        if (instance == null) {
            instance = new GameServer();
        }
        return instance;
    }

    /**
     * Registers a player and returns the player id.
     */
    public synchronized String signIn(String name) {
        String pid = "p" + (++lastId);
        players.put(pid, name);
        return pid;
    }

    /**
     * A challenge whose ref is a player id asks that player for a rematch; it pairs only with that
     * player's rematch challenge naming the poster. Any other challenge pairs with the first waiting
     * one of the same node that the poster's listener accepts. The earlier poster plays white. The
     * poster's older challenge is replaced.
     */
    public synchronized void postChallenge(String node, Challenge challenge, Listener listener) {
        cancelChallenge(challenge.pid);
        boolean rematch = isRematch(challenge);
        for (Iterator<Waiting> it = waiting.iterator(); it.hasNext(); ) {
            Waiting other = it.next();
            if (!other.node.equals(node)) {
                continue;
            }
            boolean paired = rematch
                    ? isRematch(other.challenge) && challenge.ref.equals(other.challenge.pid) && other.challenge.ref.equals(challenge.pid)
                    : !isRematch(other.challenge) && listener.matchDistance(challenge, other.challenge) >= 0;
            if (paired) {
                it.remove();
                openRoom(other.challenge, other.listener, challenge, listener);
                return;
            }
        }
        Waiting entry = new Waiting();
        entry.node = node;
        entry.challenge = challenge;
        entry.listener = listener;
        waiting.add(entry);
    }

    public synchronized void cancelChallenge(String pid) {
        for (Iterator<Waiting> it = waiting.iterator(); it.hasNext(); ) {
            if (it.next().challenge.pid.equals(pid)) {
                it.remove();
            }
        }
    }

    /**
     * Delivers a message from pid to the other player of the room. "leave" also closes the room.
     */
    public synchronized void send(String roomId, String pid, final String kind, final String payload) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        int from = pid.equals(room.pids[0]) ? 0 : 1;
        if ("leave".equals(kind)) {
            rooms.remove(roomId);
        }
        final Listener to = room.listeners[1 - from];
        post(new Runnable() {
            public void run() {
                to.onMessage(kind, payload);
            }
        });
    }

    public boolean isRematch(Challenge challenge) {
        return challenge.ref != null && players.containsKey(challenge.ref);
    }

    public void openRoom(final Challenge first, final Listener firstListener, final Challenge second, final Listener secondListener) {
        // a player is in one room at a time
        for (Iterator<Room> it = rooms.values().iterator(); it.hasNext(); ) {
            Room old = it.next();
            for (String pid : old.pids) {
                if (pid.equals(first.pid) || pid.equals(second.pid)) {
                    it.remove();
                    break;
                }
            }
        }
        final String roomId = "r" + (++lastId);
        Room room = new Room();
        room.pids[0] = first.pid;
        room.pids[1] = second.pid;
        room.listeners[0] = firstListener;
        room.listeners[1] = secondListener;
        rooms.put(roomId, room);
        post(new Runnable() {
            public void run() {
                firstListener.onMatched(roomId, new GamePlayer(second.pid, second.pn), second.el, true);
                secondListener.onMatched(roomId, new GamePlayer(first.pid, first.pn), first.el, false);
            }
        });
    }

    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
