/*
 * Declares the single call that injects the fields of a DialogExchangeUser.
 */
package com.belnolor.coins.features.chat;

public interface DialogExchangeUser_GeneratedInjector {
  void injectDialogExchangeUser(DialogExchangeUser dialogExchangeUser);
}
