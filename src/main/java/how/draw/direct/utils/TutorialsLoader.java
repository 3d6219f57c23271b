package how.draw.direct.utils;

import android.content.res.Resources;

import com.google.gson.g;

import how.draw.direct.model.ImageInfo;

import io.reactivex.a.b.a;
import io.reactivex.c_2;
import io.reactivex.d_2;
import io.reactivex.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import udenity.draw.dogs.R;

/**
 * Reads the tutorial list from a raw JSON resource once and keeps it in memory for later calls.
 */
public final class TutorialsLoader {

    private static TutorialsLoader instance;

    private Resources resources;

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
            // init() must have run first. Otherwise every caller fails here.
            throw new NullPointerException("Loader instance is null");
        }
    }

    public c_2<List<ImageInfo>> loadTutorials() {
        // The cache is filled only when a parsed list is non-empty. An empty source file is read
        // and parsed again on every call.
        if (tutorials.size() == 0) {

            return c_2.a((e_2<List<ImageInfo>>) this::emitTutorials)
                    .a(TutorialsLoader::sortByCount)
                    .a(this::storeTutorials)
                    .b(io.reactivex.f.a.a())
                    .a(a.a());

        } else {
            return c_2.a(tutorials);
        }
    }

    private static int compareByCount(final ImageInfo item1, final ImageInfo item2) {
        // Orders by id, highest first, whatever the name says. For example, ids 3, 7, 5 become 7,
        // 5, 3. Integer.compare avoids the overflow a subtraction could hit.
        return Integer.compare(item2.getId(), item1.getId());
    }

    private static List<ImageInfo> sortByCount(final List<ImageInfo> tutorials) throws Exception {
        Collections.sort(tutorials, TutorialsLoader::compareByCount);
        return tutorials;
    }

    private void emitTutorials(final d_2<List<ImageInfo>> emitter) throws Exception {
        // A read or parse failure is passed to the emitter as an error, not thrown to the caller.
        try {
            final List<ImageInfo> tutorials = parseTutorials(readSource());
            emitter.a(tutorials);
            emitter.i_();
        } catch (Exception e) {
            emitter.a(e);
        }
    }

    private void storeTutorials(final List<ImageInfo> tutorials) throws Exception {
        // Clearing before adding replaces the cache instead of appending duplicates.
        this.tutorials.clear();
        this.tutorials.addAll(tutorials);
    }

    private List<ImageInfo> parseTutorials(final String source) {
        return new g()
                .a()
                .b()
                .a(source, new com.google.gson.c.a<List<ImageInfo>>() {}.b());
    }

    private String readSource() throws IOException {
        int n;
        // The source is read in 1024-char chunks. For example, a 2500-char file is read as 1024,
        // 1024 and 452.
        final char[] buffer = new char[0x400];
        final StringBuilder out = new StringBuilder();
        final InputStream is = resources.openRawResource(R.raw.tutorials_source);
        // UTF-8 is stated explicitly, so decoding does not depend on the device's default charset.
        final Reader reader = new InputStreamReader(is, Charset.forName("UTF-8"));
        while ((n = reader.read(buffer, 0, buffer.length)) != -1) {
            out.append(buffer, 0, n);
        }
        reader.close();
        return out.toString();
    }

}
