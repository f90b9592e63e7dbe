/*
 * Draws a 10×10 draughts board on top of the shared BoardView. It creates alternating cell views,
 * sizes and places their rectangles from boardSize, builds the numbered frame, and describes cells
 * as text from the attached board model. Orientation has two independent parts. setFlipped rotates
 * the whole view 180 degrees, while the horizontal mirror comes from the VelrezaGame settings and
 * is applied as a negative X scale. Both end in a rebuild and relayout, and refreshSettings pushes
 * numbering and mirror changes into the existing frame.
 */
package elmelio.damii;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import app.checkers.BoardCell;
import app.checkers.VelrezaGame;
import app.checkers.SkinCatalog;
import app.checkers.engine.BoardBase;
import app.checkers.engine.Cell;
import app.checkers.model.Shade;
import app.checkers.model.Color;
import app.util.AppSettings;
import app.ui.draw.CellView;
import app.ui.draw.layers.BoardFrame;
import app.ui.view.BoardSkin;
import app.ui.view.BoardView;

import elmelio.bcheckers.R;

public class DamiiBoardView extends BoardView
{
    public DamiiBoardView(Context context){
        super(context);
    }

    public DamiiBoardView(Context context, AttributeSet attr){
        super(context, attr);
    }

    public DamiiBoardView(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
    }

    @Override
    public CellView createCell(Context context, int x, int y)
    {
        // A cell is dark when x + y is odd, so (0,0) is light and (1,0) and (0,1) are dark, giving
        // the checkerboard pattern.
        boolean darkCell = ((x + y)%2 == 1);
        return new BoardCell(context, darkCell, this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setFlipped(boolean flipped)
    {
        try
        {
            // The flag is stored before the layout below because layoutCells picks its one-pixel
            // offset from it, and the mirror scale is reapplied so it stays in step with the
            // settings.
            if (flipped)
                setRotation(180);
            else
                setRotation(0);
            this.flipped = flipped;
            applyMirror();

            // The board is rebuilt first and then cells and pieces are laid out, so both are
            // placed for the new orientation.
            rebuildBoard();
            layoutCells();
            layoutPieces();
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public BoardSkin getSettingsSkin()
    {
        return SkinCatalog.getInstance(getContext()).getCurrentSkin();
    }

    @Override
    public void createFrame()
    {
        frame = new BoardFrame(this,
                          getSkin().frameColor,
                          getSkin().numbersColor,
                          getSkin().frameLightColor,
                          getSkin().frameDarkColor,
                          getCellCount(),
                          true,
                          isBoardNumbersEnabled() ?
                            BoardFrame.Numbering.CELL_NUMERIC :
                            BoardFrame.Numbering.NO,
                          isFrameMirrored());
    }

    @Override
    public void layoutCells()
    {
        // With boardSize 520, cellSize is 50 and the margin is 10. Unflipped, left and top become
        // 11 and width and height 60, so cell (0,0) spans 11..60. Flipped, it spans 10..59.
        int cellSize = getCellSize();
        int shift = getCellsMarginSize();

        int cellCount = getCellCount();
        int left = shift;
        int top = shift;
        int width = shift + cellSize;
        int height = shift + cellSize;

        // One-pixel offset of the cell rects depends on the board orientation
        if (flipped)
        {
            width--;
            height--;
        }
        else
        {
            left++;
            top++;
        }

        if (boardDrawable != null)
        {
            // The board image covers the whole grid from the margin, which is 10..509 in the 520
            // example.
            boardDrawable.setBounds(
                    shift,
                    shift,
                    shift + (cellCount * cellSize) - 1,
                    shift + (cellCount * cellSize) - 1);
        }

        for (int i = 0; i < cellCount; i++)
        {
            for (int j = 0; j < cellCount; j++)
            {
                Rect cellRect = new Rect(
                                    i*cellSize + left,
                                    j*cellSize + top,
                                    i*cellSize + width,
                                    j*cellSize + height);
                // i runs along x and j along y, and the cell array is indexed by row then column,
                // so the index order is [j][i].
                getCells()[j][i].setRect(cellRect);
            }
        }
    }

    @Override
    public int getCellCount()
    {
        return 10;
    }

    @Override
    public int getCellSize()
    {
        // Twenty pixels are reserved before dividing, and integer division drops the rest:
        // boardSize 525 gives 505 / 10 = 50.
        return (boardSize - 20) / getCellCount();
    }

    @Override
    public void init(Context context)
    {
        // The mirror scale is set before the base init runs.
        applyMirror();
        super.init(context);
    }

    @Override
    public boolean isFrameMirrored()
    {
        return isMirrorEnabled();
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    public boolean isMirrorEnabled()
    {
        return getSettings() != null && getSettings().isFlipHorizontal();
    }

    public void applyMirror()
    {
        // A scale of -1 on X mirrors the view and everything drawn in it from left to right.
        setScaleX(isMirrorEnabled() ? -1 : 1);
    }

    public VelrezaGame getSettings()
    {
        // This casts the shared settings object, so AppSettings.instance must be a VelrezaGame or
        // null.
        return (VelrezaGame)AppSettings.instance;
    }

    @Override
    public int getCellsMarginSize()
    {
        // This centres the grid with half of what boardSize leaves after the cells. For 525 it is
        // (525 - 500) / 2 = 12, and it is at least 10 whenever boardSize is 20 or more, since
        // getCellSize reserves twenty pixels.
        return (boardSize - (getCellCount() * getCellSize())) / 2;
    }

    @Override
    public String getCellDescription(int x, int y)
    {
        // With 10 cells, x 2 and y 3 give "C-7". Letters follow x and numbers count
        // down from the cell count.
        String res = Character.toString((char)('A' + x)) + "-" +
                     Integer.toString(getCellCount() - y);

        if (board != null)
        {
            // board.cells is indexed [y][x], like getCells().
            Cell cell = board.cells[y][x];
            // Cells with the White shade get no description, and callers receive null instead of
            // the coordinate text.
            if (cell.shade == Shade.White)
                return null;

            // The colour and, for kings, the queen term are appended from string resources after
            // the coordinates.
            if (cell.checker != null)
            {
                if (cell.checker.color == Color.WHITE)
                    res += ", " + AppSettings.instance.getString(R.string.term_piece_white);
                else
                    res += ", " + AppSettings.instance.getString(R.string.term_piece_black);

                if (cell.checker.king)
                    res += ", " + AppSettings.instance.getString(R.string.term_piece_queen);
            }
        }
        return res;
    }

    public void refreshSettings()
    {
        // frame must already exist, as built by createFrame, and its settings are changed in place
        // rather than replaced.
        BoardFrame.Numbering numbers = isBoardNumbersEnabled() ? BoardFrame.Numbering.CELL_NUMERIC : BoardFrame.Numbering.NO;
        boolean mirror = isFrameMirrored();

        boolean needRefreshUI = false;

        BoardFrame renderer = frame;

        if (renderer.numbering != numbers || renderer.mirrored != mirror)
        {
            renderer.numbering = numbers;
            renderer.mirrored = mirror;
            needRefreshUI = true;
        }

        // The board is rebuilt and redrawn only when numbering or mirroring changed, so a call
        // with unchanged settings does nothing visible.
        if (needRefreshUI)
        {
            rebuildBoard();
            invalidate();
        }
    }

    @Override
    public boolean isBoardNumbersEnabled()
    {
        // This reads the BoardNumbersKey preference, which is off by default and off when there
        // are no settings.
        return getSettings() != null && getSettings().prefs.getBoolean("BoardNumbersKey", false);
    }

    /**
     * Only getCellDescription uses this model, and while it is null the descriptions hold just the
     * coordinates.
     */
    public BoardBase board = null;
}
