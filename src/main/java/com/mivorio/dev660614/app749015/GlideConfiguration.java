package com.mivorio.dev660614.app749015;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

  @Override
  public void a(GlideBuilder builder) {
    // Makes Glide prefer 32-bit ARGB_8888 bitmaps, keeping alpha and full color depth.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
