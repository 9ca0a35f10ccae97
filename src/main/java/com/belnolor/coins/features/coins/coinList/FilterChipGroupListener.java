/*
 * Chip group listener shared by two groups of FilterFragment: kind 0 sends the group and its
 * checked chip ids to onFilterExChanged, any other kind to onFilterSumChanged.
 */
package com.belnolor.coins.features.coins.coinList;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class FilterChipGroupListener implements ChipGroup.OnCheckedStateChangeListener {

    public final int kind;

    public final FilterFragment fragment;

    public FilterChipGroupListener(FilterFragment filterFragment, int kind) {
        this.kind = kind;
        this.fragment = filterFragment;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, List<Integer> checkedIds) {
        // The checked id list is passed on as received.
        switch (this.kind) {
            case 0:
                FilterFragment.onFilterExChanged(this.fragment, chipGroup, checkedIds);
                break;
            default:
                FilterFragment.onFilterSumChanged(this.fragment, chipGroup, checkedIds);
                break;
        }
    }
}
