/*
 * Shares text from the browser through a chooser. On click it builds an intent whose action, type,
 * extra keys, text prefix and chooser title all come from strings, decoded at class load, and
 * starts the chooser from the host returned by AdBrowser.getHost.
 */
package com.welvefen.adlib_android;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
   final AdBrowser owner;
   private final String shareText;

   ShareClickListener(AdBrowser browser, String text) {
      owner = browser;
      shareText = text;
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
            chars[j] = (char)(c ^ 12);
            break;
         case 1:
            chars[j] = (char)(c ^ 66);
            break;
         case 2:
            chars[j] = (char)(c ^ 43);
            break;
         case 3:
            chars[j] = (char)(c ^ 120);
            break;
         default:
            chars[j] = (char)(c ^ 95);
         }

         ++j;
      }

      return (new String(chars)).intern();
   }

   /**
    * A literal shorter than two chars has its first char XORed with 95 before decodeString runs.
    */
   private static char[] stringToChars(String str) {
      char[] chars = str.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 95;
      }

      return chars;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(strings[3]);
      intent.setType(strings[0]);
      // The extra named by strings[1] is always set to an empty string.
      intent.putExtra(strings[1], "");
      // The extra named by strings[2] carries the stored text with strings[5] placed before it.
      intent.putExtra(strings[2], strings[5] + this.shareText);
      // The chooser's title comes from strings[4].
      Intent chooserIntent = Intent.createChooser(intent, strings[4]);
      AdBrowser.getHost(this.owner).startActivity(chooserIntent);
   }

   /**
    * Decoded once at class load; the indices used in onClick must stay in step with this order.
    */
   private static final String[] strings = new String[]{
           decodeString(stringToChars("")),
           decodeString(stringToChars("")),
           decodeString(stringToChars("")),
           decodeString(stringToChars("")),
           decodeString(stringToChars("")),
           decodeString(stringToChars(""))};
}
