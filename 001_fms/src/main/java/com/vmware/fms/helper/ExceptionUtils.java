package com.vmware.fms.helper;

/**
 * Formats exceptions as failure messages.
 */
public class ExceptionUtils {

   /**
    * Names the exception's class and message, followed by its cause's when it has one.
    */
   public static String formatFailureMessage(Throwable throwable) {
      // Only the direct cause is named; causes further down the chain are left out.
      Throwable cause = throwable.getCause();
      return cause == null ? throwable.toString() : throwable + ", caused by " + cause;
   }
}
