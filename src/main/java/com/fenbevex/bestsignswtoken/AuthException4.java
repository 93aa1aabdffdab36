/*
 * Checked exception; its static getMessageText returns StringXor.equals on a fixed int and string.
 */
package com.fenbevex.bestsignswtoken;

public class AuthException4 extends Exception {

   private static final long serialVersionUID = 1L;

   public static String getMessageText() {
      return StringXor.equals(5, "4(7&9");
   }
}
