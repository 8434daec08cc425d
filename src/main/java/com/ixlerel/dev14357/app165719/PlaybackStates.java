/*
 * Groups the PlaybackStatus enum of four states: Stopped, Preparing, Playing and Paused.
 */
package com.ixlerel.dev14357.app165719;

public final class PlaybackStates {

    enum PlaybackStatus {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
