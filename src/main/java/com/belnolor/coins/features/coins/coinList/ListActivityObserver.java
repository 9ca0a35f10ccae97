/*
 * Routes values from three LiveData streams to ListActivity by kind: 0 to onCheckUpdateResult and
 * any other value but 1 to onDownloadProgress, both taking a String array, and 1 to
 * onActionModeClick with a String.
 */
package com.belnolor.coins.features.coins.coinList;

import androidx.lifecycle.Observer;

public final class ListActivityObserver implements Observer {

    public final int kind;

    public final ListActivity activity;

    public ListActivityObserver(ListActivity listActivity, int kind) {
        this.kind = kind;
        this.activity = listActivity;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast to suit the handler, so a wrong kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                ListActivity.onCheckUpdateResult(this.activity, (String[]) value);
                break;
            case 1:
                ListActivity.onActionModeClick(this.activity, (String) value);
                break;
            default:
                ListActivity.onDownloadProgress(this.activity, (String[]) value);
                break;
        }
    }
}
