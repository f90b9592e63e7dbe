package app.ui.draw.layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ui.draw.CellView;
import app.ui.view.BoardView;

/**
 * The border around the squares and, if asked, the draughts numbers 1-50 on the dark squares.
 */
public class BoardFrame {
    public enum Numbering {
        NO,
        CELL_NUMERIC
    }

    public BoardView view;
    public int frameColor, numbersColor, frameLightColor, frameDarkColor;
    public int cellCount;
    public boolean drawBorder;
    public Numbering numbering;
    public boolean mirrored;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoardFrame(BoardView view, int frameColor, int numbersColor, int frameLightColor, int frameDarkColor,
                      int cellCount, boolean drawBorder, Numbering numbering, boolean mirrored) {
        this.view = view;
        this.frameColor = frameColor;
        this.numbersColor = numbersColor;
        this.frameLightColor = frameLightColor;
        this.frameDarkColor = frameDarkColor;
        this.cellCount = cellCount;
        this.drawBorder = drawBorder;
        this.numbering = numbering;
        this.mirrored = mirrored;
    }

    public void draw(Canvas canvas) {
        int margin = view.getCellsMarginSize();
        int inner = view.getCellSize() * cellCount;
        int outer = inner + 2 * margin;

        if (drawBorder && margin > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(frameColor);
            canvas.drawRect(0, 0, outer, margin, paint);
            canvas.drawRect(0, margin + inner, outer, outer, paint);
            canvas.drawRect(0, margin, margin, margin + inner, paint);
            canvas.drawRect(margin + inner, margin, outer, margin + inner, paint);

            // A bevel: light along the top and left edges, dark along the bottom and right.
            paint.setColor(frameLightColor);
            canvas.drawRect(0, 0, outer, 1, paint);
            canvas.drawRect(0, 0, 1, outer, paint);
            paint.setColor(frameDarkColor);
            canvas.drawRect(0, outer - 1, outer, outer, paint);
            canvas.drawRect(outer - 1, 0, outer, outer, paint);
        }

        if (numbering == Numbering.CELL_NUMERIC)
            drawNumbers(canvas);
    }

    /**
     * Square n = y*(cellCount/2) + x/2 + 1 on the dark squares, in the view's own (unrotated)
     * coordinates, so "32-28" is white's first move with white on the bottom rows.
     */
    public void drawNumbers(Canvas canvas) {
        CellView[][] cells = view.getCells();
        int size = view.getCellSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(numbersColor);
        paint.setTextSize(Math.max(6, size / 4));
        paint.setTextAlign(Paint.Align.LEFT);

        for (int y = 0; y < cellCount; y++) {
            for (int x = 0; x < cellCount; x++) {
                Rect r = cells[y][x].rect;
                if ((x + y) % 2 == 0 || r == null)
                    continue;

                String text = Integer.toString(y * (cellCount / 2) + x / 2 + 1);
                float left = r.left + 2;
                float baseline = r.top + paint.getTextSize();
                if (mirrored) {
                    // Mirrored here so that the view's setScaleX(-1) shows it the right way round.
                    float width = paint.measureText(text);
                    canvas.save();
                    canvas.scale(-1, 1, left + width / 2, baseline);
                    canvas.drawText(text, left, baseline, paint);
                    canvas.restore();
                } else {
                    canvas.drawText(text, left, baseline, paint);
                }
            }
        }
    }
}
