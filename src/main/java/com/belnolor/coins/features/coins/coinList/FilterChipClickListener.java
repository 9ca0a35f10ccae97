/*
 * Forwards a chip click to one of nine static handlers on FilterFragment. Each handler gets the
 * stored fragment, the chip captured at construction and the view that was clicked. One class
 * serves every chip category, and the int chosen when the listener is created decides which
 * handler runs.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

import com.google.android.material.chip.Chip;

/**
 * The kind chooses the handler, from 0 for onSeriaChipClick to 7 for onDiamChipClick. Any value
 * above 7 goes to onTolChipClick. The stored chip is passed along with the clicked view.
 */
public final class FilterChipClickListener implements View.OnClickListener {

    /**
     * Fixed per listener and not range-checked; values 0 to 7 each have their own case.
     */
    public final int kind;

    public final FilterFragment fragment;

    /**
     * Fixed at construction and passed alongside the clicked view, so every click on this listener
     * reports the same chip.
     */
    public final Chip chip;

    public FilterChipClickListener(FilterFragment filterFragment, Chip chip, int kind) {
        this.kind = kind;
        this.fragment = filterFragment;
        this.chip = chip;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FilterFragment.onSeriaChipClick(this.fragment, this.chip, view);
                break;
            case 1:
                FilterFragment.onGodChipClick(this.fragment, this.chip, view);
                break;
            case 2:
                FilterFragment.onNominalChipClick(this.fragment, this.chip, view);
                break;
            case 3:
                FilterFragment.onMdChipClick(this.fragment, this.chip, view);
                break;
            case 4:
                FilterFragment.onHimmassaChipClick(this.fragment, this.chip, view);
                break;
            case 5:
                FilterFragment.onMetalChipClick(this.fragment, this.chip, view);
                break;
            case 6:
                FilterFragment.onMassaChipClick(this.fragment, this.chip, view);
                break;
            case 7:
                FilterFragment.onDiamChipClick(this.fragment, this.chip, view);
                break;
            // Catches 8 and every other value, including negatives, so a kind such as -1 or 12
            // reaches onTolChipClick instead of throwing.
            default:
                FilterFragment.onTolChipClick(this.fragment, this.chip, view);
                break;
        }
    }
}
