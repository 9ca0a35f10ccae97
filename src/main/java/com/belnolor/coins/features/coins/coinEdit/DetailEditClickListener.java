/*
 * Turns a button click into a call to a static handler on DetailEditFragment, passing the stored
 * fragment and the clicked view. The kind is fixed when the listener is built and read on every
 * click, so one instance always runs the same handler.
 */
package com.belnolor.coins.features.coins.coinEdit;

import android.view.View;

/**
 * One listener type for the edit screen's buttons. It holds only the fragment, and the kind fixed
 * at construction picks the handler.
 */
public final class DetailEditClickListener implements View.OnClickListener {
    /**
     * Final and set once, so kind 3, for example, leads to handleSaveClick on every click for the
     * life of the listener.
     */
    public final int kind;
    /**
     * Passed as the first argument to every handler, because the handlers are static and get the
     * fragment only this way.
     */
    public final DetailEditFragment fragment;

    /**
     * The fragment comes first and the kind second, the reverse of the field order.
     */
    public DetailEditClickListener(DetailEditFragment detailEditFragment, int kind) {
        this.kind = kind;
        this.fragment = detailEditFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 12 map to named handlers. Kind 13 and every other value reach
        // handleEditClick, so new kinds must be added above the default.
        switch (kind) {
            case 0:
                // Each case returns straight after its call, so exactly one handler runs per
                // click.
                DetailEditFragment.handleWriteClick(this.fragment, view);
                return;
            case 1:
                DetailEditFragment.handleWriteFromPlanClick(this.fragment, view);
                return;
            case 2:
                DetailEditFragment.handleWriteRegClick(this.fragment, view);
                return;
            case 3:
                DetailEditFragment.handleSaveClick(this.fragment, view);
                return;
            case 4:
                DetailEditFragment.handleCopyClick(this.fragment, view);
                return;
            case 5:
                DetailEditFragment.handleSentClick(this.fragment, view);
                return;
            case 6:
                DetailEditFragment.handleDeleteClick(this.fragment, view);
                return;
            case 7:
                DetailEditFragment.handleReversClick(this.fragment, view);
                return;
            case 8:
                DetailEditFragment.handleAversClick(this.fragment, view);
                return;
            case 9:
                DetailEditFragment.handleSwapImagesClick(this.fragment, view);
                return;
            case 10:
                DetailEditFragment.handleDismissClick(this.fragment, view);
                return;
            case 11:
                DetailEditFragment.handleMintClick(this.fragment, view);
                return;
            case 12:
                DetailEditFragment.handlePublishClick(this.fragment, view);
                return;
            default:
                // Kind 13, -1 and 99 all land here, so a mistyped kind acts as an edit click
                // instead of failing.
                DetailEditFragment.handleEditClick(this.fragment, view);
                return;
        }
    }
}
