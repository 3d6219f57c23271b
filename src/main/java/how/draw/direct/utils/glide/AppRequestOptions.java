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

/**
 * Overrides return AppRequestOptions so chained calls keep this type. Each cast holds only while
 * the superclass returns an instance of this class; otherwise it throws ClassCastException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The one- and two-letter overrides forward to the named methods below, which call the
     * superclass counterpart directly.
     */
    @Override
    public RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    @Override
    public RequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public RequestOptions b(boolean retrieveOnly) {
        return onlyRetrieveFromCache(retrieveOnly);
    }

    @Override
    public RequestOptions c() {
        return centerCrop();
    }

    @Override
    public RequestOptions d() {
        return fitCenter();
    }

    @Override
    public RequestOptions e() {
        return centerInside();
    }

    @Override
    public RequestOptions f() {
        return circleCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    public AppRequestOptions skipMemoryCache(boolean skip) {
        // This calls super.a, not a. Because a(boolean) forwards here, calling the override would
        // recurse without end. Every named method below follows the same rule.
        return (AppRequestOptions) super.a(skip);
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
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    @NonNull
    public AppRequestOptions onlyRetrieveFromCache(boolean retrieveOnly) {
        return (AppRequestOptions) super.b(retrieveOnly);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override(int width, int height) {
        // The pixel size replaces the size taken from the target.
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
        return (AppRequestOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.c();
    }

    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.d();
    }

    @NonNull
    public AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @NonNull
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Options set in other overwrite the ones already set here.
        return (AppRequestOptions) super.apply(other);
    }

    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.e();
    }

    @NonNull
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.f();
    }

}
