/*
 * Holds the kinds of ad placement; CONTENT is the only one, and AdHelper passes it.
 */
package com.mivorio.dev637672.app695491;

/**
 * Where on a screen an ad goes.
 */
final class AdSettings {
    private AdSettings() {
    }

    enum Placement {
        CONTENT
    }
}
