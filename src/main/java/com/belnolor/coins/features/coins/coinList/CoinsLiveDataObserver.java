/*
 * One Observer class serving three LiveData streams of the fragment; kind picks both how the
 * untyped value is cast and which handler runs: 0 a Catalog, 1 a String, anything else a List.
 */
package com.belnolor.coins.features.coins.coinList;

import androidx.lifecycle.Observer;

import com.belnolor.coins.data.models.Catalog;

import java.util.List;

public final class CoinsLiveDataObserver implements Observer {

    public final int kind;

    public final AllCoinsFragmentServ fragment;

    public CoinsLiveDataObserver(AllCoinsFragmentServ allCoinsFragmentServ, int kind) {
        this.kind = kind;
        this.fragment = allCoinsFragmentServ;
    }

    @Override
    public final void onChanged(Object value) {
        // A kind paired with the wrong stream fails here with ClassCastException.
        switch (this.kind) {
            case 0:
                AllCoinsFragmentServ.onCatalogLoaded(this.fragment, (Catalog) value);
                break;
            case 1:
                AllCoinsFragmentServ.onActionModeClick(this.fragment, (String) value);
                break;
            default:
                this.fragment.onLoadFinished((List) value);
                break;
        }
    }
}
