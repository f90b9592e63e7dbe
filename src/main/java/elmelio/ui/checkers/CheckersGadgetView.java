/*
 * Draws two rows of discs, white on top and black below, one disc for each piece a side still has.
 * init sets the full count and the colors; setCounts and updateCounts take the pieces fields of
 * two ColorScoreBase objects and request a redraw. onMeasure makes the view two discs tall for its
 * width, and onDraw fits the discs into whatever size it got.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.checkers.engine.base.ColorScoreBase;

/**
 * Piece counter under the board: one row of discs per side, one disc per piece left.
 */
public class CheckersGadgetView extends View {
    public int backgroundColor;
    /**
     * Slots per row before init is called; it also sets the wanted height in onMeasure.
     */
    public int piecesPerSide = 20;
    public int whiteColor, blackColor, whiteStroke, blackStroke;
    public int whiteCount, blackCount;

    /**
     * Shared by both rows; drawRow resets style and color before each circle.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckersGadgetView(Context context) {
        super(context);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(int piecesPerSide, int whiteColor, int blackColor, int whiteStroke, int blackStroke) {
        this.piecesPerSide = piecesPerSide;
        // Both counts start full, as in a new game, until setCounts replaces them.
        this.whiteCount = piecesPerSide;
        this.blackCount = piecesPerSide;
        setColors(whiteColor, blackColor, whiteStroke, blackStroke);
    }

    public void setColors(int whiteColor, int blackColor, int whiteStroke, int blackStroke) {
        this.whiteColor = whiteColor;
        this.blackColor = blackColor;
        this.whiteStroke = whiteStroke;
        this.blackStroke = blackStroke;
        invalidate();
    }

    /**
     * Counts of a new or loaded position.
     */
    public void setCounts(ColorScoreBase white, ColorScoreBase black) {
        updateCounts(white, black);
    }

    /**
     * Counts after a move.
     */
    public void updateCounts(ColorScoreBase white, ColorScoreBase black) {
        whiteCount = white.pieces;
        blackCount = black.pieces;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The wanted height is two cells of width/piecesPerSide: width 400 with 20 pieces gives
        // 2*20 = 40 plus padding. Math.max guards against a zero count.
        int height = 2 * (width / Math.max(1, piecesPerSide)) + getPaddingTop() + getPaddingBottom();
        // An exact height from the parent wins; an upper bound only trims the wanted height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // A composed position may hold more pieces than a side starts with.
        int slots = Math.max(1, Math.max(piecesPerSide, Math.max(whiteCount, blackCount)));
        // The cell side must fit both the width and two rows: 400 wide, 30 high and 20 slots give
        // min(20, 15) = 15.
        float cell = Math.min(width / (float) slots, height / 2f);
        // An empty or negative content area draws nothing beyond the background.
        if (cell <= 0)
            return;

        drawRow(canvas, left, top, cell, whiteCount, whiteColor, whiteStroke);
        drawRow(canvas, left, top + cell, cell, blackCount, blackColor, blackStroke);
    }

    public void drawRow(Canvas canvas, float left, float top, float cell, int count, int fill, int stroke) {
        // A diameter of 0.8 cell leaves a gap between neighbouring discs.
        float radius = cell * 0.4f;
        // The outline thickness scales with the cell but is at least one pixel.
        paint.setStrokeWidth(Math.max(1f, cell / 12f));
        for (int i = 0; i < count; i++) {
            float cx = left + cell * i + cell / 2;
            float cy = top + cell / 2;
            // Fill comes first and outline second, so the stroke sits on top of the disc's edge.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
