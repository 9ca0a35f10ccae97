/*
 * Receives activity results for the image editor and forwards them by the fixed kind. Kind 0
 * treats the result as an ActivityResult for onPickResult, while any other kind treats it as a
 * Boolean for onPermissionResult. The kind must therefore match the launcher it was registered
 * with.
 */
package com.belnolor.coins.features.coins.coinEdit;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ImageEditorCallback implements ActivityResultCallback {
    public final int kind;
    public final ImageEditorActivity activity;

    public ImageEditorCallback(ImageEditorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        switch (kind) {
            case 0 -> ImageEditorActivity.onPickResult(activity, (ActivityResult) o);
            default -> ImageEditorActivity.onPermissionResult(activity, (Boolean) o);
        }
    }
}
