package app.checkers.engine;

import app.checkers.engine.base.AbstractPlayer;
import app.checkers.engine.rules.BaseGame;
import app.checkers.model.Color;

import java.util.List;

/**
 * Alpha-beta search on the game's own rules board, scored for the brain's side.
 */
public class SearchContext
{
	public AbstractPlayer brain;
	/**
	 * Root paths to search; null searches every path of the brain's side.
	 */
	public List<MovePath> roots;
	/**
	 * Milliseconds for the root loop; 0 turns the time checks off.
	 */
	public int timeLimit;

	public SearchContext(AbstractPlayer brain)
	{
		this.brain = brain;
	}

	/**
	 * node's path has been applied to the board. Returns the best result below node for the
	 * brain, carrying the root path; the board is unchanged on return. alpha is the best result
	 * the brain has so far, beta the best for the opponent.
	 */
	public SearchResult search(SearchResult node, int depth, Color sideToMove, SearchResult alpha, SearchResult beta, int ply)
	{
		Color brainSide = brain.options.side;
		BaseGame rules = brain.options.state.rules;

		List<MovePath> paths = depth > 0 ? rules.getAllMoves(sideToMove) : null;

		if (paths == null || paths.isEmpty())
		{
			node.score = rules.evaluate(brainSide, ply);
			return node;
		}

		boolean maximizing = sideToMove == brainSide;
		SearchResult best = null;

		for (MovePath path : paths)
		{
			rules.applyPath(path);
			SearchResult child = new SearchResult(node, path, 0);
			SearchResult result = search(child, depth - 1, sideToMove.opposite(), alpha, beta, ply + 1);
			rules.revertPath(path);

			if (best == null || (maximizing ? result.score > best.score : result.score < best.score))
				best = result;

			if (maximizing && best.score > alpha.score)
				alpha = best;
			else if (!maximizing && best.score < beta.score)
				beta = best;

			if (alpha.score >= beta.score)
				break;
		}

		return best;
	}
}
