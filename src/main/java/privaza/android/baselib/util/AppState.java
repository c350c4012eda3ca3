/*
 * Process-wide static holders that any code in the app can reach: one DataStore, a stack of
 * Fragments and a list of TrackerBuilders, each created when the class loads.
 */
package privaza.android.baselib.util;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Stack;

import privaza.android.baselib.model.DataStore;
import privaza.android.baselib.model.TrackerBuilder;

public class AppState {
    public static DataStore dataStore = new DataStore();
    public static Stack<Fragment> fragmentStack = new Stack<>();
    public static ArrayList<TrackerBuilder> trackerBuilders = new ArrayList<>();
}
