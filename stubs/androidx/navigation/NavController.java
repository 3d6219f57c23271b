// Stand-in for androidx.navigation (not served here): a small fragment navigator over the support library.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the destinations of a graph in one container of a FragmentManager. The start destination is
 * added without a back stack entry; every other destination is a replace named after its id on the
 * back stack. The stack of destination ids is updated at once by navigate/navigateUp and rebuilt
 * from the back stack whenever it changes (system back, restored state).
 */
public class NavController {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, NavDestination> destinations = new HashMap<>();
    private final Map<Integer, Integer> graphActions = new HashMap<>();
    private final List<Integer> stack = new ArrayList<>();
    private int startId;

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentManager.addOnBackStackChangedListener(this::syncWithBackStack);
    }

    /** Reads the graph and shows its start destination unless the container already holds one. */
    public void setGraph(int graphResId) {
        destinations.clear();
        graphActions.clear();
        parse(graphResId);
        NavDestination start = destinations.get(startId);
        if (start == null)
            throw new IllegalArgumentException("Start destination not found in graph " + graphResId);
        if (fragmentManager.findFragmentById(containerId) == null && fragmentManager.getBackStackEntryCount() == 0)
            fragmentManager.beginTransaction().add(containerId, instantiate(start, null)).commit();
        syncWithBackStack();
    }

    public NavDestination getCurrentDestination() {
        return stack.isEmpty() ? null : destinations.get(stack.get(stack.size() - 1));
    }

    public void navigate(int actionId, Bundle args) {
        NavDestination current = getCurrentDestination();
        Integer target = current == null ? null : current.getAction(actionId);
        if (target == null)
            target = graphActions.get(actionId);
        NavDestination destination = target == null ? null : destinations.get(target);
        if (destination == null)
            throw new IllegalArgumentException("Action " + actionId + " is unknown from " + current);
        fragmentManager.beginTransaction()
                .replace(containerId, instantiate(destination, args))
                .addToBackStack(String.valueOf(destination.getId()))
                .commit();
        stack.add(destination.getId());
    }

    /** Pops the back stack; false when the start destination is shown. */
    public boolean navigateUp() {
        if (stack.size() <= 1)
            return false;
        stack.remove(stack.size() - 1);
        fragmentManager.popBackStack();
        return true;
    }

    private Fragment instantiate(NavDestination destination, Bundle args) {
        String name = destination.getClassName();
        if (name.startsWith("."))
            name = context.getPackageName() + name;
        return Fragment.instantiate(context, name, args);
    }

    private void syncWithBackStack() {
        stack.clear();
        stack.add(startId);
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            String name = fragmentManager.getBackStackEntryAt(i).getName();
            if (name != null)
                stack.add(Integer.parseInt(name));
        }
    }

    private void parse(int graphResId) {
        try (XmlResourceParser parser = context.getResources().getXml(graphResId)) {
            NavDestination current = null;
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.END_TAG && parser.getDepth() == 2)
                    current = null;
                if (event != XmlResourceParser.START_TAG)
                    continue;
                String tag = parser.getName();
                if (parser.getDepth() == 1 && tag.equals("navigation")) {
                    startId = resource(parser, null, "startDestination");
                } else if (tag.equals("action")) {
                    int id = resource(parser, ANDROID_NS, "id");
                    int destination = resource(parser, null, "destination");
                    if (current != null)
                        current.putAction(id, destination);
                    else
                        graphActions.put(id, destination);
                } else if (parser.getDepth() == 2) {
                    current = new NavDestination(resource(parser, ANDROID_NS, "id"), value(parser, ANDROID_NS, "name"));
                    destinations.put(current.getId(), current);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        }
    }

    /** Index of the attribute called name, in namespace ns (any namespace when ns is null), or -1. */
    private static int indexOf(AttributeSet attrs, String ns, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))
                    && (ns == null || ns.equals(attrs.getAttributeNamespace(i))))
                return i;
        }
        return -1;
    }

    private static int resource(AttributeSet attrs, String ns, String name) {
        int i = indexOf(attrs, ns, name);
        return i < 0 ? 0 : attrs.getAttributeResourceValue(i, 0);
    }

    private static String value(AttributeSet attrs, String ns, String name) {
        int i = indexOf(attrs, ns, name);
        return i < 0 ? null : attrs.getAttributeValue(i);
    }
}
