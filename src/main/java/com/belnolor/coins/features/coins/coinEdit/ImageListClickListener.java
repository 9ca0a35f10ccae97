/*
 * Forwards view clicks in the image list fragment to a static handler chosen by the fixed kind,
 * passing the fragment and the clicked view; kind 0 calls onCancelClicked and every other kind
 * calls onSearchWebClicked.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.view.View;

public final class ImageListClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageListFragment fragment;

    public ImageListClickListener(ImageListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> ImageListFragment.onCancelClicked(fragment, view);
            default -> ImageListFragment.onSearchWebClicked(fragment, view);
        }
    }
}
