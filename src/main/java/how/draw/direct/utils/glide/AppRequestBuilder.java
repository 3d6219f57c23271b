/*
 * Wraps Glide's RequestBuilder so the overridden option methods return AppRequestBuilder, which
 * keeps the subtype through a chain of calls. Each override calls the superclass method and casts
 * the result. The cast relies on that result being this builder or a copy of the same runtime
 * class. The short-named methods forward to those overrides. Bitmap transformations from transform
 * and a(Transformation) all pass through bitmapTransform, the one place that reaches
 * RequestBuilder.transform.
 */
package how.draw.direct.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as AppRequestManager.as, can create one;
     * transcodeClass fixes the loaded resource type, e.g. Bitmap or Drawable.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The short-named methods forward to the named methods. Those must call the superclass
     * method directly, or the pair would recurse without end.
     */
    public RequestBuilder<TranscodeType> a(int resourceId) {
        return placeholder(resourceId);
    }

    /**
     * Goes to bitmapTransform rather than transform; the raw Transformation is passed on as
     * Transformation<Bitmap> without a check.
     */
    public RequestBuilder<TranscodeType> a(Transformation transformation) {
        return bitmapTransform(transformation);
    }

    public RequestBuilder<TranscodeType> a(boolean skip) {
        return skipMemoryCache(skip);
    }

    /**
     * listener replaces any listeners set before, while b(RequestListener) uses addListener to
     * append one.
     */
    public RequestBuilder<TranscodeType> a(RequestListener listener) {
        return listener(listener);
    }

    public RequestBuilder<TranscodeType> b(int resourceId) {
        return error(resourceId);
    }

    /**
     * With true, a load fails instead of fetching when the resource is not already cached.
     */
    public RequestBuilder<TranscodeType> b(boolean retrieveOnly) {
        return onlyRetrieveFromCache(retrieveOnly);
    }

    public RequestBuilder<TranscodeType> b(RequestListener listener) {
        return addListener(listener);
    }

    public RequestBuilder<TranscodeType> c() {
        return centerCrop();
    }

    public RequestBuilder<TranscodeType> d() {
        return fitCenter();
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to 0 through 1; e.g. 0.5 on a 400 by 300 target
        // loads at 200 by 150.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // With DiskCacheStrategy.NONE, for example, neither source data nor decoded results are
        // written to disk.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean retrieveOnly) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(retrieveOnly);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decoded size in pixels, e.g. override(200, 100) loads at 200 by 100 whatever
        // the view's size.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key becomes part of the cache key, so a new key makes Glide treat the same model as
        // a different resource.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the class the data is decoded to before it is transcoded to TranscodeType.
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (AppRequestBuilder<TranscodeType>) super.format(format);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Routed through bitmapTransform so that transform, bitmapTransform and a(Transformation)
        // share one superclass call.
        return bitmapTransform(transformation);
    }

    @NonNull
    public AppRequestBuilder<TranscodeType> bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Must call super.transform; calling transform here would reenter the override above and
        // recurse without end.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Both load overloads are overridden so setting the model keeps the subtype; a null model
        // is passed on to Glide unchanged.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }


    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder for a variant request; the cast relies on super.clone keeping
        // this runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
