package app.checkers.engine;

import app.checkers.model.Color;
import app.checkers.model.Position;
import app.checkers.model.Shade;

import java.util.ArrayList;

public class BoardBase extends Board
{
	public BoardBase(byte size)
	{
		this(size, false);
	}

	public BoardBase(byte size, boolean flipped)
	{
		Board.size = size;
		this.flipped = flipped;
		cells = new Cell[size][size];

		placePieces();
	}

	/**
	 * Reads the board text form (see serialize): size*size squares, any character other than
	 * 'w', 'W', 'b', 'B' is empty, then an optional 'f' or 'n' (absent: flipped).
	 */
	public BoardBase(String init, int size)
	{
		int squares = size * size;

		if (init == null || init.isEmpty())
			throw new IllegalArgumentException("Empty board text.");

		if (init.length() != squares && init.length() != squares + 1)
			throw new IllegalArgumentException("Board text of length " + init.length() + ".");

		boolean flip = true;

		if (init.length() == squares + 1)
		{
			char orientation = init.charAt(squares);

			if (orientation == 'n')
				flip = false;
			else if (orientation != 'f')
				throw new IllegalArgumentException("Unknown orientation '" + orientation + "'.");
		}

		Board.size = size;
		flipped = flip;
		cells = new Cell[size][size];

		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
			{
				boolean playable = (x + y) % 2 == 1;
				Cell cell = new Cell(new Position(x, y), playable ? Shade.Black : Shade.White, playable);
				cells[y][x] = cell;

				Checker checker = checkerOf(init.charAt(y * size + x));

				if (checker == null)
					continue;

				if (!playable)
					throw new IllegalArgumentException("Piece on a light square " + x + "," + y + ".");

				cell.placeChecker(checker);
			}

		initCells();
	}

	/**
	 * Creates every cell (playable where x+y is odd) with no pieces.
	 */
	public void placePieces()
	{
		for (int y = 0; y < cells.length; y++)
			for (int x = 0; x < cells.length; x++)
			{
				boolean playable = (x + y) % 2 == 1;
				cells[y][x] = new Cell(new Position(x, y), playable ? Shade.Black : Shade.White, playable);
			}

		initCells();
	}

	/**
	 * Called once every cell exists: lists the playable cells, sets the men's directions, counts
	 * the pieces and resets the counters.
	 */
	public void initCells()
	{
		allCells = new ArrayList<Cell>();

		whiteMen = 0;
		whiteKings = 0;
		blackMen = 0;
		blackKings = 0;

		for (int y = 0; y < cells.length; y++)
			for (int x = 0; x < cells.length; x++)
			{
				Cell cell = cells[y][x];

				if (!cell.playable)
					continue;

				allCells.add(cell);

				Checker checker = cell.checker;

				if (checker == null)
					continue;

				if (checker.color == Color.WHITE)
				{
					if (checker.king)
						whiteKings++;
					else
						whiteMen++;
				}
				else if (checker.king)
					blackKings++;
				else
					blackMen++;
			}

		whiteSide = new Side(flipped ? -1 : 1);
		blackSide = new Side(flipped ? 1 : -1);

		plyCount = 0;
		moveCount = 0;
		repetitions = 0;
		drawCountdown = -1;
		drawPhase = Phase.None;
		drawRuleActive = false;
	}
}
