package app.game.engine;

import app.checkers.engine.GameEngine;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.engine.base.AbstractPlayer;

import java.util.List;

/**
 * The computer's options: each requested step is searched and played on a thread of its own.
 * The threads of one player run one after another.
 */
public class SearchMoveOptions extends MoveOptions {
    public AbstractPlayer player;
    /**
     * Engine generation of the last request served; a request of a newer one starts afresh.
     */
    public int servedGeneration = -1;

    public SearchMoveOptions(AbstractPlayer player) {
        this.player = player;
        player.options = this;
        isLocal = false;
    }

    @Override
    public void requestMove() {
        final GameEngine engine = state;
        final int generation = engine.generation;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GameEngine.requestGeneration.set(generation);
                synchronized (player) {
                    // dropped if an undo or a new game came while an earlier search still ran
                    if (generation != engine.generation) {
                        return;
                    }
                    // A step left over from a search of an older generation is not played.
                    if (generation != servedGeneration) {
                        reset = true;
                        servedGeneration = generation;
                    }
                    try {
                        player.run();
                    } catch (Throwable t) {
                        // A failed search must not stall the game: the first legal step is played.
                        t.printStackTrace();
                        List<Move> available = engine.availableMoves;
                        if (!available.isEmpty()) {
                            engine.makeMove(available.get(0).from, available.get(0).to);
                        }
                    }
                }
            }
        }, "search");
        thread.setDaemon(true);
        thread.start();
    }
}
