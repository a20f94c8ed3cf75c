package com.bumptech.glide;

// Glide's GlideBuilder under its obfuscated name (com.bumptech.glide.OooO0O0): the copies only pass
// it to PictorialWidgetBase.prepare.
public final class OooO0O0 {
}
