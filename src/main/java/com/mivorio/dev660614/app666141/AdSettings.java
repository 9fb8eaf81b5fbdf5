package com.mivorio.dev660614.app666141;

/**
 * Where on a screen an ad is placed.
 */
public final class AdSettings {
    /**
     * CONTENT is the only placement this app defines.
     */
    public enum Placement {
        CONTENT
    }
}
