/*
 * Shows the tutorial grid screen: it installs its own toolbar as the action bar, builds a grid
 * RecyclerView with TutorialsAdapter, and subscribes to TutorialsLoader, filling the adapter when
 * the list arrives. Scroll position survives recreation because the layout manager state saved in
 * onSaveInstanceState is reapplied only after the items are set. onStop disposes the load
 * subscription and returns the action bar to the activity's default. The options menu opens
 * dialogs, sharing, a browser page or up navigation.
 */
package how.draw.direct.screens.tutorials;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import how.draw.direct.AppHostActivity;
import how.draw.direct.dialogs.DialogFactory;
import how.draw.direct.screens.Navigation;
import how.draw.direct.screens.ScreenLayout;
import how.draw.direct.screens.StatefulFragment;
import how.draw.direct.utils.Analytics;
import how.draw.direct.utils.MarketHelper;
import how.draw.direct.utils.Preferences;
import how.draw.direct.utils.TutorialsLoader;
import how.draw.direct.utils.glide.GlideFragments;
import how.draw.direct.views.Fonts;

import java.util.ArrayList;
import java.util.List;

import udenity.draw.dogs.R;

@ScreenLayout(layoutId = R.layout.fragment_tutorials)
public class TutorialsFragment extends StatefulFragment {

    private RecyclerView listView;
    private TutorialsAdapter adapter;
    /**
     * Kept so that onStop can cancel a load still in flight, whose callback touches the adapter
     * and the list view.
     */
    private io.reactivex.disposables.Disposable loadSubscription;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("qwe", this.getClass().getSimpleName() + " onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // save RecyclerView state
        if (listView.getLayoutManager() != null) {
            // Only the layout manager's state is saved; the items themselves are reloaded from
            // TutorialsLoader.
            outState.putParcelable("list_layout_manager_state", listView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // add options toolbar menu
    }

    @Override
    public void loadContent(final Bundle savedInstanceState) {
        final Toolbar toolbar = findView(R.id.toolbar);

        // set toolbar title
        toolbar.setTitle("IDrawOK");

        // use the custom toolbar as the action bar
        ((AppHostActivity) getContext()).setSupportActionBar(toolbar);

        // Toolbar gives no direct handle to its title view, so its children are scanned for a
        // TextView whose text equals the title, and that view gets the custom font.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView && ((TextView) view).getText().equals(toolbar.getTitle())) {
                Fonts.applyFont((TextView) view, "Knewave-Regular.ttf");
            }
        }

        // setup RecyclerView
        listView = findView(R.id.listView);
        // The column count comes from a resource, so it can vary by screen configuration.
        listView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.list_columns)));
        adapter = new TutorialsAdapter(GlideFragments.get(TutorialsFragment.this));
        listView.setAdapter(adapter);

        // Errors are only printed, so a failed load leaves the grid empty without any message.
        loadSubscription = TutorialsLoader.getInstance().loadTutorials()
                .subscribe(tutorials -> showTutorials(savedInstanceState, tutorials),
                        Throwable::printStackTrace);

        // rate app dialog
        if (!Preferences.getInstance().isRateApp() && Preferences.getInstance().getLaunchCount() % 3 == 0) {
            // Shown on every launch count divisible by three until the user has rated: counts 0, 3
            // and 6 show it, while 1, 2 and 4 do not.
            DialogFactory.createRateDialog(getContext()).show();
        }
    }

    /**
     * Called on the main thread by the loader's subscription. savedInstanceState is the bundle
     * captured when loadContent ran, so on a fresh start it is null and the list starts at the
     * top.
     */
    private void showTutorials(Bundle savedInstanceState, List tutorials) throws Exception {
        adapter.setItems((ArrayList) tutorials);
        // Restoring after setItems lets the saved scroll position apply to a list that already has
        // rows.
        if (savedInstanceState != null && savedInstanceState.containsKey("list_layout_manager_state")) {
            if (listView.getLayoutManager() != null) {
                Log.i("qwe", this.getClass().getSimpleName() + " onRestoreInstanceState");
                // restore RecyclersView state
                listView.getLayoutManager().onRestoreInstanceState(savedInstanceState.getParcelable("list_layout_manager_state"));
            }
        }
    }

    @Override
    public void onStop() {
        // Disposing drops a pending result, so showTutorials cannot run after the fragment stops.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        ((AppHostActivity) getContext()).setSupportActionBar(null); // show default app toolbar
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // add menu items to action bar
        inflater.inflate(R.menu.toolbar_tutorials, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btnMenuOtherApps:
                DialogFactory.createOtherAppsDialog(getContext()).show();
                return false;
            case R.id.btnMenuShare:
                Analytics.getInstance().logShare();
                MarketHelper.shareApp(getContext());
                return false;
            case R.id.btnPrivacyPolicy:
                Analytics.getInstance().logPrivacyPolicy();
                Navigation.openInBrowser(getContext(), "https://developer.example/privacy-policy");
                return false;
            case android.R.id.home:
                Navigation.navigateUp(this);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
