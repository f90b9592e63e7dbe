/*
 * Builds the starting position of a 10-by-10 board. Squares where x+y is odd are dark and
 * playable, rows 0–3 get one colour's men and rows 6–9 the other's, and flipped swaps the two
 * colours.
 */
package app.checkers.ai;

import app.checkers.model.Color;
import app.checkers.model.Position;
import app.checkers.model.Shade;
import app.checkers.engine.Board;
import app.checkers.engine.BoardBase;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;

public class InitialBoard extends BoardBase {

	public InitialBoard()
	{
		super((byte)10);
	}

	public InitialBoard(String initializerString)
	{
		super(initializerString, 10);
	}

	public InitialBoard(boolean flipped)
	{
		super((byte)10, flipped);
	}

	@Override
	public void placePieces()
	{
		for (int y=0; y<Board.size;y++)
			for (int x=0; x<Board.size;x++)
			{
				// Example: x=3, y=0 gives 3 % 2 = 1, so that square is dark and gets a man.
				if ((x+y) % 2 == 1)
				{
					Cell cell = new Cell(new Position(x, y), Shade.Black, true);
					cells[y][x] = cell;

					Checker checker = null;

					// Rows 4 and 5 stay empty. continue skips placing a checker, but the dark cell
					// has already been stored.
					if (y == 0 || y == 1 || y == 2 || y == 3)
						checker = new Checker(flipped ? Color.BLACK : Color.WHITE);
					else if (y == 6 || y == 7 || y == 8 || y == 9)
						checker = new Checker(flipped ? Color.WHITE : Color.BLACK);
					else
						continue;

					try {
						cell.placeChecker(checker);
					} catch (Exception e) {
					}
				}
				else {
					Cell cell = new Cell(new Position(x, y), Shade.White, false);

					cells[y][x] = cell;
				}
			}

		initCells();
	}

}
