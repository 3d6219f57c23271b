/*
 * Checks the tutorials grid after launch: cell names and their order, thumbnails loading without
 * the error view, and the toolbar title in Knewave. It also checks names per locale and image
 * paths under a Persian locale. It checks the arguments ImagesFragment receives when a cell is
 * opened, and returning from a tutorial both by the screen's back button and by backToGrid. The
 * last test expects the grid's scroll offset to come back once the grid is rebuilt after back.
 */
package how.draw.direct;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import how.draw.direct.screens.images.ImagesFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J3 and J4: the tutorials grid and opening a tutorial from it. */
public class TutorialsScreenTest extends AppTestCase {

    /**
     * Only cells currently attached as grid children are read, in child order, so the expected
     * arrays run from the first cell on.
     */
    private String[] names() {
        String[] names = new String[grid().getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid().getChildAt(i).findViewById(R.id.textView)).getText().toString();
        }
        return names;
    }

    @Test
    public void gridListsTutorialsHighestIdFirstWithThumbnails() {
        launch();
        assertArrayEquals(new String[]{"Poodle", "Bulldog", "Dachshund", "Puppy"}, names());
        View cell = firstCellLoaded();
        assertNotNull(((ImageView) cell.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.errorView).getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("IDrawOK", toolbar.getTitle());
        Typeface knewave = Typeface.createFromAsset(activity.getAssets(), "fonts/Knewave-Regular.ttf");
        boolean titleInKnewave = false;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Toolbar shows its title through a child TextView, so its children are searched for
            // one in Knewave.
            titleInKnewave |= child instanceof TextView && knewave.equals(((TextView) child).getTypeface());
        }
        assertTrue(titleInKnewave);
    }

    @Test
    @Config(qualifiers = "ru")
    public void namesFollowTheDeviceLanguageAndFallBackToEnglish() {
        launch();
        // Bulldog stays in English, the fallback expected for a name that has no ru text.
        assertArrayEquals(new String[]{"Пудель", "Bulldog", "Такса", "Щенок"}, names());
    }

    @Test
    @Config(qualifiers = "fa")
    public void imagePathsKeepLatinDigitsInAnyLanguage() {
        launch();
        View cell = firstCellLoaded();
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.errorView).getVisibility());
        // The expected path keeps the Latin digits 002; it would not match if the path took digits
        // from the fa locale.
        assertEquals("file:///android_asset/images/002/002_1.png", open(2).getArguments().getStringArray("images")[0]);
    }

    @Test
    public void tappingACellOpensItsTutorialAndBackReturns() {
        launch();
        // With four tutorials listed highest id first, position 2 is tutorial 002 (Dachshund),
        // which the 002 folder and the dachshund source below reflect.
        ImagesFragment images = (ImagesFragment) open(2);
        Bundle args = images.getArguments();
        // Four step images, the first numbered 1.
        assertEquals(4, args.getStringArray("images").length);
        assertEquals("file:///android_asset/images/002/002_1.png", args.getStringArray("images")[0]);
        assertEquals("IDrawOK", args.getString("author"));
        assertEquals("https://example.org/dachshund", args.getString("source"));

        activity.findViewById(R.id.btnBack).performClick();
        awaitGrid();
        assertEquals("TutorialsFragment", screen().getClass().getSimpleName());

        open(0);
        backToGrid();
        assertEquals("TutorialsFragment", screen().getClass().getSimpleName());
    }

    @Test
    public void gridPositionComesBackAfterATutorial() {
        launch();
        RecyclerView.LayoutManager layout = grid().getLayoutManager();
        // Scrolls 150 px down; the resulting offset is what the rebuilt grid must reach exactly.
        grid().scrollBy(0, 150);
        int scrolled = grid().computeVerticalScrollOffset();
        assertTrue(scrolled > 0);
        open(3);
        activity.onBackPressed();
        // A different layout manager proves the grid was rebuilt; without this wait the old grid,
        // which still has the offset, would pass the next check.
        idleUntil(() -> grid() != null && grid().getChildCount() > 0 && grid().getLayoutManager() != layout);
        idleUntil(() -> grid().computeVerticalScrollOffset() == scrolled);
        assertEquals(scrolled, grid().computeVerticalScrollOffset());
    }
}
