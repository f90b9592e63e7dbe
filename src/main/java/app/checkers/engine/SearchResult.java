package app.checkers.engine;

/**
 * A searched line: primary is the root path it began with, secondary the path of the node itself.
 */
public class SearchResult
{
	public MovePath primary;
	public MovePath secondary;
	public int score;

	public SearchResult()
	{
	}

	public SearchResult(MovePath primary, int score)
	{
		this.primary = primary;
		this.score = score;
	}

	public SearchResult(SearchResult parent, MovePath path, int score)
	{
		primary = parent.primary != null ? parent.primary : parent.secondary;
		secondary = path;
		this.score = score;
	}
}
