package com.vmware.fms.helper;

/**
 * String checks.
 */
public class StringUtils {

   /**
    * True for null, empty and whitespace-only text.
    */
   public static boolean isBlank(String value) {
      // Whitespace here is what Character.isWhitespace accepts, so a no-break space counts as
      // text.
      return value == null || value.isBlank();
   }
}
