package app.checkers.engine.base;

import app.checkers.engine.MoveOptions;
import app.checkers.engine.MovePath;
import app.checkers.engine.SearchContext;
import app.time.Timestamp;
import app.util.Duration;

import java.util.ArrayList;
import java.util.List;

/**
 * A computer player. run() plays one step through options.state and is started on its own thread
 * for every step the player must make.
 */
public abstract class AbstractPlayer implements Runnable
{
	public MoveOptions options;
	/**
	 * Search depth, the AI level.
	 */
	public int depth;
	/**
	 * Steps of the chosen path still to play.
	 */
	public MovePath pendingPath = new MovePath();
	/**
	 * Time of each searched move.
	 */
	public List<Duration> timings = new ArrayList<Duration>();
	public Timestamp startTime;
	public SearchContext searchContext;

	public AbstractPlayer(int depth)
	{
		this.depth = depth;
		searchContext = new SearchContext(this);
	}

	@Override
	public abstract void run();

	/**
	 * Called by MoveSearcher just before each step is played; no caller reads a running total.
	 */
	public void updateClock()
	{
	}
}
