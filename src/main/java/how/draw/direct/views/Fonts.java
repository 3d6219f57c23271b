/*
 * Static helper that applies a typeface from the assets fonts folder to any TextView.
 */
package how.draw.direct.views;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

public final class Fonts {

    public static void applyFont(TextView view, String font) {
        // A null view, or a null or empty font name, makes this a no-op.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(font)) {
            return;
        }
        view.setTypeface(Typeface.createFromAsset(view.getContext().getResources().getAssets(), "fonts/" + font));
    }

}
