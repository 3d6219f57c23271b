// Stand-in for androidx.navigation (not served here): a small fragment navigator over the support library.
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

/** Finds the NavController that a NavHostFragment stores as the tag of its container view. */
public final class Navigation {

    private Navigation() {
    }

    public static NavController findNavController(View view) {
        View v = view;
        while (v != null) {
            Object tag = v.getTag();
            if (tag instanceof NavController)
                return (NavController) tag;
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " is not inside a NavHostFragment");
    }
}
