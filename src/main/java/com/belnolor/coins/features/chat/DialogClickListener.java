/*
 * Hands every dialog button click, with the dialog and the pressed button's which code, to
 * CartAdapter.onDeleteDialogDismiss.
 */
package com.belnolor.coins.features.chat;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    CartAdapter.onDeleteDialogDismiss(dialogInterface, which);
  }
}
