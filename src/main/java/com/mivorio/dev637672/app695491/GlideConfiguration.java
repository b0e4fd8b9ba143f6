/*
 * Glide configuration module that asks Glide to decode images as 32-bit ARGB and adds no custom
 * components.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // Decode images with 32 bits per pixel.
        glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // No components of its own.
    }
}
