// Stand-in for androidx.navigation (not served here): a small fragment navigator over the support library.
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

/** One fragment destination of a navigation graph, with its actions (action id → destination id). */
public final class NavDestination {

    private final int id;
    private final String className;
    private final Map<Integer, Integer> actions = new HashMap<>();

    NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    String getClassName() {
        return className;
    }

    void putAction(int actionId, int destinationId) {
        actions.put(actionId, destinationId);
    }

    Integer getAction(int actionId) {
        return actions.get(actionId);
    }
}
