// Stand-in for androidx.viewbinding (not served here): the interface that the bindings inside served
// libraries (the image cropper) implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
