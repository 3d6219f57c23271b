/*
 * Loads the tutorial list from a bundled JSON raw resource and caches it in memory. The first load
 * reads and parses on the I/O scheduler, sorts by id with the highest first, stores the result,
 * and delivers it on the Android main thread. Once the cache holds entries, later loads emit the
 * cached list directly. init must run before getInstance, which throws otherwise.
 */
package how.draw.direct.utils;

import android.content.res.Resources;

import com.google.gson.GsonBuilder;

import how.draw.direct.model.ImageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import udenity.draw.dogs.R;

public final class TutorialsLoader {

    private static TutorialsLoader instance;

    private Resources resources;

    /**
     * Filled by storeTutorials; while it is empty, each loadTutorials call builds a fresh
     * read-and-parse pipeline.
     */
    private List<ImageInfo> tutorials;

    private TutorialsLoader(final Resources resources) {
        this.tutorials = new ArrayList<>();
        this.resources = resources;
    }

    public static void init(final Resources resources) {
        if (instance == null) {
            instance = new TutorialsLoader(resources);
        }
    }

    public static TutorialsLoader getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new NullPointerException("Loader instance is null");
        }
    }

    public Observable<List<ImageInfo>> loadTutorials() {
        // The check runs when loadTutorials is called, not on subscribe, so two calls made before
        // the first result arrives both read the resource.
        if (tutorials.size() == 0) {

            // doOnNext sits before observeOn, so the cache is written on the I/O thread before the
            // list is handed to the main thread.
            return Observable.create((ObservableOnSubscribe<List<ImageInfo>>) this::emitTutorials)
                    .map(TutorialsLoader::sortById)
                    .doOnNext(this::storeTutorials)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        } else {
            // This path has no scheduler switch and emits the cached list object itself on the
            // subscribing thread.
            return Observable.just(tutorials);
        }
    }

    private static int compareById(final ImageInfo item1, final ImageInfo item2) {
        // Orders by id, highest first. For example, ids 3, 7, 5 become 7,
        // 5, 3. Integer.compare avoids the overflow a subtraction could hit.
        return Integer.compare(item2.getId(), item1.getId());
    }

    private static List<ImageInfo> sortById(final List<ImageInfo> tutorials) throws Exception {
        Collections.sort(tutorials, TutorialsLoader::compareById);
        return tutorials;
    }

    /**
     * Errors from reading and from parsing both become onError, which the tutorials screen prints.
     */
    private void emitTutorials(final ObservableEmitter<List<ImageInfo>> emitter) throws Exception {
        try {
            final List<ImageInfo> tutorials = parseTutorials(readSource());
            emitter.onNext(tutorials);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void storeTutorials(final List<ImageInfo> tutorials) throws Exception {
        this.tutorials.clear();
        this.tutorials.addAll(tutorials);
    }

    private List<ImageInfo> parseTutorials(final String source) {
        // Only fields marked with Gson's Expose annotation are filled; the TypeToken carries the
        // List element type that erasure would otherwise drop.
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .fromJson(source, new com.google.gson.reflect.TypeToken<List<ImageInfo>>() {}.getType());
    }

    private String readSource() throws IOException {
        int n;
        final char[] buffer = new char[0x400];
        final StringBuilder out = new StringBuilder();
        final InputStream is = resources.openRawResource(R.raw.tutorials_source);
        final Reader reader = new InputStreamReader(is, Charset.forName("UTF-8"));
        // read returns how many chars it filled, or -1 at the end of the stream, so only the first
        // n chars of the buffer are appended.
        while ((n = reader.read(buffer, 0, buffer.length)) != -1) {
            out.append(buffer, 0, n);
        }
        reader.close();
        return out.toString();
    }

}
