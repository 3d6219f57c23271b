/*
 * Glide request listener that hands load failures to LogHelper.logException and successful loads
 * to LogHelper.logEvent, tagging both with the simple name of the class given at construction.
 */
package how.draw.direct.utils.logging;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LoggingRequestListener<R> implements RequestListener<R> {

    private Class targetClass;

    public LoggingRequestListener(Class clazz) {
        targetClass = clazz;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<R> target, boolean isFirstResource) {
        // Glide may pass a null exception, so its origin is read only when one is present; the
        // origin is the underlying cause Glide recorded.
        LogHelper.logException(targetClass.getSimpleName(), "onLoadFailed", glideException != null ? glideException.getOrigin() : null);
        // Returning false leaves Glide to update the target as usual, such as showing the error
        // placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        LogHelper.logEvent(targetClass.getSimpleName(), "onResourceReady");
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }
}
