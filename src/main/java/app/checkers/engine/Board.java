package app.checkers.engine;

import app.checkers.model.Color;
import app.checkers.model.Position;

import java.util.List;

/**
 * Board state. cells is indexed [y][x] and holds every square; allCells lists the playable ones,
 * row by row (square order 1..50 on the standard board).
 */
public abstract class Board
{
	/**
	 * Set by every BoardBase constructor before its cells are made. Static, so instance code uses
	 * cells.length.
	 */
	public static int size;

	public Cell[][] cells;
	public List<Cell> allCells;
	/**
	 * True: white on the last rows, its men moving toward row 0 (the standard diagram).
	 */
	public boolean flipped;

	public int plyCount;
	/**
	 * Completed turns, kept by the game engine.
	 */
	public int moveCount;
	public int repetitions;
	/**
	 * -1 while no draw phase runs.
	 */
	public int drawCountdown = -1;
	public Phase drawPhase = Phase.None;
	public boolean drawRuleActive;

	/**
	 * Set by initCells; kept current only by ForcedCaptureRules and Cell.crown.
	 */
	public int whiteMen, whiteKings, blackMen, blackKings;

	public Side whiteSide, blackSide;

	public Cell cellAt(Position p)
	{
		return cells[p.y][p.x];
	}

	public boolean contains(Position p)
	{
		return p.x >= 0 && p.y >= 0 && p.x < cells.length && p.y < cells.length;
	}

	public boolean isPlayable(Position p)
	{
		return contains(p) && cellAt(p).playable;
	}

	public Side side(Color c)
	{
		return c == Color.WHITE ? whiteSide : blackSide;
	}

	/**
	 * The board text form: one character per square, row by row ('w', 'W', 'b', 'B' or '_'),
	 * then 'f' if flipped, else 'n'.
	 */
	public String serialize()
	{
		StringBuilder sb = new StringBuilder();

		for (int y = 0; y < cells.length; y++)
			for (int x = 0; x < cells.length; x++)
			{
				Checker checker = cells[y][x].checker;
				sb.append(checker == null ? '_' : pieceChar(checker));
			}

		sb.append(flipped ? 'f' : 'n');
		return sb.toString();
	}

	/**
	 * Position key: one character per playable square ('w', 'W', 'b', 'B' or '.').
	 */
	public String toKey()
	{
		StringBuilder sb = new StringBuilder();

		for (Cell cell : allCells)
			sb.append(cell.checker == null ? '.' : pieceChar(cell.checker));

		return sb.toString();
	}

	/**
	 * One byte per playable square in allCells order: 0 empty, 1 white man, 2 black man, 9 white
	 * king, 10 black king.
	 */
	public byte[] getSquares()
	{
		byte[] squares = new byte[allCells.size()];

		for (int i = 0; i < squares.length; i++)
		{
			Checker checker = allCells.get(i).checker;

			if (checker == null)
				continue;

			int value = checker.color == Color.WHITE ? 1 : 2;

			if (checker.king)
				value += 8;

			squares[i] = (byte) value;
		}

		return squares;
	}

	static char pieceChar(Checker checker)
	{
		if (checker.color == Color.WHITE)
			return checker.king ? 'W' : 'w';

		return checker.king ? 'B' : 'b';
	}

	/**
	 * Inverse of pieceChar; null for any other character.
	 */
	static Checker checkerOf(char c)
	{
		if ("wWbB".indexOf(c) < 0)
			return null;

		Checker checker = new Checker(Character.toLowerCase(c) == 'w' ? Color.WHITE : Color.BLACK);
		checker.king = Character.isUpperCase(c);
		return checker;
	}
}
