/*
 * Draws a square board of getCellCount() cells per side (8 here) and turns taps into square
 * coordinates. init builds the cells, skin and frame as the view is inflated. onSizeChanged sets
 * boardSize and lays out each cell's rectangle, which drawing and hit testing both read. Each
 * frame draws the board image, then every cell with its mark and piece, then the frame, and last
 * any piece in flight. A moved piece stands on its target at once, hidden there while a 250 ms
 * animator redraws it sliding from the source rectangle.
 */
package app.ui.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.Map;

import app.checkers.engine.BoardBase;
import app.checkers.engine.Cell;
import app.checkers.engine.Checker;
import app.checkers.model.Position;
import app.games.board.BoardSettings;
import app.ui.GameListener;
import app.ui.SquareState;
import app.ui.draw.CellView;
import app.ui.draw.layers.BoardFrame;
import app.ui.screen.BoardTapListener;

/**
 * Square board of cells. It keeps its own copy of which piece stands where: setBoard copies the
 * model, and the screen then moves, removes and updates single pieces as the game goes on.
 * cells is indexed [y][x], x being the column.
 */
public class BoardView extends View {
    /**
     * Each cell's checker is the view's own record; setBoard fills it from the model, and
     * shiftPiece, removePiece and updateCell change it.
     */
    public CellView[][] cells;
    public BoardSkin skin;
    public BoardFrame frame;
    public Drawable boardDrawable;
    /**
     * Side of the square board area in pixels, the smaller of the view's width and height; it is
     * zero until the first size change.
     */
    public int boardSize;
    public boolean flipped;
    public BoardTapListener listener;
    public GameListener gameListener;
    /**
     * The model last passed to setBoard, kept by reference.
     */
    public BoardBase model;

    // Loaded skin images by drawable id; emptied when the skin is rebuilt.
    public Map<Integer, Drawable> images = new HashMap<Integer, Drawable>();

    // The move being animated: the piece already stands on movingCell and is drawn on its way there.
    public ValueAnimator animation;
    public CellView movingCell;
    /**
     * The source square's rectangle at animation start; the flying piece is offset from it by the
     * animated fraction of the way to movingCell.
     */
    public Rect movingFrom;

    public BoardView(Context context) {
        super(context);
        init(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs while the layout is inflated, before the settings object exists.
     */
    public void init(Context context) {
        // Called from the constructor, so an override of getCellCount must not rely on subclass
        // fields, which are not yet set.
        int count = getCellCount();
        cells = new CellView[count][count];
        for (int y = 0; y < count; y++)
            for (int x = 0; x < count; x++)
                cells[y][x] = createCell(context, x, y);

        // Built at inflation so a skin and frame exist before the first draw; applySkin rebuilds
        // both later.
        skin = getSettingsSkin();
        createFrame();
        loadImages();
    }

    public CellView createCell(Context context, int x, int y) {
        // Dark when x + y is odd, so the top-left (0, 0) is light and (1, 0) is dark.
        return new CellView(context, (x + y) % 2 == 1, this);
    }

    public CellView[][] getCells() {
        return cells;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        layoutCells();
        layoutPieces();
        invalidate();
    }

    public void createFrame() {
        BoardSkin s = getSkin();
        // The frame copies the skin's colours when it is built, so a new skin needs a new frame,
        // as applySkin does; here the border is on, numbers are off and nothing is mirrored.
        frame = new BoardFrame(this, s.frameColor, s.numbersColor, s.frameLightColor, s.frameDarkColor,
                getCellCount(), true, BoardFrame.Numbering.NO, false);
    }

    public BoardSkin getSettingsSkin() {
        return new BoardSkin();
    }

    public BoardSkin getSkin() {
        if (skin == null)
            skin = new BoardSkin();
        return skin;
    }

    public int getCellCount() {
        return 8;
    }

    public int getCellSize() {
        // Integer division: 803 pixels give cells of 100 with 3 pixels left over.
        return boardSize / getCellCount();
    }

    public int getCellsMarginSize() {
        // Half the leftover goes on each side, (803 - 800) / 2 = 1, so the odd pixel falls outside
        // the margin.
        return (boardSize - getCellCount() * getCellSize()) / 2;
    }

    public boolean isFrameMirrored() {
        return false;
    }

    public boolean isBoardNumbersEnabled() {
        return false;
    }

    /**
     * Text read out for a tapped square when touch exploration is on; called as (x, y).
     */
    public String getCellDescription(int x, int y) {
        return null;
    }

    public void applyMirror() {
    }

    public void refreshSettings() {
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Each drawable is loaded once per id and cached until loadImages clears the map; id 0 returns
     * null without a lookup.
     */
    public Drawable getImage(int resId) {
        if (resId == 0)
            return null;
        Drawable image = images.get(resId);
        if (image == null) {
            image = getContext().getDrawable(resId);
            images.put(resId, image);
        }
        return image;
    }

    public void loadImages() {
        images.clear();
        int boardImage = getSkin().boardImage;
        // The board image is held in its own field, not in the cache, and has no bounds until
        // layoutCells sets them.
        boardDrawable = boardImage != 0 ? getContext().getDrawable(boardImage) : null;
    }

    public void layoutCells() {
        int count = getCellCount();
        int size = getCellSize();
        int margin = getCellsMarginSize();

        // The board image covers only the cells, not the margin.
        if (boardDrawable != null)
            boardDrawable.setBounds(margin, margin, margin + count * size, margin + count * size);

        // Rectangles are in board coordinates, starting after the margin; onDraw moves the canvas
        // to the board's offset in the view, and onTouchEvent subtracts that offset.
        for (int y = 0; y < count; y++)
            for (int x = 0; x < count; x++)
                cells[y][x].setRect(new Rect(margin + x * size, margin + y * size,
                        margin + (x + 1) * size, margin + (y + 1) * size));
    }

    /**
     * Pieces are drawn inside their cells' rectangles, so they follow layoutCells.
     */
    public void layoutPieces() {
        invalidate();
    }

    /**
     * Reloads the skin images; the board image keeps its bounds.
     */
    public void rebuildBoard() {
        // loadImages fetches a fresh drawable with empty bounds, so the old bounds are copied
        // first and put back afterwards.
        Rect bounds = boardDrawable != null ? boardDrawable.copyBounds() : null;
        loadImages();
        if (boardDrawable != null && bounds != null)
            boardDrawable.setBounds(bounds);
        invalidate();
    }

    public void applySkin() {
        skin = getSettingsSkin();
        createFrame();
        rebuildBoard();
        layoutCells();
        layoutPieces();
        invalidate();
    }

    /**
     * Applies the skin chosen in the settings if it is not the one shown; true if it changed.
     */
    public boolean updateSkin(BoardBase board) {
        // The skins are compared by identity, so a subclass must return the same BoardSkin object
        // while the setting is unchanged for this to report no change.
        if (getSettingsSkin() != skin) {
            applySkin();
            if (board != null)
                setBoard(board);
            return true;
        }
        return false;
    }

    public void applyOptions() {
        applyMirror();
        refreshSettings();
        invalidate();
    }

    public void reset() {
        // The animation is stopped first so the moving target's hidden-piece flag is cleared as
        // its piece is removed.
        stopAnimation();
        for (CellView[] row : cells)
            for (CellView cell : row) {
                cell.checker = null;
                cell.mark = null;
            }
        invalidate();
    }

    public void setBoard(BoardBase board) {
        stopAnimation();
        model = board;
        int count = Math.min(getCellCount(), board.cells.length);
        // The model's row count bounds both dimensions, up to getCellCount(). Checker references
        // are shared with the model, but later moves change only these cells, so the two can
        // differ until the next setBoard.
        for (int y = 0; y < count; y++)
            for (int x = 0; x < count; x++)
                cells[y][x].checker = board.cells[y][x].checker;
        invalidate();
    }

    public void clearMarks() {
        for (CellView[] row : cells)
            for (CellView cell : row)
                cell.mark = null;
        invalidate();
    }

    public void mark(Position p, SquareState state) {
        // Position.y selects the row and x the column.
        cells[p.y][p.x].mark = state;
        invalidate();
    }

    /**
     * Moves the piece shown on from to to; a non-null checker is shown instead (a promotion).
     */
    public void movePiece(Position from, Position to, Checker checker) {
        shiftPiece(from.x, from.y, to.x, to.y, checker);
    }

    public void animateMove(int fromX, int fromY, int toX, int toY) {
        shiftPiece(fromX, fromY, toX, toY, null);
    }

    public void shiftPiece(int fromX, int fromY, int toX, int toY, Checker checker) {
        // A running animation ends before the next one starts, so its hidden piece reappears on
        // its target first.
        stopAnimation();
        CellView from = cells[fromY][fromX];
        CellView to = cells[toY][toX];
        // A given checker shows a promotion on arrival; null keeps the piece taken from the source
        // square.
        Checker piece = checker != null ? checker : from.checker;
        from.checker = null;
        to.checker = piece;

        // Animation needs both rectangles, that is a finished layout, and a piece to show;
        // otherwise the piece simply appears on its target.
        if (BoardSettings.animateMoves && piece != null && from.rect != null && to.rect != null)
            startAnimation(from.rect, to);
        invalidate();
    }

    /**
     * Removes the piece at (row, col) at once; only moves are animated.
     */
    public void removePiece(int row, int col, boolean animate) {
        // Arguments are row then column, the reverse of shiftPiece's x, y order.
        cells[row][col].checker = null;
        invalidate();
    }

    public void updateCell(Cell cell) {
        cells[cell.position.y][cell.position.x].checker = cell.checker;
        invalidate();
    }

    public void startAnimation(Rect from, CellView to) {
        movingFrom = from;
        movingCell = to;
        // Hiding the piece on its target keeps CellView from drawing it there while onDraw draws
        // it in flight.
        to.pieceHidden = true;
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                invalidate();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator ended) {
                // Only the current animator cleans up. cancel() also fires onAnimationEnd, and by
                // then animation is null or a newer animator, so an old animator's end never stops
                // its successor.
                if (ended == animation)
                    stopAnimation();
            }
        });
        animation = a;
        a.start();
    }

    public void stopAnimation() {
        ValueAnimator a = animation;
        // Cleared before cancel, so the end callback that cancel triggers sees a mismatch and does
        // not run stopAnimation again.
        animation = null;
        if (a != null)
            a.cancel();
        // Shows the target's piece again whether the animation finished or was cut short.
        if (movingCell != null) {
            movingCell.pieceHidden = false;
            movingCell = null;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Exact sizes in both directions are used as given, even when not square; getBoardLeft and
        // getBoardTop then centre the board.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
            return;
        }
        // Otherwise square, as large as allowed.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            height = width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = height;
        // With AT_MOST 1080 wide and 1500 high, the view becomes a 1080 square.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller side bounds the board so it always fits; layout follows at once because
        // drawing and hit testing read the cell rectangles.
        boardSize = Math.min(w, h);
        layoutCells();
        layoutPieces();
    }

    /**
     * The board is centred in the view, so that a rotated (flipped) board stays in place.
     */
    public int getBoardLeft() {
        // A 1080 by 1500 view with a 1080 board gives left 0 and top 210.
        return (getWidth() - boardSize) / 2;
    }

    public int getBoardTop() {
        return (getHeight() - boardSize) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell rectangles are relative to the board's corner, so the canvas is moved there once
        // for all layers.
        canvas.translate(getBoardLeft(), getBoardTop());
        BoardSkin s = getSkin();
        if (boardDrawable != null)
            boardDrawable.draw(canvas);

        for (CellView[] row : cells)
            for (CellView cell : row)
                cell.draw(canvas, s);

        if (frame != null)
            frame.draw(canvas);

        // Drawn last so the flying piece passes over other squares' pieces and the frame.
        if (movingCell != null && animation != null && movingCell.checker != null) {
            float f = animation.getAnimatedFraction();
            Rect to = movingCell.rect;
            // Linear interpolation from the source rectangle: with 100-pixel cells, a piece moving
            // one square right is offset 40 pixels at fraction 0.4.
            int dx = Math.round((to.left - movingFrom.left) * f);
            int dy = Math.round((to.top - movingFrom.top) * f);
            Rect r = new Rect(movingFrom);
            r.offset(dx, dy);
            // The target cell draws the piece into the moving rectangle, since its pieceHidden
            // flag stops it drawing the piece in its own square.
            movingCell.drawPiece(canvas, s, movingCell.checker, r);
        }
    }

    /**
     * A tap is reported on release as the (x, y) of the square under it; taps on the frame are
     * ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Accepting ACTION_DOWN is what lets the view receive the later ACTION_UP of the same
        // gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP)
            return super.onTouchEvent(event);

        int size = getCellSize();
        // Before layout the cell size is 0 and no square can be found, so the tap is consumed and
        // dropped.
        if (size <= 0)
            return true;
        int margin = getCellsMarginSize();
        // floor rather than a cast, so a tap just above or left of the cells gives -1 and is
        // rejected instead of rounding toward zero into square 0. With margin 1 and size 100, x =
        // 0.5 gives floor(-0.005) = -1.
        int x = (int) Math.floor((event.getX() - getBoardLeft() - margin) / size);
        int y = (int) Math.floor((event.getY() - getBoardTop() - margin) / size);
        int count = getCellCount();
        // Taps on the margin or outside the board are consumed without being reported.
        if (x < 0 || y < 0 || x >= count || y >= count)
            return true;

        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, the square's description is spoken before the tap is passed
        // on; subclasses supply it through getCellDescription.
        if (manager != null && manager.isTouchExplorationEnabled()) {
            String description = getCellDescription(x, y);
            if (description != null)
                announceForAccessibility(description);
        }

        // Reported as column then row, matching BoardTapListener.
        if (listener != null)
            listener.onBoardTap(x, y);
        return true;
    }
}
