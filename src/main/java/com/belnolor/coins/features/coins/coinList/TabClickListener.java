/*
 * Routes a click to a SeriaFragmentTab prompt action, chosen by the code given at construction.
 */
package com.belnolor.coins.features.coins.coinList;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
   public final int action;
   public final SeriaFragmentTab tab;

   public TabClickListener(SeriaFragmentTab tab, int action) {
      this.action = action;
      this.tab = tab;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      // Code 0 opens publishing; any other value dismisses.
      case 0:
         SeriaFragmentTab.openPublishFromPrompt(tab, view);
         break;
      default:
         SeriaFragmentTab.dismissPublishPrompt(tab, view);
      }

   }
}
