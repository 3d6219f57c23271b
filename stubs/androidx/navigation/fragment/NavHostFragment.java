// Stand-in for androidx.navigation (not served here): a small fragment navigator over the support library.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Hosts the destinations of app:navGraph in its child FragmentManager. Its view is a FrameLayout that
 * the parent FragmentManager gives this fragment's id, so that id is the container of the
 * destinations (stable across recreation), and the view's tag is the NavController.
 */
public class NavHostFragment extends Fragment {

    private static final String KEY_GRAPH = "navHost:graph";
    private static final String KEY_DEFAULT = "navHost:default";

    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    public NavHostFragment() {
    }

    public static NavController findNavController(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment && ((NavHostFragment) f).navController != null)
                return ((NavHostFragment) f).navController;
        }
        View view = fragment.getView();
        if (view != null)
            return Navigation.findNavController(view);
        throw new IllegalStateException("Fragment " + fragment + " is not inside a NavHostFragment");
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i)))
                graphId = attrs.getAttributeResourceValue(i, 0);
            else if ("defaultNavHost".equals(attrs.getAttributeName(i)))
                defaultNavHost = attrs.getAttributeBooleanValue(i, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the child fragments and their back stack first.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            graphId = savedInstanceState.getInt(KEY_GRAPH, graphId);
            defaultNavHost = savedInstanceState.getBoolean(KEY_DEFAULT, defaultNavHost);
        }
        if (defaultNavHost)
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (graphId != 0)
            navController.setGraph(graphId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(getId());
        view.setTag(navController);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAPH, graphId);
        outState.putBoolean(KEY_DEFAULT, defaultNavHost);
    }
}
