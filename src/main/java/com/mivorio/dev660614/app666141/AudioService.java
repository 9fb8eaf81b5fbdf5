package com.mivorio.dev660614.app666141;

/**
 * The states an audio service reports; this app plays no audio.
 */
public class AudioService {
    /**
     * Only the state names are defined here; nothing in this class tracks a state.
     */
    public enum State {
        Preparing, Playing, Paused, Stopped
    }
}
