/*
 * Launches the activity once under Robolectric with native graphics, lets its queued start-up work
 * run, draws the window's decor view into a bitmap saved as a PNG, and prints the board model as a
 * grid followed by the captions of the visible buttons. The looper must be idled before drawing so
 * the screen and the board model are read after start-up has finished. listButtons walks the view
 * tree recursively and adds each button's caption to one shared StringBuilder.
 */
package elmelio.damii;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.checkers.engine.BoardBase;
import app.checkers.engine.Cell;

/**
 * The start command (README): Robolectric plays the Android host. It launches DamiiAppActivity,
 * lets the scheduled start-up run, saves the screen to target/screen.png and prints what it shows.
 * Not named like a test, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        DamiiAppActivity activity = Robolectric.buildActivity(DamiiAppActivity.class).setup().get();
        // Runs what is queued on the main looper within one second of simulated time, so posted
        // start-up work has happened before the view is drawn and the model read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
        // which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + root.getWidth() + "x" + root.getHeight() + " saved to target/screen.png");
        BoardBase board = activity.boardView.model;
        System.out.println("Board (w/b men, W/B kings):");
        int white = 0, black = 0;
        // Rows are y and columns x, as in cells[y][x]; a null cell or an empty one prints a dot,
        // men print lowercase and kings uppercase, so a white king prints W and counts towards
        // white.
        for (int y = 0; y < app.checkers.engine.Board.size; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < app.checkers.engine.Board.size; x++) {
                Cell cell = board.cells[y][x];
                char c = '.';
                if (cell != null && cell.checker != null) {
                    boolean isWhite = cell.checker.color == app.checkers.model.Color.WHITE;
                    c = isWhite ? 'w' : 'b';
                    if (cell.checker.king) c = Character.toUpperCase(c);
                    if (isWhite) white++; else black++;
                }
                row.append(c).append(' ');
            }
            System.out.println("  " + row);
        }
        System.out.println("White pieces: " + white + ", black pieces: " + black);
        StringBuilder buttons = new StringBuilder();
        listButtons(root, buttons);
        System.out.println("Buttons: " + buttons);
    }

    private static void listButtons(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; buttons are
        // listed in depth-first child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.append('[').append(((Button) view).getText()).append("] ");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) listButtons(group.getChildAt(i), out);
        }
    }
}
