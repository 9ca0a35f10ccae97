package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The child-view lookup of the view bindings, id first: the view with this id below rootView's
 * children, or null. Each name is one that the bindings call.
 */
public final class ChildViewFinder {
    private ChildViewFinder() {
    }

    public static View findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View findChildView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }

    public static View findChild(int id, View rootView) {
        return findChildViewById(id, rootView);
    }

    public static View findView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }
}
