/*
 * Checks the typefaces that the launched app's grid cell and tutorial author view show, including
 * under the ru locale. It also expects Fonts.applyFont to change nothing when given an empty font
 * name or a null view. The image tests check the defaults that requests made through
 * GlideFragments carry. The last test loads a missing asset with a LoggingRequestListener and
 * expects exactly one log under the Crashlytics tag. Each expected typeface is built fresh from
 * the assets' fonts folder and compared with assertEquals.
 */
package how.draw.direct;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import how.draw.direct.utils.glide.AppRequestBuilder;
import how.draw.direct.utils.glide.AppRequestOptions;
import how.draw.direct.utils.glide.GlideFragments;
import how.draw.direct.utils.logging.LoggingRequestListener;
import how.draw.direct.views.Fonts;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12 and J13: the font views and the image loading setup, as the screens use them. */
public class SetupTest extends AppTestCase {

    /**
     * Builds the typeface from the assets folder fonts; the tests rely on it comparing equal to
     * the one a view holds after loading the same file.
     */
    private static Typeface font(String name) {
        return Typeface.createFromAsset(app().getAssets(), "fonts/" + name);
    }

    /**
     * Reads the text view of the grid's first child view.
     */
    private TextView cellText() {
        return grid().getChildAt(0).findViewById(R.id.textView);
    }

    @Test
    public void fontViewsShowTheirLayoutFonts() {
        launch();
        assertEquals(font("Comfortaa-Bold.ttf"), cellText().getTypeface());
        open(0);
        TextView author = activity.findViewById(R.id.txtAuthor);
        assertEquals(font("Comfortaa-Regular.ttf"), author.getTypeface());
        // An empty font name and a null view are both expected to leave things as they were: the
        // null call must not throw, and the next assertion checks the author view is unchanged.
        Fonts.applyFont(author, "");
        Fonts.applyFont(null, "Knewave-Regular.ttf");
        assertEquals(font("Comfortaa-Regular.ttf"), author.getTypeface());
    }

    @Test
    @Config(qualifiers = "ru")
    public void localizedTextViewPicksTheFontForTheDeviceLanguage() {
        launch();
        // Under the ru qualifier the same cell is expected in Comfortaa-Regular, where the default
        // locale gives Comfortaa-Bold.
        assertEquals(font("Comfortaa-Regular.ttf"), cellText().getTypeface());
    }

    @Test
    public void everyRequestGoesThroughTheAppsTypesWithTheModuleDefaults() {
        launch();
        // These asserts read the defaults the request carries before anything is chained onto it.
        AppRequestBuilder<?> request = GlideFragments.get(screen()).load("file:///android_asset/images/001/001_0.png");
        assertEquals(DiskCacheStrategy.NONE, request.getDiskCacheStrategy());
        assertEquals(DecodeFormat.PREFER_RGB_565, request.getOptions().get(Downsampler.DECODE_FORMAT));
        assertEquals(android.R.color.white, request.getPlaceholderId());
        assertEquals(android.R.color.white, request.getErrorId());
        // Chaining keeps the AppRequestBuilder type, and a later placeholder call replaces the
        // white default.
        AppRequestBuilder<?> chained = request.centerCrop().placeholder(R.drawable.ic_error).fitCenter();
        assertEquals(R.drawable.ic_error, chained.getPlaceholderId());
        // The options type chains on its own as well, and an error drawable set before circleCrop
        // is still there after it.
        AppRequestOptions options = new AppRequestOptions().centerCrop().error(R.drawable.ic_error).circleCrop();
        assertEquals(R.drawable.ic_error, options.getErrorId());
    }

    @Test
    public void failedLoadHandsItsRequestOriginToCrashlytics() {
        launch();
        View cell = firstCellLoaded();
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        // The 999 folder is missing, so the load is expected to fail and the listener to pass the
        // failure to Crashlytics.logException, which writes it to the Android log under that tag.
        GlideFragments.get(screen()).load("file:///android_asset/images/999/999_0.png")
                .addListener(new LoggingRequestListener<>(getClass())).into((ImageView) cell.findViewById(R.id.imageView));
        // The failure arrives through Glide's background work, so the main looper is idled until
        // the log shows up.
        idleUntil(() -> !ShadowLog.getLogsForTag("Crashlytics").isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
        StackTraceElement[] origin = ShadowLog.getLogsForTag("Crashlytics").get(0).throwable.getStackTrace();
        // At least one frame of the logged throwable's trace must belong to this class.
        assertTrue(Arrays.stream(origin).anyMatch(frame -> frame.getClassName().equals(SetupTest.class.getName())));
    }
}
