package com.mivorio.dev637672.app695491;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets the builder's decode format so Glide prefers ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder glideBuilder) {
        // Decode images with 32 bits per pixel.
        glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
