/*
 * Base class for Robolectric tests of AppHostActivity. Each test starts outside the EEA, launches
 * the activity through a controller, and waits on the main looper for the grid or a screen. It
 * then reads back preferences, dialogs and logs.
 */
package how.draw.direct;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import how.draw.direct.utils.Analytics;
import how.draw.direct.utils.Preferences;
import how.draw.direct.utils.TutorialsLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import udenity.draw.dogs.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does. The app's singletons live as long as the process, which
 * here outlives each test's application, so they are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Set by launch; a test that recreates the activity must read controller.get() again, because
     * recreation makes a new activity.
     */
    protected ActivityController<AppHostActivity> controller;
    protected AppHostActivity activity;

    /**
     * Runs before each test; a test may change the value afterwards and before launching, as
     * AdsTest's inEea does.
     */
    @Before
    public void outsideEea() {
        consent().edit().putBoolean("in_eea_or_unknown", false).commit();
    }

    @After
    public void endProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{Preferences.class, Analytics.class, TutorialsLoader.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws and the test fails in teardown.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Glide.tearDown();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("shared_name", Context.MODE_PRIVATE);
    }

    protected static SharedPreferences consent() {
        return app().getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    protected AppHostActivity launch() {
        controller = Robolectric.buildActivity(AppHostActivity.class).setup();
        activity = controller.get();
        awaitGrid();
        return activity;
    }

    /** Waits until the grid shows all four tutorials. */
    protected void awaitGrid() {
        idleUntil(() -> grid() != null && grid().getChildCount() == 4);
    }

    protected void backToGrid() {
        activity.onBackPressed();
        awaitGrid();
    }

    /**
     * Runs up to 100 rounds, each running the queued main-looper tasks and then sleeping 20 ms,
     * which is about two seconds in all. It stops early once the condition holds and then runs the
     * looper once more. It never fails on timeout, so the assertions that follow must catch a
     * condition that was never met. An always-true condition gives one pass, and an always-false
     * one gives the full two seconds.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment screen() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // The shown screen is the fragment held by the nav host's child fragment manager.
        return host.getChildFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    protected RecyclerView grid() {
        return activity.findViewById(R.id.listView);
    }

    /** The first grid cell, once its thumbnail has loaded or failed. */
    protected View firstCellLoaded() {
        View cell = grid().getChildAt(0);
        idleUntil(() -> cell.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        return cell;
    }

    /** Taps the grid cell at the position (highest id first) and returns the images screen. */
    protected Fragment open(int position) {
        // The position indexes the grid's laid-out children, not the adapter, so the cell must be
        // on screen.
        grid().getChildAt(position).performClick();
        idleUntil(() -> activity.findViewById(R.id.txtSteps) != null);
        return screen();
    }

    /** The dialog shown last, or null when none was shown. */
    protected static AlertDialog dialog() {
        // The cast means a dialog that is not an AppCompat AlertDialog throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogTitle() {
        return ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        // One looper pass lets the click's handler finish before the caller asserts.
        idleUntil(() -> true);
    }

    /** The messages logged under the tag, in order. */
    protected static String logs(String tag) {
        StringBuilder out = new StringBuilder();
        ShadowLog.getLogsForTag(tag).forEach(log -> out.append(log.msg).append('\n'));
        return out.toString();
    }
}
