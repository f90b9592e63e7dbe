package app.ui.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.checkers.engine.Checker;
import app.ui.SquareState;
import app.ui.view.BoardSkin;
import app.ui.view.BoardView;

/**
 * One square of the board view: its rectangle, its mark and the piece shown on it.
 */
public class CellView {
    public Rect rect;
    public boolean dark;
    public SquareState mark;
    public Checker checker;
    public BoardView owner;

    // True while the piece is being animated towards this square; the view draws it then.
    public boolean pieceHidden;

    public Paint paint = new Paint();

    public CellView(Context context, boolean dark, BoardView owner) {
        this.dark = dark;
        this.owner = owner;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void draw(Canvas canvas, BoardSkin skin) {
        if (rect == null)
            return;

        int background = dark ? skin.darkCell : skin.lightCell;
        if (mark != null) {
            int active = dark ? skin.activeDarkCell : skin.activeLightCell;
            if (active != 0)
                background = active;
        }
        drawImage(canvas, background, rect);

        if (mark != null) {
            paint.setColor(mark == SquareState.Possible ? skin.highlightColor : skin.selectionColor);
            canvas.drawRect(rect, paint);
        }

        if (checker != null && !pieceHidden)
            drawPiece(canvas, skin, checker, rect);
    }

    /**
     * Draws a piece into the rectangle. The base cell knows no piece images.
     */
    public void drawPiece(Canvas canvas, BoardSkin skin, Checker piece, Rect r) {
    }

    public void drawImage(Canvas canvas, int resId, Rect r) {
        Drawable image = owner.getImage(resId);
        if (image == null)
            return;
        image.setBounds(r);
        image.draw(canvas);
    }
}
