package com.lanlelin.pictorial.client;

/**
 * XML resource IDs (type 0x15); Resources.getXml returns an XmlResourceParser for each one.
 */
public final class R$xml {
  public static final int locales_config = 0x7f150003;

  public static final int network_config = 0x7f150004;

  public static final int pictorial_paths = 0x7f150005;

  public static final int remote_config_defaults = 0x7f150006;

  public static final int wallpaper = 0x7f150007;

  public static final int widget_pictorial_info = 0x7f150008;

  /**
   * Private so the holder is never instantiated.
   */
  private R$xml() {}
}
