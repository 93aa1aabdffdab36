package com.fenbevex.bestsignswtoken;

public final class ResourceIds {

  /**
   * 0x7f140052 = 2132017152 + 82 = 2132017234, as the field name says.
   */
  public static final class StringIds {
    public static int id_7f140052 = 2132017234;
  }

}
