package com.ixlerel.dev14357.app165719;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of one image view, so a ClearingTarget can hand it back for clearing.
 */
public interface RequestHolder {
    Request getRequest();

    void setRequest(Request request);
}
