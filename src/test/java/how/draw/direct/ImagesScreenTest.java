/*
 * Tests the images screen on tutorials with four and three steps, with and without a source,
 * through a text summary of its controls. It also checks the keep-screen-on flag, the state kept
 * over recreation, and the error image for a missing file.
 */
package how.draw.direct;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: stepping through a tutorial. */
public class ImagesScreenTest extends AppTestCase {

    /**
     * The summary is the step text followed by + or - for back, step text, previous, next and the
     * info panel, in that order; for example, "1/4 + + - + -" shows previous and info hidden on
     * the first step.
     */
    private String shown() {
        StringBuilder out = new StringBuilder(((TextView) activity.findViewById(R.id.txtSteps)).getText());
        for (int id : new int[]{R.id.btnBack, R.id.txtSteps, R.id.btnPrevImage, R.id.btnNextImage, R.id.infoLayout}) {
            View view = activity.findViewById(id);
            idleUntil(() -> view.animate() == null || view.getAlpha() == 1f || view.getAlpha() == 0f);
            // A view counts as shown only if it is VISIBLE with alpha above 0, so a view faded to
            // zero but not yet INVISIBLE reads -.
            out.append(view.getVisibility() == View.VISIBLE && view.getAlpha() > 0 ? " +" : " -");
        }
        return out.toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // An always-false condition makes idleUntil run its full two seconds, well past the 200 ms
        // fades.
        idleUntil(() -> false);
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void stepsThroughTheImagesWithTheirEdgeRules() {
        launch();
        open(2); // Dachshund, 4 steps, with a source
        assertEquals("1/4 + + - + -", shown());
        tap(R.id.btnPrevImage);
        assertEquals("1/4 + + - + -", shown());
        tap(R.id.btnNextImage);
        assertEquals("2/4 + + + + -", shown());
        tap(R.id.btnNextImage);
        tap(R.id.btnNextImage);
        // On the last step the next button hides and the info panel appears, since this tutorial
        // has a source.
        assertEquals("4/4 + + + - +", shown());
        assertEquals("IDrawOK", ((TextView) activity.findViewById(R.id.txtAuthor)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        tap(R.id.btnNextImage);
        assertEquals("4/4 + + + - +", shown());
        tap(R.id.btnPrevImage);
        assertEquals("3/4 + + + + -", shown());
    }

    @Test
    public void tapOnTheImageHidesControlsAndCatchesUpOnSteps() {
        launch();
        open(2);
        tap(R.id.imageView);
        // A tap on the image hides all five, the step text included.
        assertEquals("1/4 - - - - -", shown());
        tap(R.id.btnNextImage);
        tap(R.id.btnNextImage);
        tap(R.id.btnNextImage);
        assertEquals("4/4 - - - - -", shown());
        tap(R.id.imageView);
        // Showing the controls again reflects the last step: no next button, and the info panel
        // shown.
        assertEquals("4/4 + + + - +", shown());
    }

    @Test
    public void infoPanelStaysHiddenWithoutSource() {
        launch();
        open(3); // Puppy, 3 steps, no source
        tap(R.id.btnNextImage);
        tap(R.id.btnNextImage);
        // Without a source, the panel stays hidden even on the last step.
        assertEquals("3/3 + + + - -", shown());
    }

    @Test
    public void sourceOpensItsPageOrShowsTheToast() {
        launch();
        open(0); // Poodle, 3 steps
        tap(R.id.txtSource);
        assertEquals("https://example.org/poodle",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, startActivity fails when no activity matches the intent, so the second tap
        // shows the not-found toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(R.id.txtSource);
        assertEquals(activity.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenIsKeptOnOnlyWhileResumed() {
        launch();
        // The grid leaves the flag off; the images screen sets it while resumed and clears it on
        // pause.
        assertTrue(!screenKeptOn());
        open(0);
        assertTrue(screenKeptOn());
        controller.pause();
        assertTrue(!screenKeptOn());
    }

    @Test
    public void recreationKeepsTheStepAndHiddenState() {
        launch();
        open(2);
        tap(R.id.btnNextImage);
        tap(R.id.imageView);
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.txtSteps) != null);
        assertEquals("2/4 - - - - -", shown());
    }

    @Test
    public void missingImageShowsTheErrorImageAndText() {
        launch();
        Fragment images = open(1); // Bulldog
        // Changing the arguments and recreating makes the screen load a file that is not in the
        // assets; the wait lasts until the error text has fully faded in.
        images.getArguments().putStringArray("images", new String[]{"file:///android_asset/images/none.png"});
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.txtError) != null
                && activity.findViewById(R.id.txtError).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.txtError).getAlpha() == 1f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgError).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtError).getVisibility());
        assertTrue(activity.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
    }
}
