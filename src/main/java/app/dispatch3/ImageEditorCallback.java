package app.dispatch3;

import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;

public final class ImageEditorCallback implements results.ResultCallback {
    public final int kind;
    public final ImageEditorActivity activity;

    public ImageEditorCallback(ImageEditorActivity activity, int n) {
        this.kind = n;
        this.activity = activity;
    }

    /**
     * Kind 0 expects an activity result. Any other kind expects a Boolean permission result, which
     * is unboxed and throws NullPointerException on null.
     */
    @Override
    public final void onChange(Object o) {
        switch (kind) {
            case 0 -> ImageEditorActivity.onPickResult(activity, (results.ActivityResultData) o);
            default -> {
                boolean _r = (Boolean) o;
                ImageEditorActivity.onPermissionResult(activity, _r);
            }
        }
    }
}
