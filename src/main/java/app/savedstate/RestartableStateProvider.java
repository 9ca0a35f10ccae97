/*
 * Supplies a Bundle to saveState in one of two modes, fixed by the constructor used. The
 * StateRegistry constructor sets kind 0, keeps an insertion-ordered set as target and registers
 * itself under the "androidx.savedstate.Restarter" key; its saveState writes the set's strings
 * under "classes_to_restore". The ComponentHost constructor sets kind 1, and its saveState returns
 * an empty Bundle.
 */
package app.savedstate;

import android.os.Bundle;

import activity.ComponentHost;

import tuple.SavedStateEntry;

import collection.CollectionUtil;

import bundle.BundleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

public final class RestartableStateProvider implements StateSaver {

    /**
     * 0 means target is the LinkedHashSet and 1 means it is the ComponentHost; saveState casts
     * target on that basis.
     */
    public final int kind;
    public final Object target;

    public RestartableStateProvider(StateRegistry stateRegistry) {
        this.kind = 0;

        LinkedHashSet linkedHashSet = new LinkedHashSet();
        this.target = linkedHashSet;
        stateRegistry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                Bundle bundle = BundleUtil.bundleOf(
                        (SavedStateEntry[]) Arrays.copyOf(new SavedStateEntry[0], 0));

                Collection collection = (Collection) CollectionUtil.wrap((LinkedHashSet) this.target);
                // putStringArrayList takes an ArrayList, so the collection is passed as is when it
                // already is one and is copied otherwise.
                bundle.putStringArrayList(
                        "classes_to_restore",
                        collection instanceof ArrayList
                                ? (ArrayList)collection
                                : new ArrayList(collection)
                );

                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                ((ComponentHost) this.target).getDelegate().getClass();

                return bundle2;
        }
    }

    public RestartableStateProvider(ComponentHost componentHost) {
        this.kind = 1;
        this.target = componentHost;
    }
}
