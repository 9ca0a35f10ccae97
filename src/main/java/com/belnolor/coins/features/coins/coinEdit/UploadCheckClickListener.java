/*
 * Forwards a click to a static UploadCatalogActivity handler together with the activity and a
 * CheckBox captured at construction, alongside the clicked view. Kind 0 calls
 * onBackgroundCheckClicked and any other kind calls onNewCheckBoxClicked.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.view.View;
import android.widget.CheckBox;

public final class UploadCheckClickListener implements View.OnClickListener {
    public final int kind;

    public final UploadCatalogActivity activity;

    public final android.widget.CheckBox box;

    public UploadCheckClickListener(UploadCatalogActivity activity, CheckBox box, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.box = box;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> UploadCatalogActivity.onBackgroundCheckClicked(activity, box, view);
            default -> UploadCatalogActivity.onNewCheckBoxClicked(activity, box, view);
        }
    }
}
