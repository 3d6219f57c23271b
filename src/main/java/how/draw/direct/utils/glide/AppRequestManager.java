/*
 * Makes Glide's request manager hand out AppRequestBuilder instances: as builds them, and
 * asBitmap, asDrawable and load(String) cast the builders the superclass creates through as. It
 * also makes sure the default options it is given are stored as AppRequestOptions.
 */
package how.draw.direct.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public RequestBuilder f() {
        // f and g forward to asBitmap and asDrawable, which call super.asBitmap() and
        // super.asDrawable(). Calling f and g instead would recurse without end.
        return asBitmap();
    }

    public RequestBuilder g() {
        return asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The superclass builds its typed builders through this method, which is what lets the
        // casts below hold; the new builder shares this manager's glide and context.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // RequestManager.asBitmap calls as(Bitmap.class) and adds bitmap options, so the result is
        // the AppRequestBuilder made above.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Plain options are copied onto a fresh AppRequestOptions through apply, e.g. a disk cache
        // strategy of NONE carries over, so the superclass always receives AppRequestOptions.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }
}
