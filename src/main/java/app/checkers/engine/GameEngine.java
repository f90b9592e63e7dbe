package app.checkers.engine;

import android.os.Handler;
import android.os.Looper;

import app.checkers.engine.rules.BaseGame;
import app.checkers.model.Color;
import app.checkers.model.GameResult;
import app.checkers.model.GameStatus;
import app.checkers.model.Position;
import app.game.core.StateListener;
import app.game.engine.EngineListener;
import app.game.engine.MoveListener;
import app.game.engine.SearchMoveOptions;
import app.game.engine.TimeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a game between two players step by step: a turn is one or more steps of one side (a
 * multi-step capture), and the turn passes when no capture continues. Steps are applied and
 * listeners told on the main thread.
 */
public abstract class GameEngine
{
	/**
	 * What is needed to restart the game: the board text, the side to move and the colour of the
	 * first options (the user).
	 */
	public static class Snapshot
	{
		public String position;
		public Color sideToMove;
		public Color myColor;
	}

	/**
	 * The generation a search thread was started for; a step it sends after a reset, an undo or
	 * a new begin is dropped.
	 */
	public static final ThreadLocal<Integer> requestGeneration = new ThreadLocal<Integer>();

	public BoardBase board;
	public BaseGame rules;
	public GameState state;
	public GameStatus status = GameStatus.NotStarted;
	/**
	 * Side to move.
	 */
	public Color turnColor;
	/**
	 * Options of the side to move.
	 */
	public MoveOptions currentOptions;
	public MoveOptions firstOptions;
	public MoveOptions secondOptions;
	/**
	 * Legal paths of the side to move; during a multi-step capture only the continuations.
	 */
	public List<MovePath> moves = new ArrayList<MovePath>();
	/**
	 * Steps allowed now, set by beginTurn and onMoveMade; null after a step when the turn is over.
	 */
	public List<Move> forcedMoves;
	/**
	 * The distinct first steps of moves: what may be played now.
	 */
	public List<Move> availableMoves = new ArrayList<Move>();
	/**
	 * Raised by reset, undo, begin and endGame.
	 */
	public volatile int generation;

	public MoveListener moveListener;
	public EngineListener gameListener;
	public TimeListener timeListener;
	public StateListener stateListener;

	/**
	 * Touches neither the board nor the players' turns: the subclass sets rules afterwards.
	 */
	public GameEngine(BoardBase board, MoveOptions first, MoveOptions second) throws Exception
	{
		this.board = board;
		firstOptions = first;
		secondOptions = second;
		first.state = this;
		second.state = this;
		state = new GameState(board.toKey());
	}

	/**
	 * Sets forcedMoves and moves for the side to move at the start of its turn.
	 */
	public abstract void beginTurn();

	/**
	 * Applies a step that has just been recorded; sets forcedMoves to the further capture steps,
	 * or null when the turn is over.
	 */
	public abstract void onMoveMade(Move move);

	/**
	 * A new game from the board as it stands: white moves first.
	 */
	public void start(Color side)
	{
		begin(side, side == Color.WHITE, 0L);
	}

	/**
	 * side is the colour of the first options; sideMovesFirst tells whether that side is to move.
	 * turnMillis 0 means no clock (no caller starts one).
	 */
	public void begin(Color side, boolean sideMovesFirst, long turnMillis)
	{
		firstOptions.side = side;
		secondOptions.side = side.opposite();

		stopPlayers();

		state = new GameState(board.toKey());
		turnColor = sideMovesFirst ? side : side.opposite();
		currentOptions = optionsOf(turnColor);
		status = GameStatus.Started;

		prepareTurn();
		finishTurn();
	}

	public void reset()
	{
		status = GameStatus.NotStarted;
		stopPlayers();
	}

	/**
	 * Ends the game from outside (resignation, agreed draw, a player leaving).
	 */
	public void endGame(GameResult result)
	{
		if (status != GameStatus.Started)
			return;

		generation++;
		gameOver(result);
	}

	/**
	 * Plays one step. From another thread the call is posted to the main thread. Ignored unless
	 * the game is started and the step is one of availableMoves.
	 */
	public void makeMove(final Position from, final Position to)
	{
		Looper main = Looper.getMainLooper();
		Integer requested = requestGeneration.get();

		if (main != null && Looper.myLooper() != main)
		{
			final int expected = requested != null ? requested : generation;

			new Handler(main).post(new Runnable()
			{
				@Override
				public void run()
				{
					if (expected == generation)
						makeMove(from, to);
				}
			});
			return;
		}

		if (status != GameStatus.Started || requested != null && requested != generation)
			return;

		Move step = findStep(from, to);

		if (step == null)
			return;

		MoveOptions mover = currentOptions;

		// Recorded first: onMoveMade reads the path of this turn including the step.
		state.record(step, board.plyCount);
		onMoveMade(step);

		if (forcedMoves != null)
		{
			// the capture continues: same side, the continuations only
			availableMoves = rules.firstMoves(moves);

			if (moveListener != null)
				moveListener.onMoveApplied(step, state, mover);

			mover.active = true;
			mover.inputLocked = !mover.isLocal;
			mover.requestMove();
			return;
		}

		state.history.add(board.toKey());
		board.moveCount++;

		turnColor = turnColor.opposite();
		currentOptions = optionsOf(turnColor);

		prepareTurn();

		// The listener sees the step applied and the next side's moves in place.
		if (moveListener != null)
			moveListener.onMoveApplied(step, state, mover);

		finishTurn();
	}

	/**
	 * True when some step that may be played now starts at p.
	 */
	public boolean canSelect(Position p)
	{
		for (Move m : availableMoves)
			if (m.from.isSame(p))
				return true;

		return false;
	}

	public boolean isValidMove(Position from, Position to)
	{
		return findStep(from, to) != null;
	}

	public boolean isAiTurn()
	{
		return currentOptions instanceof SearchMoveOptions;
	}

	/**
	 * Takes back the last turn; if the side to move is in the middle of a capture, only the steps
	 * it has made so far.
	 */
	public void undoTurn()
	{
		undo(1);
	}

	/**
	 * Takes back the last two turns (and the unfinished steps of the side to move), so the same
	 * side is to move again.
	 */
	public void undoOne()
	{
		undo(2);
	}

	/**
	 * null while no game has begun.
	 */
	public Snapshot takeSnapshot()
	{
		if (status == GameStatus.NotStarted)
			return null;

		Snapshot snapshot = new Snapshot();
		snapshot.position = board.serialize();
		snapshot.sideToMove = turnColor;
		snapshot.myColor = firstOptions.side;
		return snapshot;
	}

	private void undo(int turns)
	{
		List<Move> undone = new ArrayList<Move>();
		List<MoveOptions> movers = new ArrayList<MoveOptions>();

		// the unfinished steps of the side to move
		boolean partial = takeBackSteps(turnColor, undone, movers);

		if (!partial || turns > 1)
			for (int i = 0; i < turns && state.size() > 0; i++)
			{
				Color last = state.lastMoves(1).get(0).color;

				if (state.history.size() > 1)
					state.removeLastKey();
				board.moveCount--;
				turnColor = last;
				takeBackSteps(last, undone, movers);
			}

		if (undone.isEmpty())
			return;

		stopPlayers();

		currentOptions = optionsOf(turnColor);
		status = GameStatus.Started;

		prepareTurn();

		if (moveListener != null)
			for (int i = 0; i < undone.size(); i++)
				moveListener.undoMove(undone.get(i), state, movers.get(i));

		startPlayer();
	}

	/**
	 * Takes back the trailing steps of color, newest first; true if there were any.
	 */
	private boolean takeBackSteps(Color color, List<Move> undone, List<MoveOptions> movers)
	{
		boolean any = false;

		while (state.size() > 0 && state.lastMoves(1).get(0).color == color)
		{
			Move step = state.removeLast();
			rules.unmakeMove(step);
			rules.tickMoveCounter();
			undone.add(step);
			movers.add(optionsOf(color));
			any = true;
		}

		return any;
	}

	private Move findStep(Position from, Position to)
	{
		for (Move m : availableMoves)
			if (m.from.isSame(from) && m.to.isSame(to))
				return m;

		return null;
	}

	private MoveOptions optionsOf(Color color)
	{
		return firstOptions.side == color ? firstOptions : secondOptions;
	}

	/**
	 * Both players stop; a search still running for them is ignored from now on.
	 */
	private void stopPlayers()
	{
		generation++;

		for (MoveOptions o : new MoveOptions[] { firstOptions, secondOptions })
		{
			o.reset = true;
			o.active = false;
			o.inputLocked = true;
		}
	}

	private void prepareTurn()
	{
		beginTurn();
		availableMoves = rules.firstMoves(moves);
	}

	/**
	 * Ends the game if the rules give a result, else hands the turn to the side to move.
	 */
	private void finishTurn()
	{
		GameResult result = rules.checkResult(availableMoves, turnColor, state);

		if (result != GameResult.Undefined)
		{
			gameOver(result);
			return;
		}

		startPlayer();
	}

	private void startPlayer()
	{
		MoveOptions other = currentOptions == firstOptions ? secondOptions : firstOptions;
		other.active = false;
		other.inputLocked = true;

		currentOptions.active = true;
		currentOptions.inputLocked = !currentOptions.isLocal;

		if (stateListener != null)
			stateListener.updateControls();

		currentOptions.requestMove();
	}

	private void gameOver(GameResult result)
	{
		status = GameStatus.Ended;
		firstOptions.active = false;
		firstOptions.inputLocked = true;
		secondOptions.active = false;
		secondOptions.inputLocked = true;

		if (gameListener != null)
			gameListener.onGameOver(result);

		if (stateListener != null)
			stateListener.updateControls();
	}
}
