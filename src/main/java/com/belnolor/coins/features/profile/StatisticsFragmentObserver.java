/*
 * Forwards each value from an androidx lifecycle Observer to one of three static
 * StatisticsFragment appliers, chosen by the kind fixed at construction. Each value is cast to the
 * type its kind expects, so a value of the wrong type throws ClassCastException.
 */
package com.belnolor.coins.features.profile;

import androidx.lifecycle.Observer;

import java.util.List;

public final class StatisticsFragmentObserver implements Observer {
    public final StatisticsFragment fragment;
    public final int kind;

    public StatisticsFragmentObserver(StatisticsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object object) {
        // Kind 0 expects a List and every other kind a String[]; 2 and unlisted kinds apply price
        // info.
        switch (kind){
            case 1:
                StatisticsFragment.applyStatistic(fragment, (String[])object);
                break;
            case 2:
            default:
                StatisticsFragment.applyPriceInfo(fragment, (String[])object);
                break;
            case 0:
                // The raw List cast checks no element type.
                StatisticsFragment.applyCatalogSpinner(fragment, (List)object);
                break;
        }
    }
}
