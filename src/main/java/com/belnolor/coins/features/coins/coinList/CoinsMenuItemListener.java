/*
 * Popup menu click listener shared by three screens. The four-argument constructor takes a
 * caller-chosen kind with a String extra; the ChatFragment constructor always sets kind 2 with a
 * View extra. onMenuItemClick casts the fragment and extra according to kind and returns the
 * handler's boolean as the click result.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.belnolor.coins.features.chat.ChatFragment;

public final class CoinsMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int kind;

    public final Fragment fragment;
    public final String name;

    /**
     * Object because it holds a String for kinds 0 and 1 and a View for kind 2.
     */
    public final Object extra;

    /**
     * kind must be 0 or 1 and match the fragment's type; any other value reaches the chat branch,
     * where the casts to ChatFragment and View fail.
     */
    public CoinsMenuItemListener(Fragment fragment, String name, String extra, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                return AllCoinsFragmentServ.onPopupItemSelected((AllCoinsFragmentServ) this.fragment, this.name, (String) this.extra, menuItem);
            case 1:
                return AllFilterCoinsFragment.onPopupMenuItemClick((AllFilterCoinsFragment) this.fragment, this.name, (String) this.extra, menuItem);
            default:
                return ChatFragment.invokeShowMessageMenuItem(
                        (ChatFragment) this.fragment,
                        (View) this.extra,
                        this.name,
                        menuItem
                );
        }
    }

    public CoinsMenuItemListener(ChatFragment chatFragment, View view, String name) {
        this.kind = 2;

        this.fragment = chatFragment;
        this.extra = view;
        this.name = name;
    }
}
