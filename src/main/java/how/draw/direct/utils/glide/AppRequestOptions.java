/*
 * Subclasses Glide's RequestOptions so each overridden option method returns AppRequestOptions,
 * keeping the subtype through a chain of calls. Each override calls the superclass method and
 * casts the result, relying on it being this object or a copy of the same class. The one- and
 * two-letter methods forward to those overrides. AppRequestManager converts plain options into
 * this type before storing them.
 */
package how.draw.direct.utils.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The one- and two-letter methods forward to the named methods below, which call the
     * superclass counterpart directly.
     */
    public RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    public RequestOptions a(Transformation transformation) {
        // Unlike AppRequestBuilder, which routes this through bitmapTransform, this forwards
        // straight to transform; the raw Transformation is used as Transformation<Bitmap> without
        // a check.
        return transform(transformation);
    }

    public RequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    public RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    public RequestOptions b(boolean retrieveOnly) {
        return onlyRetrieveFromCache(retrieveOnly);
    }

    public RequestOptions c() {
        return centerCrop();
    }

    public RequestOptions d() {
        return fitCenter();
    }

    public RequestOptions e() {
        // centerInside scales the image down to fit inside the target and never scales it up, e.g.
        // a 100 by 100 image in a 200 by 200 target stays 100 by 100.
        return centerInside();
    }

    public RequestOptions f() {
        // circleCrop center-crops the image to a square and masks it to a circle.
        return circleCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean retrieveOnly) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(retrieveOnly);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public AppRequestOptions signature(@NonNull Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // Returns a separate copy whose later changes leave this object alone; the cast relies on
        // super.clone keeping this runtime class.
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestOptions format(@NonNull DecodeFormat format) {
        // PREFER_RGB_565, for example, decodes to 2 bytes per pixel instead of the 4 that
        // ARGB_8888 takes.
        return (AppRequestOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Chooses how the source is scaled down during decoding, before any transformation runs.
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies each option that was explicitly set on other onto this object, overwriting the
        // matching values; AppRequestManager.setRequestOptions uses this to convert plain
        // RequestOptions.
        return (AppRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

}
