package com.lanlelin.pictorial.client;

/**
 * Integer resource IDs (type 0x0a); read the stored value with Resources.getInteger.
 */
public final class R$integer {
  public static final int config_ActivityAnimTime = 0x7f0a000a;

  /**
   * Private so the holder is never instantiated.
   */
  private R$integer() {}
}
