package com.ixlerel.dev14357.app165719;

/** Listener for a banner's view; an AnimatedBanner keeps one. */
public interface ViewReadyListener {
}
