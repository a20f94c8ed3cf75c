/*
 * Compile-time int ids for animation resources, all in the 0x7f01xxxx range; the class only groups
 * them and cannot be constructed from outside.
 */
package com.lanlelin.pictorial.client;

public final class R$anim {
  public static final int dialog_enter = 0x7f01001e;

  public static final int dialog_exit = 0x7f01001f;

  public static final int fade_in = 0x7f010020;

  public static final int fade_in_visible = 0x7f010021;

  public static final int fade_out = 0x7f010022;

  public static final int fade_out_gone = 0x7f010023;

  private R$anim() {}
}
