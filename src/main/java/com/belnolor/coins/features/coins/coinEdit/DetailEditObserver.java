/*
 * Forwards each value observed for the coin editing fragment to a static handler picked by the
 * fixed kind. Kind 1 expects a CoinsDetail, and every other kind expects a String array.
 */
package com.belnolor.coins.features.coins.coinEdit;

import com.belnolor.coins.data.models.CoinsDetail;

public final class DetailEditObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final DetailEditFragment fragment;

    public DetailEditObserver(DetailEditFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0 -> DetailEditFragment.handleDraftResult(fragment, (String[]) o);
            case 1 -> DetailEditFragment.onModelLoaded(fragment, (CoinsDetail) o);
            default -> DetailEditFragment.handleUploadResult(fragment, (String[]) o);
        }
    }
}
