package com.belnolor.coins.features.coins.search;

import android.view.MenuItem;

import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.coins.catalogList.AddActivity;
import com.belnolor.coins.features.coins.coinList.ListActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search item of a screen's menu. The kind decides which activity host is cast to: 0 is
 * ListActivity, 1 is MainActivity, anything else is AddActivity. A host of another type throws
 * ClassCastException.
 */
public final class SearchMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final int kind;

    public final AppCompatActivity host;

    public SearchMenuItemClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                return ListActivity.onSearchMenuItemClick((ListActivity) this.host, menuItem);
            case 1:
                return MainActivity.onSearchMenuItemClick((MainActivity) this.host, menuItem);
            default:
                return AddActivity.onSearchMenuItemClick((AddActivity) this.host, menuItem);
        }
    }
}
