package how.draw.direct.views;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows and hides the screens' controls. A hidden view is INVISIBLE, so it takes no taps.
 */
public final class ViewAnimations {

    private static final long FADE_DURATION = 200;

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * With animate the view fades in or out; otherwise it changes at once.
     */
    public static void setShown(final View view, boolean shown, boolean animate) {
        view.animate().cancel();
        if (!animate) {
            view.setAlpha(1f);
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        } else if (shown) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_DURATION);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> {
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1f);
            });
        }
    }

    /**
     * step is 1-based, so the second of five images reads "2/5".
     */
    public static void setSteps(TextView view, int step, int count) {
        view.setText(String.format(Locale.getDefault(), "%d/%d", step, count));
    }

}
