/*
 * Runs turn-by-turn move generation through a RulesEngine. beginTurn stores the legal first moves
 * as forcedMoves, then keeps only the full paths that start with one of them. onMoveMade applies
 * the move on the rules board through getFollowUps and advances the ply and draw counters. When a
 * capture can continue, it regenerates the paths from the current point of the move.
 */
package app.checkers.ai;

import app.checkers.engine.Board;
import app.checkers.engine.BoardBase;
import app.checkers.engine.GameEngine;
import app.checkers.engine.Move;
import app.checkers.engine.MoveOptions;
import app.checkers.engine.MovePath;
import app.checkers.model.Position;

public class MoveTracker extends GameEngine
{
	public MoveTracker(BoardBase baseBoard, MoveOptions humanMoveOptions, MoveOptions aiMoveOptions) throws Exception
	{
		super(baseBoard, humanMoveOptions, aiMoveOptions);

		rules = new RulesEngine(baseBoard);

		// Position.boardSize is static, so this setting applies to every Position, not just this
		// tracker's.
		Position.boardSize = 10;
	}

	public void refreshMoves(boolean fromSelection)
	{
		try
		{
			MovePath pathToCurrent = state.getPath(turnColor);

			moves = rules.getPathsFrom(pathToCurrent, turnColor);

			if (!fromSelection || forcedMoves == null)
				return;

			for (int i = 0; i < moves.size(); i++)
			{
				MovePath currentOption = moves.get(i);
				boolean optionFound = false;

				for (Move move : forcedMoves)
					if (move.sameAs(currentOption.moves.get(0)))
						optionFound = true;

				// i-- keeps the index on the element that slides into the removed slot, so no path
				// is skipped.
				if (!optionFound)
					moves.remove(i--);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void beginTurn()
	{
		MovePath pathToCurrent = state.getPath(turnColor);

		forcedMoves = rules.getMovesFrom(pathToCurrent, turnColor, null, null);

		refreshMoves(true);
	}

	@Override
	public void onMoveMade(Move move)
	{
		MovePath pathToCurrent = state.getPath(turnColor);

		forcedMoves = rules.getFollowUps(pathToCurrent, move, !move.promoted);

		Board board = rules.board;
		board.plyCount++;

		if (board.drawCountdown > 0)
			board.drawCountdown--;

		if (forcedMoves != null) // can continue
			refreshMoves(false);
	}
}
