/*
 * Dialog button listener whose click does nothing; the stored popup is never read here.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
   final AdPopupView owner;

   NoOpDialogListener(AdPopupView popup) {
      this.owner = popup;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
