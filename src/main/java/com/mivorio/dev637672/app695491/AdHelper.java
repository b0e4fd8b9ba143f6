/*
 * Decides whether a screen's content-ad container is shown. Every entry point ends in loadAd,
 * which makes the container visible when the activity is not a MivorioActivity or its isAdsEnabled
 * returns true, and collapses it to GONE otherwise. Nothing is ever loaded into the container.
 */
package com.mivorio.dev637672.app695491;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is linked into this build, so no ad is ever loaded.
 * A screen's content-ad container is shown only when the screen's ad check passes, and every
 * screen here names the network "none", so the containers stay collapsed.
 */
final class AdHelper {
    private AdHelper() {
    }

    static void initialize() {
        // No ad network to start.
    }

    static void showContentAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdSettings.Placement.CONTENT);
    }

    static void show(Activity activity, LinearLayout container) {
        showContentAd(activity, container);
    }

    static void loadAd(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        // A null container is skipped, so screens without an ad slot may call this.
        if (container != null) {
            // Activities outside MivorioActivity have no switch to ask, so they count as enabled.
            boolean enabled = !(activity instanceof MivorioActivity) || ((MivorioActivity) activity).isAdsEnabled();
            container.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
