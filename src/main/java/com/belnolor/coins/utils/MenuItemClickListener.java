/*
 * Passes a popup menu's clicked item to one of two static handlers, chosen by kind, and returns
 * the handler's result as whether the click was consumed.
 */
package com.belnolor.coins.utils;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.belnolor.coins.features.coins.coinDetail.ImageFragment;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object target;

    public MenuItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Kind 0 needs a DetailActivityEdit target; every other kind, not only 1, casts target to
        // ImageFragment, so a mismatched pair throws ClassCastException.
        switch (kind) {
            case 0:
                return DetailActivityEdit.onModeMenuItemClick((DetailActivityEdit) target, menuItem);
            default:
                return ImageFragment.onMenuItemSelected((ImageFragment) target, menuItem);
        }
    }
}
