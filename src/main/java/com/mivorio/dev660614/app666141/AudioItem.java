package com.mivorio.dev660614.app666141;

/**
 * An item an audio service plays; this app plays no audio.
 */
public class AudioItem {
}
