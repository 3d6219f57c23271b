/*
 * Sets app-wide Glide defaults while Glide is being built.
 */
package how.draw.direct.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Requests skip the disk cache, decode to RGB_565 at 2 bytes per pixel instead of 4, and
        // show white while loading and on failure. Origin logging records where each request was
        // started, for use in failure logs.
        builder.setDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(android.R.color.white)
                        .error(android.R.color.white)
        );
        builder.setLogRequestOrigins(true);
    }
}
