package com.fenbevex.bestsignswtoken;

public class TokenNotFoundException extends Exception {

  public static String getErrorMessage() {
    return StringDecoder.valueOf("4(7&9", 5);
  }

}
