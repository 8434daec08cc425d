package com.ixlerel.dev14357.app165719;

/**
 * When an interstitial's pending action runs: before the ad shows, right after it is shown, when it
 * is closed, or when it is closed or fails.
 */
public enum ShowPolicy {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
