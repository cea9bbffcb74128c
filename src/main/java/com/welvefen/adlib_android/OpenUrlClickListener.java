/*
 * Opens a stored URL when a popup dialog button is clicked. The intent action is decoded once at
 * class load, the URL becomes the intent's data, and the activity is started from the popup host's
 * context.
 */
package com.welvefen.adlib_android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
   final AdPopupView owner;
   private final String url;

   OpenUrlClickListener(AdPopupView popup, String address) {
      owner = popup;
      url = address;
   }

   /**
    * XORs each char in place with one of five keys chosen by its index modulo 5, then interns the
    * result.
    */
   private static String decodeString(char[] chars) {
      int j = 0;
      int k = chars.length;

      while(k > j) {
         char c = chars[j];
         switch(j % 5) {
         case 0:
            chars[j] = (char)(c ^ 123);
            break;
         case 1:
            chars[j] = (char)(c ^ 17);
            break;
         case 2:
            chars[j] = (char)(c ^ 67);
            break;
         case 3:
            chars[j] = (char)(c ^ 7);
            break;
         default:
            chars[j] = (char)(c ^ 11);
         }

         ++j;
      }

      return (new String(chars)).intern();
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent();
      intent.setAction(action);
      intent.setData(Uri.parse(this.url));
      // The host's context need not be an Activity, and starting an activity from a non-Activity
      // context requires FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AdPopupView.getHost(this.owner).getContext().startActivity(intent);
   }

   private static final String action;
   static {
      // A literal shorter than two chars has its first char XORed with 11 before decoding.
      char[] chars = "".toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 11;
      }

      action = decodeString(chars);
   }
}
