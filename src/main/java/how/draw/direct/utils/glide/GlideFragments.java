/*
 * Returns Glide's fragment-scoped request manager, typed as AppRequestManager.
 */
package how.draw.direct.utils.glide;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public final class GlideFragments {

    @NonNull
    public static AppRequestManager get(@NonNull Fragment fragment) {
        // Throws ClassCastException unless Glide is set up to create AppRequestManager instances.
        return (AppRequestManager) Glide.with(fragment);
    }
}
