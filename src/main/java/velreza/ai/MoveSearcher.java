/*
 * Chooses and plays one move each time run is called, and replays the rest of a multi-step path on
 * later calls before searching again. With one legal path it plays that path. With several, it
 * first asks MoveFinder for a match. Failing that, it searches with the shared bitboard
 * MoveSelector when depth is 7 or more, or otherwise with a root loop over the rules engine and
 * the search context. The chosen path's first step goes to options.state.makeMove, and the
 * remaining steps are kept in pendingPath, which a reset clears.
 */
package velreza.ai;

import app.checkers.engine.Board;
import app.checkers.engine.BoardBase;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.engine.MovePath;
import app.checkers.engine.rules.BaseGame;
import app.checkers.engine.SearchContext;
import app.checkers.engine.SearchResult;
import app.checkers.engine.base.AbstractPlayer;
import app.checkers.ai.MoveFinder;
import app.checkers.ai.SidePair;
import app.checkers.model.Color;
import app.util.Duration;
import app.util.Stopwatch;
import app.util.ThreadUtil;
import app.time.Timestamp;

import java.util.List;

public class MoveSearcher extends AbstractPlayer {
    /**
     * Created on first use and shared by every MoveSearcher; its bitboard is reloaded with
     * loadPosition before each search.
     */
    public static MoveSelector sharedPositionSearch;

    @Override
    public void run() {
        try {
            startTime = Timestamp.now();
            ThreadUtil.sleep(1000L);
            if (options.reset) {
                options.reset = false;
                pendingPath = new MovePath();
            }

            // Steps left from an earlier chosen path are played one per call without a new search.
            if (pendingPath.moves.size() > 0 && !options.reset) {
                Move move = pendingPath.moves.get(0);
                pendingPath.moves.remove(0);
                updateClock();
                options.state.makeMove(move.from, move.to);
                return;
            }
            List<MovePath> paths = options.state.moves;
            if (paths.size() > 0) {
                // Defaults to the first path, which is kept unless there is more than one choice.
                MovePath selectedPath = paths.get(0);
                Move move = selectedPath.moves.get(0);

                pendingPath = new MovePath(selectedPath);
                pendingPath.moves.remove(0);

                if (paths.size() > 1) {
                    Timestamp timer = Timestamp.now();

                    MovePath bestMatch = null;
                    if (depth < 1) {
                        throw new Exception("Depth cannot be less then 1");
                    }

                    bestMatch = MoveFinder.instance.findMatch(options.state.state, paths);

                    if (bestMatch == null) {
                        Board b = options.state.board;

                        int currentDepth = depth;
                        // Total pieces of both colours, used only to pick the bitboard search
                        // depth.
                        int pcs = new SidePair(b).white.pieces + new SidePair(b).black.pieces;
                        if (currentDepth >= 7) {
                            // Depth 8 is used unless at most one piece is left in all, in which
                            // case the player's own depth is used.
                            int searchDepth = 8;
                            if (pcs < 3) {
                                if (pcs <= 1) {
                                    searchDepth = currentDepth;
                                }
                            }

                            // 5000 ms, or 7000 ms for a depth-10 player.
                            int timeLimit = 5000;
                            if (depth == 10) {
                                timeLimit = 7000;
                            }
                            List<MovePath> roots = options.state.moves;
                            if (sharedPositionSearch == null) {
                                sharedPositionSearch = new MoveSelector();
                            }

                            MoveSelector selector = sharedPositionSearch;
                            selector.loadPosition((BoardBase) b, options.side == Color.WHITE);
                            // Returns null when the bitboard search is busy, stopped or finds no
                            // matching path, which ends in the exception below.
                            bestMatch = selector.findBestMove(roots, searchDepth, timeLimit);

                        } else {
                            SearchContext context = searchContext;
                            AbstractPlayer brain = context.brain;
                            if (brain == null) {
                                throw new Exception("Brain cannot be null.");
                            }
                            if (currentDepth <= 0) {
                                throw new Exception("Depth should be > 0");
                            }
                            MoveOptions brainOptions = brain.options;
                            Color side = brainOptions.side;
                            BaseGame rules = brainOptions.state.rules;
                            List<MovePath> roots = context.roots;
                            // Without preset roots, the legal paths for the brain's side are
                            // generated.
                            if (roots == null) {
                                roots = rules.getAllMoves(side);
                            }
                            SearchResult result;
                            if (roots.size() == 0) {
                                result = new SearchResult();
                            } else {
                                int rootCount = roots.size();
                                int timeBudget = context.timeLimit;
                                Stopwatch stopwatch = new Stopwatch();
                                stopwatch.start(0L);
                                // result starts at MIN_VALUE as alpha and beta at MAX_VALUE,
                                // forming the full window passed to every root search.
                                result = new SearchResult(null, Integer.MIN_VALUE);
                                SearchResult beta = new SearchResult(null, Integer.MAX_VALUE);
                                int searched = 0;
                                for (MovePath root : roots) {
                                    // Each root is applied, scored statically, searched for the
                                    // opponent one ply shorter, then reverted so the next root
                                    // starts from the same board.
                                    rules.applyPath(root);
                                    int score = rules.evaluate(side, 0);
                                    SearchResult node = new SearchResult(new SearchResult(), root, score);
                                    int nextDepth = currentDepth - 1;
                                    SearchResult candidate = context.search(node, nextDepth, side.opposite(), result, beta, 1);
                                    rules.revertPath(root);
                                    // A candidate replaces the best only when it carries a path
                                    // and scores strictly higher, so the earliest of equal roots
                                    // is kept.
                                    if ((candidate.primary != null || candidate.secondary != null) && result.score < candidate.score) {
                                        result = candidate;
                                    }
                                    // the remaining roots are searched one ply shallower once the time budget
                                    // is overrun at a third, two thirds or the end of the root list
                                    if (rootCount >= 3 && currentDepth > 3 && timeBudget > 0) {
                                        searched++;
                                        int third = rootCount / 3;
                                        // The elapsed time is frozen into a snapshot while the
                                        // checks read it, then the stopwatch is restarted from
                                        // that snapshot's milliseconds.
                                        if (!stopwatch.frozen) {
                                            stopwatch.snapshot = stopwatch.elapsed();
                                            stopwatch.frozen = true;
                                        }
                                        // With 9 roots, third is 3 and twoThirds is 6. After the
                                        // third root, elapsed time over budget/3 drops a ply; past
                                        // the sixth root, each root finished after the full budget
                                        // drops one more.
                                        if (searched != third || (int) stopwatch.elapsed().millis <= timeBudget / 3) {
                                            int twoThirds = third * 2;
                                            if ((searched != twoThirds || (int) stopwatch.elapsed().millis <= timeBudget * 2 / 3)
                                                    && (searched <= twoThirds || (int) stopwatch.elapsed().millis <= timeBudget)) {
                                                nextDepth = currentDepth;
                                            }
                                        }
                                        if (stopwatch.frozen) {
                                            stopwatch.start(stopwatch.snapshot.millis);
                                            stopwatch.frozen = false;
                                        }
                                    } else {
                                        // Fewer than three roots, depth 3 or less, or no time
                                        // budget keep the depth fixed.
                                        nextDepth = currentDepth;
                                    }
                                    currentDepth = nextDepth;
                                }
                            }
                            bestMatch = result.primary;
                            if (bestMatch == null) {
                                bestMatch = result.secondary;
                            }
                        }
                    }
                    if (bestMatch == null) {
                        throw new Exception("Best root cannot be null.");
                    }

                    Timestamp timer2 = Timestamp.now();
                    // Only decisions with more than one path are timed.
                    timings.add(new Duration(timer2.getMillis() - timer.getMillis()));

                    move = bestMatch.moves.get(0);
                    pendingPath = new MovePath(bestMatch);
                    pendingPath.moves.remove(0);
                    if (move == null) {
                        throw new Exception("null");
                    }
                }
                updateClock();
                options.state.makeMove(move.from, move.to);
            }
        } catch (Throwable thrown) {
            // Checked exceptions thrown above leave run unwrapped through rethrow.
            throw rethrow(thrown);
        }

    }

    public MoveSearcher(int depth) {
        super(depth);
    }

    // rethrows checked exceptions from run() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
