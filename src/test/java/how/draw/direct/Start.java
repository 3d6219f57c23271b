/*
 * Boots the app under Robolectric with native graphics on a 480x800 mdpi screen. It waits for the
 * first screen to fill, prints its visible texts and those of any showing dialog, and saves it as
 * a PNG. idleUntil polls by idling the main looper and sleeping in between, since image loads
 * finish off the main thread. The test forces measure, layout and a pre-draw pass at the
 * configured size, waits until no ProgressBar is shown, then draws twice. countTexts and
 * hasVisible walk the view tree recursively, serving both the waits and the printout.
 */
package how.draw.direct;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, under Robolectric: the manifest's App, then
 * AppHostActivity. Prints the texts the first screen shows and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {

    /** Runs the main looper until the condition holds, giving background work up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with 50 ms sleeps give the 10 seconds; if the condition never holds the loop
        // just ends without an error, so a timeout shows up only in what the caller checks next.
        for (int i = 0; i < 200; i++) {
            // Queued main-thread work runs first, so results posted back from background threads
            // are seen by the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws Exception {
        AppHostActivity activity = Robolectric.buildActivity(AppHostActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // More than four visible non-empty texts is taken to mean the screen has its content; the
        // builder is discarded, only the count matters.
        idleUntil(() -> countTexts(root, new StringBuilder()) > 4);
        // Glide starts a thumbnail once its view has a size, and the spinners hide when it is in.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Fires the pre-draw listeners without a real draw; view targets that wait for a size
        // learn it through this callback, so measure and layout alone would leave loads unstarted.
        root.getViewTreeObserver().dispatchOnPreDraw();
        // hasVisible uses isShown, so a spinner hidden through any ancestor counts as gone.
        idleUntil(() -> !hasVisible(root, ProgressBar.class));
        StringBuilder texts = new StringBuilder();
        countTexts(root, texts);
        System.out.println("The first screen shows:\n" + texts);
        // Dialogs dismissed since they were shown are still in this list, hence the isShowing
        // filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder dialogTexts = new StringBuilder();
                countTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("Over it, a dialog shows:\n" + dialogTexts);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The first draw starts the thumbnails' cross-fades; the second, a second later, shows them.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        // The relative path lands under target in the test's working directory; FileOutputStream
        // throws if that folder does not exist.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Stops descending at the first view that is not shown, since none of its children can be;
     * returns true on the first shown view of the type found depth-first.
     */
    private static boolean hasVisible(View view, Class<?> type) {
        if (!view.isShown()) {
            return false;
        }
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVisible(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends each non-empty text of a visible TextView, indented by two spaces, and returns how
     * many it found. An INVISIBLE or GONE view prunes its whole subtree. For example, a visible
     * toolbar title reading IDrawOK adds its line and counts 1.
     */
    private static int countTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return count;
    }
}
