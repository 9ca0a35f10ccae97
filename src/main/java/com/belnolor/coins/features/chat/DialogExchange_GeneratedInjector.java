/*
 * Declares the single call that injects the fields of a DialogExchange.
 */
package com.belnolor.coins.features.chat;

public interface DialogExchange_GeneratedInjector {
  void injectDialogExchange(DialogExchange dialogExchange);
}
